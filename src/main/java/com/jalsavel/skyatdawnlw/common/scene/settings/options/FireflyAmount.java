/*
 * Firefly amount options, each holding an int amount of 40, 80 or 120; DEFAULT is MEDIUM (80).
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum FireflyAmount {
    LESS(40),
    MEDIUM(80),
    MORE(120);

    public static final FireflyAmount DEFAULT = MEDIUM;

    public final int amount;

    FireflyAmount(int amount) {
        this.amount = amount;
    }
}
