/*
 * Launcher activity whose subclass calls setupWallpaperPicker to fill the screen with a single
 * button. The intent and its label are chosen once, when the button is built, not at click time.
 */
package com.jalsavel.skyatdawnlw.common;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * Launcher screen: one button that opens the live wallpaper preview of the given service, or,
 * where the system has no such preview, the list of live wallpapers.
 */
public class WelcomeActivity extends Activity {

    protected void setupWallpaperPicker(Class<? extends WallpaperService> service, int pickTextResId,
                                        int pickAltTextResId) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, service));
        int textResId = pickTextResId;
        // resolveActivity returns null when no app handles the preview intent. The chooser is used
        // instead, with the other label, so the button text always matches what the button opens.
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            textResId = pickAltTextResId;
        }
        // A final copy, because the anonymous listener can only capture final locals.
        final Intent picker = intent;
        Button button = new Button(this);
        button.setText(textResId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(picker);
            }
        });
        setContentView(button);
    }
}
