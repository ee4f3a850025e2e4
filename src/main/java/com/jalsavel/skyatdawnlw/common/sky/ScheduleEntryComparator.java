/*
 * Orders schedule entries by their Calendar times; the stored strategy is never consulted.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import java.util.Comparator;

class ScheduleEntryComparator implements Comparator<ScheduleEntry>  {
    final ManualPhaseStrategy strategy;

    ScheduleEntryComparator(final ManualPhaseStrategy skyManualPhaseStrategy) {
        super();
        strategy = skyManualPhaseStrategy;
    }

    @Override
    public int compare(final ScheduleEntry scheduleEntry, final ScheduleEntry scheduleEntry2) {
        // Calendar.compareTo compares millisecond instants, so two entries at the same instant
        // compare as equal (zero).
        return scheduleEntry.time.compareTo(scheduleEntry2.time);
    }
}
