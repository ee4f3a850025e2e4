/*
 * Draws a dawn band plus fifteen drifting cloud sprites. The constructor builds each cloud from
 * parallel tables of atlas index, speed and position, looking up regions named cloud by their
 * atlas index. Each draw moves every cloud by its speed times the configured wind, plus its
 * parallax times the view delta. It then wraps clouds that leave the range and draws the visible
 * ones with the batch alpha scaled by the cloud amount setting.
 */
package com.jalsavel.skyatdawnlw.common.sky.flare;

import android.util.SparseArray;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

public class CloudLayer extends ViewLayer {
    public static final AssetDescriptor cloudsAtlasAsset = new AssetDescriptor("sunrise/clouds/clouds.atlas", TextureAtlas.class);
    private SpriteFrame dawnMiddle;

    /**
     * One entry per index in the constructor tables. Positions are updated in place on every draw.
     */
    private CloudEntry clouds[];
    /**
     * Scaled pixel width subtracted from the view width to give the band's horizontal travel
     * range.
     */
    private float scrollStart;
    private float middleY;

    private Color tint = new Color();

    public CloudLayer(TextureAtlas atlas,
                      LayerLoadParams params) {
        super(params);
        this.dawnMiddle = new SpriteFrame(context, atlas, "dawn_middle", metrics, metrics.zoom, 1.0f);
        // Here y goes through toPixels while x values use toScaledPixels, so the two axes are
        // converted differently.
        this.middleY = metrics.toPixels(407.55f);
        this.scrollStart = metrics.toScaledPixels(995.3f);

        // The four arrays are parallel: entry i takes atlas index indices[i], speed speeds[i] and
        // design position (xs[i], ys[i]). indices sets the cloud count, so the other arrays need
        // at least as many entries.
        int indices[] = {14, 15, 11, 12, 13, 1, 2, 3, 4, 8, 9, 10, 5, 6, 7};
        float speeds[] = {0.2f, 0.2f, 0.3f, 0.3f, 0.2f, 0.2f, 0.2f, 0.2f, 0.3f, 0.4f, 0.4f, 0.4f, 0.5f, 0.5f, 0.5f};

        float xs[] = {352.5f, 40.5f, 31.5f, -800f, 0.0f, -500f, 0.0f, 500f, -200f, -500f, 0.0f, 500f, -500f, 0.0f, 600f};
        float ys[] = {407.5f, 450f, 370f, 352f, 95.5f, -100f, -100f, -100f, 200f, 150f, 200f, 200f, 200f, 200f, 150f};

        this.clouds = new CloudEntry[indices.length];

        // atlas regions keyed by their index
        final Array<AtlasRegion> atlasCloudRegions = atlas.findRegions("cloud");
        // SparseArray.get returns null for any index the atlas does not contain.
        final SparseArray<TextureRegion> cloudRegions = new SparseArray<TextureRegion>();
        for (AtlasRegion region : atlasCloudRegions) {
            cloudRegions.put(region.index, region);
        }

        for (int i = 0, l = clouds.length; i < l; i++) {
            clouds[i] = new CloudEntry();
            clouds[i].sprite = new SpriteFrame(context, cloudRegions.get(indices[i]), metrics, 1.86f, 1.86f);
            clouds[i].x = metrics.toScaledPixels(xs[i]);
            clouds[i].y = metrics.toPixels(ys[i]);
            clouds[i].speed = speeds[i];
        }
    }

    @Override
    public void draw(SpriteBatch batch, ViewState state, float delta) {
        final float opacity = this.config.cloudAmount.amount;
        final float screenWidth = state.width;

        // Example: view width 1200 and scrollStart 900 give a range of 300, and blend 0.5 offsets
        // the band by 150 pixels.
        final float range = screenWidth - this.scrollStart;
        final float heightBlend = range * state.blend;

        // The band is drawn before the tint is applied, so the cloud amount does not affect it.
        this.dawnMiddle.drawAt(batch, heightBlend, this.middleY);

        // Signed wind: the direction step sets the sign, so positive values move clouds right and
        // negative values move them left.
        final float directedWindSpeed = this.config.cloudSpeed.speed * this.config.cloudDirection.step;
        final float displace = state.delta;
        final float totalWidth = state.baseX;
        final float offset = state.offset;

        final Color color = batch.getColor();
        tint.set(color.r, color.g, color.b, color.a * opacity);
        batch.setColor(tint);
        for (CloudEntry cloud : this.clouds) {
            // The wind term is applied per frame and is not scaled by the delta argument. For
            // example, speed 0.3 with wind 2 adds 0.6 pixels on every draw.
            cloud.x += (cloud.speed * directedWindSpeed + cloud.parallax * displace);
            int cloudWidth = cloud.sprite.width;

            // wrap clouds around once they leave the scroll range
            if (directedWindSpeed > 0 && cloud.x > totalWidth)
                cloud.x = -cloudWidth;
            // With zero wind neither wrap check runs, so clouds only move by their parallax term.
            if (directedWindSpeed < 0 && (cloud.x + cloudWidth < 0))
                cloud.x = totalWidth;

            // At zero cloud amount the clouds still move, but nothing is drawn.
            if (opacity > 0) {
                int x = (int)(cloud.x + offset);
                int y = (int)(cloud.y);
                // Culling step: a cloud is drawn only when its truncated span from x to x plus
                // width overlaps the span from 0 to the screen width.
                if (x < screenWidth && x + cloudWidth > 0) {
                    if (cloud.flipped) {
                        cloud.sprite.drawMirrored(batch, x, y);
                    } else {
                        cloud.sprite.drawAt(batch, x, y);
                    }
                }
            }
        }
        // Restores the batch colour captured before tinting.
        batch.setColor(color);
    }
}
