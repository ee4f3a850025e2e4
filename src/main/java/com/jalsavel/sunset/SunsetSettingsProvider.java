/*
 * Builds the wallpaper's store, share and developer links through the PreferenceStore given at
 * construction, so one class serves whichever store that object formats for. Links are keyed by
 * the running package name from the Context: the store link uses the web form, while rating and
 * buying both use the app form and so return the same link. The share text and the developer name
 * passed to the developer link come from string resources.
 */
package com.jalsavel.sunset;

import android.content.Context;

import com.jalsavel.skyatdawnlw.common.ConfigStrings;
import com.jalsavel.skyatdawnlw.common.pref.PreferenceStore;
import com.jalsavel.sunset.resources.StringIds;

/**
 * The sunset wallpaper's links, in the given store. Lite and Pro are one package here, so the
 * Pro wallpaper is bought on this package's page.
 */
public class SunsetSettingsProvider extends ConfigStrings {

    private final PreferenceStore store;

    public SunsetSettingsProvider(PreferenceStore store) {
        this.store = store;
    }

    @Override
    protected String getStoreUrl(Context context) {
        return store.getWebUrl(context.getPackageName());
    }

    @Override
    protected String getShareText(Context context) {
        return context.getString(StringIds.tell_friend_message_text);
    }

    @Override
    protected String getRateUrl(Context context) {
        return store.getAppUrl(context.getPackageName());
    }

    @Override
    protected String getMoreAppsUrl(Context context) {
        return store.getDeveloperUrl(context.getString(StringIds.developer));
    }

    @Override
    protected String getBuyUrl(Context context) {
        return store.getAppUrl(context.getPackageName());
    }
}
