/*
 * Recycles a fixed pool of five particle effects for bursts at given points. The constructor fills
 * the pool with the prototype and four copies, each adjusted for gravity, wind, velocity and
 * scale. spawn first returns finished effects to the pool, then starts one pooled effect with a
 * particle budget and wind range; setOffset shifts running effects when the view scrolls, and draw
 * renders every active effect.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

public class ParticleSpawner {

    /**
     * Last offset applied, so setOffset can move running effects by the change alone.
     */
    private float offset;
    private Random random = new Random();
    private LinkedList<ParticleEffect> pool = new LinkedList<>();
    private ArrayList<ParticleEffect> active = new ArrayList<>();

    public ParticleSpawner(ScreenMetrics screen, ParticleEffect prototype) {

        createEffects(prototype, screen);
    }

    private void createEffects(ParticleEffect prototype, ScreenMetrics screen) {
        final int count = 5;
        final float scale = screen.scale;
        final float scaleMin = 6f * scale;
        final float scaleMax = 9f * scale;
        final int windRange = 6;
        final int windBase = windRange / 2;

        /* setup pool with effects template by deep-copying
        */
        for(int i = 0; i < count; i++) {
            ParticleEffect effect;
            // The first pooled effect is the prototype object itself, so these settings also
            // change the caller's prototype.
            if(i == 0) {
                effect = prototype;
            } else {
                effect = new ParticleEffect(prototype);
            }

            for (ParticleEmitter emitter: effect.getEmitters()) {

                float gravityBase = -30;
                // Gravity ranges from -30 to -60 and wind from -20 to -40; velocity is fixed at
                // 100.
                emitter.getGravity().setHigh(gravityBase, gravityBase * 2);

                float windLow = -20;
                emitter.getWind().setHigh(windLow, windLow * 2);

                float velocity = 100;
                emitter.getVelocity().setHigh(velocity);

                emitter.getXScale().setHigh(scaleMin, scaleMax);

                // Each wind scaling entry becomes a random whole number from -3 to 2.
                for(int j = 0, m = emitter.getWind().getScaling().length; j < m; j++) {
                    emitter.getWind().getScaling()[j] = random.nextInt(windRange) - windBase;
                }
            }

            pool.add(effect);
        }
    }

    public ArrayList<ParticleEffect> getActive() {
        return active;
    }

    /**
     * Moves only unfinished effects, reading the current position from the first emitter; a scroll
     * from 0 to 50 shifts each one 50 pixels right.
     */
    public void setOffset(float offset) {
        if(offset != this.offset) {
            float dx = offset - this.offset;
            for(ParticleEffect effect: active) {
                if(!effect.isComplete()) {
                    effect.setPosition(effect.getEmitters().get(0).getX() + dx, effect.getEmitters().get(0).getY());
                }
            }

            this.offset = offset;
        }
    }

    /**
     * Also recycles finished effects; when all five are still running, no new burst starts.
     */
    public void spawn(float x, float y, int count, int windRange) {
        ArrayList<ParticleEffect> stay = new ArrayList<>();
        for(ParticleEffect effect: active) {
            if(effect.isComplete()) {
                pool.add(effect);
            } else {
                stay.add(effect);
            }
        }
        active.clear();
        active.addAll(stay);

        if(!pool.isEmpty()) {
            ParticleEffect effect = pool.poll();
            Array<ParticleEmitter> emitters = effect.getEmitters();

            int left = count;
            final int length = emitters.size;

            for (ParticleEmitter emitter : emitters) {

                // Splits count across emitters in order as left / length + 1 while any remain: 10
                // particles over 3 emitters give caps of 4, 3 and 2, and a count of 0 gives 0 to
                // each.
                int each = left <= 0 ? 0 : (left / length) + 1;
                left -= each;

                // Integer division makes the lower bound half the range rounded down, so 5 gives
                // wind from 2 to 5.
                emitter.getWind().setHigh(windRange / 2, windRange);

                emitter.setMaxParticleCount(each);
                emitter.setMinParticleCount(0);
            }

            effect.setPosition(x, y);
            effect.start();
            active.add(effect);
        }
    }

    /**
     * Finished effects stay in the active list and are still passed to draw until the next spawn
     * recycles them.
     */
    public void draw(SpriteBatch batch, float dt) {
        for (ParticleEffect effect : getActive()) {
            effect.draw(batch, dt);
        }
    }

}
