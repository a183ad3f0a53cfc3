/*
 * Provides an editor screen where the user drags a sample notification to set its anchor point,
 * held in ModConfig's static notificationX and notificationY, and picks which configured warning
 * or the ended message is previewed from a scrollable list on the left. Rendering and most input
 * handlers rebuild the preview list from ModConfig, clamp the selection and scroll, and re-clamp
 * the anchor so the sample stays on screen at its current width. The anchor is read through the
 * alignment setting as the text's left edge, right edge or centre, and getAlignedX, clampAnchorX
 * and isInsideBox all apply that same rule. A left press on the sample starts a drag that keeps
 * the grab offset, and the release saves the config; R restores the default position and saves.
 */
package com.example.potionnotifier;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

public class NotificationPlacementScreen extends class_437 {
    /**
     * True only between a left press inside the sample box and the left release; drag events are
     * passed on to the superclass otherwise.
     */
    private boolean dragging;
    /**
     * Cursor minus anchor at press time, so the anchor moves with the grab point instead of
     * jumping; grabbing 30 px right of the anchor keeps it 30 px left of the cursor.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    private int selectedPreviewIndex = 0;
    /**
     * Index of the first visible row in the sample list; clamped to 0..size minus visible rows
     * wherever it is used.
     */
    private int optionScroll = 0;
    /**
     * Last selection that clampSelection scrolled into view; starting at -1 makes the first clamp
     * bring row 0 into view.
     */
    private int followedPreviewIndex = -1;

    public NotificationPlacementScreen() {
        super(new class_2588("potionnotifier.gui.placement.editor.title"));
    }

    @Override
    protected void method_25426() {
        ensureDefaultPosition();
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);

        List<PreviewOption> options = previewOptions();
        clampSelection(options);
        // Running this every frame re-clamps the anchor against the current screen size and the
        // selected sample's width, so a resize or a switch to a wider sample cannot leave the box
        // off screen.
        ensureDefaultPosition();

        PreviewOption option = options.get(selectedPreviewIndex);
        int anchorX = ModConfig.notificationX;
        int y = ModConfig.notificationY;
        int textWidth = this.field_22793.method_27525(option.text);
        // font line height
        int textHeight = this.field_22793.field_2000;
        // With a background the text is drawn 4 px further right and counted 4 px wider; moveTo
        // and isInsideBox add the same 4 so the clamp and hit box match what is drawn.
        int shadowOffset = option.backgroundPercent > 0 ? 4 : 0;
        int renderedTextWidth = textWidth + shadowOffset;
        int x = getAlignedX(anchorX, renderedTextWidth);
        // The box pads the text by 6 px on each side and 5 px above and below; 80 px of text gives
        // a 92 by font-height-plus-10 box.
        int boxX = x - 6;
        int boxY = y - 5;
        int boxWidth = renderedTextWidth + 12;
        int boxHeight = textHeight + 10;

        // Background percent maps linearly onto alpha 0 to 190 and is shifted into the top byte
        // with zero colour bits; 55 percent gives 55 * 190 / 100 = 104.
        int bgAlpha = Math.max(0, Math.min(190, option.backgroundPercent * 190 / 100));
        if (bgAlpha > 0) {
            class_332.method_25294(matrices, boxX, boxY, boxX + boxWidth, boxY + boxHeight, bgAlpha << 24);
        }
        drawBox(matrices, boxX, boxY, boxWidth, boxHeight, 0xFF55FFFF);
        this.field_22793.method_30883(matrices, option.text, x + shadowOffset, y, 0xFFFFFFFF);

