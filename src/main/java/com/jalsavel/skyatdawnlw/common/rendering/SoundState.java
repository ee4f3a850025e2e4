/*
 * Flags that mark sounds waiting to be played. Each is volatile, so a write on one thread is seen
 * by a reader on another without locking.
 */
package com.jalsavel.skyatdawnlw.common.rendering;

/**
 * Sounds requested during a frame. The layers raise a flag, and BirdSounds plays and clears it.
 */
public class SoundState {
    public volatile boolean greetingPending;
    public volatile boolean singleBirdPending;
    public volatile boolean flockPending;
    public volatile boolean sparrowPending;
}
