/*
 * Draws a centred loading percentage using a preloader atlas and font. Progress starts at -1, so
 * nothing shows until setProgress gives a non-negative value. dispose() frees the font and atlas
 * and marks the overlay finished, after which draw() returns at once.
 */
package com.jalsavel.skyatdawnlw.common.rendering;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Align;

public class ProgressOverlay {

	private BitmapFont font;
	private TextureAtlas atlas;
    private float progress = -1;
	private boolean finished;

    private float textWidth;

    private float textHeight;

    public ProgressOverlay() {
    	atlas = new TextureAtlas(Gdx.files.internal("preloader/preloader.atlas"));
    	font = new BitmapFont(Gdx.files.internal("preloader/font.fnt"),
    			atlas.findRegion("font"), false);
    	
    	// Measures a sample "99%" once, so every percentage is centred using the same fixed width
    	// and height.
    	GlyphLayout layout = new GlyphLayout(font, "99%", 0, 2, Color.WHITE, 0, Align.left, false, null);
    	textWidth = layout.width;
    	textHeight = layout.height;
    	finished = false;
    }

	public void dispose() {
		finished = true;
		progress = -1;
		font.dispose();
		atlas.dispose();
	}

	public void setProgress(float progress) {
        this.progress = progress;
    }

	public void draw(SpriteBatch batch) {
		if (finished || (progress < 0)) {
			return;
		}

		final int width = Gdx.graphics.getWidth();
		final int height = Gdx.graphics.getHeight();

        // Saves the batch's blend functions and restores them afterwards, so later drawing keeps
        // its own blending.
        final int blendSrc = batch.getBlendSrcFunc();
        final int blendDst = batch.getBlendDstFunc();
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

		// Truncates rather than rounds, so 0.456 shows as 45%.
		int pct = (int) (progress * 100);
        if (pct >= 0) {
			font.draw(batch, pct + "%", (width - textWidth) / 2, (height + textHeight) / 2);
        }

        batch.setBlendFunction(blendSrc, blendDst);
	}

}
