/*
 * Drives one wallpaper scene from loading to steady rendering. Each update() advances a small
 * state machine: it starts or joins the wallpaper's shared asset loading while showing a
 * percentage, and loads sounds once the assets are in. From then on it renders the sky, layers and
 * sky layer through one batch every frame. The camera offset is eased by a smoother toward the
 * value given to setTarget.
 */
package com.jalsavel.skyatdawnlw.common.rendering;

import android.content.Context;
import android.os.SystemClock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.WallpaperRenderer;
import com.jalsavel.skyatdawnlw.common.rendering.layer.LayerFactory;
import com.jalsavel.skyatdawnlw.common.rendering.layer.SkyLayer;
import com.jalsavel.skyatdawnlw.common.rendering.layers.LayerManager;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.sky.SkyController;

public class LoadingScene {
    private final WallpaperRenderer wallpaper;
    private final Context context;
    private final AssetManager loader;

    public final int width;
    public final int height;

    private final SettingsManager settings;
    private final com.jalsavel.skyatdawnlw.common.ViewState viewState;

    private final SpriteBatch batch;
    private final LayerManager layers;
    private final ViewState renderState;
    private final SkyController sky;
    private final BirdSounds sounds;
	private final SkyLayer skyLayer;
	private final SceneListener listener;

    public final ScreenMetrics metrics;

    /**
     * Eases the camera blend; its speed is reset each frame from the camera-speed setting.
     */
    private final ValueSmoother smoother = new ValueSmoother(this);
    private float offsetTarget;

	private volatile boolean fastMode;
    private LoadState state = LoadState.EMPTY;

    private boolean disposed = false;
	private ScreenClearer clearer;
	/**
	 * Static, so all scenes share one overlay; once it is disposed, its draw() draws nothing.
	 */
	private static ProgressOverlay sharedProgress = new ProgressOverlay();

	private float maxProgress;

    /**
     * Ignored before READY or after dispose, like the other touch handlers.
     */
    public LoadingScene(WallpaperRenderer wallpaper, Context context, AssetManager loader, SettingsManager settings, com.jalsavel.skyatdawnlw.common.ViewState viewState, boolean fastMode, int width, int height, float offset, LayerFactory layerFactory, SceneListener listener, NoSound noSound, boolean smoothScroll) {
        this.wallpaper = wallpaper;
        this.context = context;
        this.loader = loader;
        this.width = width;
        this.height = height;
        this.settings = settings;
        this.viewState = viewState;

        // Every layer draws with this batch and saves getColor() before it tints, then sets it
        // back: that needs a copy, where libGDX 1.11 answers the batch's own colour.
        batch = new SpriteBatch() {
            @Override
            public Color getColor() {
                return super.getColor().cpy();
            }
        };

		this.listener = listener;

        metrics = new ScreenMetrics(context, width, height);

        // One render state is shared by all the renderers below; ready stays true until the first
        // frame ends.
        renderState = new ViewState(this.viewState);
        renderState.ready = true;
        renderState.width = width;
        renderState.height = height;
        renderState.baseX = metrics.baseWidth;
        renderState.baseY = metrics.baseHeight;

		this.fastMode = fastMode;
		renderState.fading = fastMode;

        layers = new LayerManager(metrics, loader, settings, context, batch, renderState, noSound, smoothScroll);

        sky = new SkyController(metrics, loader, settings, context, batch, renderState, listener, smoothScroll);
        sounds = new BirdSounds(settings, renderState.extras);

        skyLayer = layerFactory.createLayer(context, metrics, settings, loader, batch, renderState, fastMode, smoothScroll);

		clearer = new ScreenClearer();
		// With fastMode the smoother eases up from 0 to the offset; otherwise, being settled, it
		// jumps there at once.
		setTarget(offset, fastMode);
    }

	private boolean updateLoading() {
		// Skips polling when another scene has already finished the shared load; libGDX's update()
		// returns true once all queued assets are loaded.
		if (wallpaper.getLoadState() == com.jalsavel.skyatdawnlw.common.LoadState.LOADED || loader.update()) {
			wallpaper.setLoadState(com.jalsavel.skyatdawnlw.common.LoadState.LOADED);
			sharedProgress.dispose();
			return true;
		} else {
			float progress = loader.getProgress();
			// Floors the shown value at 10%, so 0.03 is drawn as 10%.
			if (progress < 0.1) {
				progress = 0.1f;
			}
			if (progress > maxProgress) {
				maxProgress = progress;
				sharedProgress.setProgress(maxProgress);
			}
			return false;
		}
	}

	/**
	 * Skipped when another scene's load has already finished.
	 */
	private void startLoading() {
		if (wallpaper.getLoadState() != com.jalsavel.skyatdawnlw.common.LoadState.LOADED) {
			sounds.onAssetsUpdated(loader);
			// Later scenes of this wallpaper then join the running load instead of starting one.
			wallpaper.setLoadState(com.jalsavel.skyatdawnlw.common.LoadState.LOADING);
		}
	}

	private void finishLoading() {
		sounds.loadSounds(loader);
	}

