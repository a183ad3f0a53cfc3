/*
 * Shows a modal yes/no prompt: a centred rounded panel with a title, a one-line message and two
 * buttons, drawn over an optional previous screen. The render pass and the click handler each
 * recompute the same panel and button rectangles from the screen size, so their numbers must stay
 * in step. A click inside a button, or one of the key codes handled in method_25404, runs the
 * caller's onYes or onNo callback. Neither path leaves the screen afterwards, so the callback
 * decides what happens next, for example by calling close(). The opening and press animations read
 * the clock on every frame rather than counting frames.
 */
package com.example.potionnotifier;

import net.minecraft.class_2588;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public class ConfirmScreen extends class_437 {
    /**
     * Drawn beneath the panel on each frame and restored by close(); may be null.
     */
    private final class_437 previousScreen;
    private final String message;
    /**
     * Both callbacks are run by the buttons and the keys with no null check, so both must be
     * non-null.
     */
    private final Runnable onYes;
    private final Runnable onNo;
    
    // Цвета в стиле мода
    private static final int ACCENT = 0xFF55FFFF;
    /**
     * Colour of the yes button and the icon badge; ACCENT colours the no button. Where withAlpha
     * is applied, only the RGB part of these values survives.
     */
    private static final int DANGER = 0xFFFF586B;
    /**
     * Length of both the opening ease and the button press fade.
     */
    private static final long ANIMATION_TIME_MS = 170L;
    /**
     * Taken when the object is built, so the opening animation starts at construction rather than
     * when the screen is first shown.
     */
    private final long animationStartedAt = System.currentTimeMillis();
    /**
     * Off-screen start value: before any press, no button rectangle contains this point, so
     * pressAmount stays zero.
     */
    private double pressX = -9999;
    private double pressY = -9999;
    private long pressStartedAt = 0L;
    
    public ConfirmScreen(class_437 previousScreen, String message, Runnable onYes, Runnable onNo) {
        super(new class_2588("potionnotifier.gui.confirm.title"));
        this.previousScreen = previousScreen;
        this.message = message;
        this.onYes = onYes;
        this.onNo = onNo;
    }
    
    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Предыдущий экран рисуется с курсором за пределами окна, чтобы на нём ничего не подсвечивалось
        if (previousScreen != null) {
            // A far-away cursor keeps the underlying screen from showing hover states through the
            // overlay.
            previousScreen.method_25394(matrices, -10000, -10000, delta);
        } else if (field_22787 == null || field_22787.field_1687 == null) {
            LegacyRenderUtil.fillGradient(matrices, 0, 0, field_22789, field_22790, 0xD9090B13, 0xEE05060B);
        }
        
        // The panel is 290 wide but keeps 16 pixels of margin on narrow screens: width 400 gives
        // 290 at x 55, and width 200 gives 168 at x 16.
        int panelW = Math.min(290, field_22789 - 32);
        int panelH = 118;
        int panelX = (field_22789 - panelW) / 2;
        int panelY = (field_22790 - panelH) / 2;
        // Progress 0..1 drives a scale from 0.88 to 1.0 and a slide up from 8 pixels below the
        // final position; at progress 0.875 the scale is 0.985 and the offset is 1 pixel.
        float progress = animationProgress();
        float anim = 0.88F + 0.12F * progress;
        float cx = panelX + panelW / 2.0F;
        float cy = panelY + panelH / 2.0F;

        // Translate to the centre, scale, then translate back, so the panel grows around its own
        // centre instead of the origin; the final pop undoes all of it and keeps the stack
        // balanced.
        matrices.method_22903();
        matrices.method_22904(cx, cy + (1.0F - progress) * 8.0F, 0);
        matrices.method_22905(anim, anim, 1.0F);
        matrices.method_22904(-cx, -cy, 0);

        // A slightly larger translucent rounded rectangle behind the panel acts as a shadow.
        fillRounded(matrices, panelX - 4, panelY - 4, panelW + 8, panelH + 8, 13, 0x52000000);
        fillRounded(matrices, panelX, panelY, panelW, panelH, 10, 0xEF151925);
        drawBorder(matrices, panelX, panelY, panelW, panelH, 10, 0x38FFFFFF);

        fillRounded(matrices, panelX + 12, panelY + 12, 30, 30, 10, withAlpha(DANGER, 52));
        field_22793.method_1720(matrices, "!", panelX + 24, panelY + 22, -1);
        field_22793.method_1720(matrices, tr("potionnotifier.gui.confirm.title"), panelX + 52, panelY + 14, -1);
        // The message is cut to the width right of the badge, with 64 pixels kept for the badge
        // and margins.
        field_22793.method_1729(matrices, trim(message, panelW - 64), panelX + 52, panelY + 28, 0xFFABB2C6);

        Rect yes = yesRect(panelX, panelY, panelW);
        Rect no = noRect(panelX, panelY, panelW);
        renderButton(matrices, yes, tr("potionnotifier.gui.confirm.yes"), mouseX, mouseY, DANGER);
        renderButton(matrices, no, tr("potionnotifier.gui.confirm.no"), mouseX, mouseY, ACCENT);
        matrices.method_22909();
    }
    
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Hit tests use the untransformed rectangles, so during the opening animation the
        // clickable area is already the final full-size one; the 118 below must match panelH in
        // the render method.
        if (button == 0) {
            int panelW = Math.min(290, field_22789 - 32);
            int panelX = (field_22789 - panelW) / 2;
            int panelY = (field_22790 - 118) / 2;

            Rect yes = yesRect(panelX, panelY, panelW);
            Rect no = noRect(panelX, panelY, panelW);

            if (yes.contains(mouseX, mouseY)) {
                playPress(mouseX, mouseY);
                onYes.run();
                return true;
            } else if (no.contains(mouseX, mouseY)) {
                playPress(mouseX, mouseY);
                onNo.run();
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Keys run the same callbacks as the buttons but skip playPress, so they give no click
        // sound and no press animation.
        if (keyCode == 256) {
            onNo.run();
            return true;
        }
        if (keyCode == 257 || keyCode == 335) {
            onYes.run();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    public void close() {
        if (field_22787 != null) {
            field_22787.method_1507(previousScreen);
        }
    }
    
    @Override
    public void method_25420(class_4587 matrices) {
        // Falls back to the default background only when field_22787 or its field_1687 is null;
        // otherwise nothing is drawn here, and the previous screen stays visible.
        if (field_22787 == null || field_22787.field_1687 == null) {
            super.method_25420(matrices);
        }
    }
    
    public boolean shouldPause() {
        return false;
    }

    private float animationProgress() {
        // The linear time fraction is clamped to 0..1, then eased with 1 - (1 - t)^3 so motion
        // starts fast and settles: at 85 ms t is 0.5 and progress is 0.875.
        float t = Math.min(1.0F, Math.max(0.0F, (System.currentTimeMillis() - animationStartedAt) / (float) ANIMATION_TIME_MS));
        return 1.0F - (float) Math.pow(1.0F - t, 3.0);
    }

    private String tr(String key) {
        // Resolves a key through class_2588 into a plain string, because the font calls here take
        // strings.
        return new class_2588(key).getString();
    }

    private Rect yesRect(int panelX, int panelY, int panelW) {
        // Each button gets (panelW - 48) / 2 of width. With panelW 290 that is 121, placed at
        // panelX + 18 and panelX + 151, which leaves a 12 pixel gap, 18 pixels at each side, and a
        // top 78 pixels below the panel top.
        return new Rect(panelX + 18, panelY + 78, (panelW - 48) / 2, 22);
    }

    private Rect noRect(int panelX, int panelY, int panelW) {
        return new Rect(panelX + 30 + (panelW - 48) / 2, panelY + 78, (panelW - 48) / 2, 22);
    }

    private void renderButton(class_4587 matrices, Rect r, String label, int mouseX, int mouseY, int color) {
        boolean hover = r.contains(mouseX, mouseY);
        // While pressed, the button sinks by up to 2 pixels and its fill grows more opaque; at
        // press 0.5 it sits 1 pixel lower and a hovered fill uses alpha 97.
        float press = pressAmount(r);
        int y = r.y() + Math.round(press * 1.5F);
        fillRounded(matrices, r.x(), y, r.w(), r.h(), 7, hover ? withAlpha(color, 82 + (int)(30 * press)) : withAlpha(color, 48 + (int)(25 * press)));
        drawBorder(matrices, r.x(), y, r.w(), r.h(), 7, hover ? withAlpha(color, 190) : withAlpha(color, 100));
        int tw = field_22793.method_1727(label);
        // The label is centred horizontally from its measured width and placed 7 pixels below the
        // button top.
        field_22793.method_1729(matrices, label, r.x() + (r.w() - tw) / 2, y + 7, -1);
    }

    private void playPress(double mouseX, double mouseY) {
        // Records where and when the press happened, so pressAmount animates only the button under
        // that point.
        pressX = mouseX;
        pressY = mouseY;
        pressStartedAt = System.currentTimeMillis();
        PotionNotifierClient.playClickSound();
    }

    private float pressAmount(Rect r) {
        // Falls linearly from 1 at the press to 0 after ANIMATION_TIME_MS; a clock that went
        // backwards, or a press outside r, gives 0. At 85 ms the value is 0.5.
        long dt = System.currentTimeMillis() - pressStartedAt;
        if (dt < 0 || dt > ANIMATION_TIME_MS || !r.contains(pressX, pressY)) {
            return 0.0F;
        }
        return 1.0F - dt / (float) ANIMATION_TIME_MS;
    }

    private void drawBorder(class_4587 matrices, int x, int y, int w, int h, int radius, int color) {
        // Boxes one pixel or less in either direction draw nothing.
        if (w <= 1 || h <= 1) {
            return;
        }
        // The radius is clamped to half the shorter side so corners never cross; a radius of 0 or
        // 1 falls back to a square outline.
        radius = Math.max(0, Math.min(radius, Math.min(w, h) / 2));
        if (radius <= 1) {
            class_332.method_25294(matrices, x, y, x + w, y + 1, color);
            class_332.method_25294(matrices, x, y + h - 1, x + w, y + h, color);
            class_332.method_25294(matrices, x, y, x + 1, y + h, color);
            class_332.method_25294(matrices, x + w - 1, y, x + w, y + h, color);
            return;
        }

        // Straight edges stop radius pixels short of each corner; the loop below fills in the
        // corners one row at a time.
        class_332.method_25294(matrices, x + radius, y, x + w - radius, y + 1, color);
        class_332.method_25294(matrices, x + radius, y + h - 1, x + w - radius, y + h, color);
        class_332.method_25294(matrices, x, y + radius, x + 1, y + h - radius, color);
        class_332.method_25294(matrices, x + w - 1, y + radius, x + w, y + h - radius, color);

        for (int i = 0; i < radius; i++) {
            // dy is the distance from the middle of row i to the corner circle's centre, and inset
            // is how far in the circle's edge lies on that row: for radius 10, row 0 gets inset 7
            // and row 9 gets inset 1.
            double dy = radius - i - 0.5;
            int inset = (int) Math.ceil(radius - Math.sqrt(Math.max(0.0, radius * radius - dy * dy)));
            // Each corner row draws one pixel at the inset on the left and right, mirrored at the
            // top and bottom.
            class_332.method_25294(matrices, x + inset, y + i, x + inset + 1, y + i + 1, color);
            class_332.method_25294(matrices, x + w - inset - 1, y + i, x + w - inset, y + i + 1, color);
            class_332.method_25294(matrices, x + inset, y + h - i - 1, x + inset + 1, y + h - i, color);
            class_332.method_25294(matrices, x + w - inset - 1, y + h - i - 1, x + w - inset, y + h - i, color);
        }
    }

    private void fillRounded(class_4587 matrices, int x, int y, int w, int h, int radius, int color) {
        // Clamps the radius the same way as drawBorder. The fill is made of a vertical and a
        // horizontal rectangle crossing each other, plus one strip per corner row, inset by the
        // same circle formula.
        radius = Math.max(0, Math.min(radius, Math.min(w, h) / 2));
        if (radius <= 1) {
            class_332.method_25294(matrices, x, y, x + w, y + h, color);
            return;
        }

        class_332.method_25294(matrices, x + radius, y, x + w - radius, y + h, color);
        class_332.method_25294(matrices, x, y + radius, x + w, y + h - radius, color);
        for (int i = 0; i < radius; i++) {
            double dy = radius - i - 0.5;
            int inset = (int) Math.ceil(radius - Math.sqrt(Math.max(0.0, radius * radius - dy * dy)));
            class_332.method_25294(matrices, x + inset, y + i, x + w - inset, y + i + 1, color);
            class_332.method_25294(matrices, x + inset, y + h - i - 1, x + w - inset, y + h - i, color);
        }
    }

    private int withAlpha(int argb, int alpha) {
        // Clamps alpha to 0..255 and swaps it into the top byte: withAlpha(DANGER, 52) gives
        // 0x34FF586B.
        int a = Math.max(0, Math.min(255, alpha));
        return (a << 24) | (argb & 0x00FFFFFF);
    }

    private String trim(String value, int maxWidth) {
        // Drops trailing characters until the text fits or one character remains. If anything was
        // dropped and more than three characters remain, the last three become an ellipsis. Null
        // becomes an empty string.
        String out = value == null ? "" : value;
        while (field_22793.method_1727(out) > maxWidth && out.length() > 1) {
            out = out.substring(0, out.length() - 1);
        }
        if (!out.equals(value) && out.length() > 3) {
            out = out.substring(0, out.length() - 3) + "...";
        }
        return out;
    }

    private static final class Rect {
        private final int x;
        private final int y;
        private final int w;
        private final int h;

        Rect(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }

        public int x() {
            return x;
        }

        public int y() {
            return y;
        }

        public int w() {
            return w;
        }

        public int h() {
            return h;
        }

        boolean contains(double mx, double my) {
            // Edges are inclusive on all four sides, so a rectangle answers to w + 1 by h + 1
            // whole-pixel positions.
            return mx >= x && mx <= x + w && my >= y && my <= y + h;
        }
    }
}
