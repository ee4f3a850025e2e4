/*
 * Decides whether a swarm is due: TOUCHED while it scatters, the others once their minutes have
 * passed since its start time.
 */
package com.jalsavel.skyatdawnlw.common.effects;

public enum RefreshInterval {
    TOUCHED(-1, true),
    MIN_1(1, false),
    MIN_5(5, false),
    MIN_20(20, false);
    ;

    public static final RefreshInterval DEFAULT = TOUCHED;

    private final long durationMs;
    private final boolean alwaysOn;

    RefreshInterval(int minutes, boolean alwaysOn) {
        // Minutes to milliseconds; MIN_5 gives 300000.
        this.durationMs = minutes * 1000 * 60;
        this.alwaysOn = alwaysOn;
    }

    public boolean isDue(ParticleSwarm bt) {
        if (alwaysOn) {
            return bt.scattering;
        } else {
            return android.os.SystemClock.elapsedRealtime() - bt.startTime >= durationMs;
        }
    }
}
