package com.jalsavel.skyatdawnlw.common.sky.flare;

/**
 * Empty package-private class with no fields or methods.
 */
class PlaceholderFlareLayer {

}
