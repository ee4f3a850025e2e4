/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalsavel.skyatdawnlw.common.rainbow;

public class RainbowMarker {
}
