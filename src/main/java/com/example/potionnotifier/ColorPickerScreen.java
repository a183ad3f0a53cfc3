/*
 * Shows a modal colour picker on top of a parent screen; it holds a hex text field, two buttons
 * and a 2x8 swatch grid. The swatch grid is painted and hit-tested from the same swatchX/swatchY
 * geometry, so drawing and clicking always agree. A swatch click only fills the hex field. Only
 * apply() reads that text back, through hexDigits, and reaches onChosen, and only when the text
 * parses.
 */
package com.example.potionnotifier;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * Colour picker drawn over the screen that opened it: a palette of the sixteen text colours and a
 * hex field. Apply or Enter hands "#RRGGBB" to onChosen, which decides what screen comes next; a
 * hex that doesn't parse is not applied. Cancel or Escape reopen the parent unchanged.
 */
public class ColorPickerScreen extends class_437 {
    private static final String[] PALETTE = {
            "#000000", "#0000AA", "#00AA00", "#00AAAA", "#AA0000", "#AA00AA", "#FFAA00", "#AAAAAA",
            "#555555", "#5555FF", "#55FF55", "#55FFFF", "#FF5555", "#FF55FF", "#FFFF55", "#FFFFFF"
    };
    /**
     * Eight swatches per row, so the sixteen palette entries make two rows.
     */
    private static final int COLUMNS = 8;
    private static final int SWATCH = 20;
    private static final int SWATCH_GAP = 4;
    private static final int PANEL_W = 212;
    private static final int PANEL_H = 150;

    private final class_437 parent;
    private final String title;
    private final String currentHex;
    private final Consumer<String> onChosen;
    private class_342 hexField;

    public ColorPickerScreen(class_437 parent, String title, String currentHex, Consumer<String> onChosen) {
        super(new class_2585(title));
        this.parent = parent;
        this.title = title;
        this.currentHex = currentHex;
        this.onChosen = onChosen;
    }

    @Override
    protected void method_25426() {
        int x = panelX();
        int y = panelY();
        hexField = new class_342(field_22793, x + 12, y + 90, 98, 18, new class_2585("Hex"));
        // Seven characters is exactly "#RRGGBB".
        hexField.method_1880(7);
        // A null currentHex starts the field empty.
        hexField.method_1852(currentHex == null ? "" : currentHex);
        hexField.method_1876(true);
        method_25411(hexField);
        // Focusing the field lets typing go straight into it without a click.
        method_25395(hexField);
        method_25411(new class_4185(x + 12, y + 118, 91, 20, new class_2588("potionnotifier.gui.button.apply"), button -> apply()));
        method_25411(new class_4185(x + 109, y + 118, 91, 20, new class_2588("potionnotifier.gui.button.cancel"), button -> close()));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // The parent is drawn with the cursor far outside, so nothing on it is highlighted.
        if (parent != null) {
            // Passing no matrices transform means the parent draws at its own layout before the
            // panel covers it.
            parent.method_25394(matrices, -10000, -10000, delta);
        } else if (field_22787 == null || field_22787.field_1687 == null) {
            // The gradient backdrop is drawn only when there is no parent and no field_1687 to
            // show behind the panel.
            LegacyRenderUtil.fillGradient(matrices, 0, 0, field_22789, field_22790, 0xD9090B13, 0xEE05060B);
        }
        int x = panelX();
        int y = panelY();
        // A translucent frame 4 px wider on every side than the panel.
        class_332.method_25294(matrices, x - 4, y - 4, x + PANEL_W + 4, y + PANEL_H + 4, 0x52000000);
        class_332.method_25294(matrices, x, y, x + PANEL_W, y + PANEL_H, 0xEF151925);
        field_22793.method_1720(matrices, title, x + 12, y + 10, -1);

        for (int i = 0; i < PALETTE.length; i++) {
            int sx = swatchX(i);
            int sy = swatchY(i);
            boolean hovered = mouseX >= sx && mouseX < sx + SWATCH && mouseY >= sy && mouseY < sy + SWATCH;
            class_332.method_25294(matrices, sx - 1, sy - 1, sx + SWATCH + 1, sy + SWATCH + 1, hovered ? 0xFFFFFFFF : 0x38FFFFFF);
            // parseHexColor returns RGB only, so the OR forces full alpha; otherwise the swatch
            // would draw transparent.
            class_332.method_25294(matrices, sx, sy, sx + SWATCH, sy + SWATCH, 0xFF000000 | ModConfig.parseHexColor(PALETTE[i]));
        }

        // The swatch shows the typed colour once it parses, and the current one until then.
        String shown = hexDigits(hexField.method_1882()) != null ? hexField.method_1882() : currentHex;
        class_332.method_25294(matrices, x + 117, y + 89, x + 201, y + 109, 0x38FFFFFF);
        // If neither the typed text nor currentHex parses, parseHexColor falls back to white.
        class_332.method_25294(matrices, x + 118, y + 90, x + 200, y + 108, 0xFF000000 | ModConfig.parseHexColor(shown));
        super.method_25394(matrices, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button picks swatches; other buttons and misses go to the widgets.
        if (button == 0) {
            for (int i = 0; i < PALETTE.length; i++) {
                if (mouseX >= swatchX(i) && mouseX < swatchX(i) + SWATCH && mouseY >= swatchY(i) && mouseY < swatchY(i) + SWATCH) {
                    PotionNotifierClient.playClickSound();
                    // Picking only fills the field, so a palette colour still needs Apply or
                    // Enter.
                    hexField.method_1852(PALETTE[i]);
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The two Enter key codes, main and keypad, both apply.
        if (keyCode == 257 || keyCode == 335) {
            apply();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    public void close() {
        // With a null parent this clears the screen instead.
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    private void apply() {
        String digits = hexDigits(hexField.method_1882());
        // Invalid text calls nothing and leaves the picker open.
        if (digits != null) onChosen.accept("#" + digits.toUpperCase(Locale.ROOT));
    }

    /** The six hex digits of "#RRGGBB" or "RRGGBB", or null for anything else. */
    private static String hexDigits(String hex) {
        // Only one leading "#" is dropped, so "##123456" is rejected.
        String digits = hex.trim().startsWith("#") ? hex.trim().substring(1) : hex.trim();
        // Example: "1a2b3c" passes and apply() sends "#1A2B3C"; "#12345" has five digits and gives
        // null.
        return digits.matches("[0-9a-fA-F]{6}") ? digits : null;
    }

    private int panelX() {
        // On a 640-wide screen: (640 - 212) / 2 = 214; an odd remainder rounds down.
        return (field_22789 - PANEL_W) / 2;
    }

    private int panelY() {
        return (field_22790 - PANEL_H) / 2;
    }

    private int swatchX(int index) {
        // Example: index 4 is column 4, x = panelX + 12 + 4 * 24 = panelX + 108.
        return panelX() + 12 + (index % COLUMNS) * (SWATCH + SWATCH_GAP);
    }

    private int swatchY(int index) {
        // Example: index 9 is row 1, y = panelY + 30 + 24 = panelY + 54.
        return panelY() + 30 + (index / COLUMNS) * (SWATCH + SWATCH_GAP);
    }
}
