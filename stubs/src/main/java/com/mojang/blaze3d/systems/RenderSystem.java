// Stand-in for Minecraft 1.16's RenderSystem: the scissor, in framebuffer pixels from the bottom left.
package com.mojang.blaze3d.systems;

import standin.Frame;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableScissor(int x, int y, int width, int height) {
        Frame.scissor(x, y, width, height);
    }

    public static void disableScissor() {
        Frame.noScissor();
    }
}