	/**
	 * Draws the sky, then the layers, then the sky layer in one batch after clearing, so later
	 * ones paint over earlier ones.
	 */
	private void renderFrame() {
		final Graphics graphics = Gdx.graphics;
        final SpriteBatch batch = this.batch;
        final ViewState state = renderState;
		final SettingsManager settings = this.settings;

        final float baseTarget = settings.cameraSpeed.speed;
        final float delta = graphics.getDeltaTime();
		clearer.render();

		state.lastTime = SystemClock.elapsedRealtime();
		state.lowBattery = settings.battery.isLowBattery();
		final ValueSmoother smoother = this.smoother;
		// Camera speed is the smoother's per-step fraction: 0.1 closes 10% of the gap each frame.
		smoother.setSpeed(baseTarget);
		smoother.step();

        float blend;
		// With parallax off, the blend is pinned to a fixed setting; a speed of zero or below
		// centres it.
		if (!settings.parallaxEnabled){
            blend = settings.parallaxOffPosition.position;
		} else if (baseTarget > 0) {
			blend = smoother.current;
		} else {
			blend = 0.5f;
		}
        state.blend = blend;
        // For example, width 1080, baseX 900 and blend 0.5 give an offset of (1080 - 900) × 0.5 =
        // 90.
        state.offset = (state.width - state.baseX) * blend;
        // Old value minus new value, so it is negative while the blend grows.
        state.delta = smoother.velocity;

        batch.begin();

        sky.render(batch, state, delta);
        layers.draw(batch, state, delta);
        skyLayer.render(batch, state, delta);

        batch.end();

		sounds.playSounds();

		// These flags are set elsewhere and cleared here, so renderers see each one for a single
		// frame.
		state.ready = false;
		state.loaded = false;
		state.dirty = false;
	}

    private void clearScreen() {
        Gdx.gl20.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl20.glClearColor(0, 0, 0, 1);
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

	/**
	 * Draws nothing once the shared overlay is finished or its progress is negative.
	 */
	private void renderOverlay() {
		batch.begin();
		sharedProgress.draw(batch);
		batch.end();
	}

    /**
     * The disposed flag makes repeat calls no-ops and stops later update and touch handling.
     */
    public void dispose() {
        if (!disposed) {
            disposed = true;
            sky.release();
            layers.release();
            skyLayer.onDispose();
			batch.dispose();
			sounds.dispose();
			sharedProgress.dispose();
        }
    }

	/**
	 * Entering fast mode also eases the camera back to the centre, 0.5.
	 */
	public void setFastMode(boolean fastMode) {
		this.fastMode = fastMode;
		renderState.fading = fastMode;
		if (fastMode) {
			setTarget(0.5f, true);
		}
    }

    public void onTouchDragged(float x, float y, int pointer) {
        if (disposed || state != LoadState.READY) {
            return;
        }
        layers.onTouchDragged(x, y, pointer);
		skyLayer.onTouchDragged(x, y, pointer);
    }

    public void onTouchDown(float x, float y, int pointer, int button) {
        if (disposed || state != LoadState.READY) {
            return;
        }
        layers.onTouchDown(x, y, pointer, button);
        sky.onTouchDown(x, y, pointer, button);
		skyLayer.onTouchDown(x, y, pointer, button);
    }

    /**
     * smooth true animates from the current value; false snaps only when the smoother is already
     * settled, and otherwise keeps animating.
     */
    public void setTarget(float offset, boolean smooth) {
        offsetTarget = offset;
        smoother.setTarget(offset, smooth);
    }

    public void pause() {
        sky.onPause();
		layers.reset();
        skyLayer.onHide();
    }

    public void onTouchUp(float x, float y, int pointer, int button) {
        if (disposed || state != LoadState.READY) {
            return;
        }
		layers.onTouchUp(x, y, pointer, button);
		skyLayer.onTouchUp(x, y, pointer, button);
    }

	/**
	 * Advances at most one loading stage per call, spreading setup over several frames. The sync
	 * stage loads sounds and fires the listener's onStart exactly once.
	 */
	public void update() {
		if (!disposed) {
			switch (state) {
				case READY:
					renderFrame();
					break;

				case EMPTY:
					switch (wallpaper.getLoadState()) {
						// The first scene of this wallpaper starts a fresh load and shows 1% at
						// once.
						case EMPTY:
							// initiate loading
							state = LoadState.SHOULD_START_LOADING_ASYNC;
							sharedProgress.setProgress(0.01f);
							clearScreen();
							renderOverlay();
							break;
						// Another scene is already loading, so this one just polls the shared
						// asset manager.
						case LOADING:
							state = LoadState.STARTED_LOADING_ASYNC;
							clearScreen();
							break;
						case LOADED:
							state = LoadState.SHOULD_START_LOADING_SYNC;
							clearScreen();
							break;
					}
					break;

				case SHOULD_START_LOADING_ASYNC:
					startLoading();
					state = LoadState.STARTED_LOADING_ASYNC;
					clearScreen();
					renderOverlay();
					break;

				case STARTED_LOADING_ASYNC:
					if (updateLoading()) {
						state = LoadState.SHOULD_START_LOADING_SYNC;
					} else if (!layers.isAllLoaded()) {
						clearScreen();
						renderOverlay();
					} else {
						renderFrame();
						renderOverlay();
					}
					break;

				case SHOULD_START_LOADING_SYNC:
					finishLoading();
					state = LoadState.READY;
					listener.onStart();
					renderOverlay();
					break;
			}
		}
	}

	public void onShow() {
		
	}

	public void onResume() {
        if (!disposed) {
            layers.show();
            skyLayer.onShow();
        }
    }

	/**
	 * Only flags the render state; the next rendered frame sees the flag and then clears it.
	 */
	public void onPause() {
		if (!disposed) {
            renderState.dirty = true;
        }
    }

}
