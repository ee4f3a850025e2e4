/*
 * Mirrors a named SharedPreferences file into public volatile fields that scene code reads, and
 * keeps the battery monitor, location tracker, accelerometer, lighting and sky phase selector in
 * step with those fields. The constructor builds the controllers, seeds default period times and
 * registers itself as the change listener. It then runs one full load through
 * onSharedPreferenceChanged with a null key. Every change event runs loadPreferences, which reads
 * either all settings or only the one named by the key, then hands the event to the extra settings
 * helper, notifies the selection callbacks, reconciles the controllers through updateAll and
 * finally resets the helper. Each of the three startable controllers has its own lock and active
 * flag, so it is started only on an off-to-on change and stopped only on an on-to-off change.
 */
package com.jalsavel.skyatdawnlw.common.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalsavel.skyatdawnlw.common.AccelerometerController;
import com.jalsavel.skyatdawnlw.common.BatteryMonitor;
import com.jalsavel.skyatdawnlw.common.LocationTracker;
import com.jalsavel.skyatdawnlw.common.SelectionCallbacks;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.ShootingStarFrequency;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.SkyTimeMode;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.QualityLevel;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.SnowSettings;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.SoundVolume;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.BirdDirection;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.BirdFrequency;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.BirdSpeed;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.CameraSpeed;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.CloudAmount;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.CloudDirection;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.CloudSpeed;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DawnSkyColor;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DeerDirection;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DeerFrequency;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DeerSpeed;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.EarlyDawnSkyColor;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.EveningSkyColor;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.FireflyAmount;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.FireflySpeed;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.HaloBrightness;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.HaloSpeed;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.MoonShape;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.NoonSkyColor;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.NoonSkyHaloColor;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.ParallaxAmount;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.ParallaxOffPosition;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.FlareVisibility;
import com.jalsavel.skyatdawnlw.common.effects.RefreshInterval;
import com.jalsavel.skyatdawnlw.common.lighting.LightingController;
import com.jalsavel.skyatdawnlw.common.sky.SkyFlagMap;
import com.jalsavel.skyatdawnlw.common.sky.SkyPhaseSelector;
import com.jalsavel.skyatdawnlw.common.sky.TimeOfDay;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * Acts as both the settings store and the preference listener; loadPreferences writes the public
 * fields while other code can read them, which is why the setting fields are volatile.
 */
