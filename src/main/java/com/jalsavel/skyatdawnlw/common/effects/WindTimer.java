/*
 * Raises the gusting flag for exactly one update after each cooldown, with random strength, count,
 * duration and direction.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import java.util.Random;

public class WindTimer {
    private Random random = new Random();
    private float cooldown = 1;


    public boolean gustDirection;
    public int gustCount;
    public int gustLevel;

    public int duration;

    public boolean gusting = false;


    public void update(ViewState state, float delta){
        if (cooldown > 0) {
            cooldown -= delta;
            gusting = false;
            return;
        }

        // gustCount is 2 to 4, gustLevel 1 to 2 and duration 18 to 25; the next cooldown is
        // duration plus 0 to 4, for example 20 + 3 = 23.
        gustCount = random.nextInt(3) + 2;
        gustLevel = random.nextInt(2) + 1;
        duration = 18 + random.nextInt(8);
        gustDirection = random.nextBoolean();
        gusting = true;
        cooldown = duration + random.nextInt(5);
    }

}
