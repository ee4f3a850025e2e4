package com.jalsavel.skyatdawnlw.common.effects;

/**
 * Declares no fields or methods.
 */
class OrientationMap {
}
