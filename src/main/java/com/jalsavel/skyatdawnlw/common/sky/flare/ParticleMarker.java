/*
 * Class with no fields or methods; CloudParticleLayer accepts one, and SkyBackdropLayer passes
 * null in its place.
 */
package com.jalsavel.skyatdawnlw.common.sky.flare;

public class ParticleMarker {
}
