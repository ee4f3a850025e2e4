/*
 * Base Pro settings activity that stores its values in the Pro settings file. onCreate inflates
 * the subclass's XML and detaches the hidden-settings screen. When the activity is started with
 * the hidden-settings extra, it shows only that screen. Otherwise it strips every in-app purchase
 * entry and attaches click listeners to the share, store, developer, notice and version entries.
 * The share, rate and buy getters read the ConfigStrings that createSettingsProvider returns, so
 * they work only once onCreate has set it.
 */
package com.jalsavel.skyatdawnlw.common;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import com.jalsavel.skyatdawnlw.common.pref.PreferenceStore;
import com.jalsavel.skyatdawnlw.common.util.SettingsHelper;

/**
 * Pro settings: every setting, the store and share links, and the hidden settings that five quick
 * taps on the version open. The store links come from getPreferenceStore.
 */
public abstract class BaseProSettingsActivity extends PreferenceActivity {

    private ConfigStrings configStrings;

    protected abstract int getPreferencesResId();

    protected abstract ConfigStrings createSettingsProvider();

    protected PreferenceStore getPreferenceStore() {
        return new PreferenceStore();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(SettingsHelper.PRO_SETTINGS_NAME);
        addPreferencesFromResource(getPreferencesResId());
        configStrings = createSettingsProvider();

        final PreferenceScreen root = getPreferenceScreen();
        // Fetched before it is removed, because findPreference searches only the screen tree that
        // is still attached.
        final PreferenceScreen hidden = (PreferenceScreen) findPreference(SettingsHelper.HIDDEN_SETTINGS);
        root.removePreference(hidden);
        // SettingsHelper.showHiddenSettings starts this class with the extra. The early return
        // leaves that screen without the listeners and the sky-time pairing below.
        if (getIntent().getBooleanExtra(SettingsHelper.HIDDEN_SETTINGS, false)) {
            setPreferenceScreen(hidden);
            return;
        }
        // Pro has every feature, so the in-app purchase entries go.
        removeIapPreferences(root);

        // The XML must contain each of these keys, because each findPreference result is used
        // without a null check.
        findPreference("tell_friend").setOnPreferenceClickListener(new InfoClickListener(this));
        findPreference("go_pro").setOnPreferenceClickListener(new ProSettingsClickListener(this));
        findPreference("rate_full").setOnPreferenceClickListener(new ProSettingsAltClickListener(this));
        findPreference("developer_info").setOnPreferenceClickListener(new SettingsClickListener(this));
        findPreference("notice").setOnPreferenceClickListener(new KeyedClickListener(this, "firefly_cat"));
        findPreference("version").setOnPreferenceClickListener(new MultiTapClickListener(this));
        // Only the constructor runs here; no reference to the object is kept.
        new DependencyToggleListener(this, "enable_parallax",
                new String[]{"parallax_amount"}, new String[]{"parallax_off_position"});
        SettingsHelper.keepOpposite(this, "skytime_single", "skytime_multi");
    }

    private static void removeIapPreferences(PreferenceGroup group) {
        // Walks backwards so that a removal does not shift the indices still to visit. Example:
        // with A, iap_x, B, removing index 1 leaves index 0, still A, as the next one.
        for (int i = group.getPreferenceCount() - 1; i >= 0; i--) {
            final Preference preference = group.getPreference(i);
            final String key = preference.getKey();
            // A matching group is removed whole, without looking inside it; only groups that do
            // not match are searched. Entries without a key are always kept.
            if (key != null && (key.startsWith("iap_") || key.equals("more_apps"))) {
                group.removePreference(preference);
            } else if (preference instanceof PreferenceGroup) {
                removeIapPreferences((PreferenceGroup) preference);
            }
        }
    }

    ConfigStrings getConfigStrings() {
        return configStrings;
    }

    String getShareSubject() {
        // Reads the configStrings set in onCreate, so it can only be called after onCreate.
        return configStrings.getShareText(this);
    }

    String getMarketUrl() {
        return configStrings.getRateUrl(this);
    }

    public String getBuyUrl() {
        return configStrings.getBuyUrl(this);
    }
}
