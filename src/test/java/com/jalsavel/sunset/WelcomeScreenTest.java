/*
 * Drives each welcome screen under Robolectric. tap builds the activity through setup, checks its
 * one button's label against a string resource, clicks it and returns the intent the activity then
 * started. The Lite test first registers a live wallpaper picker activity with the shadow package
 * manager. It then expects ACTION_CHANGE_LIVE_WALLPAPER with the Lite service as the component
 * extra. The Pro test registers no picker and expects the chooser action.
 */
package com.jalsavel.sunset;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalsavel.sunset.lite.Lite;
import com.jalsavel.sunset.lite.LiteWelcomeActivity;
import com.jalsavel.sunset.pro.ProWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {

  /**
   * Expects the button to be the content view's first child; another layout makes the cast or the
   * label check fail. The result is null if the click started no activity.
   */
  private static Intent tap(Class<? extends Activity> screen, String text) {
    Activity activity = Robolectric.buildActivity(screen).setup().get();
    Button button = (Button) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals(text, button.getText().toString());
    button.performClick();
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void welcomeScreenSendsThePickerIntentForItsService() {
    // A picker that answers ACTION_CHANGE_LIVE_WALLPAPER in the default category, registered
    // before the screen is built.
    ComponentName picker = new ComponentName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperChange");
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
    IntentFilter change = new IntentFilter(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
    change.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(picker, change);
    Intent sent = tap(LiteWelcomeActivity.class, RuntimeEnvironment.getApplication().getString(R.string.pick_lite));
    assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, sent.getAction());
    assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), Lite.class),
        sent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
  }

  @Test
  public void withoutThePreviewTheWelcomeScreenOpensTheList() {
    // Nothing is registered with the package manager in this test, so the screen is checked
    // against the general chooser action.
    Intent sent = tap(ProWelcomeActivity.class, RuntimeEnvironment.getApplication().getString(R.string.pick_alt_pro));
    assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, sent.getAction());
  }
}
