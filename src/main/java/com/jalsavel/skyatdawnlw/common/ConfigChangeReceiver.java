/*
 * Broadcast receiver that passes configuration changes and system time changes on to a wallpaper
 * renderer. It registers itself in its constructor, so creating it starts delivery. unregister
 * removes it and drops the renderer, so a broadcast that arrives later becomes a no-op.
 */
package com.jalsavel.skyatdawnlw.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class ConfigChangeReceiver extends BroadcastReceiver {
    private WallpaperRenderer renderer;
    private Context context;

    public ConfigChangeReceiver(Context context, WallpaperRenderer renderer) {
        this.context = context;
        this.renderer = renderer;
        register();
    }

    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);

        // Registers with the stored context; unregister must use that same context to remove it.
        context.registerReceiver(this, filter);
    }

    public void unregister() {
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            AppLog.logException("Unable to unregister ConfigChangeReceiver", e);
        } finally {
            // release the renderer reference even if unregistering failed
            renderer = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Copied to a local so that unregister nulling the field cannot cause a null dereference
        // between the check and the call.
        WallpaperRenderer renderer = this.renderer;
        if (action != null && renderer != null) {
            // Only the two registered actions reach a renderer method; any other action is
            // ignored.
            switch (action) {
                case Intent.ACTION_CONFIGURATION_CHANGED: {
                    renderer.onConfigChanged();
                    break;
                }
                case Intent.ACTION_TIME_CHANGED: {
                    renderer.onTimeChanged();
                }
                default:
                    break;
            }
        }
    }
}
