/*
 * Static helpers shared by the Lite and Pro settings screens: the settings file names and the
 * hidden-screen key, a share chooser, opening a top-level preference or the hidden screen, store
 * referrer links, and a listener pair that keeps two checkboxes opposite. showHiddenSettings
 * relaunches the calling activity's own class with the hidden-settings extra. The Pro activity
 * reads that extra in onCreate and then shows only the hidden screen.
 */
package com.jalsavel.skyatdawnlw.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;

import com.jalsavel.strings.StringResources;

/**
 * Links, sharing and screen changes of the settings screens.
 */
public final class SettingsHelper {

    /** The settings file the Lite screens write and the Lite wallpaper reads. */
    public static final String SETTINGS_NAME = "skyatdawn_settings";
    /** The Pro wallpaper's own settings file, which the Pro screens write. */
    public static final String PRO_SETTINGS_NAME = "skyatdawn_pro_settings";
    /** The key of the hidden settings screen, and the extra that opens an activity on it. */
    public static final String HIDDEN_SETTINGS = "hidden_settings";

    private SettingsHelper() {
    }

    public static void share(Context context, String text, String subject) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapped in a chooser so that the user picks a sharing app every time, under the dialog
        // title from resources.
        context.startActivity(Intent.createChooser(intent,
                context.getString(StringResources.tell_friend_dialog_title)));
    }

    /**
     * Opens the preference with this key as if it were clicked on the activity's top screen.
     * Returns false where the top screen does not list it.
     */
    public static boolean openPreferenceKey(PreferenceActivity activity, String key) {
        final PreferenceScreen root = activity.getPreferenceScreen();
        final Preference preference = activity.findPreference(key);
        // Category headers also occupy positions in the root adapter, so the index passed to
        // onItemClick is an adapter position, not a preference index.
        final ListAdapter adapter = root.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                root.onItemClick(null, null, i, 0);
                return true;
            }
        }
        return false;
    }

    /** Opens the activity again, showing only its hidden settings screen. */
    public static void showHiddenSettings(PreferenceActivity activity) {
        activity.startActivity(new Intent(activity, activity.getClass())
                .putExtra(HIDDEN_SETTINGS, true));
    }

    /** Adds the app as the store's referrer, so the store knows where the visit came from. */
    public static String appendReferrer(String url, Context context) {
        // appendQueryParameter encodes the value. Example: a link ending id=x gains
        // &referrer=utm_source%3D followed by the package name.
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("referrer", "utm_source=" + context.getPackageName())
                .toString();
    }

    /**
     * A pass-through to LinkHelper.openUrl.
     */
    public static void openUrl(Context context, String url) {
        LinkHelper.openUrl(context, url);
    }

    /**
     * Keeps two checkboxes opposite: checking one clears the other. The wallpaper reads
     * skytime_single and skytime_multi as such a pair and stops reading while they are equal.
     */
    public static void keepOpposite(PreferenceActivity activity, String key, String otherKey) {
        // Both directions are wired, so either checkbox clears the other.
        clearOnCheck(activity, key, otherKey);
        clearOnCheck(activity, otherKey, key);
    }

    private static void clearOnCheck(final PreferenceActivity activity, String key, final String otherKey) {
        activity.findPreference(key).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ((CheckBoxPreference) activity.findPreference(otherKey)).setChecked(!(Boolean) newValue);
                // Returning true lets the changed box store its new value.
                return true;
            }
        });
    }
}
