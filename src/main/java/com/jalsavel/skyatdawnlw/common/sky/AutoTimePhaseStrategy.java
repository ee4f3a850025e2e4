/*
 * Works out the day period from the device's last known location. A sunrise-sunset library
 * computes civil and official sunrise and sunset for the date in now's time zone, and now is
 * placed between those boundaries. If there is no location, the calculation throws, or any
 * boundary falls on a different day of the year than now, fixed clock times are used instead.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import android.location.Location;

import com.jalsavel.skyatdawnlw.common.AppLog;
import com.jalsavel.skyatdawnlw.common.LocationTracker;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

class AutoTimePhaseStrategy extends SkyPhase {

	final SkyPhaseSelector selector;
	
	private LocationTracker autoTimeSource;

	public AutoTimePhaseStrategy(SkyPhaseSelector selector, LocationTracker autoTimeSource) {
		super(selector);
		this.selector = selector;
		this.autoTimeSource = autoTimeSource;
	}

	@Override
	public DayPeriod getPhase(Calendar now) {
		TimeZone tz = now.getTimeZone();
		// May be null, which goes straight to the fixed fallback times.
		Location location = autoTimeSource.getLastLocation();
		
		boolean calculatedFromLocation = false;
		
		Calendar sunrise = null;
		Calendar sunset = null;
		Calendar startOfDay = null;
		Calendar nightfall = null;
		Calendar afternoonStart = null;
		
		if (location != null) {
			try {
				com.luckycatlabs.sunrisesunset.dto.Location gl = new com.luckycatlabs.sunrisesunset.dto.Location(location.getLatitude(), location.getLongitude());
				com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator calculator = new com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator(gl, tz);
				startOfDay = calculator.getCivilSunriseCalendarForDate(now);
				sunrise = calculator.getOfficialSunriseCalendarForDate(now);
				sunset = calculator.getOfficialSunsetCalendarForDate(now);
				nightfall = calculator.getCivilSunsetCalendarForDate(now);
				
				// Sorting by instant keeps the four boundaries ascending even if the library
				// returns them out of order, so the chain of before() checks at the end stays in
				// order.
				Calendar[] times = {startOfDay, sunrise, sunset, nightfall};
				Arrays.sort(times);
				startOfDay = times[0];
				sunrise = times[1];
				sunset = times[2];
				nightfall = times[3];
				
				afternoonStart = (Calendar)sunrise.clone();
				// Afternoon starts 40% of the way from sunrise to sunset. For example, sunrise
				// 6:00 and sunset 18:00 give (6·6 + 18·4) / 10 = 10.8 h, so 10:48.
				afternoonStart.setTimeInMillis((sunrise.getTimeInMillis() * 6 + sunset.getTimeInMillis() * 4) / 10);
				
				int startOfDayDay = startOfDay.get(Calendar.DAY_OF_YEAR);
				int sunriseDay = sunrise.get(Calendar.DAY_OF_YEAR);
				int sunsetDay = sunset.get(Calendar.DAY_OF_YEAR);
				int nightfallDay = nightfall.get(Calendar.DAY_OF_YEAR);
				int thisDay = now.get(Calendar.DAY_OF_YEAR);
				
				// If any boundary lands on another day of the year, the location result is
				// discarded and the fixed times below are used.
				calculatedFromLocation = (thisDay == startOfDayDay) && (thisDay == sunriseDay) && (thisDay == sunsetDay) && (thisDay == nightfallDay);
			} catch (Exception e) {
				// After logging, calculatedFromLocation is still false, so the fixed times take
				// over.
				AppLog.logException("Error calculating time of day from location", e, new Object[0]);
			}
		}
		
		if (!calculatedFromLocation) {
			// fall back to fixed times
			startOfDay = new TimeOfDay(4, 30).atDate(now);
			sunrise = new TimeOfDay(7, 30).atDate(now);
			afternoonStart = new TimeOfDay(11, 30).atDate(now);
			sunset = new TimeOfDay(17, 0).atDate(now);
			nightfall = new TimeOfDay(19, 30).atDate(now);
		}
		
		// Checks boundaries in order: NIGHT before civil sunrise, EARLY_DAWN until official
		// sunrise, DAWN until afternoonStart, AFTERNOON until sunset, EVENING until civil sunset,
		// then NIGHT. With the fixed times, 18:00 gives EVENING.
		return now.before(startOfDay) ? DayPeriod.NIGHT : (now.before(sunrise) ? DayPeriod.EARLY_DAWN : (now.before(afternoonStart) ? DayPeriod.DAWN : (now.before(sunset) ? DayPeriod.AFTERNOON : (now.before(nightfall) ? DayPeriod.EVENING : DayPeriod.NIGHT))));
	}

}
