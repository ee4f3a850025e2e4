/*
 * Moves a ViewPager to the page matching the action-bar tab the user picks. Together with
 * ActionBarPageListener, which goes the other way, tab and page stay in step in both directions.
 */
package com.jalsavel.skyatdawnlw.common;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

class TabSelectListener implements ActionBar.TabListener {

    final BaseTabbedLiteSettingsActivity activity;
    final ViewPager pager;

    TabSelectListener(BaseTabbedLiteSettingsActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    /**
     * Sets the pager's current item to the value returned by tab.getPosition(). The other two callbacks do
     * nothing.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // The tab position is used directly as the page index, so tabs must be added in the same
        // order as the adapter's pages.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

}
