/*
 * Animates a Spine skeleton tree from touch and wind. grabBranch hit-tests the skeleton's bounding
 * boxes and builds a shake chain from the hit bone up through its ancestors. dragTo bends that
 * chain toward the pointer, and finishShake releases it into a damped oscillation built by
 * buildShake, spawns particles and can notify a Sparrow. update advances the wind animation and
 * every release animation held in branches, refreshes world transforms, then runs updateShake for
 * procedural wind steps. Bones in the chain are stripped from other animations so only one source
 * drives each bone.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Animation.RotateTimeline;
import com.esotericsoftware.spine.Animation.Timeline;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.BoneData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class BranchShaker {

    private boolean blowsLeft;
    private boolean sparksEnabled;
    private boolean leavesEnabled;

    private SkeletonData skeletonData;
    private Skeleton skeleton;
    private SkeletonBounds hitTester;
    /**
     * Each entry is a Vector3 holding a bone index in x, an angle in y (0 for passive ancestor
     * links), and the bone's rotation when the entry was added in z.
     */
    private ArrayList shakeChain = new ArrayList<>();
    private boolean shakeActive;
    private float chainLength = 10;
    /**
     * Maps each running release animation to its elapsed seconds. A ConcurrentHashMap is used so
     * update can remove and re-put entries while walking the key set without an exception.
     */
    private Map branches = new ConcurrentHashMap<>();
    private Random random = new Random();
    private float timeStep;
    private boolean windActive;
    private Animation windAnimation;
    private float windTime;
    private Array events = new Array();
    private ParticleSpawner effects;
    private float shakeTime;
    private float bendOffset = 0;
    /**
     * Grows by delta each update while below 1. When set to 0, it marks a finished non-looping run
     * of steps in updateShake.
     */
    private float windRamp = 1;
    /**
     * Procedural wind steps taken in the current run, wrapped when it reaches maxShakeFrames.
     */
    private int shakeFrames;
    private final int maxShakeFrames = 10;
    private int windStrength;
    private final float baseTimeScale = 1;
    /**
     * Per-bone sign of -1 or 1, indexed by skeleton bone index, that simulateWind multiplies into
     * its step.
     */
    private float[] boneDirections;
    /**
     * Pointer id of the active grab, or -1 when no grab is active.
     */
    private int lastBranchId = -1;
    private boolean looping;
    private boolean mirrored;
    private Sparrow listener;
    private boolean notifyEnabled;

    /**
     * A perch skeleton gets chain length 5 and mirrored, halved wind amplitude. treeLen is
     * multiplied by screen.scale to size the loaded skeleton.
     */
    public BranchShaker(String namePrefix, TextureAtlas atlas,
            ParticleSpawner effects, boolean forPerch,
            Sparrow listener, ScreenMetrics screen, float treeLen) {
        this.effects = effects;
        chainLength = forPerch ? 5 : 10;
        mirrored = forPerch;
        this.listener = listener;
        load(namePrefix, atlas, screen.scale * treeLen);
    }

    /**
     * Drops every timeline for the given bone index from every running release animation, so a
     * bone taken into a new chain isn't also driven by an old release. The cast to RotateTimeline
     * matches buildShake, which only adds that type.
     */
    private void removeBranch(int mask) {
        for (Object entry : branches.keySet()) {
            Animation track = (Animation) entry;
            for (Object timeline : track.getTimelines()) {
                Object current = timeline;
                RotateTimeline node = (RotateTimeline)
                        current;
                if (node.getBoneIndex() == mask) {
                    track.getTimelines().removeValue(
                            (Timeline) current,
                            false);
                }
            }
        }
    }
    
    /**
     * Keeps only the wind timelines whose bone is not in the shake chain, so wind and the drag
     * never drive the same bone. Kept timelines are gathered into save, then the animation's array
     * is cleared and refilled with the first s of them.
     */
    private void removeCollidingBones(Animation wind) {
        int[] protect = new int[shakeChain.size()];
        int p = 0;
        for (Object object : shakeChain) {
            Vector3 tip = (Vector3) object;
            protect[p++] = (int) tip.x;
        }
        Array tracks =
            wind.getTimelines();
        RotateTimeline[] save = new RotateTimeline[tracks.size];
        int s = 0;
        for (Object entry : wind.getTimelines()) {
            RotateTimeline node = (RotateTimeline) entry;
            boolean remove = true;
            for (int mask : protect) {
                if (node.getBoneIndex() == mask) {
                    remove = false;
                    break;
                }
            }
            if (remove) {
                save[s++] = node;
            }
        }
        tracks.clear();
        tracks.addAll(save, 0, s);
    }

    /**
     * Called from the constructor, before any other method uses skeleton or skeletonData. The
     * skeleton JSON is read from internal files at the given scale, and boneDirections is sized to
     * the bone count before it is randomized.
     */
    private void load(String namePrefix, TextureAtlas atlas,
            float treeLen) {
        SkeletonJson reader =
            new SkeletonJson(atlas);
        reader.setScale(treeLen);
        skeletonData = reader.readSkeletonData(
                Gdx.files.internal(namePrefix));
        skeleton = new Skeleton(skeletonData);
        hitTester = new SkeletonBounds();
        boneDirections = new float
                [skeletonData.getBones().size];
        randomizeDirections();
    }

    /**
     * Builds one release animation for the whole chain and stores it in branches at time 0. The
     * grabbed link (y != 0) gets 12 keys over 2 seconds: first its offset from the setup rotation,
     * then the table below halved, scaled by distance and signed. Ancestor links (y == 0) get only
     * a first and a last key over 3 seconds. The animation length is the time of the last link
     * processed.
     */
    private void buildShake(ArrayList shakeChain) {
        Array tracks =
            new Array();
        float time = 3;
        float direction = 1;
        for (Object object : shakeChain) {
            Vector3 tip = (Vector3) object;
            Bone bone = skeleton.getBones().get((int) tip.x);
            // once one bone is bent past its rest angle, the rest swing the other way too
            if (bone.getRotation() > tip.z) {
                direction = -1;
            }
            int segments;
            if (tip.y == 0) {
                segments = 2;
                time = 3;
            } else {
                segments = 12;
                time = 2;
            }
            RotateTimeline splits =
                new RotateTimeline(segments);
            
            // damped oscillation of the released branch
            float[] keyframes = new float[] {
                0, 0.9163f,
                0, -0.6545f, 0, 0.3927f,
                0, -0.1309f, 0, 0.08f,
                0,
            };
            int seq = (int) tip.x;
            bone = skeleton.getBones().get(seq);
            BoneData base =
                    (BoneData) skeletonData.getBones().get(seq);
            // Scales the oscillation by how far the bone sits from its recorded rotation. At 20
            // degrees, the keys run 0, 9.16, 0, -6.55, 0, 3.93, and so on.
            float distance = Math.abs(bone.getRotation()
                    - tip.z);
            splits.setBoneIndex(seq);
            for (int i = 0; i < segments; i++) {
                float delta = i * (time / (segments - 1));
                if (i == 0) {
                    splits.setFrame(i, delta,
                        tip.y == 0 ? tip.z - bone
                        .getRotation() : bone.getRotation() - base.getRotation());
                } else {
                    if (tip.y == 0 && i != segments - 1) {
                        continue;
                    }
                    float target = keyframes[i - 1]
                            / 2f * distance
                            * direction;
                    splits.setFrame(i, delta, target);
                }
            }
            tracks.add(splits);
        }
        Animation shake = new Animation(
                "shakeBranch", tracks, time);
        branches.put(shake, 0f);
    }

    /**
     * Returns true when any running release animation has a timeline for this bone. startWind uses
     * it to leave such bones out of the wind.
     */
    private boolean isBoneAnimated(int bone) {
        for (Object entry : branches.keySet()) {
            Animation track = (Animation) entry;
            for (Object timeline : track.getTimelines()) {
                RotateTimeline node = (RotateTimeline)
                        timeline;
                if (node.getBoneIndex() == bone) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * In looping mode, a new run of 10 simulateWind steps starts as soon as windRamp is at least
     * 1, with directions reshuffled between runs. Outside looping, a finished run sets windRamp to
     * 0, and this same call then runs captureRest and reshuffles directions; windRamp then climbs
     * back by delta. Each step uses timeStep rather than delta.
     */
    private void updateShake(float delta) {
        if (windRamp < 1) {
            windRamp += delta;
        }
        if (shakeFrames == maxShakeFrames) {
            if (looping) {
                randomizeDirections();
                shakeFrames = 0;
            } else {
                shakeFrames = 0;
                windRamp = 0;
            }
        }
        if ((looping && shakeFrames == 0
                && windRamp >= 1)
                || shakeFrames > 0) {
            float speed = timeStep;
            simulateWind(speed);
            shakeFrames += 1;
        } else if (windRamp == 0) {
            captureRest();
            randomizeDirections();
        }
    }

    /**
     * Gives each bone a random sign. The index is looked up by name so it matches the skeleton
     * data's bone order.
     */
    private void randomizeDirections() {
        for (Object object : skeleton.getBones()) {
            Bone bone = (Bone) object;
            BoneData base =
                    bone.getData();
            if (MathUtils.randomBoolean()) {
                boneDirections[skeletonData.findBone(base.getName()).getIndex()] = -1;
            } else {
                boneDirections[skeletonData.findBone(base.getName()).getIndex()] = 1;
            }
        }
    }
    
    public void reset() {
        skeletonData.getBones().clear();
        skeletonData.getSlots().clear();
        skeletonData.getSkins().clear();
        skeletonData.getAnimations().clear();
    }

    /**
     * The order matters: wind and release animations are applied first, then world transforms and
     * skeleton time. updateShake runs last so it works from the rotations those animations just
     * set.
     */
    public void update(float delta) {
        if (windActive) {
            windTime += delta;

            // The first wind update builds a left-blowing wind with boost 3 and variance 1 over 15
            // seconds, and adds it to the skeleton data.
            if (windAnimation == null) {
                startWind(true, 3, 1, 15);
                skeletonData.getAnimations().add(windAnimation);
            }
            windAnimation.apply(skeleton, windTime,
                    windTime, false, events, 1f, false, false);

            // Once elapsed time passes the duration, the wind stops. windAnimation is kept, so the
            // next wind replays it unless startWind replaces it.
            if (windAnimation.getDuration() < windTime) {
                windTime = 0;
                windActive = false;
            }
        }

        for (Object item : branches.keySet()) {
            Animation branch =
                    (Animation) item;
            shakeTime = (Float) branches.get(branch);
            shakeTime += delta;

            branch.apply(skeleton, shakeTime,
                    shakeTime, false, events, 1f, false, false);
            // Removing and re-putting stores the advanced time. Once the time passes branch.getDuration(),
            // the animation is dropped.
            branches.remove(branch);
            branches.put(branch, shakeTime);

            if (branch.getDuration() < shakeTime) {
                branches.remove(branch);
            }
        }
        
        skeleton.updateWorldTransform();
        skeleton.update(delta);
        updateShake(delta);
    }

    public void setPosition(float x, float y) {
        skeleton.setX(x);
        skeleton.setY(y);
    }

    /**
     * Bends the grabbed chain toward the pointer. maxAngle is the pointer's angle from the first
     * link's bone; it is shifted into 0..360 when that bone has turned past rest and the angle is
     * negative, so it compares with y + z without wrapping. Step size curveLength/10 shrinks along
     * the chain: with chainLength 10 and 3 links, curveLength is 12, 7 and 2. A single link uses
     * chainLength directly.
     */
    public void dragTo(float screenX, float screenY, int pointer) {
        if (shakeActive == false) {
            return;
        }
        ArrayList shake = shakeChain;
        Skeleton skeleton = this.skeleton;
        
        boolean chainBroken = false;
        
        Vector3 tip = (Vector3) shake.get(0);
        Bone bone = skeleton.getBones()
                .get((int) tip.x);

        float maxAngle = (float) (Math.atan2(screenY
                - bone.getWorldY(), screenX - bone.getWorldX())
                * (180 / Math.PI));
        if (bone.getRotation() > tip.z && maxAngle < 0) {
            maxAngle = 360f + maxAngle;
        }

        int segments = shake.size();
        for (int i = 0; i < segments; i++) {
            Vector3 grab = (Vector3) shake
                    .get(i);
            tip = (Vector3) shake.get(0);
            Bone link = skeleton.getBones().get((int) grab.x);

            float pullAngle = (float) (Math
                    .atan2(screenY - link.getWorldY(), screenX
                            - link.getWorldX())
                    * (180 / Math.PI));
            float curveLength = chainLength
                    * ((float) (segments - i - 1) / (segments - 1))
                            + 2;
            if (shake.size() == 1) {
                curveLength = chainLength;
            }
            float distance = curveLength / 10f;
            // The bend direction follows the side of the grab angle the pointer is on. If the
            // first bone already sits on the other side of its rest rotation, the drag ends as a
            // release instead.
            if (maxAngle > tip.y + tip.z) {
                if (bone.getRotation() < tip.z) {
                    finishShake();
                    return;
                }
                pullAngle = distance
                        + link.getRotation();
                pullAngle = ((Vector3) shake
                        .get(i)).y + pullAngle;
            } else if (maxAngle < tip.y
                    + tip.z) {
                if (bone.getRotation() > tip.z) {
                    finishShake();
                    return;
                }
                pullAngle = link.getRotation()
                        - distance;
                pullAngle = ((Vector3) shake
                        .get(i)).y
                        + pullAngle;
            }
            // A link moves only when its y is nonzero and the new angle stays within 1 +
            // curveLength of y + z, which keeps each step bounded.
            if (Math.abs(pullAngle - grab.y
                    - grab.z) < 1 + curveLength
                    && grab.y != 0) {
                link.setRotation(pullAngle - grab.y);
                skeleton.updateWorldTransform();

                if (i + 1 == segments) {
                    chainBroken = true;
                    continue;
                }

                Vector3 next =
                        (Vector3) shake.get(i + 1);
                
                // Pulling past 70% of curveLength gives the idle next link its own angle to the
                // pointer, so it joins the bend.
                if (Math.abs(pullAngle - grab.y
                        - grab.z) > curveLength * 0.7f
                        && next.y == 0) {
                    Bone nl =
                            skeleton.getBones().get(
                                    (int) next.x);

                    float dl = (float) (
                    Math.atan2(screenY
                            - nl.getWorldY(),
                            screenX - nl.getWorldX())
                            * (180 / Math.PI));
                    next.y = dl
                            - nl.getRotation();
                } else if (Math.abs(pullAngle - grab.y
                        - grab.z) < curveLength * 0.7f
                        && i + 1 != segments && next.y != 0) {
                    // break off chain
                    next.y = 0;
                }
                chainBroken = true;
            }
        }
        // If no link could move on this drag, the grab ends as a release.
        if (!chainBroken) {
            finishShake();
        }
    }

    public void draw(SpriteBatch batch, SkeletonRenderer renderer) {
        renderer.draw(batch, skeleton);
    }

    public void setLooping(boolean mode) {
        this.looping = mode;
    }
    
    /**
     * Builds the wind animation. Each bone from index 2 up that no release animation drives gets
     * 22 keys, placed at f * duration / 21 seconds. The keys follow a sine of three full periods
     * over the first 22 - blur keys, fading linearly to 0, with blur a random 0 to 9 trailing keys
     * held at 0. Amplitude is a random whole number from variance to boost (both halved for
     * mirrored, by integer division), halved again for bones named with branch. blowsLeft false
     * flips the sign.
     */
    public void startWind(boolean blowsLeft, int boost, int variance, float duration) {
        this.blowsLeft = blowsLeft;
        windStrength = boost;

        int maxAmplitude = boost;
        int minAmplitude = variance;
        if (mirrored) {
            maxAmplitude = boost / 2;
            minAmplitude = variance / 2;
        }
        Array tracks =
            new Array();
        int boneCount = skeletonData.getBones()
                .size;
        // Picks one bone from 2 to boneCount - 1 that may shed leaves this gust.
        int leafBone = random.nextInt
                (boneCount - 2) + 2;
        for (int i = 2; i < boneCount; i++) {
            if (isBoneAnimated(i)) {
                continue;
            }
            RotateTimeline extraTimeline =
                new RotateTimeline(22);
            extraTimeline.setBoneIndex(i);

            float amplitude = random.nextInt(maxAmplitude
                    - minAmplitude + 1)
                    + minAmplitude;
            
            BoneData base =
                    skeletonData.getBones().get(i);
            if (base.getName().contains("branch")) {
                amplitude /= 2f;
            }

            int blur = 10;
            blur = random.nextInt(blur);
            // decaying sway, cut off after a random number of frames
            for (int f = 0; f < 22; f++) {
                float multiplier = f < 22 - blur
                    ? (float) Math.sin(f
                            * 6 * Math.PI / (22 - 1 - blur))
                            * ((float) ((22 - 1 - blur) - f)
                            / (22 - 1 - blur))
                    : 0f;
                float angle = multiplier * amplitude;

                if (!blowsLeft) {
                    angle = -angle;
                }
                extraTimeline.setFrame(f,
                        f * duration / (22 - 1),
                        angle);
            }
            tracks.add(extraTimeline);
            
            // One random bone may shed leaves from a point half of base.getLength() from its screen
            // position. The count is (int)(amplitude / 2 + 0 or 1); for example, amplitude 3 gives 1
            // or 2.
            if (i == leafBone && leavesEnabled) {
                Bone bone = skeleton.getBones().get(i);
                float rotation = bone.getRotation();
                float x = bone.getWorldX() - base.getLength() / 2f
                        * (float) Math.sin(rotation * (Math.PI / 180));
                float y = bone.getWorldY() + base.getLength() / 2f
                        * (float) Math.cos(rotation * (Math.PI / 180));
                int leaves = (int) (amplitude / 2f + random.nextInt(2));
                if (leaves > 0) {
                    // The push is signed by the wind side and scaled by maxAmplitude, after any
                    // halving for mirrored.
                    effects.spawn(x, y, leaves,
                            (blowsLeft ? -15 : 15) * maxAmplitude);
                }
            }
        }
        windAnimation = new Animation("wind",
                tracks, duration);
        // While a drag is in progress or releases are running, the chain's bones are stripped from
        // the new wind.
        if (shakeActive || branches.isEmpty() == false) {
            removeCollidingBones(windAnimation);
        }
    }

    /**
     * Releases the chain. It spawns sparks, if enabled, from a point halfway along the first bone,
     * provided that bone sits at least 6 degrees from its recorded rotation. For example, 10
     * degrees gives drift 5 and 2 to 5 particles, pushed at ±windStrength × 10 while wind runs, or
     * × 5 otherwise. It then queues a sparrow drop if notifications are on, and clears the chain
     * and lastBranchId.
     */
    public void finishShake() {
        ArrayList shake = shakeChain;
        if (shake.isEmpty()) {
            return;
        }
        Skeleton skeleton = this.skeleton;
        SkeletonData skeletonData = this.skeletonData;
        Random random = this.random;
        // buildShake has to run before the chain is cleared below, because it reads every link.
        buildShake(shake);

        Vector3 grab = (Vector3) shake.get(0);
        int parent = (int) grab.x;
        Bone bone = skeleton.getBones().get(parent);
        BoneData base =
                (BoneData) skeletonData.getBones().get(parent);

        float rotation = bone.getRotation();
        float x = bone.getWorldX() - base.getLength() / 2f
                * (float) Math.sin(rotation * (Math.PI / 180));
        float y = bone.getWorldY() + base.getLength() / 2f
                * (float) Math.cos(rotation * (Math.PI / 180));

        float boost = windActive
                ? (blowsLeft ? -windStrength
                        * 10 : windStrength * 10)
                : (blowsLeft ? -windStrength
                        * 5 : windStrength * 5);
        int drift = (int) (Math.abs(skeleton.getBones()
                .get(parent).getRotation() - grab.z) / 2);
        if (drift < 3) {
            drift = 0;
        }

        int leaves = 0;
        if (drift > 0) {
            leaves = random.nextInt(drift / 2 + 2) + drift / 2;
        }
        if (leaves > 0 && sparksEnabled) {
            effects.spawn(x, y, leaves, (int) boost);
        }
        if (listener != null && notifyEnabled) {
            listener.queueDrop(x, y, rotation);
        }

        shake.clear();

        shakeActive = false;
        lastBranchId = -1;
    }

    public void setTimeStep(float step) {
        timeStep = step;
    }

    public void setWindActive(boolean active) {
        windActive = active;
    }

    /**
     * Hit-tests the pointer against the skeleton's bounding-box attachments. On a hit, the hit
     * slot's bone becomes the first link, with y set to the pointer angle relative to that bone.
     * Each parent up to a bone whose name contains root is then added with y = 0. Each of these
     * bones is stripped from release animations and, while wind runs, from the wind, so only the
     * drag moves them. Returns true and records the pointer on a hit.
     */
    public boolean grabBranch(float screenX, float screenY, int pointer) {
        ArrayList shake = shakeChain;
        Skeleton skeleton = this.skeleton;
        SkeletonData skeletonData = this.skeletonData;
        SkeletonBounds hitTester = this.hitTester;
        // Bounds are refreshed from the current pose before testing, because bones move every
        // frame.
        hitTester.update(skeleton, true);

        if (hitTester.aabbContainsPoint(screenX, screenY)) {
            BoundingBoxAttachment hit = hitTester.containsPoint(screenX, screenY);
            if (hit == null) {
                return false;
            }

            int shakeId = skeletonData.findBone(skeletonData.findSlot(hit.getName()).getBoneData().getName()).getIndex();
            Bone bone = skeleton.getBones().get(shakeId);
            float rotation = bone.getRotation();

            float angle = (float) (Math.atan2(screenY
                    - bone.getWorldY(), screenX
                    - bone.getWorldX())
                    * (180 / Math.PI)) - bone.getRotation();

            shake.add(new Vector3(shakeId, angle, rotation));

            Bone parent = bone.getParent();
            removeBranch(shakeId);
            while (parent != null && !parent.getData().getName().contains("root")) {
                shakeId = skeletonData.findBone(parent.getData().getName()).getIndex();
                rotation = parent.getRotation();
                shake.add(new Vector3(shakeId, 0f, rotation));
                parent = parent.getParent();
                removeBranch(shakeId);
            }
            if (windActive) {
                removeCollidingBones(windAnimation);
            }
            shakeActive = true;
            lastBranchId = pointer;
            return true;
        }
        return false;
    }

    /**
     * Stores each chain bone's current rotation into y, then releases the chain through
     * finishShake. Setting settled to false makes the next simulateWind rebuild the chain from all
     * bones.
     */
    public void captureRest() {
        if (shakeChain.size() == 0) {
            return;
        }

        settled = false;
        for (Object object : shakeChain) {
            Vector3 tip =
                    (Vector3) object;
            for (Object item : skeleton.getBones()) {
                Bone cursor = (Bone) item;
                if (tip.x == skeletonData.findBone(cursor.getData().getName()).getIndex()) {
                    tip.y = cursor.getRotation();
                }
            }
        }
        
        finishShake();
    }

    /**
     * Stays false until simulateWind has put the bones into the chain. captureRest resets it to
     * false.
     */
    private boolean settled;

    /**
     * Applies one procedural step to every non-root bone: its rotation moves by deltaTime minus a
     * pull toward the setup rotation of 0.3 × offset / chainLength. For example, 20 degrees off
     * with chainLength 10 pulls back 0.6 degrees. deltaTime is multiplied by each bone's direction
     * as the loop goes, so its sign at a bone is the product of the directions so far. On the
     * first step after settled is cleared, every bone joins the chain.
     */
    public void simulateWind(float deltaTime) {
        if (windActive) {
            removeCollidingBones(windAnimation);
        }
        
        for (Object object : skeleton.getBones()) {
            Bone bone = (Bone) object;
            deltaTime *= boneDirections
                    [skeletonData.findBone(bone.getData().getName()).getIndex()];

            int boneId = skeletonData.findBone(bone
                    .getData().getName()).getIndex();
            BoneData base = (BoneData) skeletonData.getBones()
                    .get(boneId);
            final float nullPose =
                base.getRotation();
            if (!settled) {
                Vector3 tip =
                    new Vector3(boneId, 0, bone.getRotation());
                shakeChain.add(tip);
                removeBranch(boneId);
            }

            if (!bone.getData().getName().contains("root")) {
                bendOffset = bone.getRotation() - nullPose;
                bendOffset /= chainLength;
                bendOffset *= 0.3f;
                bone.setRotation(bone.getRotation() + deltaTime
                        - bendOffset);
                skeleton.updateWorldTransform();
            }
        }
        settled = true;
    }

    public void setSparksEnabled(boolean enabled) {
        sparksEnabled = enabled;
    }

    public int getLastBranchId() {
        return lastBranchId;
    }

    public void setLeavesEnabled(boolean enabled) {
        leavesEnabled = enabled;
    }

    public void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
    }

    public boolean isWindActive() {
        return windActive;
    }

}
