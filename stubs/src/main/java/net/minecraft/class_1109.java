// Stand-in for Minecraft 1.16's PositionedSoundInstance (intermediary class_1109).
package net.minecraft;

public class class_1109 {
    final class_3414 sound;

    private class_1109(class_3414 sound) {
        this.sound = sound;
    }

    /** A UI sound at the given pitch. */
    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return new class_1109(sound);
    }
}
