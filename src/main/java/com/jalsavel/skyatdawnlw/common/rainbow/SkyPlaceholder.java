/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jalsavel.skyatdawnlw.common.rainbow;

class SkyPlaceholder {}
