/*
 * Base store link builder. Each method adds the package or developer name to a fixed store prefix,
 * and a subclass overrides all three to point at another store.
 */
package com.jalsavel.skyatdawnlw.common.pref;

/**
 * The app store whose links the settings screens hand out: Google Play. AmazonPreferenceStore
 * swaps in the Amazon Appstore's links. It builds links only; it checks no purchase.
 */
public class PreferenceStore {

    /** The app's page in the store app. */
    public String getAppUrl(String packageName) {
        return "market://details?id=" + packageName;
    }

    /** The app's page on the store's web site, for links that leave the device. */
    public String getWebUrl(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    /** The developer's apps in the store app. */
    public String getDeveloperUrl(String developer) {
        // The developer name is added as given, with no encoding.
        return "market://search?q=pub:" + developer;
    }
}
