// Stand-in for Minecraft 1.16's TextRenderer (intermediary class_327): only what the mod calls.
// Each character is 6 px wide (7 when bold) and a line is 9 px high, as in the game's font.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

import standin.Frame;

public class class_327 {
    private static final Font PLAIN = new Font(Font.MONOSPACED, Font.PLAIN, 9);
    private static final Font BOLD = PLAIN.deriveFont(Font.BOLD);

    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text == null ? 0 : text.length() * 6;
    }

    public int method_27525(class_2561 text) {
        int[] width = {0};
        text.visitParts(class_2583.field_24360, (style, part) -> width[0] += part.length() * (style.isBold() ? 7 : 6));
        return width[0];
    }

    public int method_1729(class_4587 matrices, String text, float x, float y, int color) {
        return (int) draw(matrices, text, x, y, color, false);
    }

    public int method_1720(class_4587 matrices, String text, float x, float y, int color) {
        draw(matrices, text, x + 1, y + 1, (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2), false);
        return (int) draw(matrices, text, x, y, color, false);
    }

    /** Draws each part in its own colour and weight; the alpha, and the colour of uncoloured parts, come from color. */
    public int method_30883(class_4587 matrices, class_2561 text, float x, float y, int color) {
        float[] at = {x};
        text.visitParts(class_2583.field_24360, (style, part) -> at[0] = draw(matrices, part, at[0], y,
                style.color() == null ? color : (color & 0xFF000000) | style.color().rgb, style.isBold()));
        return (int) at[0];
    }

    private float draw(class_4587 matrices, String text, float x, float y, int color, boolean bold) {
        Graphics2D g = Frame.at(matrices);
        g.setFont(bold ? BOLD : PLAIN);
        g.setColor(new Color(color, true));
        int step = bold ? 7 : 6;
        for (int i = 0; i < text.length(); i++) {
            g.drawString(String.valueOf(text.charAt(i)), x + i * step, y + 7);
        }
        return x + text.length() * step;
    }
}
