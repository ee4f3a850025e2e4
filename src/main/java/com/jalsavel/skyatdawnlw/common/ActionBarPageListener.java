package com.jalsavel.skyatdawnlw.common;

import android.support.v4.view.bv;
import android.support.v7.app.ActionBar;

class ActionBarPageListener implements bv {

    final BaseTabbedLiteSettingsActivity activity;
    final ActionBar actionBar;

    ActionBarPageListener(BaseTabbedLiteSettingsActivity activity, ActionBar actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    /**
     * Passes the position straight to actionBar.a. The other two callbacks of this interface do
     * nothing.
     */
    @Override
    public void a(int position) {
        actionBar.a(position);
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void b(int state) {

    }
}
