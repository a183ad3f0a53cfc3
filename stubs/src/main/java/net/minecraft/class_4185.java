// Stand-in for Minecraft 1.16's ButtonWidget (intermediary class_4185): a click inside runs its action.
package net.minecraft;

public class class_4185 extends class_339 {
    private final class_4241 onPress;

    public class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // No click sound and no active or visible check, unlike the game's button.
        if (button != 0 || !contains(mouseX, mouseY)) return false;
        onPress.method_25345(this);
        return true;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        class_332.method_25294(matrices, x, y, x + width, y + height, contains(mouseX, mouseY) ? 0xFFA0A0A0 : 0xFF606060);
        class_332.method_25294(matrices, x + 1, y + 1, x + width - 1, y + height - 1, contains(mouseX, mouseY) ? 0xFF5070B0 : 0xFF404040);
        class_327 font = class_310.method_1551().field_1772;
        font.method_1720(matrices, message.getString(), x + (width - font.method_1727(message.getString())) / 2F, y + (height - 8) / 2F, 0xFFFFFFFF);
    }

    public interface class_4241 {
        void method_25345(class_4185 button);
    }
}
