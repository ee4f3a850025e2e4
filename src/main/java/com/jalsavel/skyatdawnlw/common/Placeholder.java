package com.jalsavel.skyatdawnlw.common;

/**
 * Empty package-private class with no fields or methods.
 */
class Placeholder {
}
