/*
 * Checks the silhouette scene in a running Pro wallpaper: tree branches dragged by touch, the
 * greeting birds forming text and scattering with sound, deer and flocks spawning by settings, the
 * snow reacting to taps and tilt, and the tap grid and firefly curve on their own. Each test
 * writes Pro's settings with prefs before calling start, which launches the wallpaper and waits
 * for the bird sounds to load. Scene parts are reached through get, which follows private fields
 * by name, and input goes through the host's engine with a shared, rising event time.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter.Particle;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.jalsavel.host.WallpaperHost;
import com.jalsavel.skyatdawnlw.common.graphics.particles.BackgroundAsset;
import com.jalsavel.skyatdawnlw.common.graphics.particles.ParticleEmitter;
import com.jalsavel.skyatdawnlw.common.graphics.particles.PlacedItem;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DeerSpeed;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.SoundVolume;
import com.jalsavel.skyatdawnlw.common.sprite.CurvePath;
import com.jalsavel.skyatdawnlw.common.util.SettingsHelper;
import com.jalsavel.sunset.pro.Pro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The silhouette scene in the started Pro wallpaper, 480 x 800. */
@RunWith(RobolectricTestRunner.class)
public class SilhouetteSceneTest {

  private WallpaperHost host;
  /**
   * Event time in ms for touches and sensor events; each one adds 20 so events stay in order.
   */
  private long time;

  /** Follows (private) fields by name. */
  static Object get(Object o, String... path) {
    try {
      for (String name : path) {
        // Each name is searched on the class and then its superclasses, so fields declared in a
        // parent are found.
        Class<?> c = o.getClass();
        Field f = null;
        while (f == null) {
          try { f = c.getDeclaredField(name); } catch (NoSuchFieldException e) { c = c.getSuperclass(); }
        }
        f.setAccessible(true);
        o = f.get(o);
      }
      return o;
    } catch (ReflectiveOperationException e) {
      // Reflection failures become an AssertionError, failing the test.
      throw new AssertionError(e);
    }
  }

  /**
   * Arguments are key, value pairs; a Boolean value is stored as a boolean and any other value is
   * cast to String, and all pairs are committed in one edit.
   */
  private static void prefs(Object... keyValues) {
    android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
        .getSharedPreferences(SettingsHelper.PRO_SETTINGS_NAME, Context.MODE_PRIVATE).edit();
    for (int i = 0; i < keyValues.length; i += 2) {
      if (keyValues[i + 1] instanceof Boolean) editor.putBoolean((String) keyValues[i], (Boolean) keyValues[i + 1]);
      else editor.putString((String) keyValues[i], (String) keyValues[i + 1]);
    }
    editor.commit();
  }

  /** Starts the wallpaper and renders until everything, the bird sounds included, is loaded. */
  private SilhouetteScene start() {
    host = WallpaperHost.start(Pro.class, 480, 800);
    // Boolean.TRUE.equals keeps the condition false until the loaded flag holds TRUE.
    host.renderUntil(() -> Boolean.TRUE.equals(get(host.listener, "scene", "sounds", "loaded")), 3000);
    return (SilhouetteScene) get(host.listener, "scene", "layers", "currentLayer", "silhouette");
  }

  private void touch(int action, float x, float y) {
    // Each touch is 20 ms after the last and is followed by one frame so the scene handles it.
    host.engine.onTouchEvent(MotionEvent.obtain(0, time += 20, action, x, y, 0));
    host.render(1);
  }

  @Test
  public void treeShakesOnTouch() {
    // Wind off, so only the touch moves the branch.
    prefs("tree_wind", false);
    SilhouetteScene scene = start();
    BranchShaker tree = ((BranchShaker[]) get(scene, "trees", "trees"))[0];
    Bone top = ((Skeleton) get(tree, "skeleton")).findBone("top");
    float x = top.getWorldX();
    // Touch y runs down from the top of the 800 px screen while the bone's world y runs up, hence
    // 800 minus; 60 is added to the bone's world y before the flip.
    float y = 800 - (top.getWorldY() + 60);
    touch(MotionEvent.ACTION_DOWN, x, y);
    // Branch id 0 means the first branch took the grab; -1 below means none is held.
    assertEquals("the branch is grabbed", 0, tree.getLastBranchId());
    for (int i = 1; i <= 5; i++) {
      touch(MotionEvent.ACTION_MOVE, x + 20 * i, y);
    }
    float bent = top.getRotation();
    // A rotation below -2 after five 20 px moves to the right.
    assertTrue("dragged right, the branch bends right", bent < -2);
    touch(MotionEvent.ACTION_UP, x + 100, y);
    assertEquals(-1, tree.getLastBranchId());
    // Let go, it swings back past its rest pose.
    host.renderUntil(() -> top.getRotation() > 0.5f, 1000);
    assertTrue(top.getRotation() > 0.5f);
  }

