/*
 * Base Lite settings activity that stores its values in the Lite settings file and leaves the
 * purchase entries to subclasses. onCreate inflates the subclass's XML, creates the ConfigStrings
 * and calls setupIapPreferences. It then removes the hidden settings and the info category and
 * pairs the two sky-time checkboxes. isUnlocked combines a subclass default with the store's paid
 * state.
 */
package com.jalsavel.skyatdawnlw.common;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.jalsavel.skyatdawnlw.common.pref.PreferenceStore;
import com.jalsavel.skyatdawnlw.common.util.SettingsHelper;

import billing.StoreBilling;

/**
 * Lite settings with the paid features behind in-app purchases. Each PreferenceToggle shows a
 * locked entry in place of its feature's settings; the store's answer decides whether a click on
 * it opens them.
 */
public abstract class BaseLiteIAPSettingsActivity extends PreferenceActivity {

    private ConfigStrings configStrings;

    protected abstract void setupIapPreferences();

    protected abstract int getPreferencesResId();

    protected abstract ConfigStrings createSettingsProvider();

    protected boolean isUnlockedByDefault() {
        return false;
    }

    protected PreferenceStore getPreferenceStore() {
        return new PreferenceStore();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before addPreferencesFromResource, so that the inflated preferences read and
        // write the Lite file and not the default one.
        getPreferenceManager().setSharedPreferencesName(SettingsHelper.SETTINGS_NAME);
        addPreferencesFromResource(getPreferencesResId());
        configStrings = createSettingsProvider();
        // Runs after configStrings is set, so getConfigStrings already has a value here. It also
        // runs before the removals below, so every preference from the XML can still be found.
        setupIapPreferences();
        // The hidden settings and the info links belong to the Pro screen.
        getPreferenceScreen().removePreference(findPreference(SettingsHelper.HIDDEN_SETTINGS));
        getPreferenceScreen().removePreference(findPreference("info_cat"));
        SettingsHelper.keepOpposite(this, "skytime_single", "skytime_multi");
        final Preference moreApps = findPreference("more_apps");
        moreApps.setOnPreferenceClickListener(new IapClickListener(this));
    }

    ConfigStrings getConfigStrings() {
        return configStrings;
    }

    /** Whether the feature sold as this product may be opened: the store must say it is paid. */
    boolean isUnlocked(String productId) {
        // The check short-circuits: a subclass that returns true from isUnlockedByDefault never
        // queries StoreBilling.
        return isUnlockedByDefault() || StoreBilling.isPaid(productId);
    }
}
