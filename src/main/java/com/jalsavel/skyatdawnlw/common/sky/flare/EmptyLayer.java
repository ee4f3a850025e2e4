/*
 * Class with no fields or methods; it adds nothing beyond Object.
 */
package com.jalsavel.skyatdawnlw.common.sky.flare;

class EmptyLayer {
}
