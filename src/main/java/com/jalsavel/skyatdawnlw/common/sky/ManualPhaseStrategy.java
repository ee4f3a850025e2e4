/*
 * Picks the day period from user-set start times in settings.dynamicTimes. Each configured time is
 * placed on now's date and the entries are sorted. The latest start at or before now wins, and the
 * latest start of all covers the hours before the earliest one.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Arrays;

class ManualPhaseStrategy extends SkyPhase {

	final SkyPhaseSelector selector;
	
	private SettingsManager settings;

	public ManualPhaseStrategy(SkyPhaseSelector selector, SettingsManager settings) {
		super(selector);
		this.selector = selector;
		this.settings = settings;
	}

	@Override
	public DayPeriod getPhase(Calendar now) {
		DayPeriod current = DayPeriod.NIGHT;

		// without configured times it is always night
		HashMap<DayPeriod, TimeOfDay> dynamicTimes = settings.dynamicTimes;
		if ((dynamicTimes == null) || dynamicTimes.isEmpty()) {
			current = DayPeriod.NIGHT;
		} else {
			int numPeriods = dynamicTimes.size();
			// A single configured period applies all day, whatever its time.
			if (numPeriods == 1) {
				current = dynamicTimes.keySet().iterator().next();
			} else {
				// With two or more entries, each gets its start placed on today's date so the
				// starts can be compared with now.
				ScheduleEntry[] times = new ScheduleEntry[numPeriods];
				int index = 0;
				for (Map.Entry<DayPeriod, TimeOfDay> entry : dynamicTimes.entrySet()) {
					Calendar time = entry.getValue().atDate(now);
					times[index] = new ScheduleEntry(this, entry.getKey(), time);
					index++;
				}
				// sort ascending
				Arrays.sort(times, new ScheduleEntryComparator(this));

				// last phase finished yesterday
				current = times[times.length - 1].phase;
				// Walks the starts in ascending order and keeps the last phase whose start is not
				// after now. For DAWN 06:00 and NIGHT 21:00, the time 03:00 breaks at once and
				// keeps NIGHT.
				for (ScheduleEntry se : times) {
					Calendar time = se.time;
					// before() is strict, so a phase whose start equals now is already current.
					if (now.before(time)) {
						break;
					}
					current = se.phase;
				}
			}
		}

		return current;
	}

}
