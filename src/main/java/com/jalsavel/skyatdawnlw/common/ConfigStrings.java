/*
 * Abstract source of the store, share, rate, more-apps and purchase strings; a subclass resolves
 * each one through a Context.
 */
package com.jalsavel.skyatdawnlw.common;

import android.content.Context;

public abstract class ConfigStrings {

    protected abstract String getStoreUrl(Context context);

    protected abstract String getShareText(Context context);

    protected abstract String getRateUrl(Context context);

    protected abstract String getMoreAppsUrl(Context context);

    protected abstract String getBuyUrl(Context context);
}
