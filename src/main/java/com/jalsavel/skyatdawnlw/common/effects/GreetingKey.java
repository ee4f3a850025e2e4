/*
 * Identifies which greeting applies now, from the day of the year plus a morning or night window.
 * Equality compares both fields, so two keys for the same window on the same day are equal.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import java.util.Calendar;

class GreetingKey {
  public final int day;
  public final TimeOfDay timeOfDay;

  private GreetingKey(int day, TimeOfDay timeOfDay) {
    this.day = day;
    this.timeOfDay = timeOfDay;
  }

  public static GreetingKey forNow() {
    Calendar calendar = Calendar.getInstance();
    int day = calendar.get(Calendar.DAY_OF_YEAR);
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    TimeOfDay timeOfDay;
    // Hours 5 through 10 are morning and 21 through 23 are night, all inclusive. At 11:00 or 3:00
    // there is no greeting, and null is returned.
    if (hour >= 5 && hour <= 10) {
      timeOfDay = TimeOfDay.GOOD_MORNING;
    } else if (hour >= 21 && hour <= 23) {
      timeOfDay = TimeOfDay.GOOD_NIGHT;
    } else {
      return null;
    }
    return new GreetingKey(day, timeOfDay);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    GreetingKey that = (GreetingKey) o;

    if (day != that.day) return false;
    if (timeOfDay != that.timeOfDay) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = day;
    result = 31 * result + (timeOfDay != null ? timeOfDay.hashCode() : 0);
    return result;
  }
}
