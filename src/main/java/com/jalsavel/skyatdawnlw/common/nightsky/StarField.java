/*
 * Draws the fixed star layer with parallax and occasional sparkle effects. The first instance
 * reads the star coordinates into static arrays shared by all instances. Construction turns them
 * into StarParticle objects, split into back and front sets, and builds a pool of seven
 * StarEffects from one template. Each draw recomputes seven per-layer x offsets when the config's
 * topX changes and draws every back star. When the inherited config's starSparkling is set, it may
 * then start a sparkle on a visible front star and draws the active effects. The ready flag is
 * true only during a draw that recomputed offsets.
 */
package com.jalsavel.skyatdawnlw.common.nightsky;

import android.content.Context;
import android.content.res.AssetManager;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.ScaledNumericValue;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.AppLog;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

public class StarField extends ViewLayer {

	/**
	 * Per-layer x offsets, set in draw from topX. For a positive topX, layer -3 shifts least and
	 * layer 3 most.
	 */
	float offsetLayerNeg3;
	float offsetLayerNeg2;
	float offsetLayerNeg1;
	float offsetLayer0;
	float offsetLayer1;
	float offsetLayer2;
	float offsetLayer3;

	/**
	 * The last ten front-star indices given a sparkle, newest first. It starts as all zeros, so
	 * index 0 counts as recent until ten other picks push it out.
	 */
	private int[] recentIndices = new int[10];

	private Random random = new Random();

	/**
	 * Front holds visible stars on layers 0 to 3. Back holds visible stars on every layer except
	 * 0, so layers 1 to 3 appear in both.
	 */
	private StarParticle[] frontStars = new StarParticle[0];
	private StarParticle[] backStars = new StarParticle[0];

	/**
	 * Effect pool: free effects wait in a queue and active ones are drawn. spawnEffect moves
	 * finished effects back to the free queue.
	 */
	private LinkedList<StarEffect> freeEffects = new LinkedList<>();
	private ArrayList<StarEffect> activeEffects = new ArrayList<>();

	/**
	 * Both sprites are created in the constructor before buildStars, because every StarParticle
	 * reads one of them in its own constructor.
	 */
	SpriteFrame glowSprite;

	SpriteFrame dimSprite;

	/**
	 * True on the first draw and after each offset change. It is cleared at the end of each draw.
	 */
	boolean ready = true;
	/**
	 * Sentinel so that the first draw always computes the offsets.
	 */
	private float lastScale = Integer.MIN_VALUE;

	public StarField(TextureAtlas atlas, ParticleEffect effectTemplate, SkyConfig config, LayerLoadParams params) {
		super(params);
		this.skyConfig = config;
		float scale = config.scale;
		this.glowSprite = new SpriteFrame(context, atlas, "glowStar", metrics, scale, scale);
		this.dimSprite = new SpriteFrame(context, atlas, "dimstar", metrics, scale, scale);
		// The arrays are static, so only the first instance reads the asset. A failed read leaves
		// them null, and the next instance tries again.
		if (coords == null || kinds == null) {
			loadStarCoordinates(context,"nightsky/star_coordinates.txt");
		}

		buildStars(coords, kinds, metrics);
		setupEffects(effectTemplate, metrics);
	}

	private void loadStarCoordinates(Context c, String file) {
		BufferedReader r = null;
		try {
			AssetManager assets = c.getAssets();
			r = new BufferedReader(new InputStreamReader(assets.open(file)));
			// Star count first, then x, y, layer and size of each star, one value per line
			String countLine = r.readLine();
			// Doubled because each star takes two slots in each array. For example, a count of 3
			// gives six slots and the loop runs with i = 0, 2 and 4.
			int count = Integer.parseInt(countLine) * 2;
			float[] coords2 = new float[count];
			int[] sizes = new int[count];

			for (int i = 0; i < count; i += 2) {
				float posX = Float.parseFloat(r.readLine());
				float posY = Float.parseFloat(r.readLine());
				int layer = Integer.parseInt(r.readLine());
				int size = Integer.parseInt(r.readLine());

				coords2[i] = posX;
				coords2[i + 1] = posY;

				// kinds holds layer then size at the same even/odd index as x then y in coords.
				sizes[i] = layer;
				sizes[i + 1] = size;
			}
			coords = coords2;
			kinds = sizes;
		} catch (IOException e) {
			AppLog.logException("Cannot read from asset %s", e, file);
		}

		finally {
			try {
				if (r != null) {
					r.close();
				}
			} catch (Exception e2) {
				AppLog.logException("Could not close stream", e2);
			}
		}
	}

