/*
 * Plays bird sound effects on request. Other code raises pending flags in the shared SoundState,
 * and each playSounds call plays the enabled sounds once and clears every flag, whether or not it
 * played. Sounds come from three internal files created by loadSounds and are played only after
 * that call; dispose frees them and stops further playback.
 */
package com.jalsavel.skyatdawnlw.common.rendering;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;

public class BirdSounds {

  private SettingsManager settings;

  private Sound flockSound;
  private Sound singleBirdSound;
  private Sound sparrowSound;
  private boolean loaded = false;
  private SoundState state;

  public BirdSounds(SettingsManager settings, SoundState state) {
    this.settings = settings;
    this.state = state;
  }

  public void dispose() {
    // Cleared first so that playSounds stops touching sounds that are being freed. Each sound is
    // null-checked because loadSounds may never have run.
    loaded = false;
    if (flockSound != null) {
      flockSound.dispose();
    }
    if (singleBirdSound != null) {
      singleBirdSound.dispose();
    }
    if (sparrowSound != null) {
      sparrowSound.dispose();
    }
  }

  public void onAssetsUpdated(AssetManager assets) {
  }

  public void playSounds() {
    // Before loading, the flags stay set, so requests raised early play on the first call after
    // loadSounds.
    if (loaded) {

      // Each sound scales this level. With a level of 0.8, the greeting plays at 0.24, the flock
      // at 0.04, the sparrow at 0.08 and the single bird at 0.8.
      float volume = settings.soundVolume.level;
      // The greeting replaces any pending single bird and sparrow sounds
      if (settings.playGreetingBirdSounds && state.greetingPending) {
        flockSound.play(volume * 0.3f);
        state.greetingPending = false;
        state.singleBirdPending = false;
        state.sparrowPending = false;
      } else {
        state.greetingPending = false;
      }
      if (settings.playBirdSounds && state.singleBirdPending) {
        singleBirdSound.play(volume);
        state.singleBirdPending = false;
      } else {
        state.singleBirdPending = false;
      }
      if (settings.playFlockBirdSounds && state.flockPending) {
        flockSound.play(volume * 0.05f);
        state.flockPending = false;
      } else {
        state.flockPending = false;
      }
      if (settings.playSparrowSounds && state.sparrowPending) {
        sparrowSound.play(volume * 0.1f);
        state.sparrowPending = false;
      } else {
        state.sparrowPending = false;
      }
    }
  }

  public void loadSounds(AssetManager assetManager) {
    flockSound = com.badlogic.gdx.Gdx.audio.newSound(
        com.badlogic.gdx.Gdx.files.internal("sounds/flock_birds.mp3"));
    singleBirdSound = com.badlogic.gdx.Gdx.audio.newSound(
        com.badlogic.gdx.Gdx.files.internal("sounds/single_bird.mp3"));
    sparrowSound = com.badlogic.gdx.Gdx.audio.newSound(
        com.badlogic.gdx.Gdx.files.internal("sounds/sparrow.mp3"));
    loaded = true;
  }
}
