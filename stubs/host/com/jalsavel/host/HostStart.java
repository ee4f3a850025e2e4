// Host launcher (stubs/host, Robolectric-run): starts the Lite and Pro wallpapers and both welcome
// screens as Android would, and prints what each shows.
// Run: mvn -B test -Dtest=HostStart -Dsurefire.failIfNoSpecifiedTests=false
package com.jalsavel.host;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;

import com.badlogic.gdx.assets.AssetManager;
import com.jalsavel.skyatdawnlw.common.LoadState;
import com.jalsavel.skyatdawnlw.common.WallpaperRenderer;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.sunset.lite.Lite;
import com.jalsavel.sunset.lite.LiteWelcomeActivity;
import com.jalsavel.sunset.pro.Pro;
import com.jalsavel.sunset.pro.ProWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HostStart {

  @Test
  public void start() throws Exception {
    wallpaper(Lite.class);
    wallpaper(Pro.class);
    // The device's live wallpaper picker, which the welcome screens open.
    ComponentName picker = new ComponentName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperChange");
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
    IntentFilter change = new IntentFilter(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
    change.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(picker, change);
    welcome(LiteWelcomeActivity.class);
    welcome(ProWelcomeActivity.class);
    settings(com.jalsavel.sunset.lite.GoogleLiteSettingsActivity.class);
    settings(com.jalsavel.sunset.lite.LiteIAPSettingsActivity.class);
    settings(com.jalsavel.sunset.pro.GoogleProSettingsActivity.class);
    settings(com.jalsavel.sunset.pro.AmazonProSettingsActivity.class);
  }

  /** Opens a settings screen as the wallpaper's settings button does. */
  private static void settings(Class<? extends Activity> type) {
    Activity activity = Robolectric.buildActivity(type).setup().get();
    String shows = activity instanceof android.preference.PreferenceActivity
        ? ((android.preference.PreferenceActivity) activity).getPreferenceScreen().getRootAdapter().getCount() + " entries"
        : ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar().getTabCount() + " tabs";
    System.out.println("== " + type.getSimpleName() + " opens with " + shows);
  }

  private static void wallpaper(Class<? extends com.badlogic.gdx.backends.android.AndroidLiveWallpaperService> type) throws Exception {
    WallpaperHost host = WallpaperHost.start(type, 480, 800);
    WallpaperRenderer renderer = (WallpaperRenderer) host.listener;
    // Unlike on a device, loading moves on only as this loop renders frames on the test thread, so
    // 2000 caps the frame count, not the time. A printed state other than LOADED means the cap was
    // reached.
    int frames = host.renderUntil(() -> renderer.getLoadState() == LoadState.LOADED, 2000);
    // drawCalls was reset when start installed HeadlessGL20, so this counts every draw from create
    // up to the frame where loading completed.
    int loadingDraws = HeadlessGL20.drawCalls;
    host.render(30);
    System.out.println("== " + type.getSimpleName() + ": " + frames + " frames until loading completed (" + renderer.getLoadState()
        + "), " + loadingDraws + " draw calls while loading, " + (HeadlessGL20.drawCalls - loadingDraws) + " in the next 30 frames");
    SettingsManager settings = (SettingsManager) field(renderer, "settings");
    System.out.println("   sky: " + settings.skyTimeMode + ", evening sky " + settings.eveningSkyColor + ", morning greeting "
        + settings.greeting + ", night greeting " + settings.greetingNight + ", fireflies " + settings.enableFirefly
        + ", bird sounds " + settings.playBirdSounds);
    System.out.println("   assets: " + ((AssetManager) field(renderer, "assetManager")).getAssetNames());
  }

  private static void welcome(Class<? extends Activity> type) {
    Activity activity = Robolectric.buildActivity(type).setup().get();
    Button shown = (Button) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    shown.performClick();
    Intent sent = shadowOf(activity).getNextStartedActivity();
    System.out.println("== " + type.getSimpleName() + " shows a button \"" + shown.getText() + "\"; a tap sends " + sent.getAction()
        + " for " + sent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
  }

  private static Object field(Object owner, String name) throws Exception {
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }
}
