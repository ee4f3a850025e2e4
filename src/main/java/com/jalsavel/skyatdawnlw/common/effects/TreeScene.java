/*
 * Builds two animated trees with their leaf particle spawners and drives them each frame.
 * Construction reads the tree atlases and leaf particle effects from the asset manager, so the
 * descriptors from getAtlases must be loaded first. renderTrees places every tree relative to the
 * landscape scroll, starts wind gusts, updates and draws the trees, then the sparrow and leaf
 * particles, and forwards setting changes. Touch handlers mirror y against the screen height
 * before passing it to the trees.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalsavel.skyatdawnlw.common.AccelerometerController;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;

public class TreeScene {

	public static final AssetDescriptor<TextureAtlas> treeOneAtlas = new AssetDescriptor<TextureAtlas>("trees/tree1//skeleton.atlas", TextureAtlas.class);
	public static final AssetDescriptor<TextureAtlas> treeTwoAtlas = new AssetDescriptor<TextureAtlas>("trees/tree2//skeleton.atlas", TextureAtlas.class);

	public static final AssetDescriptor<ParticleEffect> leavesOneParticles;
	public static final AssetDescriptor<ParticleEffect> leavesTwoParticles;

	static {
		// Both leaf effects share one parameter naming the silhouette atlas as the source of their
		// particle images.
		ParticleEffectLoader.ParticleEffectParameter particleParams = new ParticleEffectLoader.ParticleEffectParameter();
		particleParams.atlasFile = "silhouette/silhouette.atlas";
		leavesOneParticles = new AssetDescriptor<ParticleEffect>("particles/leaves1.p", ParticleEffect.class, particleParams);
		leavesTwoParticles = new AssetDescriptor<ParticleEffect>("particles/leaves2.p", ParticleEffect.class, particleParams);
	}

	/**
	 * Index i of leafSpawners, trees and treeOffsets describes the same tree.
	 */
	private ParticleSpawner[] leafSpawners;
	private BranchShaker[] trees;
	/**
	 * Per-tree x and y in screen pixels, before the landscape scroll is applied.
	 */
	private float[][] treeOffsets;

	/**
	 * Last setting values pushed to the trees; they start false, so a setting already on is pushed
	 * on the first render and one that is off is not pushed until it turns on.
	 */
	private boolean lastLeavesTouch;
	private boolean lastBirdsTouch;
	private boolean lastLeavesWind;

	private com.esotericsoftware.spine.SkeletonRenderer skeletonRenderer = new com.esotericsoftware.spine.SkeletonRenderer();
	private int screenHeight;

	private final SettingsManager settings;
	private final AccelerometerController accelerometer;
	private ScreenMetrics metrics;
	private final Landscape landscape;
	private WindTimer wind;
	private final Sparrow sparrow;



	public TreeScene(Landscape landscape, WindTimer wind, ScreenMetrics metrics,
					 SettingsManager settings, Sparrow sparrow, AssetManager assetManager) {
		this.settings = settings;
		this.metrics = metrics;
		this.screenHeight = metrics.height;
		this.landscape = landscape;
		this.wind = wind;
		this.sparrow = sparrow;

		accelerometer = settings.accelerometerController;

		loadTrees(assetManager, metrics);
	}

	static AssetDescriptor[] getAtlases(){
		return new AssetDescriptor[] {
				leavesOneParticles,
				leavesTwoParticles,
				treeOneAtlas,
				treeTwoAtlas
		};
	}

	private void loadTrees(AssetManager assetManager, ScreenMetrics metrics){
		ParticleSpawner[] leafSpawners = new ParticleSpawner[] {
				new ParticleSpawner(metrics, assetManager.get(leavesOneParticles)),
				new ParticleSpawner(metrics, assetManager.get(leavesTwoParticles)),
		};
		this.leafSpawners = leafSpawners;




		float[][] treeOffsets;

		// Portrait and landscape use different x offsets. x is scaled by metrics.scale and
		// landscape.scale; with both at 1.5, an offset of 570 becomes 1282.5. y is scaled by
		// metrics.scale and lifted by metrics.height - landscape.baseline.
		if (metrics.width < metrics.height){
			treeOffsets = new float[][] {{1024, 50}, {570, 75}};
		}
		else {
			treeOffsets = new float[][] {{1202, 50}, {748, 75}};
		}


		// Tree i pairs with leafSpawners[i] and treeOffsets[i], so the order of these arrays must
		// match.
		BranchShaker[] trees = new BranchShaker[] {
				new BranchShaker("trees/tree1/skeleton.json", assetManager.get(treeOneAtlas), leafSpawners[0],
						false, sparrow, metrics, 1.0f),
				new BranchShaker("trees/tree2/skeleton.json", assetManager.get(treeTwoAtlas), leafSpawners[1],
						false, null, metrics, 1.0f),
		};
		this.trees = trees;

		this.treeOffsets = new float[trees.length][2];
		// For y, with metrics.scale 2, height 1920 and baseline 1800, an offset of 75 becomes 150
		// + 120 = 270.
		for (int i = 0, len = trees.length; i < len; ++i){
			this.treeOffsets[i][0] = metrics.scale * landscape.scale * treeOffsets[i][0];
			this.treeOffsets[i][1] = metrics.scale * treeOffsets[i][1] + (metrics.height - landscape.baseline);
		}


	}

	private void startWind(boolean blowsLeft, int gustCount, int gustLevel, float duration){
		// All trees are started and marked together, so the first tree's flag stands for every
		// tree.
		boolean windActive = trees[0].isWindActive();

		if (!windActive){
			for (BranchShaker tree : trees){
				tree.startWind(blowsLeft, gustCount, gustLevel, duration);
				tree.setWindActive(true);
			}
		}
	}

	public void dragBranches(float x, float y, int pointer) {
		if (settings.treeTouch) {
			// y is mirrored against the screen height captured at construction before reaching the
			// trees.
			y = screenHeight - y;
			for (BranchShaker tree : trees) {
				tree.dragTo(x, y, pointer);
			}
		}
	}

	public void grabBranches(float screenX, float screenY, int pointer, int button) {
		if (settings.treeTouch) {
			// The sparrow receives the raw screen coordinates; only the trees get the mirrored y.
			sparrow.setTarget(screenX, screenY, pointer, button);

			float y = screenHeight - screenY;
			for (BranchShaker tree : trees) {
				tree.grabBranch(screenX, y, pointer);
			}
		}
	}


	public void resetTrees() {
		if (trees != null) {
			for (BranchShaker tree : trees) {
				tree.reset();
			}
		}
	}



	/**
	 * Only a tree whose last grabbed branch came from this pointer finishes its shake; x, y and
	 * button are not consulted.
	 */
	public void releaseBranches(float x, float y, int pointer, int button) {
		for (BranchShaker tree : trees) {
			if (pointer == tree.getLastBranchId())
				tree.finishShake();
		}

	}


	float[][] getTreeOffsets(){
		return treeOffsets;
	}


	public void renderTrees(com.badlogic.gdx.graphics.g2d.SpriteBatch spriteBatch, ViewState state, float delta) {
		// With offset 300, x is -300, so a tree at 1282.5 is drawn at 982.5; the sparrow and
		// spawners get the same shift.
		float left = landscape.offset;
		// Trees shift left as landscape.offset grows.
		float x = -left;
		left = -left;

		final float[][] offset = treeOffsets;
		BranchShaker[] trees = this.trees;

		// Accelerometer mode needs both the setting and an active sensor; it switches every tree
		// to looping and bypasses gusts.
		boolean looping = settings.treeAccelerometer && accelerometer.active;

		// Gusts are ignored in accelerometer mode. startWind also drops new gusts while a
		// previous one is still active.
		if (settings.treeWind && !looping && wind.gusting && !state.lowBattery)
			startWind(wind.gustDirection, wind.gustCount, wind.gustLevel, wind.duration);

		for (int i = 0, len = trees.length; i < len; ++i){
			trees[i].setPosition(offset[i][0] + x, offset[i][1]);
			trees[i].setLooping(looping);
			// Each tree receives tiltX through setTimeStep every frame, whatever the mode.
			trees[i].setTimeStep(accelerometer.tiltX);
			trees[i].update(delta);
			trees[i].draw(spriteBatch, skeletonRenderer);
		}

		// Sends the skeleton drawing before the sparrow and particles are queued.
		spriteBatch.flush();

		for (ParticleSpawner spawner : leafSpawners)
			spawner.setOffset(left);

		// On low battery, leaf particles still update but neither birds nor particles
		// are drawn.
		if (!state.lowBattery){
			if (settings.treeBirdsTouch){
				sparrow.setBaseX(x);
				sparrow.update(spriteBatch, state, delta);
			}

			for (ParticleSpawner spawner : leafSpawners)
				spawner.draw(spriteBatch, delta);
		}


		// These blocks call the trees only when a setting differs from its last pushed value, not
		// every frame.
		if (lastLeavesTouch != settings.treeLeavesTouch) {
			lastLeavesTouch = settings.treeLeavesTouch;
			for (BranchShaker tree : trees)
				tree.setSparksEnabled(lastLeavesTouch);
		}

		if (lastBirdsTouch != settings.treeBirdsTouch) {
			lastBirdsTouch = settings.treeBirdsTouch;
			for (BranchShaker tree : trees)
				tree.setNotifyEnabled(lastBirdsTouch);
		}

		if (lastLeavesWind != settings.treeLeavesWind) {
			lastLeavesWind = settings.treeLeavesWind;
			for (int i = 0, len = trees.length; i < len; ++i)
				trees[i].setLeavesEnabled(lastLeavesWind);
		}

	}



	/**
	 * Rerolls the sparrow's drop chance; tree state is reset separately by resetTrees.
	 */
	public void reset() {
		sparrow.rerollDropChance();
	}


}
