// Stand-in for Minecraft 1.16's DrawableHelper (intermediary class_332): only what the mod calls.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;

import standin.Frame;

public class class_332 {
    /** Fills the rectangle with an ARGB colour, alpha blended, under the matrix and the scissor. */
    public static void method_25294(class_4587 matrices, int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = Frame.at(matrices);
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws the region (u, v, width, height) of the bound texture, whose size is texW x texH. */
    public static void method_25290(class_4587 matrices, int x, int y, float u, float v, int width, int height, int texW, int texH) {
        Frame.drawTexture(matrices, x, y, u, v, width, height, texW, texH);
    }
}
