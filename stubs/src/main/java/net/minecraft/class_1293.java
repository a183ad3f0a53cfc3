// Stand-in for Minecraft 1.16's StatusEffectInstance (intermediary class_1293): an effect counting down in ticks.
package net.minecraft;

public class class_1293 {
    private final class_1291 effect;
    private int duration;
    private final int amplifier;

    public class_1293(class_1291 effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public class_1291 method_5579() {
        return effect;
    }

    public int method_5584() {
        return duration;
    }

    public int method_5578() {
        return amplifier;
    }

    /** One game tick: returns false once the effect has run out. */
    public boolean tick() {
        return --duration > 0;
    }
}
