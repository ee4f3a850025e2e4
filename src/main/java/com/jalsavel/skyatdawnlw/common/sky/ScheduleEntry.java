/*
 * Pairs a day period with a calendar time for a manual schedule and keeps a reference to the
 * owning manual phase strategy. ScheduleEntryComparator orders these entries by time.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;

import java.util.Calendar;

// wrapper for schedule
class ScheduleEntry {
    final ManualPhaseStrategy strategy;

    public final DayPeriod phase;
    public final Calendar time;

    public ScheduleEntry(final ManualPhaseStrategy manualPhaseStrategy, final DayPeriod entryPhase, final Calendar entryTime) {
        super();
        strategy = manualPhaseStrategy;
        phase = entryPhase;
        time = entryTime;
    }
}