public final class SettingsManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Created before every other final field is assigned and handed this, so at that moment all
     * settings still hold their initializer values and the controller fields are still null.
     */
    public final ThreadingContext taskExecutor;
    /**
     * Initializer values here act as defaults. Each boolean block passes the current field as the
     * getBoolean default, and each enum block keeps the field when no string is stored, so a key
     * never written leaves the initializer in place.
     */
    public volatile boolean parallaxEnabled = true;
    public volatile ParallaxOffPosition parallaxOffPosition = ParallaxOffPosition.DEFAULT;
    public volatile CameraSpeed cameraSpeed = CameraSpeed.DEFAULT;
    public volatile ParallaxAmount parallaxAmount = ParallaxAmount.DEFAULT;
    public volatile boolean offsetAutoChange = false;
    public volatile boolean reserveBattery = false;
    /**
     * Set only by the skytime group of loadPreferences. On a first load with nothing stored the
     * flags default to multi, and the auto-time default is false because the mode is STATIC_DAWN,
     * so the result is DYNAMIC_MANUAL_TIME. Its dynamic flag and period drive updateSkyTime, and
     * only DYNAMIC_AUTO_TIME starts the location tracker.
     */
    public volatile SkyTimeMode skyTimeMode = SkyTimeMode.STATIC_DAWN;
    /**
     * Not volatile and changed in place. loadPreferences clears and refills it only in
     * DYNAMIC_MANUAL_TIME and then sets its changed flag; in other modes it keeps what it last
     * held, starting with the five entries from initDynamicTimes.
     */
    public SkyFlagMap dynamicTimes = new SkyFlagMap();
    public volatile boolean displaySnow = false;
    public volatile boolean displaySnowWind = true;
    public volatile boolean displaySnowDimSky = false;
    public volatile boolean displaySnowAccelerometer = false;
    public volatile boolean enableSnowBoom = true;
    public volatile SnowSettings displaySnowSpeed = SnowSettings.DEFAULT;
    public volatile QualityLevel displaySnowAmount = QualityLevel.DEFAULT;
    public volatile boolean playBirdSounds = true;
    public volatile boolean playGreetingBirdSounds = false;
    public volatile boolean playFlockBirdSounds = false;
    public volatile boolean playSparrowSounds = false;
    public volatile SoundVolume soundVolume = SoundVolume.DEFAULT;
    public volatile BirdSpeed birdSpeed = BirdSpeed.DEFAULT;
    public volatile boolean birdTouch = true;
    public volatile BirdDirection birdDirection = BirdDirection.DEFAULT;
    public volatile BirdFrequency birdFrequency = BirdFrequency.DEFAULT;
    public volatile boolean enableFirefly = true;
    public volatile boolean fireflyTouch = true;
    public volatile DeerSpeed deerSpeed = DeerSpeed.DEFAULT;
    public volatile DeerFrequency deerFrequency = DeerFrequency.DEFAULT;
    public volatile DeerDirection deerDirection = DeerDirection.DEFAULT;
    public volatile FireflyAmount fireflyAmount = FireflyAmount.DEFAULT;
    public volatile FireflySpeed fireflySpeed = FireflySpeed.DEFAULT;
    public volatile boolean greeting = true;
    public volatile boolean greetingNight = true;
    public volatile boolean greetingWhiteBirdNight = true;
    public volatile RefreshInterval greetingDisband = RefreshInterval.DEFAULT;
    public volatile boolean treeWind = true;
    public volatile boolean treeTouch = true;
    public volatile boolean treeLeavesWind = true;
    public volatile boolean treeLeavesTouch = true;
    public volatile boolean treeBirdsTouch = true;
    public volatile boolean treeAccelerometer = false;
    public volatile EarlyDawnSkyColor earlyDawnSkyColor = EarlyDawnSkyColor.DEFAULT;
    public volatile CloudSpeed earlyDawnSkyCloudSpeed = CloudSpeed.DEFAULT;
    public volatile CloudDirection earlyDawnSkyCloudDirection = CloudDirection.DEFAULT;
    public volatile DawnSkyColor dawnSkyColor = DawnSkyColor.DEFAULT;
    public volatile FlareVisibility rainbow = FlareVisibility.DEFAULT;
    public volatile CloudSpeed cloudSpeed = CloudSpeed.DEFAULT;
    public volatile CloudDirection cloudDirection = CloudDirection.DEFAULT;
    public volatile CloudAmount cloudAmount = CloudAmount.DEFAULT;
    public volatile boolean halo = true;
    public volatile HaloSpeed haloSpeed = HaloSpeed.DEFAULT;
    public volatile NoonSkyColor noonSkyColor = NoonSkyColor.DEFAULT;
    public volatile FlareVisibility noonSkyRainbow = FlareVisibility.DEFAULT;
    public volatile CloudSpeed noonSkyCloudSpeed = CloudSpeed.DEFAULT;
    public volatile CloudDirection noonSkyCloudDirection = CloudDirection.DEFAULT;
    public volatile CloudAmount noonSkyCloudAmount = CloudAmount.DEFAULT;
    public volatile boolean noonSkyHalo = true;
    public volatile HaloSpeed noonSkyHaloSpeed = HaloSpeed.DEFAULT;
    public volatile HaloBrightness noonSkyHaloBrightness = HaloBrightness.DEFAULT;
    public volatile NoonSkyHaloColor noonSkyHaloColor = NoonSkyHaloColor.DEFAULT;
    public volatile EveningSkyColor eveningSkyColor = EveningSkyColor.DEFAULT;
    public volatile boolean eveningSkyStars = false;
    public volatile boolean eveningSkyHalo = true;
    public volatile HaloSpeed eveningSkyHaloSpeed = HaloSpeed.DEFAULT;
    public volatile HaloBrightness eveningSkyHaloBrightness = HaloBrightness.DEFAULT;
    public volatile CloudSpeed eveningSkyCloudSpeed = CloudSpeed.DEFAULT;
    public volatile CloudDirection eveningSkyCloudDirection = CloudDirection.DEFAULT;
    public volatile MoonShape moonShape = MoonShape.DEFAULT;
    public volatile boolean nightSkyBottomClouds = false;
    public volatile boolean starSparkling = true;
    public volatile boolean shootingStarTap = true;
    public volatile ShootingStarFrequency shootingStarFrequency = ShootingStarFrequency.DEFAULT;
    public volatile CloudSpeed nightSkyCloudSpeed = CloudSpeed.DEFAULT;
    public volatile CloudDirection nightSkyCloudDirection = CloudDirection.DEFAULT;
    /**
     * setEnabled receives reserveBattery on every update, while start and release follow the wider
     * rule in updateSensors.
     */
    public final BatteryMonitor battery;
    /**
     * Started and stopped only by updateAutoTime, and only on a change into or out of
     * DYNAMIC_AUTO_TIME.
     */
    public final LocationTracker locationTracker;
    /**
     * Receives moonShape from updateSkyTime, but only for a dynamic mode or a static mode whose
     * period is NIGHT.
     */
    public final LightingController lighting;
    /**
     * Receives the current skyTimeMode on every update, whatever key changed.
     */
    public final SkyPhaseSelector skyPhaseSelector;
    /**
     * Started and stopped only by updateAccelerometer.
     */
    public final AccelerometerController accelerometerController;
    /**
     * onSelected is called once in the constructor before the first load; onDeselected is called
     * after every load, including that first one.
     */
    private final SelectionCallbacks selectionCallbacks;
    /**
     * Consulted by updateSensors through getExtraSettings. It is told of every change before
     * updateAll runs and reset after it.
     */
    private final SettingsHelper extraSettings;
    /**
     * Opened in private mode by name; the same instance is used later to unregister the listener.
     */
    private final SharedPreferences preferences;
    /**
     * True while battery.start has run without a matching release; read and written only under
     * batteryLock.
     */
    private boolean sensorsActive = false;
    /**
     * True while locationTracker.start has run without a matching stop; read and written only
     * under autoTimeLock.
     */
    private boolean autoTimeActive = false;
    /**
     * True while accelerometerController.start has run without a matching stop; read and written
     * only under accelerometerLock.
     */
    private boolean accelerometerActive = false;
    /**
     * One lock per controller, so switching one controller never waits on another controller's
     * start or stop.
     */
    private final Object batteryLock = new Object();
    private final Object autoTimeLock = new Object();
    private final Object accelerometerLock = new Object();

    /**
     * extraSettings and the controllers are assigned before the first onSharedPreferenceChanged,
     * which uses all of them. lighting and skyPhaseSelector receive this while the fields still
     * hold their initializer values. Android's SharedPreferences keeps listeners only weakly, so
     * this object must be referenced elsewhere to keep receiving changes.
     */
    public SettingsManager(final Context context, final String preferencesName, final SelectionCallbacks selectionCallbacks, final BatteryMonitor battery, final LocationTracker locationTracker, final AccelerometerController accelerometerController, final SettingsHelper extraSettings, final ExecutorService executor) {
        taskExecutor = new ThreadingContext(this, executor);
        this.selectionCallbacks = selectionCallbacks;
        lighting = new LightingController(context, this);
        skyPhaseSelector = new SkyPhaseSelector(context, this);
        this.battery = battery;
        this.locationTracker = locationTracker;
        this.accelerometerController = accelerometerController;
        this.extraSettings = extraSettings;
        // Seeds the five period times before the first load, so the map is filled even when the
        // load takes the static or auto-time path and never reaches the manual rebuild.
        initDynamicTimes();
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        // Registration comes before the initial load below, so the first full read already happens
        // with this object attached as listener.
        preferences.registerOnSharedPreferenceChangeListener(this);
        // The callbacks get onSelected before the first onSharedPreferenceChanged, which ends each
        // event with onDeselected, so they always see a select before their first deselect.
        selectionCallbacks.onSelected(this);
        // A null key makes loadPreferences read every setting, and updateAll then starts whichever
        // controllers the stored values call for.
        onSharedPreferenceChanged(preferences, null);
    }

    // A null key reloads every setting; otherwise only the changed one is read.
    private void loadPreferences(final SharedPreferences preferences, final String key) {
        SettingKey settingKey;
        if (key == null) {
            settingKey = null;
        } else {
            try {
                // SettingKey constant names equal the preference keys, so valueOf maps the key
                // string straight to a constant.
                settingKey = SettingKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                // A key with no SettingKey constant leaves every field unchanged.
                // onSharedPreferenceChanged still passes that key to extraSettings and still runs
                // updateAll.
                return;
            }
        }

        // Labeled so the exclusivity check below can leave the group without returning. Any of the
        // fourteen skytime keys rereads the whole group, because the mode and the period times
        // depend on several of these keys together.
        skyTime:
        if (settingKey == null || settingKey == SettingKey.skytime_single || settingKey == SettingKey.skytime_multi || settingKey == SettingKey.skytime_single_sky || settingKey == SettingKey.skytime_multi_auto_time || settingKey == SettingKey.skytime_multi_early_dawn_enabled || settingKey == SettingKey.skytime_multi_dawn_enabled || settingKey == SettingKey.skytime_multi_afternoon_enabled || settingKey == SettingKey.skytime_multi_evening_enabled || settingKey == SettingKey.skytime_multi_night_enabled || settingKey == SettingKey.skytime_multi_early_dawn_time || settingKey == SettingKey.skytime_multi_dawn_time || settingKey == SettingKey.skytime_multi_afternoon_time || settingKey == SettingKey.skytime_multi_evening_time || settingKey == SettingKey.skytime_multi_night_time) {
            // The defaults are false for single and true for multi, so with neither key stored the
            // group takes the multi path.
            final boolean singleEnabled = preferences.getBoolean(SettingKey.skytime_single.name(), false);
            final boolean multiEnabled = preferences.getBoolean(SettingKey.skytime_multi.name(), true);

            // Single and multi sky time modes must be mutually exclusive; stop reading this group
            // otherwise.
            if (singleEnabled == multiEnabled) {
                // This leaves only this group, and skyTimeMode keeps its current value. A full
                // reload with a null key still reads the settings below.
                break skyTime;
            }

            // At most one of these two branches runs, because the check above has already left the
            // group when the two flags are equal.
            if (singleEnabled) {
                // Builds the constant name from the stored sky: the default "DAWN" gives
                // valueOf("STATIC_DAWN"). The stored string must complete the name of an existing
                // constant, or IllegalArgumentException leaves this method.
                skyTimeMode = SkyTimeMode.valueOf("STATIC_" + preferences.getString(SettingKey.skytime_single_sky.name(), "DAWN"));
            }

            if (multiEnabled) {
                // When auto_time has never been stored, its default is whether the mode is already
                // DYNAMIC_AUTO_TIME. Once auto time has been selected, a later missing key keeps
                // it; starting from any other mode, the missing key gives DYNAMIC_MANUAL_TIME.
                skyTimeMode = preferences.getBoolean(SettingKey.skytime_multi_auto_time.name(), skyTimeMode == SkyTimeMode.DYNAMIC_AUTO_TIME ? true : false) ? SkyTimeMode.DYNAMIC_AUTO_TIME : SkyTimeMode.DYNAMIC_MANUAL_TIME;
            }

            // Skipped after the single path, because the mode is then a STATIC_ constant, and
            // skipped in auto mode; in both cases the map keeps its previous entries.
            if (skyTimeMode == SkyTimeMode.DYNAMIC_MANUAL_TIME) {
                // The map is rebuilt in place rather than replaced, so any code holding this
                // reference keeps seeing the current entries.
                final SkyFlagMap dynamicTimes = this.dynamicTimes;

                // Cleared first, so a period switched off since the last load drops out. Each
                // period below is added only when its enabled flag, which defaults to true, is
                // set.
                dynamicTimes.clear();

                // A disabled period gets no entry at all, so the map can hold fewer than five
                // periods, or none when all five are off.
                if (preferences.getBoolean(SettingKey.skytime_multi_early_dawn_enabled.name(), true)) {
                    // The default time strings match initDynamicTimes, so with nothing stored the
                    // rebuilt map holds the same five times as the seeded one. The string is
                    // handed to TimeOfDay as stored.
                    final String time = preferences.getString(SettingKey.skytime_multi_early_dawn_time.name(), "04:30");

                    dynamicTimes.put(DayPeriod.EARLY_DAWN, new TimeOfDay(time));
                }

                if (preferences.getBoolean(SettingKey.skytime_multi_dawn_enabled.name(), true)) {
                    final String time = preferences.getString(SettingKey.skytime_multi_dawn_time.name(), "07:30");

                    dynamicTimes.put(DayPeriod.DAWN, new TimeOfDay(time));
                }

                if (preferences.getBoolean(SettingKey.skytime_multi_afternoon_enabled.name(), true)) {
                    final String time = preferences.getString(SettingKey.skytime_multi_afternoon_time.name(), "12:00");

                    dynamicTimes.put(DayPeriod.AFTERNOON, new TimeOfDay(time));
                }

                if (preferences.getBoolean(SettingKey.skytime_multi_evening_enabled.name(), true)) {
                    final String time = preferences.getString(SettingKey.skytime_multi_evening_time.name(), "17:00");

                    dynamicTimes.put(DayPeriod.EVENING, new TimeOfDay(time));
                }

                if (preferences.getBoolean(SettingKey.skytime_multi_night_enabled.name(), true)) {
                    final String time = preferences.getString(SettingKey.skytime_multi_night_time.name(), "19:30");

                    dynamicTimes.put(DayPeriod.NIGHT, new TimeOfDay(time));
                }

                // Set on every rebuild, even when the new entries equal the old ones;
                // initDynamicTimes never sets it.
                dynamicTimes.changed = true;
            }

            // A single skytime key ends the method here. A full reload goes on to the independent
            // settings below, and a broken-out skytime key falls through checks that cannot match
            // it.
            if (settingKey != null) {
                return;
            }
        }

        // Every block from here has the same shape: it runs on a full reload or for its own key,
        // and returns right after when a key was given, so one change reads exactly one
        // preference.
        if (settingKey == null || settingKey == SettingKey.enable_parallax) {
            parallaxEnabled = preferences.getBoolean(SettingKey.enable_parallax.name(), parallaxEnabled);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.parallax_off_position) {
            // A null default marks a missing key, and the field is then kept. A present string
            // goes to valueOf and must be an exact constant name; otherwise
            // IllegalArgumentException leaves loadPreferences, and the rest of
            // onSharedPreferenceChanged, including updateAll, does not run for that event.
            final String value = preferences.getString(SettingKey.parallax_off_position.name(), null);

            parallaxOffPosition = value != null ? ParallaxOffPosition.valueOf(value) : parallaxOffPosition;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.camera_speed) {
            final String value = preferences.getString(SettingKey.camera_speed.name(), null);

            cameraSpeed = value != null ? CameraSpeed.valueOf(value) : cameraSpeed;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.parallax_amount) {
            final String value = preferences.getString(SettingKey.parallax_amount.name(), null);

            parallaxAmount = value != null ? ParallaxAmount.valueOf(value) : parallaxAmount;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.offset_auto_change) {
            // Like the other booleans, the current value is the default, so removing the key from
            // the file does not reset the field to its initializer.
            offsetAutoChange = preferences.getBoolean(SettingKey.offset_auto_change.name(), offsetAutoChange);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.reserve_battery) {
            // Also read twice by updateSensors: as the argument to battery.setEnabled, and as one
            // of the conditions for starting the battery monitor.
            reserveBattery = preferences.getBoolean(SettingKey.reserve_battery.name(), reserveBattery);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.display_snow) {
            displaySnow = preferences.getBoolean(SettingKey.display_snow.name(), displaySnow);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.display_snow_accelerometer) {
            // Together with treeAccelerometer, this decides in updateAccelerometer whether the
            // accelerometer runs.
            displaySnowAccelerometer = preferences.getBoolean(SettingKey.display_snow_accelerometer.name(), displaySnowAccelerometer);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.display_snow_wind) {
            displaySnowWind = preferences.getBoolean(SettingKey.display_snow_wind.name(), displaySnowWind);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.display_snow_dim_sky) {
            displaySnowDimSky = preferences.getBoolean(SettingKey.display_snow_dim_sky.name(), displaySnowDimSky);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.display_snow_amount) {
            // The snow amount is stored with QualityLevel constant names, so its stored strings
            // must match that type rather than a snow-specific one.
            final String value = preferences.getString(SettingKey.display_snow_amount.name(), null);

            displaySnowAmount = value != null ? QualityLevel.valueOf(value) : displaySnowAmount;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.display_snow_speed) {
            final String value = preferences.getString(SettingKey.display_snow_speed.name(), null);

            // The snow speed is stored with SnowSettings constant names.
            displaySnowSpeed = value != null ? SnowSettings.valueOf(value) : displaySnowSpeed;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.enable_snow_boom) {
            enableSnowBoom = preferences.getBoolean(SettingKey.enable_snow_boom.name(), enableSnowBoom);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.play_bird_sounds) {
            playBirdSounds = preferences.getBoolean(SettingKey.play_bird_sounds.name(), playBirdSounds);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.play_flock_bird_sounds) {
            playFlockBirdSounds = preferences.getBoolean(SettingKey.play_flock_bird_sounds.name(), playFlockBirdSounds);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.play_greeting_bird_sounds) {
            playGreetingBirdSounds = preferences.getBoolean(SettingKey.play_greeting_bird_sounds.name(), playGreetingBirdSounds);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.play_sparrow_sounds) {
            playSparrowSounds = preferences.getBoolean(SettingKey.play_sparrow_sounds.name(), playSparrowSounds);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.sound_volume) {
            final String value = preferences.getString(SettingKey.sound_volume.name(), null);

            soundVolume = value != null ? SoundVolume.valueOf(value) : soundVolume;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.bird_speed) {
            final String value = preferences.getString(SettingKey.bird_speed.name(), null);

            birdSpeed = value != null ? BirdSpeed.valueOf(value) : birdSpeed;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.bird_touch) {
            birdTouch = preferences.getBoolean(SettingKey.bird_touch.name(), birdTouch);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.bird_direction) {
            final String value = preferences.getString(SettingKey.bird_direction.name(), null);

            birdDirection = value != null ? BirdDirection.valueOf(value) : birdDirection;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.bird_frequency) {
            final String value = preferences.getString(SettingKey.bird_frequency.name(), null);

            birdFrequency = value != null ? BirdFrequency.valueOf(value) : birdFrequency;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.deer_speed) {
            final String value = preferences.getString(SettingKey.deer_speed.name(), null);

            deerSpeed = value != null ? DeerSpeed.valueOf(value) : deerSpeed;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.deer_frequency) {
            final String value = preferences.getString(SettingKey.deer_frequency.name(), null);

            deerFrequency = value != null ? DeerFrequency.valueOf(value) : deerFrequency;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.deer_direction) {
            final String value = preferences.getString(SettingKey.deer_direction.name(), null);

            deerDirection = value != null ? DeerDirection.valueOf(value) : deerDirection;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.enable_firefly) {
            enableFirefly = preferences.getBoolean(SettingKey.enable_firefly.name(), enableFirefly);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.firefly_touch) {
            fireflyTouch = preferences.getBoolean(SettingKey.firefly_touch.name(), fireflyTouch);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.firefly_amount) {
            final String value = preferences.getString(SettingKey.firefly_amount.name(), null);

            fireflyAmount = value != null ? FireflyAmount.valueOf(value) : fireflyAmount;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.firefly_speed) {
            final String value = preferences.getString(SettingKey.firefly_speed.name(), null);

            fireflySpeed = value != null ? FireflySpeed.valueOf(value) : fireflySpeed;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.greeting) {
            greeting = preferences.getBoolean(SettingKey.greeting.name(), greeting);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.greeting_night) {
            greetingNight = preferences.getBoolean(SettingKey.greeting_night.name(), greetingNight);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.greeting_white_bird_night) {
            greetingWhiteBirdNight = preferences.getBoolean(SettingKey.greeting_white_bird_night.name(), greetingWhiteBirdNight);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.greeting_disband) {
            final String value = preferences.getString(SettingKey.greeting_disband.name(), null);

            // The greeting_disband key stores RefreshInterval constant names.
            greetingDisband = value != null ? RefreshInterval.valueOf(value) : greetingDisband;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.tree_wind) {
            treeWind = preferences.getBoolean(SettingKey.tree_wind.name(), treeWind);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.tree_touch) {
            treeTouch = preferences.getBoolean(SettingKey.tree_touch.name(), treeTouch);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.tree_leaves_wind) {
            treeLeavesWind = preferences.getBoolean(SettingKey.tree_leaves_wind.name(), treeLeavesWind);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.tree_leaves_touch) {
            treeLeavesTouch = preferences.getBoolean(SettingKey.tree_leaves_touch.name(), treeLeavesTouch);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.tree_birds_touch) {
            treeBirdsTouch = preferences.getBoolean(SettingKey.tree_birds_touch.name(), treeBirdsTouch);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.tree_accelerometer) {
            // Turning this off stops the accelerometer only if display_snow_accelerometer is also
            // false.
            treeAccelerometer = preferences.getBoolean(SettingKey.tree_accelerometer.name(), treeAccelerometer);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.earlydawnsky_color) {
            final String value = preferences.getString(SettingKey.earlydawnsky_color.name(), null);

            earlyDawnSkyColor = value != null ? EarlyDawnSkyColor.valueOf(value) : earlyDawnSkyColor;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.earlydawnsky_cloud_speed) {
            final String value = preferences.getString(SettingKey.earlydawnsky_cloud_speed.name(), null);

            earlyDawnSkyCloudSpeed = value != null ? CloudSpeed.valueOf(value) : earlyDawnSkyCloudSpeed;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.earlydawnsky_cloud_direction) {
            final String value = preferences.getString(SettingKey.earlydawnsky_cloud_direction.name(), null);

            earlyDawnSkyCloudDirection = value != null ? CloudDirection.valueOf(value) : earlyDawnSkyCloudDirection;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.dawnsky_color) {
            final String value = preferences.getString(SettingKey.dawnsky_color.name(), null);

            dawnSkyColor = value != null ? DawnSkyColor.valueOf(value) : dawnSkyColor;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.rainbow) {
            final String value = preferences.getString(SettingKey.rainbow.name(), null);

            // rainbow and noonsky_rainbow share the FlareVisibility type but are separate keys
            // feeding separate fields.
            rainbow = value != null ? FlareVisibility.valueOf(value) : rainbow;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.cloud_speed) {
            final String value = preferences.getString(SettingKey.cloud_speed.name(), null);

            // CloudSpeed and CloudDirection are shared by this pair and the early dawn, noon,
            // evening and night pairs. Each pair has its own keys, so changing one sky's clouds
            // leaves the others as they are.
            cloudSpeed = value != null ? CloudSpeed.valueOf(value) : cloudSpeed;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.cloud_direction) {
            final String value = preferences.getString(SettingKey.cloud_direction.name(), null);

            cloudDirection = value != null ? CloudDirection.valueOf(value) : cloudDirection;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.cloud_amount) {
            final String value = preferences.getString(SettingKey.cloud_amount.name(), null);

            cloudAmount = value != null ? CloudAmount.valueOf(value) : cloudAmount;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.halo) {
            halo = preferences.getBoolean(SettingKey.halo.name(), halo);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.halo_speed) {
            final String value = preferences.getString(SettingKey.halo_speed.name(), null);

            haloSpeed = value != null ? HaloSpeed.valueOf(value) : haloSpeed;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.noonsky_color) {
            final String value = preferences.getString(SettingKey.noonsky_color.name(), null);

            noonSkyColor = value != null ? NoonSkyColor.valueOf(value) : noonSkyColor;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.noonsky_rainbow) {
            final String value = preferences.getString(SettingKey.noonsky_rainbow.name(), null);

            noonSkyRainbow = value != null ? FlareVisibility.valueOf(value) : noonSkyRainbow;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.noonsky_cloud_speed) {
            final String value = preferences.getString(SettingKey.noonsky_cloud_speed.name(), null);

            noonSkyCloudSpeed = value != null ? CloudSpeed.valueOf(value) : noonSkyCloudSpeed;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.noonsky_cloud_direction) {
            final String value = preferences.getString(SettingKey.noonsky_cloud_direction.name(), null);

            noonSkyCloudDirection = value != null ? CloudDirection.valueOf(value) : noonSkyCloudDirection;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.noonsky_cloud_amount) {
            final String value = preferences.getString(SettingKey.noonsky_cloud_amount.name(), null);

            noonSkyCloudAmount = value != null ? CloudAmount.valueOf(value) : noonSkyCloudAmount;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.noonsky_halo) {
            noonSkyHalo = preferences.getBoolean(SettingKey.noonsky_halo.name(), noonSkyHalo);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.noonsky_halo_speed) {
            final String value = preferences.getString(SettingKey.noonsky_halo_speed.name(), null);

            noonSkyHaloSpeed = value != null ? HaloSpeed.valueOf(value) : noonSkyHaloSpeed;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.noonsky_halo_brightness) {
            final String value = preferences.getString(SettingKey.noonsky_halo_brightness.name(), null);

            // Noon and evening halo brightness share HaloBrightness but are stored and loaded
            // independently.
            noonSkyHaloBrightness = value != null ? HaloBrightness.valueOf(value) : noonSkyHaloBrightness;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.noonsky_halo_color) {
            final String value = preferences.getString(SettingKey.noonsky_halo_color.name(), null);

            noonSkyHaloColor = value != null ? NoonSkyHaloColor.valueOf(value) : noonSkyHaloColor;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.eveningsky_color) {
            final String value = preferences.getString(SettingKey.eveningsky_color.name(), null);

            eveningSkyColor = value != null ? EveningSkyColor.valueOf(value) : eveningSkyColor;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.eveningsky_stars) {
            eveningSkyStars = preferences.getBoolean(SettingKey.eveningsky_stars.name(), eveningSkyStars);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.eveningsky_halo) {
            eveningSkyHalo = preferences.getBoolean(SettingKey.eveningsky_halo.name(), eveningSkyHalo);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.eveningsky_halo_speed) {
            final String value = preferences.getString(SettingKey.eveningsky_halo_speed.name(), null);

            eveningSkyHaloSpeed = value != null ? HaloSpeed.valueOf(value) : eveningSkyHaloSpeed;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.eveningsky_halo_brightness) {
            final String value = preferences.getString(SettingKey.eveningsky_halo_brightness.name(), null);

            eveningSkyHaloBrightness = value != null ? HaloBrightness.valueOf(value) : eveningSkyHaloBrightness;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.eveningsky_cloud_speed) {
            final String value = preferences.getString(SettingKey.eveningsky_cloud_speed.name(), null);

            eveningSkyCloudSpeed = value != null ? CloudSpeed.valueOf(value) : eveningSkyCloudSpeed;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.eveningsky_cloud_direction) {
            final String value = preferences.getString(SettingKey.eveningsky_cloud_direction.name(), null);

            eveningSkyCloudDirection = value != null ? CloudDirection.valueOf(value) : eveningSkyCloudDirection;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.moon_shape) {
            final String value = preferences.getString(SettingKey.moon_shape.name(), null);

            // Feeds two consumers. BATTERY starts the battery monitor in updateSensors even when
            // reserveBattery is false, and the shape goes to lighting in updateSkyTime.
            moonShape = value != null ? MoonShape.valueOf(value) : moonShape;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.nightsky_bottom_clouds) {
            nightSkyBottomClouds = preferences.getBoolean(SettingKey.nightsky_bottom_clouds.name(), nightSkyBottomClouds);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.star_sparkling) {
            starSparkling = preferences.getBoolean(SettingKey.star_sparkling.name(), starSparkling);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.shooting_star_tap) {
            shootingStarTap = preferences.getBoolean(SettingKey.shooting_star_tap.name(), shootingStarTap);

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.shooting_star_frequency) {
            final String value = preferences.getString(SettingKey.shooting_star_frequency.name(), null);

            // A stored frequency string must match a ShootingStarFrequency constant exactly.
            shootingStarFrequency = value != null ? ShootingStarFrequency.valueOf(value) : shootingStarFrequency;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.nightsky_cloud_speed) {
            final String value = preferences.getString(SettingKey.nightsky_cloud_speed.name(), null);

            nightSkyCloudSpeed = value != null ? CloudSpeed.valueOf(value) : nightSkyCloudSpeed;

            if (settingKey != null) {
                return;
            }
        }

        if (settingKey == null || settingKey == SettingKey.nightsky_cloud_direction) {
            // The last block has no early return because nothing follows it; on a full reload or
            // for this key, control simply leaves the method here.
            final String value = preferences.getString(SettingKey.nightsky_cloud_direction.name(), null);

            nightSkyCloudDirection = value != null ? CloudDirection.valueOf(value) : nightSkyCloudDirection;
        }
    }

    /**
     * Fills all five periods with the same times loadPreferences uses as defaults. It runs once,
     * from the constructor, before any load.
     */
    private void initDynamicTimes() {
        // SkyFlagMap is used here as a HashMap<DayPeriod, TimeOfDay>, so put replaces any existing
        // entry for a period rather than adding a second one.
        final HashMap<DayPeriod, TimeOfDay> dynamicTimes = this.dynamicTimes;

        dynamicTimes.put(DayPeriod.EARLY_DAWN, new TimeOfDay("04:30"));
        dynamicTimes.put(DayPeriod.DAWN, new TimeOfDay("07:30"));
        dynamicTimes.put(DayPeriod.AFTERNOON, new TimeOfDay("12:00"));
        dynamicTimes.put(DayPeriod.EVENING, new TimeOfDay("17:00"));
        dynamicTimes.put(DayPeriod.NIGHT, new TimeOfDay("19:30"));
    }

    private void updateSensors() {
        // Runs outside the lock with reserveBattery alone. With reserveBattery false and moonShape
        // BATTERY, this passes false, yet the monitor is still started below.
        battery.setEnabled(reserveBattery);

        synchronized (batteryLock) {
            final SettingsHelper extraSettings = getExtraSettings();
            // The monitor is wanted for reserved battery, for the BATTERY moon shape, or when the
            // helper reports support. isSupported is read after extraSettings.onPreferenceChanged
            // in the same event, so it reflects the change just handled.
            final boolean useBatteryMonitor =
                    (reserveBattery || moonShape == MoonShape.BATTERY || (extraSettings != null && extraSettings.isSupported()) ? true : false);

            if (useBatteryMonitor) {
                // The flag turns a repeated on request into a no-op, so start runs once per
                // off-to-on change and release once per on-to-off change.
                if (!sensorsActive) {
                    battery.start();
                    sensorsActive = true;
                }
            } else {
                if (sensorsActive) {
                    battery.release();
                    sensorsActive = false;
                }
            }
        }
    }

    private void updateAutoTime() {
        synchronized (autoTimeLock) {
            // The location tracker runs only while the mode is DYNAMIC_AUTO_TIME. Switching to
            // manual times or to a static sky stops it on the same update.
            if (skyTimeMode == SkyTimeMode.DYNAMIC_AUTO_TIME ? true : false) {
                if (!autoTimeActive) {
                    locationTracker.start();
                    autoTimeActive = true;
                }
            } else {
                if (autoTimeActive) {
                    locationTracker.stop();
                    autoTimeActive = false;
                }
            }
        }
    }

    private void updateAccelerometer() {
        synchronized (accelerometerLock) {
            // Either option is enough to keep the sensor running, so it stops only when both are
            // false. For example, clearing tree_accelerometer while display_snow_accelerometer
            // stays true leaves it running.
            if (treeAccelerometer || displaySnowAccelerometer ? true : false) {
                if (!accelerometerActive) {
                    accelerometerController.start();
                    accelerometerActive = true;
                }
            } else {
                if (accelerometerActive) {
                    accelerometerController.stop();
                    accelerometerActive = false;
                }
            }
        }
    }

    private void updateSkyTime() {
        // The mode is read once, so the moon check and the mode handed to skyPhaseSelector agree
        // even if the volatile field changes in between.
        final SkyTimeMode skyTimeMode = this.skyTimeMode;

        // For a static sky whose period is not NIGHT, lighting is not called at all and keeps the
        // moon mode it last received.
        if (skyTimeMode.dynamic || skyTimeMode.period == DayPeriod.NIGHT) {
            lighting.setMode(moonShape);
        }

        // Handed over for every mode, static or dynamic, on every update.
        skyPhaseSelector.setMode(skyTimeMode);
    }

    /**
     * This runs after every preference change, even unrelated ones. The active flags turn repeated
     * start and stop requests into no-ops, though setEnabled and both setMode calls are
     * called again each time.
     */
    private void updateAll() {
        // Battery, location, accelerometer and sky mode are handled in turn. Each step reads only
        // fields and its own lock, so none of them depends on another's result.
        updateSensors();
        updateAutoTime();
        updateAccelerometer();
        updateSkyTime();
    }

    /**
     * Only detaches the listener. Controllers started earlier keep running, the fields keep their
     * last values, and later preference writes no longer reach this object.
     */
    public void unregister() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Returns the helper given to the constructor; updateSensors reads it through this getter.
     */
    public SettingsHelper getExtraSettings() {
        return extraSettings;
    }

    /**
     * Called once by the constructor with a null key, and for each change after registration. The
     * steps must stay in this order: fields first, then the helper, then the callbacks, then the
     * controllers, then the helper reset.
     */
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences preferences, final String key) {
        loadPreferences(preferences, key);

        // The helper gets the same preferences and key, including keys that loadPreferences
        // ignored because no SettingKey matched them.
        extraSettings.onPreferenceChanged(preferences, key);

        // Runs after every load, so the callbacks see fields that already hold the new value.
        selectionCallbacks.onDeselected(this);

        // Placed after the helper's onPreferenceChanged because updateSensors asks the helper
        // isSupported, and after loading because every update step reads the freshly loaded
        // fields.
        updateAll();

        // Comes last, after updateAll has read the helper's state for this event.
        extraSettings.reset();
    }
}
