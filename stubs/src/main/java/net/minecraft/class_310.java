// Stand-in for Minecraft 1.16's MinecraftClient (intermediary class_310): world, player, the
// current screen and the services the mod asks for.
package net.minecraft;

import standin.Frame;

public class class_310 {
    private static class_310 instance;

    public class_638 field_1687;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();

    private final class_1041 window;
    private final class_1144 soundManager = new class_1144();
    private final class_1060 textureManager = new class_1060();

    public class_310(int framebufferWidth, int framebufferHeight, double guiScale) {
        window = new class_1041(framebufferWidth, framebufferHeight, guiScale);
        Frame.begin(framebufferWidth, framebufferHeight, guiScale);
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Opens a screen at the scaled window size; null returns to the game. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_1060 method_1531() {
        return textureManager;
    }
}
