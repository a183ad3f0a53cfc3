// Stand-in for Minecraft 1.16's TextFieldWidget (intermediary class_342): one line of text typed at
// its end while focused, Backspace (259) deleting; a listener hears every change.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 font;
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> listener;
    private boolean drawsBackground = true;
    private int editableColor = 0xE0E0E0;
    private boolean focused;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 label) {
        super(x, y, width, height, label);
        this.font = font;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        changed();
    }

    public String method_1882() {
        return text;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) method_1852(text);
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    public void method_1858(boolean drawsBackground) {
        this.drawsBackground = drawsBackground;
    }

    public void method_1868(int color) {
        editableColor = color;
    }

    /** The colour of a field that can't be edited; every field here can be. */
    public void method_1860(int color) {
    }

    public void method_1876(boolean focused) {
        this.focused = focused;
    }

    private void changed() {
        if (listener != null) listener.accept(text);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        focused = contains(mouseX, mouseY);
        return focused;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only Backspace is handled; the game's field also handles Delete, the arrow keys, Home,
        // End and Ctrl with A, C, V and X.
        if (!focused || keyCode != 259) return false;
        if (!text.isEmpty()) {
            text = text.substring(0, text.length() - 1);
            changed();
        }
        return true;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Accepts the section sign and always appends at the end; the game's field rejects that
        // sign and inserts at the cursor, replacing any selection.
        if (!focused || chr < ' ' || chr == 127) return false;
        if (text.length() < maxLength) {
            text += chr;
            changed();
        }
        return true;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        int inset = drawsBackground ? 4 : 0;
        if (drawsBackground) {
            class_332.method_25294(matrices, x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
            class_332.method_25294(matrices, x, y, x + width, y + height, 0xFF000000);
        }
        String shown = focused && System.currentTimeMillis() / 300 % 2 == 0 ? text + "_" : text;
        // A text wider than the field shows its end.
        while (shown.length() > 1 && font.method_1727(shown) > width - 2 * inset) shown = shown.substring(1);
        int textY = drawsBackground ? y + (height - 8) / 2 : y;
        font.method_1720(matrices, shown, x + inset, textY, 0xFF000000 | editableColor);
    }
}
