/*
 * Checks what the Lite, in-app purchase, Google Pro and Amazon Pro settings activities do: tab and
 * pager sync, paid features staying hidden, the links each store opens, the hidden screen, and how
 * a changed preference reaches a wallpaper started through WallpaperHost. The running renderer's
 * SettingsManager is read directly, so a test passes only if writing a preference updates that
 * manager straight away. click imitates a tap by calling the preference's own listener and reports
 * the link the activity then starts.
 */
package com.jalsavel.skyatdawnlw.common;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.widget.CheckBox;

import com.jalsavel.host.WallpaperHost;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.EveningSkyColor;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.MoonShape;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.ShootingStarFrequency;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.util.SettingsHelper;
import com.jalsavel.strings.IdResources;
import com.jalsavel.sunset.lite.GoogleLiteSettingsActivity;
import com.jalsavel.sunset.lite.Lite;
import com.jalsavel.sunset.lite.LiteIAPSettingsActivity;
import com.jalsavel.sunset.pro.AmazonProSettingsActivity;
import com.jalsavel.sunset.pro.GoogleProSettingsActivity;
import com.jalsavel.sunset.pro.Pro;
import com.jalsavel.sunset.resources.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import billing.StoreBilling;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

  /** A running Lite wallpaper. */
  private static WallpaperRenderer wallpaper() {
    // The started host's listener is the renderer; its settings field is the SettingsManager the
    // tests inspect.
    return (WallpaperRenderer) WallpaperHost.start(Lite.class, 480, 800).listener;
  }

  /** Clicks the preference as the screen does and returns the link the activity then opens, or null. */
  private static String click(PreferenceActivity activity, String key) {
    Preference preference = activity.findPreference(key);
    // Calls the listener rather than clicking a view, so the key must exist and have a click
    // listener; findPreference gives null for a missing key and this line then throws
    // NullPointerException.
    preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    // Share links come wrapped in a chooser: the link is the EXTRA_TEXT of the inner intent, not a
    // data URI.
    if (intent != null && Intent.ACTION_CHOOSER.equals(intent.getAction())) {
      intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
      return intent.getStringExtra(Intent.EXTRA_TEXT);
    }
    // Returns null when the click started no activity, which is how the tests see a blocked or
    // dialog-only action.
    return intent == null ? null : intent.getDataString();
  }

  @Test
  public void liteTabsSwitchAndTheSoundsCheckboxReachesTheWallpaper() {
    WallpaperRenderer renderer = wallpaper();
    GoogleLiteSettingsActivity activity = Robolectric.setupActivity(GoogleLiteSettingsActivity.class);
    ViewPager pager = activity.findViewById(IdResources.pager);
    ActionBar bar = activity.getSupportActionBar();
    // Selecting tab 1 on the action bar must move the pager; the next two lines check the reverse
    // direction.
    bar.selectTab(bar.getTabAt(1));
    assertEquals(1, pager.getCurrentItem());
    pager.setCurrentItem(0);
    assertEquals(0, bar.getSelectedNavigationIndex());
    pager.setCurrentItem(1);
    // Lets queued main-thread work run so the second page's views exist before findViewById.
    ShadowLooper.idleMainLooper();
    CheckBox sounds = activity.findViewById(ViewIds.free_feature_sounds);
    assertFalse(sounds.isChecked());
    sounds.performClick();
    // Two clicks return to unchecked, so the false below shows the setting follows each toggle and
    // not only the first.
    sounds.performClick();
    assertFalse(renderer.settings.playBirdSounds);
    sounds.performClick();
    assertTrue(renderer.settings.playBirdSounds);
  }

  @Test
  public void liteTabsSurviveARotation() {
    ActivityController<GoogleLiteSettingsActivity> controller = Robolectric.buildActivity(GoogleLiteSettingsActivity.class).setup();
    // Switching to landscape and calling configurationChange recreates the activity; the tab count
    // then shows the tabs were rebuilt once, not doubled or lost.
    RuntimeEnvironment.setQualifiers("+land");
    controller.configurationChange();
    GoogleLiteSettingsActivity activity = controller.get();
    assertEquals(2, activity.getSupportActionBar().getTabCount());
    ((ViewPager) activity.findViewById(IdResources.pager)).setCurrentItem(1);
    // Page 1 is built on the main looper, so the checkbox can be found only after idling.
    ShadowLooper.idleMainLooper();
    assertNotNull(activity.findViewById(ViewIds.free_feature_sounds));
  }

  @Test
  public void proScreenSetsTheRunningProAndLeavesTheLite() {
    // Two wallpapers run at once; the Lite values are captured first so they can be compared by
    // identity afterwards.
    SettingsManager lite = wallpaper().settings;
    SettingsManager pro = ((WallpaperRenderer) WallpaperHost.start(Pro.class, 480, 800).listener).settings;
    MoonShape moon = lite.moonShape;
    ShootingStarFrequency stars = lite.shootingStarFrequency;
    PreferenceActivity screen = Robolectric.setupActivity(GoogleProSettingsActivity.class);
    ((ListPreference) screen.findPreference("moon_shape")).setValue("STATIC_FULL");
    ((ListPreference) screen.findPreference("shooting_star_frequency")).setValue("FREQUENT");
    ((CheckBoxPreference) screen.findPreference("tree_accelerometer")).setChecked(true);
    // The Pro screen's writes must reach the Pro renderer, while the three checks after these
    // confirm the Lite manager kept its own values.
    assertSame(MoonShape.STATIC_FULL, pro.moonShape);
    assertSame(ShootingStarFrequency.FREQUENT, pro.shootingStarFrequency);
    assertTrue(pro.treeAccelerometer);
    assertSame(moon, lite.moonShape);
    assertSame(stars, lite.shootingStarFrequency);
    assertFalse(lite.treeAccelerometer);
  }

  @Test
  public void scheduleTimesAreChosenAsHourMinuteAndReachTheWallpaper() {
    WallpaperRenderer renderer = wallpaper();
    LiteIAPSettingsActivity activity = Robolectric.setupActivity(LiteIAPSettingsActivity.class);
    for (String period : new String[]{"early_dawn", "dawn", "afternoon", "evening", "night"}) {
      // Every choice value of each period's time list must be H:MM or HH:MM, as 4:30 or 18:30.
      for (CharSequence time : ((ListPreference) activity.findPreference("skytime_multi_" + period + "_time")).getEntryValues()) {
        assertTrue(time.toString(), time.toString().matches("\\d{1,2}:\\d\\d"));
      }
    }
    // The evening sky, from 17:00 by default, now starts at 18:30.
    ((ListPreference) activity.findPreference("skytime_multi_evening_time")).setValue("18:30");
    // Calendar.getInstance takes today's date in the default zone; only hour and minute are set,
    // so the check does not depend on the day.
    Calendar at = Calendar.getInstance();
    at.set(Calendar.HOUR_OF_DAY, 18);
    at.set(Calendar.MINUTE, 0);
    // 18:00 falls before the new 18:30 start, so it is still afternoon; 18:45 is after it, so
    // evening.
    assertEquals(DayPeriod.AFTERNOON, renderer.settings.skyPhaseSelector.getPhase(at));
    at.set(Calendar.MINUTE, 45);
    assertEquals(DayPeriod.EVENING, renderer.settings.skyPhaseSelector.getPhase(at));
  }

  @Test
  public void inAppScreenKeepsPaidFeaturesLockedWhileUnpaid() {
    LiteIAPSettingsActivity activity = Robolectric.setupActivity(LiteIAPSettingsActivity.class);
    // Each paid feature is absent while unpaid, its purchase entry opens nothing, and clicking it
    // does not add the feature.
    for (String feature : new String[]{"stars", "tree_interaction", "play_sounds"}) {
      assertNull(activity.findPreference(feature));
      assertNull(click(activity, "iap_" + feature));
      assertNull(activity.findPreference(feature));
    }
    // The paid flag is static, so it is reset in finally to keep it from leaking into other tests.
    StoreBilling.setPaidForTest("stars", true);
    try {
      click(activity, "iap_stars");
      // Once paid, a click on the purchase entry swaps it for the real feature preference.
      assertNotNull(activity.findPreference("stars"));
      assertNull(activity.findPreference("iap_stars"));
    } finally {
      StoreBilling.setPaidForTest("stars", false);
    }
    // The more-apps entry opens a developer search link on the market scheme.
    assertEquals("market://search?q=pub:Developer", click(activity, "more_apps"));
  }

  @Test
  public void proListenersOpenTheirStoresLinks() {
    PreferenceActivity google = Robolectric.setupActivity(GoogleProSettingsActivity.class);
    String page = "https://play.google.com/store/apps/details?id=com.jalsavel.sunset";
    // Google's share text is the web page, while go_pro and rate_full both open the market app
    // page of this one package.
    assertEquals(page, click(google, "tell_friend"));
    assertEquals("market://details?id=com.jalsavel.sunset", click(google, "go_pro"));
    assertEquals("market://details?id=com.jalsavel.sunset", click(google, "rate_full"));
    // developer_info adds a referrer whose value, utm_source=package, is URL-encoded, hence %3D
    // for the equals sign.
    assertEquals(page + "&referrer=utm_source%3Dcom.jalsavel.sunset", click(google, "developer_info"));
    PreferenceActivity amazon = Robolectric.setupActivity(AmazonProSettingsActivity.class);
    // Amazon uses its own web page for sharing and the amzn scheme for the app links.
    assertEquals("https://www.amazon.com/gp/mas/dl/android?p=com.jalsavel.sunset", click(amazon, "tell_friend"));
    assertEquals("amzn://apps/android?p=com.jalsavel.sunset", click(amazon, "go_pro"));
    assertEquals("amzn://apps/android?p=com.jalsavel.sunset", click(amazon, "rate_full"));
    // The notice opens the firefly settings; parallax off enables the resting position instead of the amount.
    click(amazon, "notice");
    // The notice click starts no activity; it shows a dialog instead.
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    CheckBoxPreference parallax = (CheckBoxPreference) amazon.findPreference("enable_parallax");
    // setChecked does not run the click listener, so the listener is called afterwards to update
    // which dependent preferences are enabled.
    parallax.setChecked(false);
    click(amazon, "enable_parallax");
    assertFalse(amazon.findPreference("parallax_amount").isEnabled());
    assertTrue(amazon.findPreference("parallax_off_position").isEnabled());
  }

  @Test
  public void fiveQuickTapsOpenTheHiddenSettings() {
    GoogleProSettingsActivity activity = Robolectric.setupActivity(GoogleProSettingsActivity.class);
    Preference version = activity.findPreference("version");
    // Four taps in a row are one short, so nothing starts.
    for (int i = 0; i < 4; i++) {
      version.getOnPreferenceClickListener().onPreferenceClick(version);
    }
    assertNull(shadowOf(activity).getNextStartedActivity());
    // The fifth tap starts an intent; relaunching the activity with it must show the hidden
    // screen, identified by its root key.
    version.getOnPreferenceClickListener().onPreferenceClick(version);
    Intent hidden = shadowOf(activity).getNextStartedActivity();
    PreferenceActivity shown = Robolectric.buildActivity(GoogleProSettingsActivity.class, hidden).setup().get();
    assertEquals(SettingsHelper.HIDDEN_SETTINGS, shown.getPreferenceScreen().getKey());
    assertNotNull(shown.findPreference("offset_auto_change"));
  }

  @Test
  public void aChangedPreferenceChangesTheRunningWallpaper() {
    WallpaperRenderer renderer = wallpaper();
    LiteIAPSettingsActivity activity = Robolectric.setupActivity(LiteIAPSettingsActivity.class);
    ((ListPreference) activity.findPreference("eveningsky_color")).setValue("COLOR_2");
    ((CheckBoxPreference) activity.findPreference("display_snow")).setChecked(true);
    ((CheckBoxPreference) activity.findPreference("enable_firefly")).setChecked(true);
    // The snow switch is not one of Lite's fixed values, so it reaches the renderer.
    assertTrue(renderer.settings.displaySnow);
    // Lite's fixed values still stand after the reload.
    assertFalse(renderer.settings.enableFirefly);
    assertSame(EveningSkyColor.LITE_DEFAULT, renderer.settings.eveningSkyColor);
  }
}