  /** A zone in which it is now this hour (7 in the morning and 22 at night are greeting times). */
  private static TimeZone hour(int hour) {
    // Hours to add to UTC for the target hour, wrapped into -12 to +14 so it is a valid GMT
    // offset. Example: target 7 at 20:00 UTC gives -13, wrapped to +11, so GMT+11:00.
    int offset = hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
    // %+03d gives the sign and two digits, as +11 or -05.
    return TimeZone.getTimeZone(String.format("GMT%+03d:00", offset < -12 ? offset + 24 : offset > 14 ? offset - 24 : offset));
  }

  /** Starts on a morning with the greeting on, checks its text and taps it; returns the sounds played. */
  private List<ShadowSoundPool.Playback> greetingTapped(boolean greetingSounds) {
    TimeZone zone = TimeZone.getDefault();
    // 7 in the morning, restored in finally even if an assertion fails.
    TimeZone.setDefault(hour(7));
    try {
      prefs("greeting", true, "play_greeting_bird_sounds", greetingSounds);
      SilhouetteScene scene = start();
      BirdLayer birds = (BirdLayer) get(scene, "greetingBirds");
      ParticleSwarm swarm = (ParticleSwarm) get(birds, "swarm");
      // A finished swarm would mean no greeting was shown.
      assertFalse("the greeting starts", swarm.finished);
      // The birds gather on the points of one of the morning texts.
      float[] text = null;
      for (float[] points : (float[][]) get(birds, "messages", "morningPoints")) {
        // Matches the text whose point count is twice the bird count and whose first x is the
        // first bird's; if several match, the last one wins.
        if (points.length == swarm.count * 2 && points[0] == swarm.particles[0].x) text = points;
      }
      assertNotNull(text);
      // Every bird must sit on its point, x at index 2i and y at 2i + 1.
      for (int i = 0; i < swarm.count; i++) {
        assertEquals(text[2 * i], swarm.particles[i].x, 0.01f);
        assertEquals(text[2 * i + 1], swarm.particles[i].y, 0.01f);
      }
      // A tap on the text scatters the birds.
      SpringMotion bird = swarm.particles[0];
      // The tap uses the bird's coordinates as they are, 2 px off, with no flip.
      touch(MotionEvent.ACTION_DOWN, bird.x + 2, bird.y + 2);
      touch(MotionEvent.ACTION_UP, bird.x + 2, bird.y + 2);
      // After the tap the swarm no longer gathers and the bird has speed.
      assertFalse(swarm.gathering);
      assertTrue(bird.velocityX != 0);
      SoundPool pool = (SoundPool) get(host.listener, "scene", "sounds", "flockSound", "soundPool");
      @SuppressWarnings("unchecked")
      List<ShadowSoundPool.Playback> played = (List<ShadowSoundPool.Playback>) get(Shadow.extract(pool), "playedSounds");
      return played;
    } finally {
      TimeZone.setDefault(zone);
    }
  }

  @Test
  public void greetingFormsItsTextAndScattersWithItsSound() {
    List<ShadowSoundPool.Playback> played = greetingTapped(true);
    assertEquals(1, played.size());
    // The one sound plays at the default volume level times 0.3.
    assertEquals(SoundVolume.DEFAULT.level * 0.3f, played.get(0).leftVolume, 0.001f);
  }

  @Test
  public void greetingSoundOffStaysSilent() {
    assertTrue(greetingTapped(false).isEmpty());
  }

  @Test
  public void deerAndFlocksSpawnBySettings() {
    prefs("greeting", false, "greeting_night", false, "deer_frequency", "FREQUENT", "deer_direction", "LR",
        "bird_frequency", "FREQUENT", "bird_direction", "RL");
    SilhouetteScene scene = start();
    DeerWalk walk = (DeerWalk) get(scene, "deer", "walk");
    BirdAi flock = (BirdAi) get(scene, "bird", "behavior");
    // Waits until a deer walks and a flock is on screen, with both greetings off so they are
    // tested on their own.
    host.renderUntil(() -> !walk.idle && !flock.offscreen, 3000);
    // Deer walk left to right at the deer speed, flocks fly right to left.
    DeerRunner deer = walk.runners[0];
    assertTrue(deer.direction > 0);
    float at = deer.pathPos;
    host.render(1);
    // One frame moves the deer along its path by direction times the default deer speed.
    assertEquals(at + deer.direction * DeerSpeed.DEFAULT.speed, deer.pathPos, 0.01f);
    // At least three birds, the first flying to the left.
    assertTrue(flock.count >= 3);
    assertTrue(flock.flutters[0].velocityX < 0);
  }