	/**
	 * Model-space x,y pairs shared by all instances. buildStars scales them per screen.
	 */
	private static float[] coords;

	private static int[] kinds;

	private final SkyConfig skyConfig;

	private void setupEffects(ParticleEffect effectTemplate, ScreenMetrics metrics) {
		// The product is floored at 1, so on small screens the sparkle width never falls below the
		// 28 to 34 base range.
		float effectScale = metrics.scale * this.skyConfig.scale;

		if (effectScale < 1.f) {
			effectScale = 1.f;
		}

		for (int i = 0; i < 7; i++) {
			ParticleEffect eff;
			// The first pass changes the template itself. Later copies are made from the changed
			// template, so all seven effects start with the same ranges.
			if (i == 0) {
				eff = effectTemplate;
				for (ParticleEmitter emitter : eff.getEmitters()) {
					ScaledNumericValue scale = emitter.getXScale();
					scale.setHigh(28 * effectScale, 34 * effectScale);
					scale.setLow(0 * effectScale, 0 * effectScale);
				}
			} else {
				eff = new ParticleEffect(effectTemplate);
			}

			// StarEffect records the emitter scales here, after the change above, and start
			// rescales relative to them.
			StarEffect starEff = new StarEffect(this, eff);
			freeEffects.add(starEff);
		}
	}

	/**
	 * Only back stars are drawn as sprites, at full alpha whatever the star's own alpha. Layer 0
	 * stars show only through sparkles.
	 */
	private void drawLayers(SpriteBatch batch) {
		for (StarParticle star : this.backStars) {
			float xPos = 0;
			float yPos = star.y;

			switch (star.layer) {
			case -3:
				xPos = this.offsetLayerNeg3;
				break;
			case -2:
				xPos = this.offsetLayerNeg2;
				break;
			case -1:
				xPos = this.offsetLayerNeg1;
				break;
			case 0:
				xPos = this.offsetLayer0;
				break;
			case 1:
				xPos = this.offsetLayer1;
				break;
			case 2:
				xPos = this.offsetLayer2;
				break;
			default:
				xPos = this.offsetLayer3;
				break;
			}
			float scale = star.scale;
			star.sprite.drawScaledWithAlpha(batch, xPos + star.x, yPos, scale, scale, 1f);
		}
	}

	private void spawnEffect(StarParticle star) {

		// The active list is rebuilt first so finished effects return to the pool before one is
		// taken. If all seven effects are still running, this sparkle is dropped.
		ArrayList<StarEffect> active2 = new ArrayList<>();

		for (StarEffect eff : activeEffects) {
			if (eff.isComplete()) {
				freeEffects.add(eff);
			} else {
				active2.add(eff);
			}
		}

		activeEffects.clear();
		activeEffects.addAll(active2);

		if (!freeEffects.isEmpty()) {

			StarEffect eff = freeEffects.poll();
			eff.start(star);
			activeEffects.add(eff);
		}
	}

