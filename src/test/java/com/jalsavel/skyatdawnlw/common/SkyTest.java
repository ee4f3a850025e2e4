/*
 * Checks the sky: which period is drawn at a given clock time, how the night sky scales on a wide
 * screen, when an asset-loading step ends, how automatic times follow the device location, and how
 * the moon setting sets the light level. clockAt moves the device clock by replacing the default
 * time zone, and the @After hook puts the original zone back so later tests see the real one.
 * Private scene state is read through reflection on LoadingScene.
 */
package com.jalsavel.skyatdawnlw.common;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.host.HeadlessGL20;
import com.jalsavel.host.WallpaperHost;
import com.jalsavel.skyatdawnlw.common.rendering.LoadingScene;
import com.jalsavel.skyatdawnlw.common.rendering.assets.AssetCounter;
import com.jalsavel.skyatdawnlw.common.lighting.LightingController;
import com.jalsavel.skyatdawnlw.common.nightsky.SkyConfig;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;
import com.jalsavel.skyatdawnlw.common.sky.SkyPhaseSelector;
import com.jalsavel.sunset.lite.Lite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkyTest {
  /**
   * Captured when the test instance is built, before the test changes the default zone.
   */
  private final TimeZone zone = TimeZone.getDefault();

  @After
  public void restoreZone() {
    TimeZone.setDefault(zone);
  }

  /** Moves the device's clock to hour:minute today by choosing its time zone. */
  private static void clockAt(int hour, int minute) {
    long day = 24 * 3600000L;
    // Offset in ms that makes local time hour:minute; adding two days keeps the sum positive
    // before the %. Example: at 10:00 UTC, clockAt(23, 0) gives (82,800,000 - 36,000,000 +
    // 172,800,000) % 86,400,000 = 46,800,000, that is +13 h.
    long offset = ((hour * 60 + minute) * 60000L - System.currentTimeMillis() % day + 2 * day) % day;
    // Offsets over half a day are taken a day earlier so the zone stays within 12 h either way:
    // +13 h becomes -11 h, still 23:00 locally. SimpleTimeZone has no daylight saving, so the
    // offset holds all day.
    TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "Test"));
  }

  private static com.jalsavel.skyatdawnlw.common.rendering.ViewState state(WallpaperRenderer renderer) throws Exception {
    // renderState is private to LoadingScene, so the field is looked up on that class;
    // renderer.scene must be a LoadingScene or a subclass.
    Field field = LoadingScene.class.getDeclaredField("renderState");
    field.setAccessible(true);
    return (com.jalsavel.skyatdawnlw.common.rendering.ViewState) field.get(renderer.scene);
  }

  /**
   * Renders until the sky of this period is drawn on its own, its transition over; its layers then
   * draw, and on the tenth frame the batch colour they start from is the one of the first.
   */
  private static void skyShown(WallpaperHost host, DayPeriod period) throws Exception {
    com.jalsavel.skyatdawnlw.common.rendering.ViewState state = state((WallpaperRenderer) host.listener);
    // The lambda reads the same ViewState object on every frame, so it sees the scene's updates;
    // the asserts after it catch a run that hit the limit.
    host.renderUntil(() -> state.extras.dayPeriod == period && !state.extras.transitioning, 3000);
    assertEquals(period, state.extras.dayPeriod);
    assertFalse(state.extras.transitioning);
    Field field = LoadingScene.class.getDeclaredField("batch");
    field.setAccessible(true);
    SpriteBatch batch = (SpriteBatch) field.get(((WallpaperRenderer) host.listener).scene);
    // HeadlessGL20.drawCalls is a global counter, so a rise over the ten frames shows the layers
    // drew.
    int before = HeadlessGL20.drawCalls;
    host.render(1);
    // The copy is needed because getColor returns the batch's own Color, which later frames
    // change.
    Color first = batch.getColor().cpy();
    host.render(9);
    assertTrue(HeadlessGL20.drawCalls > before);
    // Equal colours on frames one and ten show the tint is steady once the transition is over.
    assertEquals(period.toString(), first, batch.getColor());
  }

  @Test
  public void eachSkyDrawsAtItsHourAfterATimeChange() throws Exception {
    // The multi-sky schedule with its default times: 04:30, 07:30, 12:00, 17:00, 19:30.
    clockAt(23, 0);
    WallpaperHost host = WallpaperHost.start(Lite.class, 480, 800);
    // 23:00 is after the 19:30 start, so the first sky is night.
    skyShown(host, DayPeriod.NIGHT);
    // Each hour lies inside one period: 6:00 after 04:30, 9:00 after 07:30, 14:00 after 12:00,
    // 18:00 after 17:00 and 23:00 after 19:30.
    int[][] hours = {{6, 0}, {9, 0}, {14, 0}, {18, 0}, {23, 0}};
    DayPeriod[] periods = {DayPeriod.EARLY_DAWN, DayPeriod.DAWN, DayPeriod.AFTERNOON, DayPeriod.EVENING, DayPeriod.NIGHT};
    for (int i = 0; i < hours.length; i++) {
      clockAt(hours[i][0], hours[i][1]);
      // Broadcasts the time change so the wallpaper notices the new clock.
      timeChanged();
      skyShown(host, periods[i]);
    }
  }

  private static Object field(Object o, String name) throws Exception {
    // Looks only at the object's own class, with no search through superclasses.
    Field field = o.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(o);
  }

  @Test
  public void theNightSkyLayersTakeTheScaleOfItsBackgroundOnAWideScreen() throws Exception {
    // At 3:2 the night image is widened to the screen width, then grown again to its height.
    clockAt(23, 0);
    WallpaperHost host = WallpaperHost.start(Lite.class, 1200, 800);
    skyShown(host, DayPeriod.NIGHT);
    LoadingScene scene = ((WallpaperRenderer) host.listener).scene;
    SkyConfig shared = (SkyConfig) field(field(field(scene, "sky"), "layer"), "skyConfig");
    // The screen-metrics scale times the shared sky scale must bring that height to the 800 px
    // screen height, within half a pixel.
    assertEquals(800, 873 * scene.metrics.scale * shared.scale, 0.5f);
  }

  @Test
  public void aSkyLoadStepEndsOnceEveryAssetIsCountedAndLoaded() {
    int[] ended = {0};
    AssetCounter counter = new AssetCounter() {
      @Override
      protected void onLoaded(AssetManager assets) {
        ended[0]++;
      }
    };
    // One asset counted and loaded while counting is still open must not end the step.
    counter.countAsset();
    counter.finishedLoading(null, "first", null);
    assertEquals("the first asset loaded before the second is counted", 0, ended[0]);
    counter.countAsset();
    // finishCounting closes the count; the step then ends once the second asset loads, exactly
    // once.
    counter.finishCounting(null);
    counter.finishedLoading(null, "second", null);
    assertEquals(1, ended[0]);
  }

  private static Calendar at(String zone, int year, int month, int day, int hour, int minute) {
    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(zone));
    // clear zeroes seconds and milliseconds, which set() would otherwise keep from now; months are
    // zero-based Calendar constants.
    cal.clear();
    cal.set(year, month, day, hour, minute);
    return cal;
  }

  private static void timeChanged() {
    // Idling the main looper delivers the broadcast to registered receivers before the caller
    // asserts.
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void autoTimeFollowsTheLocationAndFallsBackWithoutOne() {
    Context app = RuntimeEnvironment.getApplication();
    // Written before start so the first load already reads auto time as on.
    app.getSharedPreferences("skyatdawn_settings", Context.MODE_PRIVATE).edit()
        .putBoolean("skytime_multi_auto_time", true).commit();
    WallpaperHost host = WallpaperHost.start(Lite.class, 480, 800);
    SkyPhaseSelector selector = ((WallpaperRenderer) host.listener).settings.skyPhaseSelector;
    // London, midsummer 2024: civil dawn 03:58, sunrise 04:43, sunset 21:21, civil dusk 22:06.
    Calendar beforeSunrise = at("Europe/London", 2024, Calendar.JUNE, 21, 4, 20);
    Calendar afterSunrise = at("Europe/London", 2024, Calendar.JUNE, 21, 5, 0);
    Calendar afterSunset = at("Europe/London", 2024, Calendar.JUNE, 21, 21, 30);
    // No location yet: the fixed times 04:30, 07:30, 11:30, 17:00 and 19:30.
    assertEquals(DayPeriod.NIGHT, selector.getPhase(beforeSunrise));
    assertEquals(DayPeriod.EARLY_DAWN, selector.getPhase(afterSunrise));
    assertEquals(DayPeriod.NIGHT, selector.getPhase(afterSunset));
    Location london = new Location(LocationManager.NETWORK_PROVIDER);
    london.setLatitude(51.5074);
    london.setLongitude(-0.1278);
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
        .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, london);
    // A time change makes the tracker read the last known location again.
    timeChanged();
    // With London's sun times, 4:20 is after civil dawn, 5:00 after sunrise and 21:30 between
    // sunset and civil dusk.
    assertEquals(DayPeriod.EARLY_DAWN, selector.getPhase(beforeSunrise));
    assertEquals(DayPeriod.DAWN, selector.getPhase(afterSunrise));
    assertEquals(DayPeriod.EVENING, selector.getPhase(afterSunset));
  }

  @Test
  public void theMoonsModeSetsTheLightLevel() {
    // Battery at 60 percent and not charging, set before start.
    WallpaperHost.battery(60, false);
    WallpaperHost host = WallpaperHost.start(Lite.class, 480, 800);
    LightingController lighting = ((WallpaperRenderer) host.listener).settings.lighting;
    Calendar fullMoon = at("UTC", 2024, Calendar.JANUARY, 25, 18, 0);
    Calendar newMoon = at("UTC", 2024, Calendar.JANUARY, 11, 12, 0);
    // Each mode is written after start and read back through getLightLevel, so the lighting
    // follows the stored value without a restart; one full-moon date serves all four.
    String[] modes = {"BATTERY", "STATIC_FULL", "STATIC_HALF", "STATIC_CRESCENT"};
    float[] levels = {0.3f, 0.47f, 0.25f, 0.1f};
    for (int i = 0; i < modes.length; i++) {
      RuntimeEnvironment.getApplication().getSharedPreferences("skyatdawn_settings", Context.MODE_PRIVATE)
          .edit().putString("moon_shape", modes[i]).commit();
      assertEquals(modes[i], levels[i], lighting.getLightLevel(fullMoon), 0.001f);
    }
    // Real life: the position in the lunar cycle on that date, 0.5 at a full moon, 0 or 1 at a new one.
    RuntimeEnvironment.getApplication().getSharedPreferences("skyatdawn_settings", Context.MODE_PRIVATE)
        .edit().putString("moon_shape", "REAL_LIFE").commit();
    assertEquals(0.5f, lighting.getLightLevel(fullMoon), 0.02f);
    float level = lighting.getLightLevel(newMoon);
    // A new moon may land just above 0 or just below 1, so the distance to the nearer end is
    // checked.
    assertTrue(Math.min(level, 1 - level) < 0.02f);
  }
}
