package com.jalsavel.skyatdawnlw.common;

public class ViewState {
    public int lastMorningGreetingDay;
    public int lastNightGreetingDay;
    public boolean snowDimsSky;

    /**
     * Both greeting days are -1 until set; snowDimsSky starts false.
     */
    public ViewState() {
        lastMorningGreetingDay = -1;
        lastNightGreetingDay = -1;
        snowDimsSky = false;
    }
}
