// Stand-in (stubs/): plays the device's part for a live wallpaper service in the Robolectric host.
// It starts the service as Android does, plays the GL thread (HeadlessGL20, create, resize, render)
// and gives the device's sticky battery broadcast.
package com.jalsavel.host;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

public class WallpaperHost {
  public final AndroidLiveWallpaperService service;
  public final WallpaperService.Engine engine;
  public final ApplicationListener listener;
  private long lastFrame;
  private volatile boolean resumed;

  private WallpaperHost(AndroidLiveWallpaperService service, WallpaperService.Engine engine) {
    this.service = service;
    this.engine = engine;
    this.listener = service.getLiveWallpaper().getApplicationListener();
  }

  /** The device's battery: a sticky ACTION_BATTERY_CHANGED with this level of 100. */
  public static void battery(int level, boolean charging) {
    Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_STATUS, charging ? BatteryManager.BATTERY_STATUS_CHARGING
            : BatteryManager.BATTERY_STATUS_DISCHARGING);
    RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
    ShadowLooper.idleMainLooper();
  }

  /** Starts the service and its engine on a visible surface of width x height, then creates and sizes the app on the GL thread's behalf. */
  public static WallpaperHost start(Class<? extends AndroidLiveWallpaperService> type, int width, int height) {
    Context app = RuntimeEnvironment.getApplication();
    if (app.registerReceiver(null, new android.content.IntentFilter(Intent.ACTION_BATTERY_CHANGED)) == null) {
      battery(80, false);
    }
    // Unlike on a device, the whole engine lifecycle and the GL thread's create and resize run
    // here in order on the calling thread. start returns only after the app is created and sized.
    AndroidLiveWallpaperService service = Robolectric.setupService(type);
    WallpaperService.Engine engine = service.onCreateEngine();
    attach(engine);
    SurfaceHolder holder = engine.getSurfaceHolder();
    engine.onCreate(holder);
    engine.onSurfaceCreated(holder);
    engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
    visible(engine, true);
    // The GL thread's onSurfaceChanged: the surface size, then create and resize.
    HeadlessGL20.install();
    ReflectionHelpers.setField(AndroidGraphics.class, service.getLiveWallpaper().getGraphics(), "width", width);
    ReflectionHelpers.setField(AndroidGraphics.class, service.getLiveWallpaper().getGraphics(), "height", height);
    WallpaperHost host = new WallpaperHost(service, engine);
    host.listener.create();
    host.listener.resize(width, height);
    return host;
  }

  /** As the system's doVisibilityChanged: the engine is reported visible or hidden, then told. */
  private static void visible(WallpaperService.Engine engine, boolean visible) {
    ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mReportedVisible", visible);
    engine.onVisibilityChanged(visible);
  }

  /**
   * Hides the wallpaper (the engine pauses), or shows it again: the engine resumes and waits until
   * the GL thread takes the resume, which it does as its next frame starts.
   */
  public void visible(boolean visible) {
    if (visible) {
      Object graphics = service.getLiveWallpaper().getGraphics();
      Object synch = ReflectionHelpers.getField(graphics, "synch");
      // Stands in for the GL thread only for the resume handshake; rendering still happens in
      // renderUntil on the caller's thread.
      Thread glThread = new Thread(() -> {
        synchronized (synch) {
          try {
            while (!(Boolean) ReflectionHelpers.getField(graphics, "resume")) {
              synch.wait(10);
            }
          } catch (InterruptedException e) {
            return;
          }
          ReflectionHelpers.setField(AndroidGraphics.class, graphics, "resume", false);
          resumed = true;
          synch.notifyAll();
        }
      });
      glThread.setDaemon(true);
      glThread.start();
    }
    visible(engine, visible);
    ShadowLooper.idleMainLooper();
  }

  /** The system's side of the engine (not a preview), which a device attaches before onCreate. */
  private static void attach(WallpaperService.Engine engine) {
    try {
      java.lang.reflect.Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
      unsafeField.setAccessible(true);
      // allocateInstance skips the wrapper's constructor, so all its fields stay null or zero,
      // unlike the wrapper a device attaches.
      Object wrapper = ((sun.misc.Unsafe) unsafeField.get(null)).allocateInstance(
          Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper", true, engine.getClass().getClassLoader()));
      ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mIWallpaperEngine", wrapper);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Renders up to max frames, stopping after the first frame at which done holds; returns the frames rendered. */
  public int renderUntil(BooleanSupplier done, int max) {
    int frames = 0;
    AndroidLiveWallpaper app = service.getLiveWallpaper();
    // Frames run back to back on the calling thread with no wait between them, so a frame's
    // deltaTime is only the time the previous loop pass took.
    while (frames < max) {
      // As the GL thread's frame does: the frame's delta time (0 on the first frame after a
      // resume, which it then reports to the app), posted runnables, queued input events, then
      // render.
      long now = System.nanoTime();
      ReflectionHelpers.setField(AndroidGraphics.class, app.getGraphics(), "deltaTime", lastFrame == 0 || resumed ? 0f : (now - lastFrame) / 1e9f);
      lastFrame = now;
      if (resumed) {
        resumed = false;
        listener.resume();
      }
      synchronized (app.getRunnables()) {
        app.getExecutedRunnables().clear();
        app.getExecutedRunnables().addAll(app.getRunnables());
        app.getRunnables().clear();
      }
      for (Runnable runnable : app.getExecutedRunnables()) {
        runnable.run();
      }
      app.getInput().processEvents();
      listener.render();
      frames++;
      ShadowLooper.idleMainLooper();
      if (done.getAsBoolean()) {
        break;
      }
    }
    return frames;
  }

  public void render(int frames) {
    renderUntil(() -> false, frames);
  }
}
