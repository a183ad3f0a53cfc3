// Stand-in for Minecraft 1.16's Window (intermediary class_1041): framebuffer size and GUI scale.
package net.minecraft;

public class class_1041 {
    private final int framebufferWidth;
    private final int framebufferHeight;
    /**
     * Fixed at construction here; the game's Window can change its scale later.
     */
    private final double scaleFactor;

    public class_1041(int framebufferWidth, int framebufferHeight, double scaleFactor) {
        this.framebufferWidth = framebufferWidth;
        this.framebufferHeight = framebufferHeight;
        this.scaleFactor = scaleFactor;
    }

    public int method_4486() {
        return (int) Math.ceil(framebufferWidth / scaleFactor);
    }

    public int method_4502() {
        return (int) Math.ceil(framebufferHeight / scaleFactor);
    }

    public double method_4495() {
        return scaleFactor;
    }

    public int method_4507() {
        return framebufferHeight;
    }
}
