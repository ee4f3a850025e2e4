/*
 * Keeps the action bar's selected navigation item in step with a ViewPager. When the user swipes
 * to a page, that page's index becomes the selected item. It is the counterpart of
 * TabSelectListener, which moves the pager when a tab is chosen.
 */
package com.jalsavel.skyatdawnlw.common;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

class ActionBarPageListener implements ViewPager.OnPageChangeListener {

    final BaseTabbedLiteSettingsActivity activity;
    final ActionBar actionBar;

    ActionBarPageListener(BaseTabbedLiteSettingsActivity activity, ActionBar actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    /**
     * Passes the position straight to actionBar.setSelectedNavigationItem. The other two callbacks of this interface do
     * nothing.
     */
    @Override
    public void onPageSelected(int position) {
        actionBar.setSelectedNavigationItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
