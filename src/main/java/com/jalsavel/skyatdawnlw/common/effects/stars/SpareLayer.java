/*
 * Package-private class that declares no fields, methods or constructors.
 */
package com.jalsavel.skyatdawnlw.common.effects.stars;

class SpareLayer {}