  @Test
  public void flocksDeerAndFirefliesComeAgainAfterTheGreetingIsSwitchedOff() {
    TimeZone zone = TimeZone.getDefault();
    // 22:00 is a night-greeting time.
    TimeZone.setDefault(hour(22));
    try {
      prefs("deer_frequency", "FREQUENT", "bird_frequency", "FREQUENT");
      SilhouetteScene scene = start();
      assertFalse("the night greeting shows", ((ParticleSwarm) get(scene, "greetingBirds", "swarm")).finished);
      // Switched off while the greeting shows; deer, flock and fireflies must all become active
      // within the limit.
      prefs("greeting_night", false);
      DeerWalk walk = (DeerWalk) get(scene, "deer", "walk");
      BirdAi flock = (BirdAi) get(scene, "bird", "behavior");
      FireflyLayer fireflies = (FireflyLayer) get(scene, "fireflies");
      host.renderUntil(() -> !walk.idle && !flock.offscreen && (Boolean) get(fireflies, "nightActive"), 3000);
      assertFalse(walk.idle);
      assertFalse(flock.offscreen);
      assertTrue((Boolean) get(fireflies, "nightActive"));
    } finally {
      TimeZone.setDefault(zone);
    }
  }

  /** A flake of the tap grid's first emitter on screen, live or gone out, with no other live flake of the group within 60 px. */
  private static Particle flake(BackgroundAsset group, boolean live) {
    // Only the first emitter's particles are candidates, but every emitter of the group counts for
    // neighbours.
    ParticleEmitter emitter = (ParticleEmitter) group.getEmitters().get(0);
    boolean[] active = (boolean[]) get(emitter, "active");
    Particle[] all = (Particle[]) get(emitter, "particles");
    search:
    for (int i = 0; i < all.length; i++) {
      Particle p = all[i];
      // Skips empty slots, particles whose active flag is not the wanted one, and any off the 480
      // x 800 screen.
      if (p == null || active[i] != live || p.getX() < 0 || p.getX() > 480 || p.getY() < 0 || p.getY() > 800) continue;
      for (Object other : group.getEmitters()) {
        boolean[] on = (boolean[]) get(other, "active");
        Particle[] near = (Particle[]) get(other, "particles");
        for (int j = 0; j < near.length; j++) {
          // Another active particle within 60 px on both axes rules this one out; the labelled
          // continue moves to the next candidate.
          if (near[j] != p && on[j] && Math.abs(near[j].getX() - p.getX()) < 60 && Math.abs(near[j].getY() - p.getY()) < 60) continue search;
        }
      }
      return p;
    }
    // null when no flake qualifies, which keeps renderUntil going.
    return null;
  }

  /** Renders until there is such a flake, still so once the grid holds it, taps it and returns the booms then running. */
  private int tapped(BackgroundAsset flakes, boolean live, List<?> booms) {
    Particle[] flake = new Particle[1];
    do {
      // Stores the pick for the check after one more frame; the loop repeats until the same flake
      // is still the pick, so the grid holds it.
      host.renderUntil(() -> (flake[0] = flake(flakes, live)) != null, 3000);
      host.render(1);
    } while (flake(flakes, live) != flake[0]);
    // Down and up in one frame, so the flake has not moved on when the tap reaches the grid.
    host.engine.onTouchEvent(MotionEvent.obtain(0, time += 20, MotionEvent.ACTION_DOWN, flake[0].getX(), 800 - flake[0].getY(), 0));
    host.engine.onTouchEvent(MotionEvent.obtain(0, time += 20, MotionEvent.ACTION_UP, flake[0].getX(), 800 - flake[0].getY(), 0));
    host.render(1);
    // Returns the number of active boom groups after the tap frame.
    return booms.size();
  }