        renderPreviewSelector(matrices, mouseX, mouseY, options);
        renderHints(matrices);
    }

    private void renderPreviewSelector(class_4587 matrices, int mouseX, int mouseY, List<PreviewOption> options) {
        Rect panel = selectorPanelRect(options);
        int accent = 0xFF55FFFF;
        class_332.method_25294(matrices, panel.x, panel.y, panel.x + panel.w, panel.y + panel.h, 0xAA10131D);
        drawPlainBox(matrices, panel.x, panel.y, panel.w, panel.h, 0x8855FFFF);
        this.field_22793.method_30883(matrices, new class_2588("potionnotifier.gui.placement.editor.samples"), panel.x + 7, panel.y + 6, 0xFFFFFFFF);

        int rowH = 18;
        int listY = panel.y + 20;
        int visible = visibleOptions(options);
        // With 12 options and 8 visible rows the scroll can reach 4, so the last row can sit at
        // the bottom.
        int maxScroll = Math.max(0, options.size() - visible);
        if (optionScroll < 0) {
            optionScroll = 0;
        } else if (optionScroll > maxScroll) {
            optionScroll = maxScroll;
        }

        // Clipping to the list area keeps rows from drawing outside the panel.
        LegacyRenderUtil.enableScissor(panel.x + 2, listY, panel.x + panel.w - 2, listY + visible * rowH);
        for (int i = optionScroll; i < options.size() && i < optionScroll + visible; i++) {
            PreviewOption option = options.get(i);
            int rowY = listY + (i - optionScroll) * rowH;
            Rect row = new Rect(panel.x + 5, rowY + 2, panel.w - 10, 15);
            boolean selected = i == selectedPreviewIndex;
            boolean hover = row.contains(mouseX, mouseY);
            if (selected || hover) {
                class_332.method_25294(matrices, row.x, row.y, row.x + row.w, row.y + row.h, selected ? 0x773B0D91 : 0x33FFFFFF);
            }
            if (selected) {
                class_332.method_25294(matrices, row.x + 2, row.y + 3, row.x + 4, row.y + row.h - 3, accent);
            }
            // The label is cut to fit 14 px less than the row width, leaving room for the 8 px
            // indent and the selection marker.
            this.field_22793.method_1729(matrices, trim(option.label, row.w - 14), row.x + 8, row.y + 4, selected ? 0xFFFFFFFF : 0xFFB7BED3);
        }
        LegacyRenderUtil.disableScissor();

        if (options.size() > visible) {
            int trackX = panel.x + panel.w - 5;
            int trackY = listY + 2;
            int trackH = visible * rowH - 4;
            // Thumb size is proportional to visible rows; with 12 options, 8 visible and scroll 2,
            // the track is 140, the thumb 93 and it sits 47 * 2 / 4 = 23 px down.
            int thumbH = Math.max(10, trackH * visible / options.size());
            int thumbY = trackY + (trackH - thumbH) * optionScroll / Math.max(1, maxScroll);
            class_332.method_25294(matrices, trackX, trackY, trackX + 1, trackY + trackH, 0x44FFFFFF);
            class_332.method_25294(matrices, trackX - 1, thumbY, trackX + 2, thumbY + thumbH, 0xAA55FFFF);
        }
    }

    private void renderHints(class_4587 matrices) {
        String line1 = new class_2588("potionnotifier.gui.placement.editor.hint1").getString();
        String line2 = new class_2588("potionnotifier.gui.placement.editor.hint2").getString();
        // The hint box is sized to the wider of the two translated lines plus 6 px padding on each
        // side.
        int width = Math.max(this.field_22793.method_1727(line1), this.field_22793.method_1727(line2));
        int x = 8;
        int y = 8;
        class_332.method_25294(matrices, x, y, x + width + 12, y + 32, 0x9910131D);
        drawPlainBox(matrices, x, y, width + 12, 32, 0xAA55FFFF);
        this.field_22793.method_1729(matrices, line1, x + 6, y + 6, 0xFFFFFFFF);
        this.field_22793.method_1729(matrices, line2, x + 6, y + 18, 0xFFB7BED3);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            List<PreviewOption> options = previewOptions();
            Rect panel = selectorPanelRect(options);
            int rowH = 18;
            int listY = panel.y + 20;
            int visible = visibleOptions(options);
            // Row index comes from the offset into the list; with listY 100 a click at y 137 gives
            // 37 / 18 = 2, so row optionScroll + 2.
            if (mouseX >= panel.x && mouseX <= panel.x + panel.w && mouseY >= listY && mouseY <= listY + visible * rowH) {
                int index = optionScroll + (int) ((mouseY - listY) / rowH);
                if (index >= 0 && index < options.size()) {
                    PotionNotifierClient.playClickSound();
                    selectedPreviewIndex = index;
                    // A different sample can be wider, so the anchor is re-clamped right away.
                    ensureDefaultPosition();
                    return true;
                }
            }

            // The selection may have changed since the last frame, so the anchor is clamped before
            // hit-testing against it.
            ensureDefaultPosition();
            if (isInsideBox(mouseX, mouseY)) {
                dragging = true;
                dragOffsetX = (int) mouseX - ModConfig.notificationX;
                dragOffsetY = (int) mouseY - ModConfig.notificationY;
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (button == 0 && dragging) {
            // moveTo clamps the anchor to the screen but does not save; saving waits for the
            // release.
            moveTo((int) mouseX - dragOffsetX, (int) mouseY - dragOffsetY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0 && dragging) {
            dragging = false;
            // The config is written once per drag, on release, not on every motion event.
            ModConfig.saveConfig();
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        List<PreviewOption> options = previewOptions();
        Rect panel = selectorPanelRect(options);
        if (panel.contains(mouseX, mouseY)) {
            // Only the sign of the wheel amount is used, so each notch moves one row; a positive
            // amount scrolls toward the top.
            optionScroll -= (int) Math.signum(amount);
            int maxScroll = Math.max(0, options.size() - visibleOptions(options));
            if (optionScroll < 0) {
                optionScroll = 0;
            }
            if (optionScroll > maxScroll) {
                optionScroll = maxScroll;
            }
            return true;
        }
        return super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            close();
            return true;
        }
        if (keyCode == 82) { // R = reset
            // Negative coordinates mark the position as unset, which ensureDefaultPosition
            // replaces with the default anchor.
            ModConfig.notificationX = -1;
            ModConfig.notificationY = -1;
            ensureDefaultPosition();
            ModConfig.saveConfig();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    public void close() {
        // Saves whatever anchor is current before leaving the screen.
        ModConfig.saveConfig();
        if (this.field_22787 != null) this.field_22787.method_1507(null);
    }

    @Override
    public void method_25420(class_4587 matrices) {
        // Only draw the default background when no world is shown behind the screen
        if (this.field_22787 == null || this.field_22787.field_1687 == null) {
            super.method_25420(matrices);
        }
    }

    public boolean shouldPause() {
        return false;
    }

    private List<PreviewOption> previewOptions() {
        List<PreviewOption> options = new ArrayList<>();
        // Warnings are sorted in place first, so list rows follow the sorted order and the
        // selected index points at whatever warning now sits at that position.
        ModConfig.sortWarnings();
        for (ModConfig.WarningThreshold warning : ModConfig.warnings) {
            options.add(new PreviewOption(new class_2588("potionnotifier.gui.sec_tab", warning.seconds).getString(), warningText(warning), warning.shadowPercent));
        }
        // The ended message is always added as the last row.
        options.add(new PreviewOption(new class_2588("potionnotifier.gui.sidebar.ended").getString(), endedText(), ModConfig.endedShadowPercent));
        if (options.isEmpty()) {
            options.add(new PreviewOption("10", warningText(ModConfig.getDefaultWarning()), 55));
        }
        return options;
    }

    private class_5250 warningText(ModConfig.WarningThreshold warning) {
        class_5250 effect = styled(new class_2588("potionnotifier.gui.example.speed").getString(), ModConfig.parseHexColor(warning.colorEffect), warning.boldEffect);
        class_5250 middle = styled(" " + warning.text + " ", ModConfig.parseHexColor(warning.colorText), false);
        class_5250 seconds = styled(warning.seconds + " " + new class_2588("potionnotifier.gui.sec_dot").getString(), ModConfig.parseHexColor(warning.colorSeconds), warning.boldSeconds);
        // The warning sample joins three styled pieces: effect name, the warning's own text padded
        // with spaces, and the seconds with a suffix, each coloured from its hex setting.
        return new class_2585("").method_10852(effect).method_10852(middle).method_10852(seconds);
    }

    private class_5250 endedText() {
        class_5250 effect = styled(new class_2588("potionnotifier.gui.example.strength").getString(), ModConfig.parseHexColor(ModConfig.colorEndedEffect), ModConfig.boldEndedEffect);
        class_5250 ended = styled(" " + ModConfig.textEnded, ModConfig.parseHexColor(ModConfig.colorEndedText), false);
        return new class_2585("").method_10852(effect).method_10852(ended);
    }

    private class_5250 styled(String text, int color, boolean bold) {
        // Builds a literal text piece with one colour and an optional bold flag, used for every
        // sample segment.
        return new class_2585(text).method_27694(style -> style.method_27703(class_5251.method_27717(color)).method_10982(bold));
    }

    private void ensureDefaultPosition() {
        List<PreviewOption> options = previewOptions();
        clampSelection(options);
        // A negative value in either coordinate resets both; the default y is 59 px above the
        // bottom edge but at least 2, so a 240 px tall screen gives 181.
        if (ModConfig.notificationX < 0 || ModConfig.notificationY < 0) {
            ModConfig.notificationX = defaultAnchorX();
            ModConfig.notificationY = Math.max(2, this.field_22790 - 59);
        }
        // Even a stored position goes through moveTo, which clamps it for the current screen and
        // sample width.
        moveTo(ModConfig.notificationX, ModConfig.notificationY);
    }

    private void moveTo(int anchorX, int y) {
        List<PreviewOption> options = previewOptions();
        clampSelection(options);
        PreviewOption option = options.get(selectedPreviewIndex);
        int width = this.field_22793.method_27525(option.text) + (option.backgroundPercent > 0 ? 4 : 0);
        int height = this.field_22793.field_2000;
        ModConfig.notificationX = clampAnchorX(anchorX, width);
        // y is kept 6 px from the top and bottom; with a 9 px font on a 240 px screen it stays
        // within 6 to 225.
        ModConfig.notificationY = Math.max(6, Math.min(this.field_22790 - height - 6, y));
    }

    /**
     * Repeats the box geometry from rendering, so a press hits exactly the drawn box including its
     * 6 and 5 px padding.
     */
    private boolean isInsideBox(double mouseX, double mouseY) {
        List<PreviewOption> options = previewOptions();
        clampSelection(options);
        PreviewOption option = options.get(selectedPreviewIndex);
        int width = this.field_22793.method_27525(option.text) + (option.backgroundPercent > 0 ? 4 : 0);
        int height = this.field_22793.field_2000;
        int x = getAlignedX(ModConfig.notificationX, width);
        int boxX = x - 6;
        int boxY = ModConfig.notificationY - 5;
        int boxWidth = width + 12;
        int boxHeight = height + 10;
        return mouseX >= boxX && mouseX <= boxX + boxWidth && mouseY >= boxY && mouseY <= boxY + boxHeight;
    }

    private int defaultAnchorX() {
        // A null alignment means centre, and any string other than LEFT or RIGHT also falls
        // through to the centre case.
        String alignment = ModConfig.notificationAlignment == null ? "CENTER" : ModConfig.notificationAlignment;
        if (alignment.equalsIgnoreCase("LEFT")) return 6;
        if (alignment.equalsIgnoreCase("RIGHT")) return this.field_22789 - 6;
        return this.field_22789 / 2;
    }

    private int getAlignedX(int anchorX, int width) {
        String alignment = ModConfig.notificationAlignment == null ? "CENTER" : ModConfig.notificationAlignment;
        if (alignment.equalsIgnoreCase("LEFT")) return anchorX;
        if (alignment.equalsIgnoreCase("RIGHT")) return anchorX - width;
        // Centre alignment rounds the half width; anchor 200 with width 81 gives round(159.5) =
        // 160.
        return Math.round(anchorX - width / 2.0f);
    }

    private int clampAnchorX(int anchorX, int width) {
        String alignment = ModConfig.notificationAlignment == null ? "CENTER" : ModConfig.notificationAlignment;
        if (alignment.equalsIgnoreCase("LEFT")) {
            return Math.max(6, Math.min(this.field_22789 - width - 6, anchorX));
        }
        if (alignment.equalsIgnoreCase("RIGHT")) {
            return Math.max(width + 6, Math.min(this.field_22789 - 6, anchorX));
        }
        // For centre, the anchor must keep half the width plus 6 px free on each side; width 81
        // gives half 41, so on a 320 px screen the anchor stays within 47 to 273.
        int half = Math.round(width / 2.0f);
        return Math.max(half + 6, Math.min(this.field_22789 - half - 6, anchorX));
    }

    /**
     * Brings the index into range and then, when the selection has changed, scrolls just enough
     * to keep the selected row visible; the wheel may scroll it out of view again. For example,
     * a new selection 10 with 8 visible rows sets the scroll to 3. An empty list would
     * leave the index at -1, but previewOptions always adds the ended entry.
     */
    private void clampSelection(List<PreviewOption> options) {
        if (selectedPreviewIndex < 0) {
            selectedPreviewIndex = 0;
        }
        if (selectedPreviewIndex >= options.size()) {
            selectedPreviewIndex = options.size() - 1;
        }
        int maxScroll = Math.max(0, options.size() - visibleOptions(options));
        if (optionScroll > maxScroll) {
            optionScroll = maxScroll;
        }
        if (selectedPreviewIndex != followedPreviewIndex) {
            followedPreviewIndex = selectedPreviewIndex;
            if (selectedPreviewIndex < optionScroll) {
                optionScroll = selectedPreviewIndex;
            } else if (selectedPreviewIndex >= optionScroll + visibleOptions(options)) {
                optionScroll = Math.max(0, selectedPreviewIndex - visibleOptions(options) + 1);
            }
        }
    }

    private Rect selectorPanelRect(List<PreviewOption> options) {
        int visible = visibleOptions(options);
        int panelW = 112;
        int panelH = 28 + visible * 18;
        int panelX = 8;
        // The panel is centred vertically but never starts above 44, just below the hint box that
        // ends at y 40; 8 rows on a 240 px screen give height 172 and y 44.
        int panelY = Math.max(44, (this.field_22790 - panelH) / 2);
        return new Rect(panelX, panelY, panelW, panelH);
    }

    private int visibleOptions(List<PreviewOption> options) {
        // Between 1 and 8 rows are shown, whatever the list length.
        return Math.max(1, Math.min(8, options.size()));
    }

    private String trim(String value, int maxWidth) {
        if (value == null) {
            return "";
        }
        String result = value;
        // Drops one character at a time until the text fits, keeping at least one character.
        while (this.field_22793.method_1727(result) > maxWidth && result.length() > 1) {
            result = result.substring(0, result.length() - 1);
        }
        // If anything was cut and more than three characters remain, the last three become an
        // ellipsis, so the result may still end up slightly wider or narrower than maxWidth.
        if (!result.equals(value) && result.length() > 3) {
            result = result.substring(0, result.length() - 3) + "...";
        }
        return result;
    }

    private void drawPlainBox(class_4587 matrices, int x, int y, int width, int height, int color) {
        class_332.method_25294(matrices, x, y, x + width, y + 1, color);
        class_332.method_25294(matrices, x, y + height - 1, x + width, y + height, color);
        class_332.method_25294(matrices, x, y, x + 1, y + height, color);
        class_332.method_25294(matrices, x + width - 1, y, x + width, y + height, color);
    }

    /**
     * Same one-pixel border as drawPlainBox plus corner marks: each corner gets two 2 px thick
     * strips, 11 px long, placed 2 px outside the border.
     */
    private void drawBox(class_4587 matrices, int x, int y, int width, int height, int color) {
        class_332.method_25294(matrices, x, y, x + width, y + 1, color);
        class_332.method_25294(matrices, x, y + height - 1, x + width, y + height, color);
        class_332.method_25294(matrices, x, y, x + 1, y + height, color);
        class_332.method_25294(matrices, x + width - 1, y, x + width, y + height, color);
        // corner brackets
        int c = 0xAAFFFFFF;
        class_332.method_25294(matrices, x - 2, y - 2, x + 9, y, c);
        class_332.method_25294(matrices, x - 2, y - 2, x, y + 9, c);
        class_332.method_25294(matrices, x + width - 9, y - 2, x + width + 2, y, c);
        class_332.method_25294(matrices, x + width, y - 2, x + width + 2, y + 9, c);
        class_332.method_25294(matrices, x - 2, y + height, x + 9, y + height + 2, c);
        class_332.method_25294(matrices, x - 2, y + height - 9, x, y + height + 2, c);
        class_332.method_25294(matrices, x + width - 9, y + height, x + width + 2, y + height + 2, c);
        class_332.method_25294(matrices, x + width, y + height - 9, x + width + 2, y + height + 2, c);
    }

    private static class PreviewOption {
        final String label;
        final class_5250 text;
        final int backgroundPercent;

        PreviewOption(String label, class_5250 text, int backgroundPercent) {
            this.label = label;
            this.text = text;
            // Percent is held to 0..100, so render alpha stays in range and any positive value
            // turns on the 4 px text offset.
            this.backgroundPercent = Math.max(0, Math.min(100, backgroundPercent));
        }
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

        public int x() { return x; }
        public int y() { return y; }
        public int w() { return w; }
        public int h() { return h; }

        /**
         * Edges are inclusive, so a point exactly on x + w or y + h counts as inside.
         */
        boolean contains(double mx, double my) {
            return mx >= x && mx <= x + w && my >= y && my <= y + h;
        }
    }
}
