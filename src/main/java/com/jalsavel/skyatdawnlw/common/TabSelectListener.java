package com.jalsavel.skyatdawnlw.common;

import android.support.v4.app.z;
import android.support.v4.view.ViewPager;
import android.support.v7.app.c;
import android.support.v7.app.d;

class TabSelectListener implements d {

    final BaseTabbedLiteSettingsActivity activity;
    final ViewPager pager;

    TabSelectListener(BaseTabbedLiteSettingsActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    /**
     * Sets the pager's current item to the value returned by tab.a(). The other two callbacks do
     * nothing.
     */
    @Override
    public void a(c tab, z fragmentTransaction) {
        pager.setCurrentItem(tab.a());
    }

    @Override
    public void b(c tab, z fragmentTransaction) {
    }

    @Override
    public void c(c tab, z fragmentTransaction) {
    }

}
