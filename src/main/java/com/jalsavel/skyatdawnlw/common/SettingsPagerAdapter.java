/*
 * Supplies the two pages of the tabbed lite settings screen. Position 0 is a new ProInfoFragment
 * and position 1 is the activity's free settings fragment. tabIds holds their tab title string
 * resources in the same order.
 */
package com.jalsavel.skyatdawnlw.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalsavel.strings.StringResources;

class SettingsPagerAdapter extends FragmentPagerAdapter {

    final BaseTabbedLiteSettingsActivity activity;
    private final int tabIds[] = new int[]{StringResources.tab_get_pro, StringResources.tab_free_settings};

    public SettingsPagerAdapter(BaseTabbedLiteSettingsActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * One page for each entry in tabIds.
     */
    @Override
    public int getCount() {
        return tabIds.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ProInfoFragment(activity);
            case 1:
                return activity.getFreeSettingsFragment();
            // The pager asks only for positions below getCount, which is 2 here, so this branch is
            // not reached.
            default:
                return null;
        }
    }

    /**
     * Returns the array itself, not a copy, so a caller's changes alter the adapter's tab ids.
     */
    public int[] getTabIds() {
        return tabIds;
    }
}
