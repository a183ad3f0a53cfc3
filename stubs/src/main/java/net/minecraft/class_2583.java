// Stand-in for Minecraft 1.16's Style (intermediary class_2583): colour and bold, unset ones taken from the parent.
package net.minecraft;

/**
 * Keeps only colour and bold; the game's Style also has italic, underline and events.
 */
public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null);

    private final class_5251 color;
    private final Boolean bold;

    private class_2583(class_5251 color, Boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, bold);
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold);
    }

    class_2583 withParent(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold);
    }

    class_5251 color() {
        return color;
    }

    boolean isBold() {
        return Boolean.TRUE.equals(bold);
    }
}
