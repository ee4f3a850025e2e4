/*
 * Base Lite settings activity built on a support ViewPager with action-bar tabs. onCreate creates
 * the ConfigStrings first, then the pager with its SettingsPagerAdapter, one tab per id that the
 * adapter gives, and the two listeners that tie tab selection and page swipes together. The
 * package-private getters supply the Pro description, the version text and the free settings
 * fragment.
 */
package com.jalsavel.skyatdawnlw.common;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.jalsavel.skyatdawnlw.common.pref.PreferenceStore;
import com.jalsavel.strings.IdResources;
import com.jalsavel.strings.LayoutResources;
import com.jalsavel.strings.StringResources;

/**
 * Lite settings: a pager of two pages, "Get Pro" and the free settings, with one action-bar tab
 * each. Swiping selects the tab and selecting a tab turns the page.
 */
public abstract class BaseTabbedLiteSettingsActivity extends AppCompatActivity {

    private ConfigStrings configStrings;
    private Fragment freeSettingsFragment;

    protected abstract ConfigStrings createTabSettingsProvider();

    protected abstract Fragment createFreeFeaturesFragment();

    protected abstract String getFullDescription();

    protected PreferenceStore getTabPreferenceStore() {
        return new PreferenceStore();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that configStrings is ready before the adapter and tabs below exist, since
        // getProDescriptionHtml reads it.
        configStrings = createTabSettingsProvider();
        setContentView(LayoutResources.tabbed_settings);

        final ViewPager pager = findViewById(IdResources.pager);
        final SettingsPagerAdapter adapter = new SettingsPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(adapter);

        final ActionBar actionBar = getSupportActionBar();
        // The activity's theme must provide an action bar; otherwise getSupportActionBar returns
        // null here.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        final TabSelectListener tabListener = new TabSelectListener(this, pager);
        for (int tabId : adapter.getTabIds()) {
            // Tabs are added in the order that getTabIds returns, so tab n sits at position n; all
            // tabs share one listener.
            actionBar.addTab(actionBar.newTab().setText(tabId).setTabListener(tabListener));
        }
        pager.setOnPageChangeListener(new ActionBarPageListener(this, actionBar));
    }

    /** The full description with a link to the Pro wallpaper's store page. */
    String getProDescriptionHtml() {
        // Example: description D with buy link U gives D followed by a paragraph that holds one
        // anchor to U, labelled with the get_full string.
        return getFullDescription() + "<p><a href=\"" + configStrings.getBuyUrl(this) + "\">"
                + getString(StringResources.get_full) + "</a></p>";
    }

    String getVersionText() {
        try {
            return getString(StringResources.version) + " "
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager does not know this package, the label comes back without a
            // version number.
            return getString(StringResources.version);
        }
    }

    Fragment getFreeSettingsFragment() {
        // Created on the first call and reused after that; there is no locking, so it relies on
        // being called from one thread.
        if (freeSettingsFragment == null) {
            freeSettingsFragment = createFreeFeaturesFragment();
        }
        return freeSettingsFragment;
    }
}
