// Stand-in for Minecraft 1.16's Screen (intermediary class_437): init, widgets, focus and input dispatch.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected final List<class_339> field_22786 = new ArrayList<>();
    protected final List<class_339> field_22791 = new ArrayList<>();
    private class_339 focused;

    /** The title is the game's; nothing here draws it. */
    protected class_437(class_2561 title) {
    }

    /** Called by the client when the screen is opened. */
    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        field_22786.clear();
        field_22791.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        for (class_339 widget : field_22791) {
            widget.method_25394(matrices, mouseX, mouseY, delta);
        }
    }

    public void method_25420(class_4587 matrices) {
        class_332.method_25294(matrices, 0, 0, field_22789, field_22790, 0xFF101018);
    }

    protected <T extends class_339> T method_25411(T widget) {
        field_22791.add(widget);
        field_22786.add(widget);
        return widget;
    }

    public void method_25395(class_339 child) {
        focused = child;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 child : field_22786) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                return true;
            }
        }
        return false;
    }

    /**
     * Always false; the game's screen passes a left-button drag to the focused child.
     */
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    /**
     * Always false; the game's screen passes a scroll to the child under the mouse.
     */
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        return false;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape always closes and Tab moves no focus, unlike the game's screen.
        if (keyCode == 256) {
            close();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    public void close() {
        field_22787.method_1507(null);
    }
}
