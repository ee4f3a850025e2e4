/*
 * Static helpers that open a link through an ACTION_VIEW intent and open a Pro settings activity's
 * purchase link.
 */
package com.jalsavel.skyatdawnlw.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalsavel.skyatdawnlw.common.BaseProSettingsActivity;

/**
 * Hands links to Android, which opens them in the store app or the browser.
 */
public final class LinkHelper {

    private LinkHelper() {
    }

    public static void openUrl(Context context, String url) {
        // Uri.parse accepts any string; which installed app handles the link depends on its
        // scheme.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens the store page where the Pro wallpaper is bought. */
    public static void openProPurchase(BaseProSettingsActivity activity) {
        // Takes the link from the activity's ConfigStrings, so the activity must have finished
        // onCreate.
        openUrl(activity, activity.getBuyUrl());
    }
}
