/*
 * Switches between sky layer assets with a staged cross-fade. load captures the outgoing sky into
 * a frame buffer, disposes that sky's assets, and starts the incoming asset's load sequence with
 * callbacks tagged by a fresh token object. render is called each frame and advances a state
 * machine: ZERO shows the captured frame, TRANSITIONER_LOADED fades the new layer's content over
 * it, ALL_LOADED fades in the overlay, and ALL_LOADED_AND_FADED_IN draws the layer directly.
 * Callbacks carrying a stale token are ignored, so a load that a newer load has replaced cannot
 * advance the state.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.jalsavel.skyatdawnlw.common.AppLog;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LoadingState;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;

public class SkyRenderer {
    /**
     * Current stage of the load and fade state machine. Every load resets it to ZERO; the
     * token-checked callbacks and render move it forward.
     */
    private LoadingState loadState;
    private final AssetManager assets;
    private final SpriteBatch batch;
    private final ViewState frameState;
    private final ScreenMetrics metrics;
    /**
     * Snapshot of the previous sky, used as the backdrop while loading. It is set and cleared
     * together with frameTexture, which is a vertically flipped region over this buffer's colour
     * texture.
     */
    private FrameBuffer frameBuffer;
    private TextureRegion frameTexture;
    private SkyLayerAsset layer;
    /**
     * Set by load to true when there was no previous layer or both layers share a class. The
     * callbacks pass its inverse as the second setTarget argument when they raise the fades.
     */
    private boolean skipFade;
    private final SmoothValue layerFade;
    /**
     * Identity of the current load. Callbacks compare their own token against it by reference.
     */
    private Object loadToken;
    private final SmoothValue transitionFade;

    public SkyRenderer(final AssetManager assets, final ScreenMetrics metrics, final SpriteBatch batch, final ViewState frameState) {
        loadState = LoadingState.ZERO;
        this.metrics = metrics;
        this.assets = assets;
        this.batch = batch;
        this.frameState = frameState;
        transitionFade = new SmoothValue(this);
        layerFade = new SmoothValue(this);
    }

    /**
     * Starts a new load generation. Storing the new token turns callbacks from earlier loads into
     * no-ops, and both fades drop to 0 with false as the second argument.
     */
    private void resetLoad(final Object o) {
        loadToken = o;
        loadState = LoadingState.ZERO;
        transitionFade.setTarget(0.0f, false);
        layerFade.setTarget(0.0f, false);
    }

    /**
     * Reached through LoadCallback. A token mismatch means a newer load has started, so the call
     * is dropped.
     */
    final void onTransitionerLoaded(final Object o) {
        if (o == loadToken) {
            loadState = LoadingState.TRANSITIONER_LOADED;
            transitionFade.setTarget(1.0f, !skipFade);
        }
    }

    /**
     * Reached through LoadCompletion with the same token check. It raises the overlay fade after
     * the transitioner stage.
     */
    final void onAllLoaded(final Object o) {
        if (o == loadToken) {
            loadState = LoadingState.ALL_LOADED;
            layerFade.setTarget(1.0f, !skipFade);
        }
    }

    /**
     * Releases the captured frame and the current layer's assets. frameBuffer is cleared before
     * disposal, so a later load sees null and does not dispose it again.
     */
    public void dispose() {
        final FrameBuffer frameBuffer = this.frameBuffer;
        this.frameBuffer = null;
        if (frameBuffer != null) {
            frameBuffer.dispose();
        }
        final SkyLayerAsset layer = this.layer;
        if (layer != null) {
            layer.disposeAssets(assets);
        }
    }

    /**
     * Draws one frame according to loadState. Every branch except the fully faded-in one marks the
     * view as transitioning and calls assets.update(), so asynchronous loading keeps going while
     * frames are drawn.
     */
    public void render(final SpriteBatch spriteBatch, final ViewState viewState, final float delta) {
        switch (loadState) {
            case ALL_LOADED_AND_FADED_IN:
                layer.draw(spriteBatch, viewState, delta);
                break;
            case ALL_LOADED:
                viewState.extras.transitioning = true;
                // The overlay fade only starts once the transition fade has settled. Until then,
                // control falls through to the transitioner branch below.
                if (transitionFade.isSettled()) {
                    layerFade.update();
                    float current;
                    if (layerFade.isSettled()) {
                        // After the overlay fade settles, the next frame takes the direct-draw
                        // path. current is forced to 1 so this frame draws the overlay at full
                        // alpha.
                        loadState = LoadingState.ALL_LOADED_AND_FADED_IN;
                        viewState.extras.transitioning = false;
                        current = 1.0f;
                    } else {
                        current = layerFade.getCurrent();
                    }
                    layer.renderContent(spriteBatch, viewState, delta);
                    if (current > 0.0f) {
                        // The batch alpha is scaled only for partial fades. For example, current
                        // 0.4 with batch alpha 0.5 draws at 0.2. The original alpha is restored
                        // afterwards so later drawing is unaffected.
                        Color colorCopy = null;
                        float a = 1.0f;
                        if (current < 1.0f) {
                            colorCopy = spriteBatch.getColor();
                            a = colorCopy.a;
                            colorCopy.a = current * a;
                            spriteBatch.setColor(colorCopy);
                        }
                        layer.renderOverlay(spriteBatch, viewState, delta);
                        if (colorCopy != null) {
                            colorCopy.a = a;
                            spriteBatch.setColor(colorCopy);
                        }
                    }
                    assets.update();
                    break;
                }
                // the transitioner is still fading in: keep drawing it as below
            case TRANSITIONER_LOADED: {
                viewState.extras.transitioning = true;
                final TextureRegion frameTexture = this.frameTexture;
                final SmoothValue transitionFade = this.transitionFade;
                // Advances the transition fade once per frame. Once it settles, the captured frame
                // is no longer drawn and its buffer is freed.
                transitionFade.update();
                float current;
                if (transitionFade.isSettled()) {
                    current = 1.0f;
                    if (frameTexture != null) {
                        final FrameBuffer frameBuffer = this.frameBuffer;
                        this.frameBuffer = null;
                        this.frameTexture = null;
                        frameBuffer.dispose();
                    }
                } else {
                    // While the fade runs, the old frame is stretched to the view size underneath
                    // so the new content blends over it.
                    if (frameTexture != null) {
                        spriteBatch.draw(frameTexture, 0.0f, 0.0f, viewState.width, viewState.height);
                    }
                    current = transitionFade.getCurrent();
                }
                if (current > 0.0f) {
                    Color colorCopy = null;
                    float a = 1.0f;
                    if (current < 1.0f) {
                        colorCopy = spriteBatch.getColor();
                        a = colorCopy.a;
                        colorCopy.a = current * a;
                        spriteBatch.setColor(colorCopy);
                    }
                    layer.renderContent(spriteBatch, viewState, delta);
                    if (colorCopy != null) {
                        colorCopy.a = a;
                        spriteBatch.setColor(colorCopy);
                    }
                }
                assets.update();
                break;
            }
            // Nothing new is ready yet, so only the captured frame is shown. If no frame was
            // captured, this branch draws nothing.
            case ZERO: {
                viewState.extras.transitioning = true;
                final TextureRegion frameTexture = this.frameTexture;
                if (frameTexture != null) {
                    spriteBatch.draw(frameTexture, 0.0f, 0.0f, viewState.width, viewState.height);
                }
                assets.update();
                break;
            }
        }
    }

    /**
     * Replaces the current layer with next. previous may be null on the first load. When it is
     * present, its old frame buffer is released, an optional snapshot of it is rendered into a new
     * buffer, and its assets are disposed. next must not be null because its class and load
     * sequence are used.
     */
    protected void load(final SkyLayerAsset previous, final SkyLayerAsset next, final boolean captureFrame) {
        this.layer = next;
        // A fresh object identifies this load. Both callbacks hold it and are compared to
        // loadToken by reference.
        final Object o = new Object();
        this.resetLoad(o);
        if (previous != null) {
            final FrameBuffer frameBuffer = this.frameBuffer;
            this.frameBuffer = null;
            this.frameTexture = null;
            // A disposal failure is logged rather than rethrown, so the switch still continues.
            if (frameBuffer != null) {
                try {
                    frameBuffer.dispose();
                }
                catch (Exception ex) {
                    AppLog.logError("Cannot dispose the old buffer!");
                }
            }
            if (captureFrame) {
                try {
                    // The buffer matches the screen size, uses RGB888 with a depth buffer, and
                    // uses nearest filtering so it is sampled without interpolation.
                    final FrameBuffer buffer = new FrameBuffer(Pixmap.Format.RGB888, this.metrics.width, this.metrics.height, true);
                    final Texture colorBufferTexture = buffer.getColorBufferTexture();
                    colorBufferTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
                    previous.renderToBuffer(buffer, this.batch, this.frameState, Gdx.graphics.getDeltaTime());
                    final TextureRegion region = new TextureRegion(colorBufferTexture);
                    // The region is flipped vertically because a frame buffer's texture is stored
                    // bottom-up relative to how the batch draws it.
                    region.flip(false, true);
                    this.frameBuffer = buffer;
                    this.frameTexture = region;
                }
                catch (Exception ex2) {
                    // If capture fails, the transition simply runs without a snapshot.
                    AppLog.logException("Could not construct FrameBuffer", ex2);
                }
            }
            // The old assets are released only after the snapshot has been rendered from them.
            previous.disposeAssets(this.assets);
        }
        final boolean skipFade;
        // Example: switching between two layers of the same class, or loading with no previous
        // layer, sets skipFade to true. Layers of different classes leave it false.
        if (previous == null || previous.getClass() == next.getClass()) {
            skipFade = true;
        }
        else {
            skipFade = false;
        }
        this.skipFade = skipFade;
        // LoadCallback reports the transitioner stage and LoadCompletion the full load, and both
        // carry token o.
        next.loadSequence(this.assets, new LoadCallback(this, o), new LoadCompletion(this, o));
    }
}
