/*
 * Draws the evening sky's foreground over the sunset. Depending on the stars setting it draws
 * either a star field or a cloud particle effect, then clouds tinted by the sky color, then the
 * sun flare and glow. Load builds all four sub-layers from one shared atlas and gives each the
 * ScrollState owned by the root EveningSkyLayers.
 */
package com.jalsavel.skyatdawnlw.common.effects.stars;

import android.content.Context;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.EveningSkyColor;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayer;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerAsset;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerParam;

public class StarsLayer extends SkyLayer {
    public static final AssetDescriptor<TextureAtlas> MAIN_ATLAS;
    public static final AssetDescriptor<ParticleEffect> GLOW_STAR_PARTICLE;

    static {
        MAIN_ATLAS = new AssetDescriptor<>("eveningsky/atlas/eveningsky.atlas", TextureAtlas.class);

        // The particle effect takes its images from the same atlas file as MAIN_ATLAS.
        ParticleEffectLoader.ParticleEffectParameter params = new ParticleEffectLoader.ParticleEffectParameter();
        params.atlasFile = "eveningsky/atlas/eveningsky.atlas";
        GLOW_STAR_PARTICLE = new AssetDescriptor<>("eveningsky/particles/glowingStar.p",
                ParticleEffect.class, params);
    }

    private SettingsManager settings;
    private ScrollState scroll;

    private StarField stars;
    private CloudParticleLayer cloudParticles;
    private CloudLayer clouds;
    private SunAndGlowLayer sunAndGlow;

    private final Color tint = new Color();

    public static SkyLayerMarker createFactory() {
        return new StarsLayerFactory();
    }

    @Override
    protected void load(AssetManager assetManager, Context context, SettingsManager settings, ScreenMetrics metrics, SkyLayerAsset root) {
        this.settings = settings;
        // The root must be an EveningSkyLayers, or this cast throws ClassCastException.
        ScrollState scroll = ((EveningSkyLayers) root).scroll;
        this.scroll = scroll;
        SkyLayerParam params = new SkyLayerParam(context, settings, metrics, root);


        // AssetManager.get throws if the atlas has not finished loading, so the descriptors listed
        // by StarsLayerFactory must be loaded first.
        TextureAtlas mainAtlas = assetManager.get(MAIN_ATLAS);
        sunAndGlow = new SunAndGlowLayer(mainAtlas, params, scroll);
        clouds = new CloudLayer(mainAtlas, params, scroll);
        cloudParticles = new CloudParticleLayer(assetManager.get(CloudParticleLayer.CLOUD_PARTICLE_EFFECT), scroll, params);


        stars = new StarField(mainAtlas, assetManager.get(GLOW_STAR_PARTICLE), scroll, params);
    }

    @Override
    public void render(SpriteBatch batch, ViewState state, float delta) {
        // Nothing in this layer draws on low battery.
        if (!state.lowBattery) {
            // Stars and cloud particles are exclusive: exactly one of them is drawn each frame.
            if (settings.eveningSkyStars) {
                stars.draw(batch, state, delta);
            } else {
                cloudParticles.draw(batch, state, delta);
            }

            EveningSkyColor skyColor = settings.eveningSkyColor;
            Color original = batch.getColor();

            Color tint = this.tint;
            // Multiplies the batch color by the sky color and keeps alpha. A white batch with sky
            // color (1, 0.6, 0.4) draws the clouds at (1, 0.6, 0.4).
            tint.set(original.r * skyColor.red, original.g * skyColor.green, original.b * skyColor.blue, original.a);
            batch.setColor(tint);

            clouds.draw(batch, state, delta);

            // Passes back the color read before tinting, before the sun and glow are drawn.
            batch.setColor(original);

            sunAndGlow.draw(batch, state, delta);
        }
    }
}
