/*
 * Runs the live wallpaper. libGDX drives the create, resize, render and touch callbacks, and the
 * Android wallpaper listener supplies home-screen offsets and preview state. The constructor
 * builds the sensor, battery, location, settings and pool helpers, and the settings manager shares
 * the single-thread worker pool. The offset, in 0..1, follows the launcher once it sends a real
 * value. Until then it follows finger drags when the launcher check allows them, and
 * OffsetAnimator moves it when enabled in settings. setOffset forwards every value to the current
 * scene.
 */
package com.jalsavel.skyatdawnlw.common;

import android.content.Context;
import android.os.SystemClock;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.jalsavel.skyatdawnlw.common.rendering.LoadingScene;
import com.jalsavel.skyatdawnlw.common.rendering.NoSound;
import com.jalsavel.skyatdawnlw.common.rendering.SceneListener;
import com.jalsavel.skyatdawnlw.common.rendering.assets.NoOpConfigurer;
import com.jalsavel.skyatdawnlw.common.rendering.assets.SkyAssetManager;
import com.jalsavel.skyatdawnlw.common.rendering.layer.LayerFactory;
import com.jalsavel.skyatdawnlw.common.settings.SettingsHelper;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WallpaperRenderer extends InputAdapter implements AndroidWallpaperListener, ApplicationListener {
    /**
     * When false, LauncherChecker skips the query and allows dragging on any launcher.
     */
    final boolean checkLauncher;
    /**
     * Single-thread executor shared with the settings manager, launcher checks and scene
     * callbacks, so its tasks run one at a time in submission order.
     */
    final ExecutorService workerPool;
    final Context context;
    final SettingsManager settings;
    /**
     * Horizontal scene position. The touch and animator paths clamp it to 0..1, while launcher
     * offsets are stored as given.
     */
    float offset;
    /**
     * Null until the first resize; readers copy it into a local before the null check.
     */
    LoadingScene scene;
    /**
     * Written by LauncherChecker on the worker thread; volatile so that touchDown on the render
     * thread sees the result.
     */
    volatile boolean isHomeLauncher;
    /**
     * True while a finger drag controls the offset; it also stops OffsetAnimator from stepping.
     */
    boolean dragEnabled;
    private com.badlogic.gdx.assets.AssetManager assetManager;
    private volatile boolean previewActive;
    private LoadState loadState;
    private int surfaceWidth;
    private int surfaceHeight;
    private float lastTouchX;
    private float touchDownX;
    private float swipeDirection;
    /**
     * Set once the launcher sends an offset other than 0 or 0.5; after that, drags no longer move
     * the offset.
     */
    private boolean offsetStarted;
    /**
     * Cleared on touch down and set by any launcher offset, so touchUp can tell whether the
     * launcher moved during the gesture.
     */
    private boolean offsetChanged;
    /**
     * Set by any drag during the current gesture.
     */
    private boolean moved;
    private WorkerController workerController;
    /**
     * Elapsed-realtime milliseconds of the previous render call, used for frame pacing.
     */
    private volatile long lastFrameTime;
    private final ViewState sharedState;
    private DayPeriod period;
    /**
     * Becomes READY once initGl has created the asset manager.
     */
    private volatile ReadyState initState;
    private final LayerFactory layerFactory;
    private final NoOpConfigurer assetConfigurer;
    private ThreadedCallback dispatcher;
    private NoSound sound;
    private boolean smoothScroll;
    private AccelerometerController accelerometer;
    private BatteryMonitor battery;
    private LocationTracker location;
    private final RendererPool rendererPool;
    private OffsetAnimator offsetAnimator;
    private final ConfigChangeReceiver configReceiver;


    WallpaperRenderer(Context context, String wallpaperId, SelectionCallbacks config,
                      DayPeriod period, LayerFactory layerFactory, SettingsHelper sensorMode,
                      NoOpConfigurer assetConfigurer, SceneListener listener,
                      NoSound sound, boolean smoothScroll, boolean checkLauncher) {

        this.workerPool = Executors.newSingleThreadExecutor();
        this.loadState = LoadState.EMPTY;
        this.surfaceWidth = 0;
        this.surfaceHeight = 0;
        this.offsetStarted = false;
        isHomeLauncher = false;
        this.offsetChanged = false;
        dragEnabled = false;
        this.moved = false;
        this.workerController = new WorkerController(this);
        this.context = context;

        this.lastFrameTime = SystemClock.elapsedRealtime();
        this.sharedState = new ViewState();
        this.period = period;
        this.initState = ReadyState.NOT_READY;
        this.layerFactory = layerFactory;
        this.assetConfigurer = assetConfigurer;
        this.dispatcher = new ThreadedCallback(this, listener);
        this.sound = sound;
        this.smoothScroll = smoothScroll;
        this.checkLauncher = checkLauncher;
        // Order matters here: battery takes the accelerometer, settings takes battery, location,
        // accelerometer and the worker pool, and OffsetAnimator reads settings while it is being
        // built.
        accelerometer = new AccelerometerController(context);
        battery = new BatteryMonitor(context, accelerometer);
        location = new LocationTracker(context);
        this.rendererPool = new RendererPool(this);
        settings = new SettingsManager(context, wallpaperId, config,
                battery, location, accelerometer, sensorMode, workerPool);
        this.offsetAnimator = new OffsetAnimator(this);

        // The scene is still null here, so this call only sets the field to the middle position.
        setOffset(0.5f, true);

        // Registered last because broadcasts may arrive at once, and onConfigChanged needs accelerometer
        // to exist.
        configReceiver = new ConfigChangeReceiver(context, this);
    }

    /**
     * Called by CachedRenderer under the pool lock. The new scene captures the current offset and
     * preview flag. It also captures the asset manager, which only initGl creates.
     */
    LoadingScene createScene(int width, int height) {
        return new LoadingScene(this, context, assetManager, settings, sharedState,
                previewActive, width, height, offset, layerFactory, dispatcher,
                sound, smoothScroll);
    }

    /**
     * The value is stored even when there is no scene, so a scene created later starts from it
     * through createScene.
     */
    void setOffset(float offset, boolean smooth) {
        this.offset = offset;
        LoadingScene scene = this.scene;
        if (scene != null)
            scene.setTarget(offset, smooth);
    }

    /**
     * Runs its setup only once. If GL reports no version, it polls every 50 ms and gives up after
     * 101 sleeps, about 5 s. It then creates the asset manager whether or not GL answered.
     */
    private void initGl() {
        if (initState == ReadyState.NOT_READY) {
            // Wait until the GL context is fully initialized
            if (Gdx.gl.glGetString(GL20.GL_VERSION) == null) {
                AppLog.logWarning("GL Context is not fully initialized");
                int attempts = 0;
                try {
                    do {
                        Thread.sleep(50);
                    } while (++attempts <= 100 && Gdx.gl.glGetString(GL20.GL_VERSION) == null);
                } catch (InterruptedException ignored) {
                }
            }

            assetManager = new SkyAssetManager(assetConfigurer);
            initState = ReadyState.READY;
        }
    }

    /**
     * Skipped while the launcher supplies offsets, because drags are ignored then.
     */
    private void scheduleLauncherCheck() {
        if (!offsetStarted) {
            workerController.scheduleLauncherCheck();
        }
    }

    public LoadState getLoadState() {
        return loadState;
    }

    public void setLoadState(LoadState loadState) {
        this.loadState = loadState;
    }

    /**
     * Turns the accelerometer off while hidden; the scene is notified first if one exists.
     */
    void pauseWallpaper() {
        LoadingScene scene = this.scene;
        if (scene != null) {
            scene.onShow();
        }
        accelerometer.setEnabled(false);
    }

    /**
     * Turns the accelerometer back on and re-runs the launcher check, unless launcher offsets are
     * active.
     */
    void resumeWallpaper() {
        LoadingScene scene = this.scene;
        if (scene != null) {
            scene.onResume();
        }
        accelerometer.setEnabled(true);
        scheduleLauncherCheck();
    }

    @Override
    public void create() {
        initGl();
    }

    /**
     * The receiver is unregistered first, so no broadcast reaches the renderer during teardown.
     * Shutting down the worker pool stops queued settings and launcher tasks. The asset manager is
     * disposed last, after every scene that used it has been released.
     */
    public void disposeAll() {
        configReceiver.unregister();
        settings.unregister();
        accelerometer.stop();
        workerController.shutdown();
        battery.forceStop();
        location.reset();
        rendererPool.releaseAll();
        assetManager.dispose();
    }

    @Override
    public void dispose() {
    }

    /**
     * Has no effect when no scene exists yet.
     */
    public void onTimeChanged() {
        LoadingScene scene = this.scene;
        if (scene != null) {
            scene.onPause();
        }
    }

    public void onConfigChanged() {
        accelerometer.reset();
    }

    @Override
    public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                             int xPixelOffset, int yPixelOffset) {
        // We only handle xOffset
        offsetChanged = true;
        // Offsets of exactly 0 or 0.5 do not start tracking. For example, 0.25 sets offsetStarted
        // and is applied, and after that every value is applied, 0 and 0.5 included.
        if (!offsetStarted && xOffset != 0 && xOffset != 0.5f) {
            offsetStarted = true;
        }

        if (offsetStarted) {
            setOffset(xOffset, true);
        }
    }

    @Override
    public void iconDropped(int x, int y) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void previewStateChange(boolean isPreview) {
        previewActive = isPreview;
        LoadingScene scene = this.scene;
        if (scene != null) {
            scene.setFastMode(previewActive);
        }
    }

    @Override
    public void render() {
        long now;
        long duration;

        // Repeats setup here if create did not complete it.
        if (this.initState == ReadyState.NOT_READY) {
            initGl();
        }

        // Wall time since the last frame, the sleep and the wait for the GPU included.
        now = SystemClock.elapsedRealtime();
        duration = now - lastFrameTime;
        lastFrameTime = now;
        // The frame budget is 33 ms, or 50 ms on low battery. Example: a call 20 ms after the
        // previous one with the 33 ms budget sleeps 13 ms, and a call that is already late does
        // not sleep.
        long interval = battery.isLowBattery() ? 50 : 33;
        if (duration < interval) {
            try {
                Thread.sleep(interval - duration);
            } catch (InterruptedException ignored) {
            }
        }

        LoadingScene scene = this.scene;
        if (scene != null) {
            // The animator steps before update, so this frame's update sees the new target offset.
            offsetAnimator.step();
            scene.update();
        }
    }

    @Override
    public void resize(int width, int height) {
        // An unchanged size keeps the current scene. A new size asks the pool, which reuses any
        // cached scene for that size and schedules the others for release.
        if (width != surfaceWidth || height != surfaceHeight) {
            surfaceWidth = width;
            surfaceHeight = height;
            scene = rendererPool.getScene(surfaceWidth, surfaceHeight);
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        LoadingScene scene = this.scene;
        if (scene != null) {
            touchDownX = x;
            // Drag scrolling is armed only when the launcher is not supplying offsets, the
            // launcher check has passed and the wallpaper is not in preview.
            if (!offsetStarted && isHomeLauncher && !previewActive) {
                lastTouchX = touchDownX;
                dragEnabled = true;
            }

            offsetChanged = false;
            moved = false;
            scene.onTouchDown(x, y, pointer, button);
        }

        // Always returns false, so touch events are never marked as consumed.
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        LoadingScene scene = this.scene;
        if (scene != null) {
            if (!offsetStarted && dragEnabled) {
                // The offset moves opposite to the finger at a quarter of its speed. Example:
                // dragging 200 px right on an 800 px wide scene lowers the offset by 200/800*0.25
                // = 0.0625.
                float relativeChange = (x - lastTouchX) / scene.width;
                float newOffset = offset - relativeChange * 0.25f;
                lastTouchX = x;
                newOffset = (newOffset < 0.0f) ? 0.0f : (newOffset > 1.0f ? 1.0f : newOffset);
                setOffset(newOffset, true);
            }
            moved = true;
            scene.onTouchDragged(x, y, pointer);
        }

        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        LoadingScene scene = this.scene;
        if (scene != null) {
            if (!offsetStarted && dragEnabled) {
                swipeDirection = Math.signum(x - touchDownX);
                // Snaps to a quarter step behind the swipe: a right swipe rounds down and a left
                // swipe rounds up. From offset 0.6, right gives floor(2.4)*0.25 = 0.5 and left
                // gives ceil(2.4)*0.25 = 0.75. A release at the starting x has sign 0 and rounds
                // up.
                float newOffset = (float) ((swipeDirection > 0) ? Math.floor(offset / 0.25f) * 0.25f
                        : Math.ceil(offset / 0.25f) * 0.25f);
                newOffset = (newOffset < 0.0f) ? 0.0f : (newOffset > 1.0f ? 1.0f : newOffset);
                setOffset(newOffset, true);
                dragEnabled = false;
            }
            // A swipe longer than a quarter of the width, during which the launcher sent no
            // offset, clears offsetStarted and re-checks the launcher so that dragging can take
            // over again.
            if (moved && !offsetChanged && Math.abs(x - touchDownX) > scene.width * 0.25f) {
                offsetStarted = false;
                scheduleLauncherCheck();
            }
            scene.onTouchUp(x, y, pointer, button);
        }

        return false;
    }

}
