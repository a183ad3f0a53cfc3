// Stand-in for Minecraft 1.16's TextColor (intermediary class_5251).
package net.minecraft;

public final class class_5251 {
    final int rgb;

    private class_5251(int rgb) {
        this.rgb = rgb & 0xFFFFFF;
    }

    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb);
    }
}
