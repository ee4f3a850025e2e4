/*
 * Draws the sunset backdrop and, when enabled, two star halves over it, and prepares the
 * ScrollState that the other evening layers read. Load picks the star assets and sprite scale from
 * the screen zoom and records scale and offset in ScrollState. Each render computes the horizontal
 * scroll from the view's blend and stores it for the other layers. It then draws the sunset tinted
 * by the sky color, followed by the stars.
 */
package com.jalsavel.skyatdawnlw.common.effects.stars;

import android.content.Context;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.EveningSkyColor;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayer;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerAsset;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

public class SunsetLayer extends SkyLayer {
    public static final AssetDescriptor<Texture> SUNSET_TEXTURE =
            new AssetDescriptor<>("eveningsky/sunset.jpg", Texture.class);
    public static final AssetDescriptor<TextureAtlas> SMALL_STARS_ATLAS =
            new AssetDescriptor<>("eveningsky/stars_atlas/small/eveningsky_stars_small.atlas", TextureAtlas.class);
    public static final AssetDescriptor<TextureAtlas> LARGE_STARS_ATLAS =
            new AssetDescriptor<>("eveningsky/stars_atlas/large/eveningsky_stars_large.atlas", TextureAtlas.class);

    private SettingsManager settings;

    private SpriteFrame starsLeft, starsRight;
    private SpriteFrame sunset;
    private ScrollState scroll;

    private float baseOffset, starsY;

    private final Color tempColor = new Color();

    public static SkyLayerMarker createFactory() {
        return new SunsetLayerFactory();
    }

    @Override
    protected void load(AssetManager assetManager, Context context, SettingsManager config, ScreenMetrics metrics, SkyLayerAsset root) {
        scroll = ((EveningSkyLayers) root).scroll;
        settings = config;

        float zoom = metrics.zoom;
        float scaleFactor;

        // When zoomed, use the large star atlas and fit the sunset width to the view plus a margin
        if (zoom > 1f) {
            float width = 965 * metrics.scale;
            float viewWidth = metrics.width + metrics.toPixels(50);
            // Example: with metrics.scale 1, a screen width of 1080 and toPixels(50) equal to 50,
            // zoom becomes 1130 / 965 ≈ 1.17.
            zoom = viewWidth / width;

            // The large star art is drawn at half the zoom.
            float halfScale = zoom * 0.5f;
            starsLeft = new SpriteFrame(context, assetManager.get(LARGE_STARS_ATLAS), "sunset_stars_left", metrics, halfScale, halfScale);
            starsRight = new SpriteFrame(context, assetManager.get(LARGE_STARS_ATLAS), "sunset_stars_right", metrics, halfScale, halfScale);

            Texture texture = assetManager.get(SUNSET_TEXTURE);
            // Only the width follows the zoom; the height stays at scale 1.
            sunset = new SpriteFrame(context, new TextureRegion(texture, 0, 0, 965, 974), metrics, zoom, 1f);
            scaleFactor = zoom;
        } else {
            scaleFactor = 1f;
            starsLeft = new SpriteFrame(context, assetManager.get(SMALL_STARS_ATLAS), "sunset_stars_left", metrics, 1, 1);
            starsRight = new SpriteFrame(context, assetManager.get(SMALL_STARS_ATLAS), "sunset_stars_right", metrics, 1, 1);

            Texture texture = assetManager.get(SUNSET_TEXTURE);
            // Here zoom is the unmodified metrics.zoom, which is at most 1.
            sunset = new SpriteFrame(context, new TextureRegion(texture, 0, 0, 965, 974), metrics, zoom, 1f);
        }

        // CloudLayer multiplies its offsets and widths by this scale when it is constructed.
        scroll.scale = zoom;
        scroll.scaleFactor = scaleFactor;

        // Stored both locally for the stars and in ScrollState.offset.
        scroll.offset = baseOffset = metrics.toPixels(256) - starsLeft.height;
        starsY = metrics.toPixels(-2);
    }

    @Override
    public void render(SpriteBatch batch, ViewState state, float delta) {
        // The batch is ended around the blending change, so the sunset is drawn in its own
        // begin/end pass.
        batch.end();

        int screenWidth = state.width;
        ScrollState scroll = this.scroll;
        // With a screen of 1080 and a sunset of 1130, blend 0 gives 0 and blend 1 gives -50, which
        // brings the sunset's right edge to the screen's right edge.
        float offset = (screenWidth - sunset.width) * state.blend;
        // Read later in the frame by the clouds and the sun flare.
        scroll.scroll = offset;

        EveningSkyColor skyColor = settings.eveningSkyColor;

        boolean skipBlending = !state.extras.transitioning;
        if (skipBlending) {
            // The sunset is drawn without blending unless the sky is transitioning
            batch.disableBlending();
        }

        batch.begin();
        Color oldColor = batch.getColor();
        // Only the sunset is tinted by the sky color; alpha is kept.
        tempColor.set(oldColor.r * skyColor.red, oldColor.g * skyColor.green, oldColor.b * skyColor.blue, oldColor.a);
        batch.setColor(tempColor);
        sunset.drawAt(batch, offset, starsY);
        batch.end();

        if (skipBlending) {
            batch.enableBlending();
        }

        batch.begin();
        // Passes back the color read before tinting, before the stars are drawn.
        batch.setColor(oldColor);

        if (settings.eveningSkyStars) {
            float baseOffset = this.baseOffset;
            starsLeft.drawAt(batch, offset, baseOffset);
            // The right half starts where the left half ends.
            starsRight.drawAt(batch, offset + starsLeft.width, baseOffset);
        }
    }
}
