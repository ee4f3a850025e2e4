/*
 * Shooting-star setting that maps each level to the seconds between spawn attempts, so a more
 * frequent level has a smaller interval; NEVER carries 0.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum ShootingStarFrequency {
    NEVER(0f),
    RARE(20f),
    OCCASIONAL(8f),
    FREQUENT(3f);

    public static final ShootingStarFrequency DEFAULT = OCCASIONAL;

    /**
     * Seconds between two spawn attempts of a falling star.
     */
    private final float interval;

    ShootingStarFrequency(float interval) {
        this.interval = interval;
    }

    public float getInterval() {
        return interval;
    }
}
