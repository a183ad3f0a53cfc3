package com.example.potionnotifier;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1041;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * Drawing helpers on the 1.16 render calls: a vertical gradient, a scissor given in GUI
 * coordinates, and a texture.
 */
public final class LegacyRenderUtil {

    private LegacyRenderUtil() {
    }

    /** One row at a time, each blended from colorTop to colorBottom channel by channel. */
    public static void fillGradient(class_4587 matrices, int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        int rows = Math.max(1, y2 - y1);
        for (int y = y1; y < y2; y++) {
            float t = (y - y1) / (float) rows;
            int color = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int top = (colorTop >>> shift) & 255;
                int bottom = (colorBottom >>> shift) & 255;
                color |= (int) (top + (bottom - top) * t) << shift;
            }
            class_332.method_25294(matrices, x1, y, x2, y + 1, color);
        }
    }

    /** Clips to the rectangle; the scissor counts framebuffer pixels from the bottom left. */
    public static void enableScissor(int x1, int y1, int x2, int y2) {
        class_1041 window = class_310.method_1551().method_22683();
        double scale = window.method_4495();
        RenderSystem.enableScissor((int) (x1 * scale), (int) (window.method_4507() - y2 * scale),
                Math.max(0, (int) ((x2 - x1) * scale)), Math.max(0, (int) ((y2 - y1) * scale)));
    }

    public static void disableScissor() {
        RenderSystem.disableScissor();
    }

    public static void drawTexture(class_4587 matrices, class_2960 id, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        class_310.method_1551().method_1531().method_22813(id);
        class_332.method_25290(matrices, x, y, u, v, width, height, textureWidth, textureHeight);
    }
}
