package com.jalsavel.skyatdawnlw.common.settings;

import java.util.concurrent.ExecutorService;

/**
 * Holds the settings together with an executor.
 *
 */
public class ThreadingContext {

    /** The current settings. */
    final SettingsManager settings;
    /** An executor to run work on. */
    public final ExecutorService executor;

    /**
     * Neither argument is checked for null. settings stays package-private while executor is
     * public.
     */
    public ThreadingContext(SettingsManager settings, ExecutorService executor) {
        this.settings = settings;
        this.executor = executor;
    }
}
