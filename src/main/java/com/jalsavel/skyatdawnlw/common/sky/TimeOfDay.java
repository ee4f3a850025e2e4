/*
 * Hour and minute of a day, given directly or parsed from text with a colon, that can be placed on
 * the date of a given calendar.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import java.util.Calendar;

public class TimeOfDay {
	public final int hour;
	public final int minute;

	public TimeOfDay(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	public TimeOfDay(String time) {
		String[] split = time.split(":");
		// The text needs a colon with a number on each side. A missing part or a non-number
		// throws.
		hour = Integer.parseInt(split[0]);
		minute = Integer.parseInt(split[1]);
	}

	public Calendar atDate(Calendar now) {
		// Works on a clone, so the caller's calendar is left unchanged. Seconds and milliseconds
		// carry over from now.
		Calendar calendar = (Calendar) now.clone();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		return calendar;
	}
}