	private void buildStars(float[] floats, int[] ints, ScreenMetrics metrics) {
		// For example, a raw y of 100 with a combined scale of 2 and offsetY of -50 becomes 150.
		float scale = metrics.scale * skyConfig.scale;
		float offsetY = skyConfig.offsetY;
		float screenHeight = metrics.height;

		// Two passes: the first counts to size the arrays exactly, and the second fills them using
		// the same visibility test.
		int len = floats.length / 2;
		StarParticle[] allStars = new StarParticle[len];

		int frontCount = 0;
		int backCount = 0;

		for (int i = 0; i < len; i++) {
			int i2 = i * 2;
			float x = floats[i2] * scale;
			float y = floats[i2 + 1] * scale + offsetY;
			int layer = ints[i2];
			int size = ints[i2 + 1];
			// StarParticle throws for a size outside 1 to 4 or a layer outside -3 to 3, which
			// aborts construction.
			StarParticle star = new StarParticle(this, x, y, layer, size);
			allStars[i] = star;
			// A star is visible only if its y lies strictly between 0 and the screen height; x is
			// checked later, when sparkles are picked.
			if (star.y > 0 && star.y < screenHeight) {
				if (layer != 0) {
					backCount++;
				}
				if (layer >= 0) {
					frontCount++;
				}
			}
		}

		StarParticle[] front = new StarParticle[frontCount];
		StarParticle[] back = new StarParticle[backCount];

		int frontL = 0;
		int backL = 0;
		for (StarParticle star : allStars) {
			if (star.y > 0 && star.y < screenHeight) {
				int layer = star.layer;
				if (layer >= 0) {
					front[frontL++] = star;
				}
				if (layer != 0) {
					back[backL++] = star;
				}
			}
		}

		this.frontStars = front;
		this.backStars = back;
	}

	private void trySpawnRandom() {
		// nextInt(11) yields 0 to 10 and only 6 to 10 pass, so about 5 frames in 11 attempt a
		// sparkle.
		boolean ok = this.random.nextInt(11) >= 6;
		if(!ok) {
			return;
		}
		int[] recent = this.recentIndices;
		StarParticle[] stars = this.frontStars;


		int index;
		boolean found = false;
		int xOffset;

		// Up to five attempts to pick a star that is horizontally on screen
		int count = 0;
		while (true) {
			// frontStars must be non-empty, since nextInt(0) throws.
			index = random.nextInt(stars.length);
			StarParticle current = stars[index];

			xOffset = this.metrics.width;
			float offset;

			switch (current.layer) {
			case -3:
				offset = this.offsetLayerNeg3;
				break;
			case -2:
				offset = this.offsetLayerNeg2;
				break;
			case -1:
				offset = this.offsetLayerNeg1;
				break;
			case 0:
				offset = this.offsetLayer0;
				break;
			case 1:
				offset = this.offsetLayer1;
				break;
			case 2:
				offset = this.offsetLayer2;
				break;
			default:
				offset = this.offsetLayer3;
				break;
			}

			float xPos = offset + current.x;

			// On screen means the shifted x lies strictly between 0 and the screen width. Five
			// misses in a row give up for this frame.
			if (xPos > 0 && xPos < xOffset) {
				found = true;
				break;
			} else {
				count++;
				if (count >= 5) {
					break;
				}
			}
		}

		if (found) {

			// A star picked within the last ten sparkles is skipped, and nothing starts this
			// frame.
			for (int recent_ : recent) {
				if (index == recent_) {
					// Found a recently generated index
					return;
				}
			}

			// Shifts the history right by one, dropping the oldest entry, so the new index can go
			// first.
			System.arraycopy(recent, 0, recent, 1, recent.length - 1);

			recent[0] = index;
			spawnEffect(stars[index]);
		}
	}

	@Override
	public void draw(SpriteBatch batch, ViewState state, float deltaTime) {
		// The layer offsets scale with the top image's x. A topX of 100 gives 82, 88, 94, 100, 105,
		// 110 and 115.
		float scale = skyConfig.topX;
		// Offsets are recomputed only when topX changes, and ready tells the active effects to
		// reposition during this draw.
		if (scale != lastScale) {
			ready = true;
			lastScale = scale;

			offsetLayerNeg3 = 0.82f * scale;
			offsetLayerNeg2 = 0.88f * scale;
			offsetLayerNeg1 = 0.94f * scale;
			offsetLayer0 = 1 * scale;
			offsetLayer1 = 1.05f * scale;
			offsetLayer2 = 1.10f * scale;
			offsetLayer3 = 1.15f * scale;
		}
		drawLayers(batch);

		if (this.config.starSparkling) {
			trySpawnRandom();
			for (StarEffect eff : activeEffects) {
				eff.draw(batch, deltaTime);
			}
		}

		// Cleared after the effects draw, so they stay in place until the next offset change.
		this.ready = false;
	}

}
