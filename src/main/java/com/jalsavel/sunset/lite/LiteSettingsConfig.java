/*
 * Fixes the Lite wallpaper's scene settings. After the base Sunset overrides run, it writes fixed
 * values onto the shared SettingsManager.
 */
package com.jalsavel.sunset.lite;

import com.jalsavel.skyatdawnlw.common.effects.RefreshInterval;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DeerFrequency;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.EveningSkyColor;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.HaloBrightness;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.HaloSpeed;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.SoundVolume;
import com.jalsavel.sunset.SunsetSettingsBase;

public class LiteSettingsConfig extends SunsetSettingsBase {

  @Override
  public void applyOverrides(SettingsManager manager) {
    // The base runs first, so any field it also sets is overwritten by the assignments below.
    super.applyOverrides(manager);
    
    // Tree wind and touch reactions stay on, but bird reactions to touching the tree are off.
    manager.treeWind = true;
    manager.treeLeavesWind = true;
    manager.treeTouch = true;
    manager.treeLeavesTouch = true;
    manager.treeBirdsTouch = false;
    // Fireflies and the daytime greeting are off. The night greeting stays on and is dismissed
    // when the screen is touched.
    manager.enableFirefly = false;
    manager.fireflyTouch = false;
    manager.greeting = false;
    manager.greetingNight = true;
    manager.greetingDisband = RefreshInterval.TOUCHED;
    manager.deerFrequency = DeerFrequency.INFREQUENT;
    // The evening sky uses the LITE_DEFAULT colour, halo speed and halo brightness, with the halo
    // on and stars off.
    manager.eveningSkyColor = EveningSkyColor.LITE_DEFAULT;
    manager.eveningSkyStars = false;
    manager.eveningSkyHalo = true;
    manager.eveningSkyHaloSpeed = HaloSpeed.LITE_DEFAULT;
    manager.eveningSkyHaloBrightness = HaloBrightness.LITE_DEFAULT;
    // All three bird sound flags are forced false here. The volume still gets its LITE_DEFAULT
    // value.
    manager.playGreetingBirdSounds = false;
    manager.playFlockBirdSounds = false;
    manager.playSparrowSounds = false;
    manager.soundVolume = SoundVolume.LITE_DEFAULT;
    manager.reserveBattery = false;
  }

}
