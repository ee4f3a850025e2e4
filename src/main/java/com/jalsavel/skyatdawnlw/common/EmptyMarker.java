/*
 * Empty package-private class with no fields or methods.
 */
package com.jalsavel.skyatdawnlw.common;

class EmptyMarker {
}
