/*
 * Night scene that owns the background and stars layers and the SkyConfig they share. Drawing
 * marks the day period as night, then draws the background before the stars, so the offsets and x
 * positions the background publishes are current when the star, moon and cloud layers read them.
 * Touches are counted to detect a triple tap, which is forwarded to NightSkyStars to bring the
 * next falling star sooner.
 */
package com.jalsavel.skyatdawnlw.common.nightsky;

import android.content.Context;
import android.os.SystemClock;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.AssetCounter;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerAsset;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;

import java.util.HashMap;
import java.util.Map;

public class NightSkyScene extends SkyLayerAsset {

  private volatile float touchX;
  private volatile float touchY;
  /**
   * -1 means no tap sequence is in progress; volatile makes writes visible across threads.
   */
  private volatile long lastTouchTime = -1;
  private volatile int tapCount = 0;

  private NightSkyBackground backgroundLayer;
  final SkyConfig skyConfig = new SkyConfig();
  private NightSkyStars starsLayer;

  public NightSkyScene(Context context, SettingsManager config, ScreenMetrics metrics,
      boolean smoothScroll) {
    super(context, config, metrics, smoothScroll);
  }

  /**
   * Maps each layer class to the selector that picks its asset descriptors.
   */
  public static Map buildAssetMap() {
    Map<Class<?>, SkyLayerMarker> map = new HashMap<Class<?>, SkyLayerMarker>();
    map.put(NightSkyBackground.class, NightSkyBackground.newAssetSelector());
    map.put(NightSkyStars.class, NightSkyStars.newAssetSelector());
    return map;
  }

  @Override
  public void onTouchDown(float screenX, float screenY, int pointer, int button) {
    long time = SystemClock.elapsedRealtime();
    // A tap continues the sequence only within 500 ms and 30 px of the previous one. For taps at
    // (100,100), (110,105) and (105,100), each 200 ms apart, the third tap triggers the reset and
    // clears the sequence.
    if (lastTouchTime != -1 && time - lastTouchTime < 500) {
      float diffX = screenX - touchX;
      float diffY = screenY - touchY;
      double dist = Math.sqrt(diffX * diffX + diffY * diffY);
      if (dist < 30) {
        tapCount++;
        if (tapCount >= 3) {
          // Null until loadAssets has fetched the layer.
          if (starsLayer != null) {
            starsLayer.resetFallingStars();
          }
          tapCount = 0;
          lastTouchTime = -1;
        } else {
          lastTouchTime = time;
        }
      } else {
        // A tap too far from the last one starts a new sequence at 1.
        tapCount = 1;
        lastTouchTime = time;
      }
    } else {
      tapCount = 1;
      lastTouchTime = time;
    }
    touchX = screenX;
    touchY = screenY;
  }

  @Override
  protected void loadAssets(AssetManager assetManager) {
    backgroundLayer = getAsset(assetManager, NightSkyBackground.class);
    starsLayer = getAsset(assetManager, NightSkyStars.class);
  }

  @Override
  protected void loadAssetsAsync(AssetManager assetManager, AssetCounter state) {
    loadAsset(assetManager, NightSkyBackground.class, state);
    loadAsset(assetManager, NightSkyStars.class, state);
  }

  @Override
  protected void loadOverlay(AssetManager assetManager) {}

  @Override
  protected void loadOverlayAsync(AssetManager assetManager, AssetCounter state) {}

  @Override
  public void draw(SpriteBatch spriteBatch, final ViewState state, float delta) {
    state.extras.dayPeriod = DayPeriod.NIGHT;
    drawLayer(backgroundLayer, spriteBatch, state, delta);
    drawLayer(starsLayer, spriteBatch, state, delta);
  }

  @Override
  protected void renderContent(SpriteBatch spriteBatch, ViewState state, float delta) {
    drawLayer(backgroundLayer, spriteBatch, state, delta);
    drawLayer(starsLayer, spriteBatch, state, delta);
  }

  @Override
  protected void renderOverlay(SpriteBatch spriteBatch, ViewState state, float delta) {}

  @Override
  protected void disposeAssets(AssetManager assetManager) {
    // Unloaded in reverse of load order.
    unloadAsset(assetManager, NightSkyStars.class);
    unloadAsset(assetManager, NightSkyBackground.class);
  }
}
