/*
 * PreferenceStore subclass that builds the same three links for the Amazon Appstore by joining the
 * package or developer name into that store's app and web link formats.
 */
package com.jalsavel.skyatdawnlw.common.pref;

/**
 * The Amazon Appstore's links.
 */
public class AmazonPreferenceStore extends PreferenceStore {

    @Override
    public String getAppUrl(String packageName) {
        return "amzn://apps/android?p=" + packageName;
    }

    @Override
    public String getWebUrl(String packageName) {
        return "https://www.amazon.com/gp/mas/dl/android?p=" + packageName;
    }

    @Override
    public String getDeveloperUrl(String developer) {
        return "amzn://apps/android?s=" + developer;
    }
}
