/*
 * Worker task that decides whether drag scrolling is allowed and stores the answer in the
 * wallpaper's isHomeLauncher flag. It raises the controller's checkPending flag while it runs, so
 * WorkerController does not queue another check. Both normal exit paths lower the flag again.
 */
package com.jalsavel.skyatdawnlw.common;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Iterator;

class LauncherChecker implements Runnable {

    final WorkerController controller;

    LauncherChecker(WorkerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.checkPending = true;
        PackageManager pm = controller.wallpaper.context.getPackageManager();
        // With no package manager, isHomeLauncher keeps its previous value and only checkPending
        // is cleared.
        if (pm == null) {
            controller.checkPending = false;
        } else {
            // When this check is turned off, any launcher is accepted.
            if (controller.wallpaper.checkLauncher) {
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                boolean found = false;
                // The result is true only if some HOME activity matches the named class or package.
                Iterator<ResolveInfo> iterator = pm.queryIntentActivities(homeIntent,
                        PackageManager.MATCH_DEFAULT_ONLY).iterator();
                while (iterator.hasNext()) {
                    ResolveInfo resolveInfo = iterator.next();
                    // Entries that have no activity info are skipped instead of failing.
                    if (resolveInfo.activityInfo != null
                            && ("com.htc.launcher.Launcher".equals(resolveInfo.activityInfo.name)
                            || "com.sec.android.app.launcher".equals(resolveInfo.activityInfo.packageName))) {
                        found = true;
                        break;
                    }
                }
                controller.wallpaper.isHomeLauncher = found;
            } else
                controller.wallpaper.isHomeLauncher = true;
            controller.checkPending = false;
        }
    }
}
