/*
 * Empty package-private class with no fields or methods.
 */
package com.jalsavel.skyatdawnlw.common.nightsky;

class Placeholder {

}