  @Test
  public void aTapBoomsOnALiveFlakeOnly() throws Exception {
    prefs("display_snow", true, "display_snow_amount", "LIGHT", "display_snow_wind", false);
    SilhouetteScene scene = start();
    SnowEffect snow = (SnowEffect) get(scene, "snow", "snow");
    // Every flake near a tap is tried, not one to three of them at random.
    Field random = SnowEffect.class.getDeclaredField("randomSource");
    random.setAccessible(true);
    // nextInt(bound) always returns the highest value, bound - 1.
    random.set(snow, new Random() {
      @Override
      public int nextInt(int bound) {
        return bound - 1;
      }
    });
    BackgroundAsset flakes = (BackgroundAsset) get(snow, "rightGroup");
    List<?> booms = (List<?>) get(snow, "activeGroups");
    // A tap on a gone-out flake adds no boom; a tap on a live flake then adds one to the same
    // list.
    assertEquals("a tap where a flake went out", 0, tapped(flakes, false, booms));
    assertEquals("a tap on a live flake", 1, tapped(flakes, true, booms));
  }

  @Test
  public void theTapGridFindsTheFlakesNearATap() {
    SpatialGrid grid = new SpatialGrid(new ScreenMetrics(RuntimeEnvironment.getApplication(), 480, 800));
    // 150 flakes on a diagonal across the screen: the last one is found near its own point.
    PlacedItem[] flakes = new PlacedItem[150];
    for (int i = 0; i < flakes.length; i++) {
      flakes[i] = new PlacedItem(new Sprite());
      // Flake i goes to (3i, 5i), so the last, index 149, is at (447, 745).
      grid.add(flakes[i], 3 * i, 5 * i, 0);
    }
    PlacedItem[] near = new PlacedItem[3];
    // queryNearest fills the three-slot array, which must include flake 149.
    assertTrue(grid.queryNearest(447, 745, near));
    assertTrue(Arrays.asList(near).contains(flakes[149]));
    // Four flakes on the very point of a tap: three of them come back.
    grid.clear();
    for (int i = 0; i < 4; i++) grid.add(flakes[i], 100, 100, 0);
    assertTrue(grid.queryNearest(100, 100, near));
    // With four flakes at the tap point all three slots are filled and none is left null.
    assertFalse(Arrays.asList(near).contains(null));
  }

  @Test
  public void aFireflyPathOfTwoPointsRunsFromTheFirstToTheLast() {
    CurvePath path = new CurvePath();
    // Two points with the given tolerances; the sampled curve must start and end on them exactly.
    path.simplify(new ArrayList<>(Arrays.asList(new Vector2(0, 0), new Vector2(100, 50))), 0.01f, 0.1f, 0.3f);
    List<?> points = path.sampleCurve();
    assertEquals(new Vector2(0, 0), points.get(0));
    assertEquals(new Vector2(100, 50), points.get(points.size() - 1));
  }

  /** Mean sideways move of the snow flakes over some frames. */
  private float drift(BackgroundAsset snow, int frames) {
    // The array is cloned so the same flake objects are compared even if the emitter refills its
    // slots.
    PlacedItem[] flakes = ((ParticleEmitter) snow.getEmitters().get(0)).getParticles().clone();
    float[] x = new float[flakes.length];
    for (int i = 0; i < flakes.length; i++) x[i] = flakes[i] == null ? 0 : flakes[i].getX();
    host.render(frames);
    float sum = 0;
    int n = 0;
    for (int i = 0; i < flakes.length; i++) {
      // Collided flakes are left out of the mean; if none remain the float result is NaN and the
      // callers' comparisons fail.
      if (flakes[i] != null && !flakes[i].isCollided()) {
        sum += flakes[i].getX() - x[i];
        n++;
      }
    }
    return sum / n;
  }

  private void tilt(SensorManager sensors, Sensor accelerometer, float x) {
    // x carries the tilt and z 9.8 for gravity; timestamps rise with the shared time.
    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
        .setTimestamp(time += 20).setValues(new float[] {x, 0, 9.8f}).build());
  }

  @Test
  public void snowFollowsTilt() {
    prefs("display_snow", true, "display_snow_accelerometer", true, "display_snow_wind", false);
    SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    // The accelerometer is added before start so the wallpaper can find it.
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    shadowOf(sensors).addSensor(accelerometer);
    SilhouetteScene scene = start();
    BackgroundAsset snow = (BackgroundAsset) get(scene, "snow", "snow", "rightGroup");
    // Thirty frames let the snow settle before the first tilt.
    host.render(30);
    // x = -5 must make the flakes drift right by over 1 px on average in 20 frames, and x = 5 must
    // make them drift left.
    tilt(sensors, accelerometer, -5);
    float right = drift(snow, 20);
    tilt(sensors, accelerometer, 5);
    float left = drift(snow, 20);
    assertTrue("tilted right, the snow drifts right: " + right, right > 1);
    assertTrue("tilted left, the snow drifts left: " + left, left < -1);
  }
}
