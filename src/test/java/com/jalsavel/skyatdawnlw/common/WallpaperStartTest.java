/*
 * Starts the Lite and Pro wallpapers through WallpaperHost and checks loading, defaults against
 * stored settings, launcher offsets and drags, the low-battery frame budget and automatic panning.
 * Pro's settings file is written with prefs, before start for values the first load must see and
 * after start where a test expects the running renderer to update. startLoaded renders until the
 * renderer reports LoadState.LOADED and fails if it never does.
 */
package com.jalsavel.skyatdawnlw.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;

import com.jalsavel.host.HeadlessGL20;
import com.jalsavel.host.WallpaperHost;
import com.jalsavel.skyatdawnlw.common.rendering.LoadingScene;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.EveningSkyColor;
import com.jalsavel.skyatdawnlw.common.util.SettingsHelper;
import com.jalsavel.sunset.lite.Lite;
import com.jalsavel.sunset.pro.Pro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperStartTest {

  private static WallpaperRenderer startLoaded(WallpaperHost host) {
    WallpaperRenderer renderer = (WallpaperRenderer) host.listener;
    // The assertion after this catches a run that reached the limit without loading.
    host.renderUntil(() -> renderer.getLoadState() == LoadState.LOADED, 2000);
    assertEquals(LoadState.LOADED, renderer.getLoadState());
    return renderer;
  }

  private static float blend(WallpaperRenderer renderer) throws Exception {
    Field state = LoadingScene.class.getDeclaredField("renderState");
    state.setAccessible(true);
    // blend is read from the private renderState of LoadingScene.
    return ((com.jalsavel.skyatdawnlw.common.rendering.ViewState) state.get(renderer.scene)).blend;
  }

  /** Writes Pro's settings. */
  private static void prefs(String key, boolean value) {
    // Writes go to PRO_SETTINGS_NAME, the file the Pro wallpaper reads.
    RuntimeEnvironment.getApplication().getSharedPreferences(SettingsHelper.PRO_SETTINGS_NAME, Context.MODE_PRIVATE)
        .edit().putBoolean(key, value).commit();
  }

  @Test
  public void liteStartsAndDraws() {
    WallpaperHost host = WallpaperHost.start(Lite.class, 480, 800);
    WallpaperRenderer renderer = startLoaded(host);
    // A rise in the global draw-call count over five frames shows the scene is drawn.
    int before = HeadlessGL20.drawCalls;
    host.render(5);
    assertTrue(HeadlessGL20.drawCalls > before);
    // Lite's overrides replace what was read: no fireflies.
    assertFalse(renderer.settings.enableFirefly);
    assertSame(EveningSkyColor.LITE_DEFAULT, renderer.settings.eveningSkyColor);
  }

  @Test
  public void proStartsWithItsOwnDefaults() {
    WallpaperHost host = WallpaperHost.start(Pro.class, 480, 800);
    WallpaperRenderer renderer = startLoaded(host);
    // Pro's defaults with nothing stored: greeting off, night greeting and fireflies on.
    assertFalse(renderer.settings.greeting);
    assertTrue(renderer.settings.greetingNight);
    assertTrue(renderer.settings.enableFirefly);
    // A default yields to a stored setting.
    prefs("greeting", true);
    assertTrue(renderer.settings.greeting);
  }

  /** A finger down at x = from, moved to x = to and lifted there, a frame after each step. */
  private static void drag(WallpaperHost host, long time, float from, float to) {
    int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
    for (int i = 0; i < actions.length; i++) {
      // Each event is 10 ms after the previous one at y = 400; down uses from, move and up use to.
      host.engine.onTouchEvent(MotionEvent.obtain(0, time + 10 * i, actions[i], i == 0 ? from : to, 400, 0));
      host.render(1);
    }
  }

  @Test
  public void everyOtherSettingIsReadWhileBothSkyTimeSwitchesAreOn() {
    // Both sky-time switches on together; the greeting written with them must still be read, so
    // loading goes on past that pair.
    prefs("skytime_single", true);
    prefs("skytime_multi", true);
    prefs("greeting", true);
    WallpaperHost host = WallpaperHost.start(Pro.class, 480, 800);
    assertTrue(((WallpaperRenderer) host.listener).settings.greeting);
  }

  @Test
  public void launcherOffsetAndTouchReachTheScene() throws Exception {
    // A launcher on which the wallpaper follows finger drags.
    ComponentName launcher = new ComponentName("com.sec.android.app.launcher", "com.sec.android.app.launcher.Home");
    IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
    home.addCategory(Intent.CATEGORY_HOME);
    home.addCategory(Intent.CATEGORY_DEFAULT);
    // The launcher is registered as a home activity in the shadow package manager.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, home);
    WallpaperHost host = WallpaperHost.start(Lite.class, 480, 800);
    WallpaperRenderer renderer = startLoaded(host);
    // isHomeLauncher is set off the test thread, so the test polls it for up to five seconds in 10
    // ms steps.
    for (int i = 0; i < 500 && !renderer.isHomeLauncher; i++) Thread.sleep(10);
    // Dragging left by half the scene width moves the view right and snaps to the next quarter.
    drag(host, 0, 400, 160);
    // The extra frames let the snap finish before offset and blend are read.
    host.render(59);
    assertEquals(0.75f, renderer.offset, 0.0001f);
    assertTrue(blend(renderer) > 0.7f);
    // Once the launcher scrolls, the scene follows its offset.
    host.engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, -240, 0);
    host.render(90);
    assertEquals(0.25f, renderer.offset, 0.0001f);
    assertTrue(blend(renderer) < 0.3f);
    // A short drag that moves no page leaves the scene following the launcher, even to 0.5.
    drag(host, 30, 100, 110);
    // 0.5 is reached through the launcher's offset, after the short drag above.
    host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -480, 0);
    host.render(1);
    assertEquals(0.5f, renderer.offset, 0.0001f);
  }

  @Test
  public void lowBatteryLowersTheFrameBudget() {
    // reserve_battery on and 5 percent battery, both set before start.
    prefs("reserve_battery", true);
    WallpaperHost.battery(5, false);
    WallpaperHost host = WallpaperHost.start(Pro.class, 480, 800);
    startLoaded(host);
    double low = frameNanos(host);
    // The battery level changes on the running wallpaper; the low-battery frame must then take
    // over 10 percent longer than this one.
    WallpaperHost.battery(80, false);
    double normal = frameNanos(host);
    assertTrue("low battery " + low + " ns, else " + normal + " ns", low / normal > 1.1);
  }

  /** The shortest of five frames. */
  private static long frameNanos(WallpaperHost host) {
    // The shortest of five frames keeps one slow frame from skewing the figure.
    long shortest = Long.MAX_VALUE;
    for (int i = 0; i < 5; i++) {
      long start = System.nanoTime();
      host.render(1);
      shortest = Math.min(shortest, System.nanoTime() - start);
    }
    return shortest;
  }

  @Test
  public void autoOffsetKeepsPanningAfterTheWallpaperIsHiddenAndShown() {
    WallpaperHost host = WallpaperHost.start(Pro.class, 480, 800);
    WallpaperRenderer renderer = startLoaded(host);
    // Auto offset is turned on after start, then the wallpaper is hidden and shown; the offset
    // must still move over the next ten frames.
    prefs("offset_auto_change", true);
    host.render(2);
    host.visible(false);
    host.visible(true);
    float offset = renderer.offset;
    host.render(10);
    assertNotEquals(offset, renderer.offset, 0.001f);
  }
}
