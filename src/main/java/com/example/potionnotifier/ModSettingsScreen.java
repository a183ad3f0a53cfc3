/*
 * Builds a settings screen that edits the static values in ModConfig: warning thresholds, the
 * "ended" message, disabled effects, saved profiles and the GUI animation mode. It draws a sidebar
 * of pages on the left and one page at a time on the right. Each frame method_25394 computes a
 * fresh Layout, draws the shell and the sidebar, then draws the current page inside a scissor
 * region. Mouse handlers try the sidebar first and then the handler for the current section. Page
 * changes go through navigateTo, which first copies typed text back with saveCurrentTab, then
 * either rebuilds the widgets at once or runs a two-phase slide that swaps the page halfway.
 * Closing is deferred: requestClose only starts a reverse animation, and the parent screen is
 * restored once that animation has run out.
 */
package com.example.potionnotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1291;
import net.minecraft.class_156;
import net.minecraft.class_2378;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

/**
 * Most state below is read and written on every frame, so the page shown, the eased visuals and
 * the click hit tests stay in step only because they are all derived from the same layout() and
 * the same Rect helpers.
 */
public class ModSettingsScreen extends class_437 {

    /**
     * Screen handed back to field_22787 by reallyClose once the closing animation has finished.
     */
    private final class_437 parent;

    /**
     * section picks the page renderMain draws and the fields method_25426 creates; activeWarning
     * is an index into the sorted ModConfig.warnings list, kept inside that list by
     * clampActiveWarning and re-found by identity after every sort.
     */
    private Section section = Section.WARNING;
    private int activeWarning = 0;
    /**
     * Scroll offsets counted in whole rows, not pixels; hit tests use these integer values.
     */
    private int warningScroll = 0;
    private int effectsScroll = 0;
    private int configScroll = 0;

    /**
     * Eased copies of the scroll offsets, moved a fraction of the way toward the integer offset
     * each frame, so a one-row scroll glides instead of jumping.
     */
    private float warningScrollVisual = 0F;
    private float effectsScrollVisual = 0F;
    private float configScrollVisual = 0F;

    /**
     * Y of the accent bar beside the selected sidebar item; NaN means no position yet, so the
     * first frame snaps it into place instead of sliding from zero.
     */
    private float sidebarIndicatorY = Float.NaN;

    /**
     * Toggle knob positions between 0 and 1; the value -1 marks "not drawn yet" and makes
     * animateToggle jump straight to the real state on the first frame.
     */
    private float warningBoldVisual = -1F;
    private float endedBoldVisual = -1F;

    /**
     * Set by a press on a slider track and cleared on release, when the config is saved once
     * rather than on every drag step.
     */
    private boolean draggingWarningShadow = false;
    private boolean draggingEndedShadow = false;

    /**
     * Point and time of the last press; -9999 lies outside every Rect, so pressAmount reports no
     * press until the first click.
     */
    private double pressX = -9999;
    private double pressY = -9999;
    private long pressStartedAt = 0L;

    /**
     * Length of both the opening and the closing scale animation of the whole screen.
     */
    private static final long ANIMATION_TIME_MS = 220L;

    // Длительность анимации переключения правой рабочей области.
    private static final long CONTENT_ANIMATION_TIME_MS = 180L;

    /**
     * Starts at construction time, so the first page also plays its entry animation.
     */
    private long contentAnimationStartedAt = System.currentTimeMillis();
    /**
     * pageTransition marks a running slide between pages; pageTransitionSwapped turns true once,
     * at the halfway point, when the new page replaces the old one.
     */
    private boolean pageTransition = false;
    private boolean pageTransitionSwapped = false;
    /**
     * Destination of a running slide, applied only at its halfway point so the old page stays
     * visible while it moves out.
     */
    private Section targetSection = Section.WARNING;
    private int targetWarning = 0;

    /**
     * Opening start time, fixed at construction; closing uses closingStartedAt instead.
     */
    private final long animationStartedAt = System.currentTimeMillis();
    private boolean closing = false;
    private long closingStartedAt = 0L;

    /**
     * Each field exists only while its page is shown and is null otherwise; saveCurrentTab relies
     * on those nulls to know which typed values belong to the live page.
     */
    private class_342 timeField;
    private class_342 messageField;
    private class_342 addSecondsField;
    private class_342 endedTextField;
    private class_342 effectSearchField;
    private class_342 configNameField;
    private class_342 warningShadowField;
    private class_342 endedShadowField;

    /**
     * When set, the shadow percentage is shown as an editable field in the number slot instead of
     * a plain label.
     */
    private boolean editingWarningShadow = false;
    private boolean editingEndedShadow = false;
    /**
     * Profile highlighted in the list; a null or vanished name is replaced by the active profile
     * before use.
     */
    private String selectedConfigName = null;
    /**
     * Tooltip text and position for the current frame, written by hovered sidebar or link rows and
     * drawn last.
     */
    private String settingsTooltip = null;
    private int settingsTooltipX = 0;
    private int settingsTooltipY = 0;

    private String lastConfigClickName;
    private long lastConfigClickTime = 0L;

    /**
     * Create and rename modes exclude each other; either one swaps the profile buttons for a name
     * field with confirm and cancel.
     */
    private boolean configCreateMode = false;
    private boolean configRenameMode = false;
    /**
     * Drag state for reordering profiles, started on a press in the profile list and cleared on
     * release.
     */
    private boolean draggingConfig = false;
    private String draggingConfigName = null;
    private int draggingConfigIndex = -1;
    /**
     * Eased on-screen y of each profile row, keyed by name, so a row moved by a drag slides to its
     * new slot.
     */
    private final Map<String, Float> configItemVisualY = new HashMap<>();
    /**
     * Registry effects that match the search text, sorted by display name; the grid and its hit
     * test both index into this list.
     */
    private final List<EffectEntry> filteredEffects = new ArrayList<>();

    /**
     * Colors are ARGB packed into ints.
     */
    private static final int BG_TOP = 0xF20B0D16;
    /**
     * The top byte is alpha, so 0xF2 here and 0xE8 or 0xD9 below are nearly opaque, while CARD and
     * CARD_HOVER are translucent white overlays.
     */
    private static final int BG_BOTTOM = 0xF2060710;
    private static final int PANEL = 0xE8151824;
    private static final int PANEL_SOFT = 0xD91B2030;
    private static final int CARD = 0x2BFFFFFF;
    private static final int CARD_HOVER = 0x42FFFFFF;
    private static final int STROKE = 0x32FFFFFF;
    /**
     * -1 has every bit set, which makes it opaque white.
     */
    private static final int TEXT = -1;
    private static final int MUTED = 0xFF9BA2B7;
    private static final int DIM = 0xFF656D82;
    private static final int DANGER = 0xFFFF586B;
    private static final int OK = 0xFF64F0A2;
    private static final int ACCENT_FALLBACK = 0xFF55FFFF;
    /**
     * Texture drawn as the 16 by 16 icon of the first link row on the settings page.
     */
    private static final class_2960 MODRINTH_ICON =
            new class_2960("potionnotifier", "textures/gui/modrinth.png");

    /**
     * Pages in sidebar order; THEMES and PLACEMENT share renderEmptyModule, and only PLACEMENT
     * adds a button there.
     */
    private enum Section {
        WARNING, ADD, ENDED, EFFECTS, CONFIGS, THEMES, PLACEMENT, SETTINGS
    }

    /**
     * The title passed to super is a translation key wrapped in class_2588; the screen only stores
     * parent.
     */
    public ModSettingsScreen(class_437 parent) {
        super(new class_2588("potionnotifier.settings.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // The warnings are sorted before anything reads them by index, and activeWarning is
        // clamped before initWarningFields calls get on it.
        ModConfig.sortWarnings();
        clampActiveWarning();

        // Every field is dropped first so a field left over from the previous page cannot be read
        // by saveCurrentTab after a page change.
        timeField = null;
        messageField = null;
        addSecondsField = null;
        endedTextField = null;
        effectSearchField = null;
        configNameField = null;
        warningShadowField = null;
        endedShadowField = null;

        // Creates widgets for the current section only; THEMES, PLACEMENT and SETTINGS have no
        // text fields.
        Layout l = layout();

        if (section == Section.WARNING) {
            initWarningFields(l);
        } else if (section == Section.ADD) {
            initAddFields(l);
        } else if (section == Section.ENDED) {
            initEndedFields(l);
        } else if (section == Section.EFFECTS) {
            initEffectsFields(l);
        } else if (section == Section.CONFIGS) {
            initConfigFields(l);
        }
    }

    /**
     * Sizes the panel from the screen size each time it is called, so a resize takes effect on the
     * next frame. With a screen of 480 by 270: w = min(470, 456) = 456 and h = min(255, 246) =
     * 246, both left unchanged, x = 12, y = 12, sidebarW = min(96, max(82, 95)) = 95, mainW = 456
     * - 95 - 6 = 355 and mainX = 113.
     */
    private Layout layout() {
        int w = Math.min(470, field_22789 - 24);
        // On a narrow screen the panel grows instead of shrinking: at width 300, min(470, 276) =
        // 276 is below 330, so w becomes max(260, 292) = 292. The height follows the same rule.
        if (w < 330) w = Math.max(260, field_22789 - 8);
        int h = Math.min(255, field_22790 - 24);
        if (h < 220) h = Math.max(190, field_22790 - 8);

        int x = (field_22789 - w) / 2;
        int y = (field_22790 - h) / 2;

        int gap = 6;
        int sidebarW = Math.min(96, Math.max(82, (int) (w * 0.21F)));
        // With settingsW at 0, renderShell skips the third panel; settingsX is still placed just
        // past the main panel.
        int settingsW = 0;
        int mainW = w - sidebarW - gap;

        int sidebarX = x;
        int mainX = x + sidebarW + gap;
        int settingsX = mainX + mainW + gap;

        return new Layout(x, y, w, h, sidebarW, mainW, settingsW, gap, sidebarX, mainX, settingsX);
    }

    /**
     * An empty list gets a 10-second threshold first, so the get below always has a threshold to
     * read.
     */
    private void initWarningFields(Layout l) {
        if (ModConfig.warnings.isEmpty()) {
            ModConfig.addWarning(10);
        }

        ModConfig.WarningThreshold w = ModConfig.warnings.get(activeWarning);

        Rect time = warningTimeRect(l);
        // The field is inset 7 px from the left of the drawn input box and made 12 px narrower,
        // and inputTextY centres its 9 px line inside the 20 px box.
        timeField = new class_342(field_22793, time.x + 7, inputTextY(time), time.w - 12, 9, new class_2588("potionnotifier.gui.label.seconds"));
        timeField.method_1852(String.valueOf(w.seconds));
        timeField.method_1880(4);
        softenTextField(timeField);
        method_25411(timeField);

        Rect text = warningMessageRect(l);
        messageField = new class_342(field_22793, text.x + 7, inputTextY(text), text.w - 12, 9, new class_2588("potionnotifier.gui.label.message"));
        messageField.method_1852(w.text);
        messageField.method_1880(80);
        softenTextField(messageField);
        method_25411(messageField);

        // The shadow field exists only after a click on the number slot; it sits over that slot,
        // and its width follows the current percentage because shadowNumberRect sizes the slot
        // from the text "NN%".
        if (editingWarningShadow) {
            Rect shadowNumber = shadowNumberRect(warningShadowRect(l), w.shadowPercent);
            warningShadowField = new class_342(field_22793, shadowNumber.x + 3, inputTextY(shadowNumber), shadowNumber.w - 6, 9, new class_2588("potionnotifier.gui.label.shadow"));
            warningShadowField.method_1852(String.valueOf(w.shadowPercent));
            warningShadowField.method_1880(3);
            // Every edit is applied straight to the threshold: "150" is stored as 100, "-4" as 0,
            // and text that is not a number, including an empty field, leaves the old value.
            warningShadowField.method_1863(value -> {
                try { w.shadowPercent = Math.max(0, Math.min(100, Integer.parseInt(value.trim()))); }
                catch (NumberFormatException ignored) {}
            });
            softenTextField(warningShadowField);
            method_25411(warningShadowField);
            warningShadowField.method_1876(true);
            method_25395(warningShadowField);
        }
    }

    /**
     * The add field starts at "15" again whenever the widgets are rebuilt.
     */
    private void initAddFields(Layout l) {
        Rect field = addSecondsRect(l);
        addSecondsField = new class_342(field_22793, field.x + 8, inputTextY(field), field.w - 16, 9, new class_2588("potionnotifier.gui.label.seconds"));
        addSecondsField.method_1852("15");
        addSecondsField.method_1880(4);
        softenTextField(addSecondsField);
        method_25411(addSecondsField);
    }

    /**
     * Same pattern as the threshold page, but it reads and writes the shared ModConfig ended
     * settings.
     */
    private void initEndedFields(Layout l) {
        Rect field = endedTextRect(l);
        endedTextField = new class_342(field_22793, field.x + 7, inputTextY(field), field.w - 12, 9, new class_2588("potionnotifier.gui.ended.end_text"));
        endedTextField.method_1852(ModConfig.textEnded);
        endedTextField.method_1880(80);
        softenTextField(endedTextField);
        method_25411(endedTextField);
        if (editingEndedShadow) {
            Rect shadowNumber = shadowNumberRect(endedShadowRect(l), ModConfig.endedShadowPercent);
            endedShadowField = new class_342(field_22793, shadowNumber.x + 3, inputTextY(shadowNumber), shadowNumber.w - 6, 9, new class_2588("potionnotifier.gui.label.shadow"));
            endedShadowField.method_1852(String.valueOf(ModConfig.endedShadowPercent));
            endedShadowField.method_1880(3);
            // Changes are clamped to 0..100 in the same way as for the threshold shadow;
            // non-numeric text keeps the previous percentage.
            endedShadowField.method_1863(value -> {
                try { ModConfig.endedShadowPercent = Math.max(0, Math.min(100, Integer.parseInt(value.trim()))); }
                catch (NumberFormatException ignored) {}
            });
            softenTextField(endedShadowField);
            method_25411(endedShadowField);
            endedShadowField.method_1876(true);
            method_25395(endedShadowField);
        }
    }

    /**
     * The search field is built with no starting text. Each edit resets the grid to its first row
     * and rebuilds the filtered list. The call after registration fills the list before the first
     * frame.
     */
    private void initEffectsFields(Layout l) {
        Rect search = effectsSearchRect(l);
        effectSearchField = new class_342(field_22793, search.x + 22, inputTextY(search), search.w - 30, 9, new class_2588("potionnotifier.gui.search"));
        softenTextField(effectSearchField);
        effectSearchField.method_1863(text -> { effectsScroll = 0; updateFilteredEffects(); });
        method_25411(effectSearchField);
        updateFilteredEffects();
    }

    /**
     * Centres one text line vertically: a box at y 40 with height 20 gives 40 + 5 = 45, and a box
     * shorter than the line gets no offset instead of a negative one.
     */
    private int inputTextY(Rect r) {
        // 9 — высота строки шрифта.
        return r.y + Math.max(0, (r.h - 9) / 2);
    }

    /**
     * The selection is repaired before the name field is filled, because rename fills it with the
     * selected profile name. Create mode starts from an empty field.
     */
    private void initConfigFields(Layout l) {
        List<String> configs = ModConfig.getConfigNames();
        if (selectedConfigName == null || !configs.contains(selectedConfigName)) selectedConfigName = ModConfig.activeConfigName;
        if (configCreateMode || configRenameMode) {
            Rect field = configNameRect(l);
            configNameField = new class_342(field_22793, field.x + 7, inputTextY(field), field.w - 12, 9, new class_2588("potionnotifier.gui.configs.name"));
            configNameField.method_1852(configCreateMode ? "" : (selectedConfigName != null ? selectedConfigName : ModConfig.activeConfigName));
            configNameField.method_1880(40);
            softenTextField(configNameField);
            method_25411(configNameField);
        }
    }

    /**
     * Applies the same treatment to every field on the screen: false passed to method_1858, with
     * TEXT and MUTED as the two colors.
     */
    private void softenTextField(class_342 field) {
        field.method_1858(false);
        field.method_1868(TEXT);
        field.method_1860(MUTED);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // The gradient is drawn only when field_22787 or its field_1687 is null, matching
        // method_25420, which calls its super under the same condition.
        if (field_22787 == null || field_22787.field_1687 == null) {
            LegacyRenderUtil.fillGradient(matrices, 0, 0, field_22789, field_22790, BG_TOP, BG_BOTTOM);
        }

        Layout l = layout();
        int accent = currentAccent();
        // With animations off the progress is fixed at 1, so the screen is drawn at full size from
        // the first frame.
        float progress = animationsDisabled() ? 1F : animationProgress();

        // When closing, progress falls from 1 toward 0, and the parent is restored as soon as it
        // is within 0.015 of zero. With animations off, any close request is carried out on the
        // next frame.
        if ((animationsDisabled() && closing) || (closing && progress <= 0.015F)) {
            reallyClose();
            return;
        }

        // The panel grows from 92 to 100 percent and rises 14 px while opening. At progress 0.5 it
        // is drawn at 0.96 scale and 7 px low.
        float scale = 0.92F + progress * 0.08F;
        float centerX = l.x + l.w / 2F;
        float centerY = l.y + l.h / 2F;

        // Translating to the panel centre, scaling and translating back makes the scale pivot on
        // the centre rather than the screen corner. The matching pop comes after the tooltip, so
        // the tooltip is scaled with the panel.
        matrices.method_22903();
        matrices.method_22904(centerX, centerY + ((1F - progress) * 14F), 0);
        matrices.method_22905(scale, scale, 1F);
        matrices.method_22904(-centerX, -centerY, 0);

        drawAmbient(matrices, l, accent);
        renderShell(matrices, mouseX, mouseY, l, accent);
        // The tooltip is reset each frame and set by the hovered gear or link row. It is drawn
        // last, so it sits on top.
        settingsTooltip = null;
        renderSidebar(matrices, mouseX, mouseY, l, accent);

        // Анимируется только правая рабочая область; сайдбар остаётся на месте.
        renderAnimatedContent(matrices, mouseX, mouseY, delta, l, accent);
        if (settingsTooltip != null) renderTooltipBox(matrices, settingsTooltip, settingsTooltipX, settingsTooltipY, accent);

        matrices.method_22909();
    }

    /**
     * In TYPE2 mode a running slide takes over. Otherwise the page plays the short TYPE1 zoom, or
     * with animations off it is drawn as is.
     */
    private void renderAnimatedContent(class_4587 matrices, int mouseX, int mouseY, float delta, Layout l, int accent) {
        if (animationType2() && pageTransition) {
            renderPageScrollTransition(matrices, mouseX, mouseY, delta, l, accent);
            return;
        }

        float contentProgress = animationsDisabled() ? 1F : contentAnimationProgress();
        // The scissor clips the page to the main panel, so the offset and scaled content cannot
        // spill over the sidebar.
        LegacyRenderUtil.enableScissor(l.mainX, l.y, l.mainX + l.mainW, l.y + l.h);

        matrices.method_22903();
        // TYPE1 entry: at progress 0 the page is shifted 12 px right and 3 px down and drawn at
        // 0.975 scale, and all three ease to zero as progress reaches 1.
        if (!animationType2() && contentProgress < 1F) {
            float s = 0.975F + contentProgress * 0.025F;
            float cx = l.mainX + l.mainW / 2F;
            float cy = l.y + l.h / 2F;
            matrices.method_22904((1F - contentProgress) * 12F, (1F - contentProgress) * 3F, 0);
            matrices.method_22904(cx, cy, 0);
            matrices.method_22905(s, s, 1F);
            matrices.method_22904(-cx, -cy, 0);
        }

        renderMain(matrices, mouseX, mouseY, l, accent);
        // The super call runs inside the same transform and scissor, so what it draws moves with
        // the page.
        super.method_25394(matrices, mouseX, mouseY, delta);
        matrices.method_22909();
        LegacyRenderUtil.disableScissor();
    }

    /**
     * Two-phase slide: the old page slides down during the first half, and the new page slides in
     * from above during the second.
     */
    private void renderPageScrollTransition(class_4587 matrices, int mouseX, int mouseY, float delta, Layout l, int accent) {
        float t = contentAnimationProgress();
        // The swap happens once per slide. It clears the child lists and calls method_25426
        // directly rather than rebuildGUI, because rebuildGUI would restart the content timer and
        // make the slide start over.
        if (t >= 0.5F && !pageTransitionSwapped) {
            section = targetSection;
            activeWarning = targetWarning;
            pageTransitionSwapped = true;
            field_22786.clear();
            field_22791.clear();
            method_25426();
        }
        // The slide is marked finished here, but this frame still draws the page at its resting
        // position.
        if (t >= 1F) pageTransition = false;

        LegacyRenderUtil.enableScissor(l.mainX, l.y, l.mainX + l.mainW, l.y + l.h);
        matrices.method_22903();

        if (!pageTransitionSwapped) {
            // Первая фаза: старая страница уезжает вниз.
            float phase = Math.max(0F, Math.min(1F, t / 0.5F));
            // At t = 0.25 the phase is 0.5 and the ease gives 0.5, so the old page is half a panel
            // height lower.
            float yOffset = easeInOutCubic(phase) * l.h;
            matrices.method_22904(0, yOffset, 0);
        } else if (t < 1F) {
            // Вторая фаза: новая страница приезжает сверху на своё место.
            float phase = Math.max(0F, Math.min(1F, (t - 0.5F) / 0.5F));
            // At t = 0.75 the phase is 0.5 and the offset is -(1 - 0.5) * h, so the new page is
            // half a panel height above its place.
            float yOffset = -((1F - easeInOutCubic(phase)) * l.h);
            matrices.method_22904(0, yOffset, 0);
        }

        renderMain(matrices, mouseX, mouseY, l, accent);
        super.method_25394(matrices, mouseX, mouseY, delta);
        matrices.method_22909();

        // The streak overlay is drawn inside the scissor but outside the page transform, so it
        // stays fixed while the page moves.
        if (t < 1F) renderVerticalScrollBlur(matrices, l, t);
        LegacyRenderUtil.disableScissor();
    }

    private void renderVerticalScrollBlur(class_4587 matrices, Layout l, float progress) {
        // The overlay strength follows a sine arch, zero at both ends and strongest at the
        // midpoint. With flipBlurStrength 1 and t = 0.5, blurAlpha is 105. The strength setting is
        // clamped to 0..1 first.
        int blurAlpha = (int) (Math.sin(Math.PI * progress) * Math.max(0F, Math.min(1F, ModConfig.flipBlurStrength)) * 105.0);
        if (blurAlpha <= 0) return;
        // A dark veil over the whole page. Its alpha is capped at 115, and the light and dark
        // stripes are capped at 135 and 90.
        class_332.method_25294(matrices, l.mainX, l.y, l.mainX + l.mainW, l.y + l.h, Math.min(115, blurAlpha) << 24);
        int light = (Math.min(135, blurAlpha) << 24) | 0x00FFFFFF;
        int dark = Math.min(90, blurAlpha) << 24;
        // The stripe pattern repeats every 10 px and shifts with progress: at t = 0.5, round(14) %
        // 10 = 4, so the first stripe starts 6 px above the panel top.
        int offset = Math.round(progress * 28F);
        for (int y = l.y - 10 + (offset % 10); y < l.y + l.h + 10; y += 10) {
            class_332.method_25294(matrices, l.mainX + 2, y, l.mainX + l.mainW - 2, y + 2, light);
            class_332.method_25294(matrices, l.mainX + 2, y + 4, l.mainX + l.mainW - 2, y + 5, dark);
        }
    }

    /**
     * A black, translucent slab 3 px larger on each side is drawn first, giving the panels a soft
     * outer shadow.
     */
    private void renderShell(class_4587 matrices, int mouseX, int mouseY, Layout l, int accent) {
        fillRounded(matrices, l.x - 3, l.y - 3, l.w + 6, l.h + 6, 11, 0x56000000);
        drawPanel(matrices, l.sidebarX, l.y, l.sidebarW, l.h, 8, PANEL);
        drawPanel(matrices, l.mainX, l.y, l.mainW, l.h, 8, PANEL);

        if (l.settingsW > 0) {
            drawPanel(matrices, l.settingsX, l.y, l.settingsW, l.h, 8, PANEL_SOFT);
        }

        // The two credit lines sit to the right of the gear button, in footerRect, and the name is
        // cut to that width.
        Rect footerBox = footerRect(l);
        drawText(matrices, "By", footerBox.x, l.y + l.h - 25, DIM, false);
        drawText(matrices, trim("ExampleAuthor", footerBox.w), footerBox.x, l.y + l.h - 14, DIM, false);
    }


    /**
     * Sidebar layout is chained: each rectangle is placed from the one above it, starting at the
     * threshold list, whose height depends on the threshold count.
     */
    private void renderSidebar(class_4587 matrices, int mouseX, int mouseY, Layout l, int accent) {
        int x = l.sidebarX + 7;
        int y = l.y + 12;
        int itemW = l.sidebarW - 14;

        drawText(matrices, tr("potionnotifier.gui.sidebar.thresholds"), x + 2, y, DIM, false);

        Rect list = thresholdsListRect(l);
        // Rows are 18 px apart (16 px item plus 2 px gap). Since the list height is a whole number
        // of rows, visibleRows is the threshold count capped at 3.
        int rowH = sidebarItemHeight() + sidebarItemGap();
        int visibleRows = Math.max(1, list.h / rowH);
        clampWarningScroll(visibleRows);
        // Closes 35 percent of the remaining distance each frame: scrolling from 0 to 1 shows
        // 0.35, then about 0.58, then about 0.73.
        warningScrollVisual += (warningScroll - warningScrollVisual) * 0.35F;

        LegacyRenderUtil.enableScissor(list.x, list.y, list.x + list.w, list.y + list.h);
        // For a visual offset of 1.4, drawing starts at row 1 shifted up 7 px, and one extra row
        // is drawn so the partly visible row at the bottom is not missing.
        int first = Math.max(0, (int) Math.floor(warningScrollVisual));
        float offset = (warningScrollVisual - first) * rowH;
        for (int i = first; i < ModConfig.warnings.size() && i <= first + visibleRows + 1; i++) {
            int itemY = Math.round(list.y + (i - first) * rowH - offset);
            Rect item = new Rect(x, itemY, itemW, sidebarItemHeight());
            boolean selected = section == Section.WARNING && activeWarning == i;
            boolean hovered = item.contains(mouseX, mouseY);
            renderSidebarItem(matrices, item, selected, hovered, accent, tr("potionnotifier.gui.sec_tab", ModConfig.warnings.get(i).seconds), "warn");
        }
        LegacyRenderUtil.disableScissor();

        // The scrollbar is shown only with more than three thresholds, since no more than three
        // rows fit. With six thresholds: thumbH = max(8, 54 * 3 / 6) = 27, maxScroll = 3, and the
        // thumb moves (54 - 27) / 3 = 9 px per row of visual scroll.
        if (ModConfig.warnings.size() > 3) {
            int trackX = list.x - 4;
            int thumbH = Math.max(8, list.h * visibleRows / Math.max(visibleRows, ModConfig.warnings.size()));
            int maxScroll = Math.max(1, ModConfig.warnings.size() - visibleRows);
            int thumbY = Math.round(list.y + (list.h - thumbH) * warningScrollVisual / maxScroll);
            fillRounded(matrices, trackX, list.y + 2, 1, list.h - 4, 1, 0x18FFFFFF);
            fillRounded(matrices, trackX - 1, thumbY, 2, thumbH, 1, withAlpha(accent, 145));
        }

        Rect add = addSidebarRect(l);
        renderSidebarItem(matrices, add, section == Section.ADD, add.contains(mouseX, mouseY), accent, tr("potionnotifier.gui.sidebar.add"), "new");

        y = modulesLabelY(l);
        drawText(matrices, tr("potionnotifier.gui.sidebar.modules"), x + 2, y, DIM, false);

        Rect ended = endedSidebarRect(l);
        renderSidebarItem(matrices, ended, section == Section.ENDED, ended.contains(mouseX, mouseY), accent, tr("potionnotifier.gui.sidebar.ended"), "done");

        Rect effects = effectsSidebarRect(l);
        renderSidebarItem(matrices, effects, section == Section.EFFECTS, effects.contains(mouseX, mouseY), accent, tr("potionnotifier.gui.sidebar.effects"), "list");

        Rect configs = configsSidebarRect(l);
        renderSidebarItem(matrices, configs, section == Section.CONFIGS, configs.contains(mouseX, mouseY), accent, tr("potionnotifier.gui.sidebar.configs"), "cfg");


        Rect themes = themesSidebarRect(l);
        renderSidebarItem(matrices, themes, section == Section.THEMES, themes.contains(mouseX, mouseY), accent, tr("potionnotifier.gui.sidebar.themes"), "theme");

        Rect placement = placementSidebarRect(l);
        renderSidebarItem(matrices, placement, section == Section.PLACEMENT, placement.contains(mouseX, mouseY), accent, tr("potionnotifier.gui.sidebar.placement"), "place");

        Rect settings = settingsSidebarRect(l);
        renderSettingsSidebarItem(matrices, settings, section == Section.SETTINGS, settings.contains(mouseX, mouseY), accent);
    }

    /**
     * A press lowers the item by up to 1.5 px and fades out over 170 ms, through pressAmount.
     */
    private void renderSidebarItem(class_4587 matrices, Rect r, boolean selected, boolean hovered, int accent, String title, String tag) {
        float press = pressAmount(r);
        int dy = Math.round(press * 1.5F);
        Rect rr = new Rect(r.x, r.y + dy, r.w, r.h);

        if (selected) {
            // The selected item's alpha pulses between 52 and 72 about every 1.1 seconds, plus up
            // to 28 more right after a press.
            int pulse = 52 + (int) (Math.sin(System.currentTimeMillis() / 180.0) * 10 + 10);
            fillRounded(matrices, rr.x, rr.y, rr.w, rr.h, 5, withAlpha(accent, pulse + (int)(press * 28F)));
            float target = rr.y + 4F;
            // One shared indicator eases toward whichever item is selected, so it glides between
            // rows on a change. With SETTINGS selected it is not updated, because the gear uses
            // its own renderer.
            if (Float.isNaN(sidebarIndicatorY)) sidebarIndicatorY = target;
            sidebarIndicatorY += (target - sidebarIndicatorY) * 0.28F;
            fillRounded(matrices, rr.x + 2, Math.round(sidebarIndicatorY), 2, rr.h - 8, 1, accent);
        } else if (hovered || press > 0F) {
            fillRounded(matrices, rr.x, rr.y, rr.w, rr.h, 5, press > 0F ? withAlpha(TEXT, 28) : CARD_HOVER);
        }

        int color = selected ? TEXT : 0xFFD7DBE8;
        // Titles may contain a newline character. Each line takes 9 px, and the block is centred
        // but kept at least 3 px from the top: two lines in a 16 px item give (16 - 18) / 2 = -1,
        // so the offset 3 is used.
        String[] lines = title.split("\\n");
        if (lines.length > 1) {
            int startY = rr.y + Math.max(3, (rr.h - lines.length * 9) / 2);
            for (int i = 0; i < lines.length; i++) {
                drawText(matrices, lines[i], rr.x + 9, startY + i * 9, color, false);
            }
        } else {
            // A single line is centred in the 16 px item: (16 - 8) / 2 = 4 px from its top.
            drawText(matrices, title, rr.x + 9, rr.y + Math.max(4, (rr.h - 8) / 2), color, false);
        }
    }

    /**
     * The settings entry is a 14 px square with a gear and no label. Its name appears as a tooltip
     * to the right while the mouse is over it.
     */
    private void renderSettingsSidebarItem(class_4587 matrices, Rect r, boolean selected, boolean hovered, int accent) {
        float press = pressAmount(r);
        int dy = Math.round(press * 1.5F);
        int bg = selected ? withAlpha(accent, 105) : (hovered ? CARD_HOVER : 0x24FFFFFF);
        fillRounded(matrices, r.x, r.y + dy, r.w, r.h, 4, bg);
        if (selected || hovered) drawBorder(matrices, r.x, r.y + dy, r.w, r.h, 4, withAlpha(accent, selected ? 190 : 120));
        drawGearIcon(matrices, r.x + r.w / 2, r.y + r.h / 2 + dy, selected ? TEXT : MUTED);
        if (hovered) {
            settingsTooltip = tr("potionnotifier.gui.settings.title");
            settingsTooltipX = r.x + r.w + 5;
            settingsTooltipY = r.y;
        }
    }

    /**
     * The gear is drawn as a 10 by 10 block from single-colour rectangles around (cx, cy), with a
     * dark hole in the middle.
     */
    private void drawGearIcon(class_4587 matrices, int cx, int cy, int color) {
        // Простая pixel-иконка шестерёнки из прямоугольников, без текстуры.
        class_332.method_25294(matrices, cx - 1, cy - 5, cx + 2, cy - 3, color);      // верх
        class_332.method_25294(matrices, cx - 1, cy + 3, cx + 2, cy + 5, color);      // низ
        class_332.method_25294(matrices, cx - 5, cy - 1, cx - 3, cy + 2, color);      // лево
        class_332.method_25294(matrices, cx + 3, cy - 1, cx + 5, cy + 2, color);      // право

        class_332.method_25294(matrices, cx - 4, cy - 4, cx - 2, cy - 2, color);      // диагонали
        class_332.method_25294(matrices, cx + 2, cy - 4, cx + 4, cy - 2, color);
        class_332.method_25294(matrices, cx - 4, cy + 2, cx - 2, cy + 4, color);
        class_332.method_25294(matrices, cx + 2, cy + 2, cx + 4, cy + 4, color);

        class_332.method_25294(matrices, cx - 3, cy - 2, cx + 4, cy + 3, color);      // основное тело
        class_332.method_25294(matrices, cx - 1, cy, cx + 2, cy + 1, 0xFF10131D);    // отверстие
    }

    /**
     * Each section has a title and subtitle key; an empty subtitle means no second line.
     */
    private void renderMain(class_4587 matrices, int mouseX, int mouseY, Layout l, int accent) {
        String title, subtitle;
        switch (section) {
            case WARNING -> { title = tr("potionnotifier.gui.title.warning"); subtitle = tr("potionnotifier.gui.subtitle.warning"); }
            case ADD -> { title = tr("potionnotifier.gui.title.add"); subtitle = tr("potionnotifier.gui.subtitle.add"); }
            case ENDED -> { title = tr("potionnotifier.gui.title.ended"); subtitle = tr("potionnotifier.gui.subtitle.ended"); }
            case EFFECTS -> { title = tr("potionnotifier.gui.title.effects"); subtitle = tr("potionnotifier.gui.subtitle.effects"); }
            case CONFIGS -> { title = tr("potionnotifier.gui.title.configs"); subtitle = ""; }
            case THEMES -> { title = tr("potionnotifier.gui.title.themes"); subtitle = ""; }
            case PLACEMENT -> { title = tr("potionnotifier.gui.title.placement"); subtitle = tr("potionnotifier.gui.subtitle.placement"); }
            case SETTINGS -> { title = tr("potionnotifier.gui.settings.title"); subtitle = tr("potionnotifier.gui.settings.links"); }
            // Every constant of Section has a case above, so this branch is reached only if a
            // constant is added without a case.
            default -> throw new IllegalStateException("Unexpected value");
        }

        // Заголовок показывается только на страницах эффектов, расположения и настроек.
        boolean showHeader = section == Section.EFFECTS || section == Section.PLACEMENT || section == Section.SETTINGS;
        // A subtitle made only of spaces counts as empty, so the divider moves up from 36 to 28 px
        // below the panel top.
        boolean hasSubtitle = showHeader && subtitle != null && !subtitle.trim().isEmpty();

        if (showHeader) {
            drawText(matrices, title, l.mainX + 12, l.y + 10, TEXT, true);
            if (hasSubtitle) drawText(matrices, subtitle, l.mainX + 12, l.y + 22, MUTED, false);
            int dividerY = hasSubtitle ? l.y + 36 : l.y + 28;
            class_332.method_25294(matrices, l.mainX + 1, dividerY, l.mainX + l.mainW - 1, dividerY + 1, 0x22FFFFFF);
        }

        // The page bodies below draw at fixed offsets from the panel top. The Rect helpers at the
        // end of the class are shared with the click handlers, so drawing and hit testing stay
        // aligned.
        if (section == Section.WARNING) {
            renderWarning(matrices, mouseX, mouseY, l, accent);
        } else if (section == Section.ADD) {
            renderAddWarning(matrices, mouseX, mouseY, l, accent);
        } else if (section == Section.ENDED) {
            renderEnded(matrices, mouseX, mouseY, l, accent);
        } else if (section == Section.EFFECTS) {
            renderEffects(matrices, mouseX, mouseY, l, accent);
        } else if (section == Section.CONFIGS) {
            renderConfigs(matrices, mouseX, mouseY, l, accent);
        } else if (section == Section.SETTINGS) {
            renderSettings(matrices, mouseX, mouseY, l, accent);
        } else {
            // Темы и расположение уведомлений.
            renderEmptyModule(matrices, mouseX, mouseY, l, accent);
        }
    }

    /**
     * Draws the threshold editor: the two inputs, three colour cards, the bold toggle, the shadow
     * slider, a live preview and the bottom buttons.
     */
    private void renderWarning(class_4587 matrices, int mouseX, int mouseY, Layout l, int accent) {
        if (ModConfig.warnings.isEmpty()) return;
        ModConfig.WarningThreshold w = ModConfig.warnings.get(activeWarning);

        Rect time = warningTimeRect(l); Rect msg = warningMessageRect(l);
        drawText(matrices, tr("potionnotifier.gui.label.seconds"), time.x, time.y - 10, MUTED, false); drawInput(matrices, time, time.contains(mouseX, mouseY));
        drawText(matrices, tr("potionnotifier.gui.label.text"), msg.x, msg.y - 10, MUTED, false); drawInput(matrices, msg, msg.contains(mouseX, mouseY));

        String[] labels = {tr("potionnotifier.gui.label.effect"), tr("potionnotifier.gui.label.message"), tr("potionnotifier.gui.label.seconds")};
        // Colours are stored as hex strings and parsed every frame. OR-ing 0xFF000000 makes them
        // opaque before they are drawn.
        int[] colors = {ModConfig.parseHexColor(w.colorEffect), ModConfig.parseHexColor(w.colorText), ModConfig.parseHexColor(w.colorSeconds)};
        for (int i = 0; i < 3; i++) {
            Rect c = warningColorRect(l, i);
            boolean hovered = c.contains(mouseX, mouseY);
            fillRounded(matrices, c.x, c.y, c.w, c.h, 6, hovered ? CARD_HOVER : CARD);
            drawBorder(matrices, c.x, c.y, c.w, c.h, 6, hovered ? withAlpha(0xFF000000 | colors[i], 180) : STROKE);
            drawText(matrices, labels[i], c.x + 7, c.y + 6, MUTED, false);
            fillRounded(matrices, c.x + 7, c.y + 19, c.w - 14, 8, 4, 0xFF000000 | colors[i]);
        }

        Rect bold = warningBoldRect(l);
        Rect shadow = warningShadowRect(l);
        // The toggle shows on if either bold flag is set. The click handler always sets both flags
        // to the same value.
        boolean boldText = w.boldEffect || w.boldSeconds;
        warningBoldVisual = animateToggle(warningBoldVisual, boldText);
        renderToggle(matrices, bold, tr("potionnotifier.gui.label.bold_text"), boldText, warningBoldVisual, mouseX, mouseY, accent);
        renderShadowSlider(matrices, shadow, tr("potionnotifier.gui.label.shadow"), w.shadowPercent, mouseX, mouseY, accent, editingWarningShadow);

        Rect preview = warningPreviewRect(l);
        fillRounded(matrices, preview.x, preview.y, preview.w, preview.h, 7, 0x1FFFFFFF); drawBorder(matrices, preview.x, preview.y, preview.w, preview.h, 7, 0x24FFFFFF);
        drawText(matrices, tr("potionnotifier.gui.label.preview"), preview.x + 8, preview.y + 6, MUTED, false);

        int px = preview.x + 8;
        int py = preview.y + 20;
        String effect = tr("potionnotifier.gui.example.speed");
        // The preview reads the text still in the fields, so it changes while the user types,
        // before anything is saved.
        String liveMessage = messageField != null ? messageField.method_1882() : w.text;
        int liveSeconds = liveWarningSeconds(w.seconds);
        String text = " " + safeText(liveMessage, tr("potionnotifier.gui.default.warning_text")) + " ";
        String seconds = liveSeconds + " " + tr("potionnotifier.gui.sec_dot");
        int previewW = previewTextWidth(effect, w.boldEffect) + previewTextWidth(text, false) + previewTextWidth(seconds, w.boldSeconds);
        // With any shadow, the dark backdrop is moved 3 px right and the text 4 px further, so the
        // text sits inside its backdrop.
        int bgShift = w.shadowPercent > 0 ? 4 : 0;
        int bgOffset = w.shadowPercent > 0 ? 3 : 0;

        // If the line with its backdrop would pass the right edge, it is pulled left. With preview
        // x 125 and width 331, and text 330 px wide starting at 133: 133 + 3 + 330 + 4 + 6 = 476 >
        // 456, so px becomes max(131, 456 - 330 - 4 - 3 - 6) = 131.
        if (w.shadowPercent > 0 && px + bgOffset + previewW + bgShift + 6 > preview.x + preview.w) {
            px = Math.max(preview.x + 6, preview.x + preview.w - previewW - bgShift - bgOffset - 6);
        }

        drawPreviewBackground(matrices, px + bgOffset, py, previewW + bgShift, w.shadowPercent);
        px += bgShift;

        // drawPreviewText returns the width it drew, so the three segments are laid end to end,
        // each with its own colour and bold flag.
        px += drawPreviewText(matrices, effect, px, py, 0xFF000000 | ModConfig.parseHexColor(w.colorEffect), w.boldEffect);
        px += drawPreviewText(matrices, text, px, py, 0xFF000000 | ModConfig.parseHexColor(w.colorText), false);
        drawPreviewText(matrices, seconds, px, py, 0xFF000000 | ModConfig.parseHexColor(w.colorSeconds), w.boldSeconds);

        // The buttons take their tints from the threshold's own colours. Delete appears only when
        // more than one threshold exists, matching the condition in handleWarningClick.
        renderButton(matrices, warningResetRect(l), tr("potionnotifier.gui.button.reset"), mouseX, mouseY, 0xFF000000 | ModConfig.parseHexColor(w.colorEffect));
        renderButton(matrices, warningSaveRect(l), tr("potionnotifier.gui.button.apply"), mouseX, mouseY, 0xFF000000 | ModConfig.parseHexColor(w.colorText));
        renderButton(matrices, warningApplyAllRect(l), tr("potionnotifier.gui.button.apply_all"), mouseX, mouseY, 0xFF000000 | ModConfig.parseHexColor(w.colorSeconds));
        if (ModConfig.warnings.size() > 1) renderButton(matrices, warningDeleteRect(l), tr("potionnotifier.gui.button.delete"), mouseX, mouseY, DANGER);
    }

    /**
     * The create card is a fixed 82 px tall. The seconds input and the two buttons come from the
     * same Rect helpers that handleAddClick tests.
     */
    private void renderAddWarning(class_4587 matrices, int mouseX, int mouseY, Layout l, int accent) {
        int x = l.mainX + 12;
        int y = l.y + 36;
        int w = l.mainW - 24;
        fillRounded(matrices, x, y, w, 82, 8, CARD); drawBorder(matrices, x, y, w, 82, 8, STROKE);
        drawText(matrices, tr("potionnotifier.gui.add.title"), x + 10, y + 10, TEXT, true);
        drawText(matrices, tr("potionnotifier.gui.add.desc"), x + 10, y + 23, MUTED, false);
        Rect field = addSecondsRect(l); drawInput(matrices, field, field.contains(mouseX, mouseY));
        drawText(matrices, tr("potionnotifier.gui.seconds_word"), field.x + field.w + 6, field.y + 7, MUTED, false);
        renderButton(matrices, addConfirmRect(l), tr("potionnotifier.gui.button.create"), mouseX, mouseY, accent);
        renderButton(matrices, addCancelRect(l), tr("potionnotifier.gui.button.cancel"), mouseX, mouseY, 0xFF8C93A8);
    }

    /**
     * Unlike the threshold page, this preview reads the saved ModConfig.textEnded, not the text
     * currently in the field.
     */
    private void renderEnded(class_4587 matrices, int mouseX, int mouseY, Layout l, int accent) {
        Rect field = endedTextRect(l);
        drawText(matrices, tr("potionnotifier.gui.ended.end_text"), field.x, field.y - 10, MUTED, false);
        drawInput(matrices, field, field.contains(mouseX, mouseY));
        Rect effect = endedEffectColorRect(l), text = endedTextColorRect(l);
        renderColorCard(matrices, effect, tr("potionnotifier.gui.color.effect"), ModConfig.parseHexColor(ModConfig.colorEndedEffect), mouseX, mouseY);
        renderColorCard(matrices, text, tr("potionnotifier.gui.color.text"), ModConfig.parseHexColor(ModConfig.colorEndedText), mouseX, mouseY);
        endedBoldVisual = animateToggle(endedBoldVisual, ModConfig.boldEndedEffect);
        renderToggle(matrices, endedBoldRect(l), tr("potionnotifier.gui.label.bold_effect"), ModConfig.boldEndedEffect, endedBoldVisual, mouseX, mouseY, accent);
        renderShadowSlider(matrices, endedShadowRect(l), tr("potionnotifier.gui.label.shadow"), ModConfig.endedShadowPercent, mouseX, mouseY, accent, editingEndedShadow);
        Rect preview = endedPreviewRect(l);
        fillRounded(matrices, preview.x, preview.y, preview.w, preview.h, 7, 0x1FFFFFFF); drawBorder(matrices, preview.x, preview.y, preview.w, preview.h, 7, 0x24FFFFFF);
        drawText(matrices, tr("potionnotifier.gui.label.preview"), preview.x + 8, preview.y + 6, MUTED, false);
        String effectName = tr("potionnotifier.gui.example.strength");
        int px = preview.x + 8, py = preview.y + 20;
        String endedPart = " " + safeText(ModConfig.textEnded, tr("potionnotifier.gui.default.ended"));
        int previewW = previewTextWidth(effectName, ModConfig.boldEndedEffect) + previewTextWidth(endedPart, false);
        int bgShift = ModConfig.endedShadowPercent > 0 ? 4 : 0;
        int bgOffset = ModConfig.endedShadowPercent > 0 ? 3 : 0;
        // Same right-edge pull as on the threshold page, worked out for the two-part ended line.
        if (ModConfig.endedShadowPercent > 0 && px + bgOffset + previewW + bgShift + 6 > preview.x + preview.w)
            px = Math.max(preview.x + 6, preview.x + preview.w - previewW - bgShift - bgOffset - 6);
        drawPreviewBackground(matrices, px + bgOffset, py, previewW + bgShift, ModConfig.endedShadowPercent);
        px += bgShift;
        px += drawPreviewText(matrices, effectName, px, py, 0xFF000000 | ModConfig.parseHexColor(ModConfig.colorEndedEffect), ModConfig.boldEndedEffect);
        drawPreviewText(matrices, endedPart, px, py, 0xFF000000 | ModConfig.parseHexColor(ModConfig.colorEndedText), false);
        renderButton(matrices, endedResetRect(l), tr("potionnotifier.gui.button.reset"), mouseX, mouseY, 0xFF000000 | ModConfig.parseHexColor(ModConfig.colorEndedEffect));
        renderButton(matrices, endedSaveRect(l), tr("potionnotifier.gui.button.apply"), mouseX, mouseY, 0xFF000000 | ModConfig.parseHexColor(ModConfig.colorEndedText));
    }

    /**
     * The grid geometry here has to match handleEffectsClick exactly. With mainW 355, the list is
     * 331 px wide with 2 columns of (331 - 12 - 5) / 2 = 157 px. With panel height 246, the list
     * is 132 px tall and holds (132 - 12) / 24 = 5 rows.
     */
    private void renderEffects(class_4587 matrices, int mouseX, int mouseY, Layout l, int accent) {
        Rect search = effectsSearchRect(l); drawInput(matrices, search, search.contains(mouseX, mouseY));
        drawText(matrices, "⌕", search.x + 8, search.y + 5, DIM, false);

        renderButton(matrices, effectsEnableAllRect(l), tr("potionnotifier.gui.button.enable_all"), mouseX, mouseY, OK);
        renderButton(matrices, effectsDisableAllRect(l), tr("potionnotifier.gui.button.disable_all"), mouseX, mouseY, DANGER);

        Rect list = effectsListRect(l);
        fillRounded(matrices, list.x, list.y, list.w, list.h, 7, 0x1BFFFFFF);
        drawBorder(matrices, list.x, list.y, list.w, list.h, 7, 0x22FFFFFF);

        int columns = effectsColumns(l);
        int itemH = 21;
        int itemGap = 3;
        int colW = (list.w - 12 - ((columns - 1) * 5)) / columns;
        int visibleRows = Math.max(1, (list.h - 12) / (itemH + itemGap));
        // Rounds up: 33 effects in 2 columns need 17 rows, the last one half full, which the check
        // below skips.
        int totalRows = (filteredEffects.size() + columns - 1) / columns;
        clampEffectsScroll(totalRows, visibleRows);

        for (int row = 0; row < visibleRows && row + effectsScroll < totalRows; row++) {
            int dataRow = row + effectsScroll;
            for (int col = 0; col < columns; col++) {
                int index = dataRow * columns + col;
                if (index >= filteredEffects.size()) continue;
                EffectEntry entry = filteredEffects.get(index);
                int ix = list.x + 6 + col * (colW + 5);
                int iy = list.y + 6 + row * (itemH + itemGap);
                Rect item = new Rect(ix, iy, colW, itemH);
                // An effect counts as enabled unless its registry id string is in disabledEffects,
                // so a new registry entry starts out enabled.
                boolean enabled = !ModConfig.disabledEffects.contains(entry.id);
                boolean hovered = item.contains(mouseX, mouseY);

                fillRounded(matrices, ix, iy, colW, itemH, 5, hovered ? CARD_HOVER : 0x14FFFFFF);
                fillRounded(matrices, ix + 5, iy + 6, 9, 9, 4, enabled ? withAlpha(accent, 220) : 0xFF3A3F50);
                if (enabled) drawText(matrices, "✓", ix + 6, iy + 5, 0xFF071018, false);
                String name = trim(entry.name, colW - 24);
                drawText(matrices, name, ix + 19, iy + 7, enabled ? TEXT : 0xFF858CA0, false);
            }
        }

        // Rows are drawn at the integer scroll position; only the scrollbar thumb uses the eased
        // value.
        effectsScrollVisual += (effectsScroll - effectsScrollVisual) * 0.32F;
        if (totalRows > visibleRows) {
            int trackX = list.x + list.w - 5;
            int trackY = list.y + 8;
            int trackH = list.h - 16;
            fillRounded(matrices, trackX, trackY, 2, trackH, 1, 0x30FFFFFF);
            // With 17 rows, 5 visible and a 116 px track: thumbH = max(18, 116 * 5 / 17) = 34, and
            // the thumb travels 82 px over 12 rows of scroll.
            int thumbH = Math.max(18, trackH * visibleRows / totalRows);
            int thumbY = Math.round(trackY + (trackH - thumbH) * effectsScrollVisual / Math.max(1, totalRows - visibleRows));
            fillRounded(matrices, trackX - 1, thumbY, 4, thumbH, 2, withAlpha(accent, 190));
        }
    }

    /**
     * The list holds (112 - 8) / 18 = 5 rows. With 8 profiles, configScroll is kept within 0..3
     * here and in method_25401.
     */
    private void renderConfigs(class_4587 matrices, int mouseX, int mouseY, Layout l, int accent) {
        List<String> configs = ModConfig.getConfigNames();
        if (selectedConfigName == null || !configs.contains(selectedConfigName)) selectedConfigName = ModConfig.activeConfigName;

        int x = l.mainX + 12;
        int y = l.y + 14;
        drawText(matrices, tr("potionnotifier.gui.configs.active") + ": " + ModConfig.activeConfigName, x, y, TEXT, true);

        Rect list = configListRect(l);
        fillRounded(matrices, list.x, list.y, list.w, list.h, 7, CARD);
        drawBorder(matrices, list.x, list.y, list.w, list.h, 7, withAlpha(accent, 65));
        int itemH = 18;
        int maxItems = Math.max(1, (list.h - 8) / itemH);
        int maxScroll = Math.max(0, configs.size() - maxItems);
        if (configScroll < 0) configScroll = 0;
        if (configScroll > maxScroll) configScroll = maxScroll;
        configScrollVisual += (configScroll - configScrollVisual) * 0.35F;
        int first = Math.max(0, (int) Math.floor(configScrollVisual));
        float offset = (configScrollVisual - first) * itemH;
        LegacyRenderUtil.enableScissor(list.x, list.y, list.x + list.w, list.y + list.h);
        for (int i = first; i < configs.size() && i < first + maxItems + 2; i++) {
            String name = configs.get(i);
            int targetY = Math.round(list.y + 5 + (i - first) * itemH - offset);
            // A name seen for the first time starts at its target y. After a drag reorder, each
            // moved row eases 32 percent of the way per frame to its new slot.
            float visualY = configItemVisualY.getOrDefault(name, (float) targetY);
            visualY += (targetY - visualY) * 0.32F;
            configItemVisualY.put(name, visualY);
            Rect item = new Rect(list.x + 6, Math.round(visualY), list.w - 12, 15);
            boolean selected = name.equals(selectedConfigName);
            boolean active = name.equals(ModConfig.activeConfigName);
            boolean hovered = item.contains(mouseX, mouseY);
            // Selected rows get an accent fill, and the active profile gets a small accent bar and
            // brighter text, so both states can be shown at once.
            if (selected || hovered) fillRounded(matrices, item.x, item.y, item.w, item.h, 5, selected ? withAlpha(accent, 75) : CARD_HOVER);
            if (active) fillRounded(matrices, item.x + 3, item.y + 4, 2, item.h - 8, 1, withAlpha(accent, 230));
            drawText(matrices, trim(name, item.w - 16), item.x + 10, item.y + 4, active ? TEXT : MUTED, false);
        }
        LegacyRenderUtil.disableScissor();
        if (configs.size() > maxItems) {
            int trackX = list.x + list.w - 4;
            int trackH = list.h - 12;
            int thumbH = Math.max(10, trackH * maxItems / configs.size());
            int thumbY = Math.round(list.y + 6 + (trackH - thumbH) * configScrollVisual / Math.max(1, maxScroll));
            fillRounded(matrices, trackX, list.y + 6, 2, trackH, 1, 0x20FFFFFF);
            fillRounded(matrices, trackX - 1, thumbY, 4, thumbH, 2, withAlpha(accent, 150));
        }

        // While a name is being typed, the four action buttons are replaced by the name input and
        // confirm and cancel buttons placed higher up.
        if (!configCreateMode && !configRenameMode) {
            renderButton(matrices, configOpenFolderRect(l), tr("potionnotifier.gui.configs.open_folder"), mouseX, mouseY, accent);
            renderButton(matrices, configRenameRect(l), tr("potionnotifier.gui.configs.rename"), mouseX, mouseY, 0xFFFFB85B);
            renderButton(matrices, configCreateRect(l), tr("potionnotifier.gui.configs.create"), mouseX, mouseY, 0xFF5BA7FF);
            renderButton(matrices, configDeleteRect(l), tr("potionnotifier.gui.button.delete"), mouseX, mouseY, DANGER);
        } else {
            Rect name = configNameRect(l);
            drawInput(matrices, name, name.contains(mouseX, mouseY));
            renderButton(matrices, configNameConfirmRect(l), configCreateMode ? tr("potionnotifier.gui.configs.create") : tr("potionnotifier.gui.configs.rename"), mouseX, mouseY, configCreateMode ? 0xFF5BA7FF : 0xFFFFB85B);
            renderButton(matrices, configCancelRect(l), tr("potionnotifier.gui.button.cancel"), mouseX, mouseY, 0xFF8C93A8);
        }
    }

    /**
     * Three link rows with icon types 0, 1 and 2, then a button that shows the current animation
     * mode and cycles it on click.
     */
    private void renderSettings(class_4587 matrices, int mouseX, int mouseY, Layout l, int accent) {
        renderLinkRow(matrices, modrinthLinkRect(l), 0, tr("potionnotifier.gui.settings.modrinth"), "https://modrinth.com/user/ExampleAuthor", mouseX, mouseY, accent, 0xFF1BD96A);
        renderLinkRow(matrices, discordLinkRect(l), 1, tr("potionnotifier.gui.settings.discord"), "https://discord.gg/example", mouseX, mouseY, accent, 0xFF5865F2);
        renderLinkRow(matrices, telegramLinkRect(l), 2, tr("potionnotifier.gui.settings.telegram"), "https://t.me/ExampleAuthor", mouseX, mouseY, accent, 0xFF2AABEE);

        Rect anim = settingsAnimationRect(l);
        drawText(matrices, tr("potionnotifier.gui.settings.animations"), anim.x, anim.y - 10, MUTED, false);
        renderButton(matrices, anim, guiAnimationModeLabel(), mouseX, mouseY, accent);
    }

    /**
     * While hovered, the row shows a fill, a border and an underline under the label, and the
     * target address becomes the tooltip just below and right of the cursor.
     */
    private void renderLinkRow(class_4587 matrices, Rect r, int iconType, String label, String url, int mouseX, int mouseY, int accent, int iconColor) {
        boolean hovered = r.contains(mouseX, mouseY);
        float press = pressAmount(r);
        int dy = Math.round(press * 1.5F);
        if (hovered || press > 0F) {
            fillRounded(matrices, r.x, r.y + dy, r.w, r.h, 6, hovered ? CARD_HOVER : withAlpha(TEXT, (int)(28F*press)));
            drawBorder(matrices, r.x, r.y + dy, r.w, r.h, 6, withAlpha(accent, 95));
        }
        Rect icon = new Rect(r.x + 6, r.y + 4 + dy, 16, 16);
        renderLinkIcon(matrices, icon, iconType, iconColor);
        int textColor = hovered ? accent : TEXT;
        drawText(matrices, label, r.x + 28, r.y + 8 + dy, textColor, false);
        if (hovered) {
            // The underline is exactly as wide as the label text.
            int w = field_22793.method_1727(label);
            fillRounded(matrices, r.x + 28, r.y + 18 + dy, w, 1, 1, withAlpha(accent, 210));
            settingsTooltip = url;
            settingsTooltipX = mouseX + 10;
            settingsTooltipY = mouseY + 10;
        }
    }

    /**
     * Draws a white frame with a coloured tile inside. Type 0 then draws a texture, and the other
     * types draw small pixel shapes in white.
     */
    private void renderLinkIcon(class_4587 matrices, Rect r, int iconType, int color) {
        fillRounded(matrices, r.x, r.y, r.w, r.h, 5, 0xFFFFFFFF);
        fillRounded(matrices, r.x + 1, r.y + 1, r.w - 2, r.h - 2, 4, color);
        if (iconType == 0) {
            // Modrinth: иконка из текстуры.
            LegacyRenderUtil.drawTexture(matrices, MODRINTH_ICON, r.x, r.y, 0F, 0F, r.w, r.h, 16, 16);
        } else if (iconType == 1) {
            // Discord: компактный пиксельный логотип без сложной текстуры.
            fillRounded(matrices, r.x + 4, r.y + 5, 8, 7, 3, 0xFFFFFFFF);
            class_332.method_25294(matrices, r.x + 3, r.y + 8, r.x + 5, r.y + 11, 0xFFFFFFFF);
            class_332.method_25294(matrices, r.x + 11, r.y + 8, r.x + 13, r.y + 11, 0xFFFFFFFF);
            fillRounded(matrices, r.x + 6, r.y + 8, 2, 2, 1, color);
            fillRounded(matrices, r.x + 9, r.y + 8, 2, 2, 1, color);
            class_332.method_25294(matrices, r.x + 6, r.y + 12, r.x + 10, r.y + 13, 0xFFFFFFFF);
        } else {
            // Telegram: белый значок самолётика на синей плашке.
            class_332.method_25294(matrices, r.x + 3, r.y + 7, r.x + 13, r.y + 8, 0xFFFFFFFF);
            class_332.method_25294(matrices, r.x + 4, r.y + 8, r.x + 12, r.y + 9, 0xFFFFFFFF);
            class_332.method_25294(matrices, r.x + 5, r.y + 9, r.x + 11, r.y + 10, 0xFFFFFFFF);
            class_332.method_25294(matrices, r.x + 6, r.y + 10, r.x + 10, r.y + 11, 0xFFFFFFFF);
            class_332.method_25294(matrices, r.x + 8, r.y + 11, r.x + 10, r.y + 12, 0xFFFFFFFF);
            class_332.method_25294(matrices, r.x + 9, r.y + 12, r.x + 10, r.y + 14, 0xFFFFFFFF);
            class_332.method_25294(matrices, r.x + 5, r.y + 10, r.x + 6, r.y + 13, 0xFFFFFFFF);
        }
    }

    /**
     * The box is sized from the text: 4 px padding on each side and a fixed 15 px height.
     */
    private void renderTooltipBox(class_4587 matrices, String text, int x, int y, int accent) {
        int w = field_22793.method_1727(text) + 8;
        int h = 15;
        fillRounded(matrices, x, y, w, h, 4, 0xEE10131D);
        drawBorder(matrices, x, y, w, h, 4, withAlpha(accent, 110));
        drawText(matrices, text, x + 4, y + 4, TEXT, false);
    }

    /**
     * Placeholder card for THEMES and PLACEMENT. The placement card sits 12 px lower, and instead
     * of the accent bar it shows a button that opens the placement editor.
     */
    private void renderEmptyModule(class_4587 matrices, int mouseX, int mouseY, Layout l, int accent) {
        int x = l.mainX + 12;
        boolean placement = section == Section.PLACEMENT;
        int y = l.y + (placement ? 55 : 43);
        int w = l.mainW - 24;

        fillRounded(matrices, x, y, w, 96, 8, CARD);
        drawBorder(matrices, x, y, w, 96, 8, withAlpha(accent, 75));
        fillRounded(matrices, x + 10, y + 12, 28, 28, 10, withAlpha(accent, 55));
        drawText(matrices, "…", x + 20, y + 21, TEXT, true);

        drawText(matrices,
                placement ? tr("potionnotifier.gui.empty.placement.title") : tr("potionnotifier.gui.empty.title"),
                x + 48, y + 16, TEXT, true);
        drawText(matrices,
                placement ? tr("potionnotifier.gui.empty.placement.desc") : tr("potionnotifier.gui.empty.desc"),
                x + 48, y + 31, MUTED, false);

        if (placement) {
            renderButton(matrices, placementEditorButtonRect(l), tr("potionnotifier.gui.button.open_editor"), mouseX, mouseY, accent);
        }

        if (!placement) {
            fillRounded(matrices, x + 10, y + 70, w - 20, 3, 2, withAlpha(accent, 145));
        }
    }


    private void renderSettingsPanel(class_4587 matrices, int mouseX, int mouseY, Layout l, int accent) {
        int x = l.settingsX + 9;
        int y = l.y + 10;
        int w = l.settingsW - 18;

        drawText(matrices, "Инспектор", x, y, TEXT, true);
        drawText(matrices, "живой конфиг", x, y + 12, MUTED, false);
        y += 34;

        fillRounded(matrices, x, y, w, 47, 7, 0x20FFFFFF);
        drawBorder(matrices, x, y, w, 47, 7, 0x24FFFFFF);
        drawText(matrices, "Пороги", x + 8, y + 8, MUTED, false);
        drawText(matrices, String.valueOf(ModConfig.warnings.size()), x + 8, y + 23, TEXT, true);
        drawText(matrices, "Откл.: " + ModConfig.disabledEffects.size(), x + 39, y + 25, DIM, false);
        y += 57;

        fillRounded(matrices, x, y, w, 72, 7, withAlpha(accent, 20));
        drawBorder(matrices, x, y, w, 72, 7, withAlpha(accent, 65));
        drawText(matrices, "Выбрано", x + 8, y + 8, MUTED, false);
        if (section == Section.WARNING && !ModConfig.warnings.isEmpty()) {
            ModConfig.WarningThreshold warning = ModConfig.warnings.get(activeWarning);
            drawText(matrices, warning.seconds + " " + tr("potionnotifier.gui.sec_dot"), x + 8, y + 23, TEXT, true);
            drawText(matrices, trim(warning.text, w - 16), x + 8, y + 37, MUTED, false);
            fillRounded(matrices, x + 8, y + 53, w - 16, 6, 3, 0xFF000000 | ModConfig.parseHexColor(warning.colorEffect));
        } else if (section == Section.EFFECTS) {
            drawText(matrices, filteredEffects.size() + " " + tr("potionnotifier.gui.effects_count"), x + 8, y + 23, TEXT, true);
            drawText(matrices, "скролл — список", x + 8, y + 38, MUTED, false);
        } else if (section == Section.ENDED) {
            drawText(matrices, tr("potionnotifier.gui.sidebar.ended"), x + 8, y + 23, TEXT, true);
            drawText(matrices, trim(ModConfig.textEnded, w - 16), x + 8, y + 38, MUTED, false);
        } else {
            drawText(matrices, tr("potionnotifier.gui.title.add"), x + 8, y + 23, TEXT, true);
            drawText(matrices, "уникальные секунды", x + 8, y + 38, MUTED, false);
        }
        y += 84;

        drawText(matrices, "Подсказки", x, y, TEXT, true);
        drawText(matrices, "• ESC — сохранить", x, y + 15, MUTED, false);
        drawText(matrices, "• клик по цветам", x, y + 27, MUTED, false);
        drawText(matrices, "• скролл эффектов", x, y + 39, MUTED, false);
    }

    /**
     * Records where and when the press happened, so only the Rect containing that point animates,
     * then plays the mod's click sound.
     */
    private void playPress(double mouseX, double mouseY) {
        pressX = mouseX; pressY = mouseY; pressStartedAt = System.currentTimeMillis();
        PotionNotifierClient.playClickSound();
    }

    /**
     * Falls linearly from 1 to 0 over 170 ms for the Rect under the last press, for example 0.5
     * after 85 ms. A negative age, from a clock moved back, gives no press effect.
     */
    private float pressAmount(Rect r) {
        long age = System.currentTimeMillis() - pressStartedAt;
        if (age < 0 || age > 170 || !r.contains(pressX, pressY)) return 0F;
        return 1F - (age / 170F);
    }

    /**
     * The fill shifts down by at most 1 px while pressed, and the border stays in place. The
     * swatch bar shows the colour as opaque.
     */
    private void renderColorCard(class_4587 matrices, Rect r, String label, int rgb, int mouseX, int mouseY) {
        boolean hovered = r.contains(mouseX, mouseY);
        float press = pressAmount(r);
        fillRounded(matrices, r.x, r.y + Math.round(press), r.w, r.h, 6, hovered ? CARD_HOVER : CARD);
        if (press > 0F) fillRounded(matrices, r.x, r.y + Math.round(press), r.w, r.h, 6, withAlpha(TEXT, (int)(30F*press)));
        drawBorder(matrices, r.x, r.y, r.w, r.h, 6, hovered ? withAlpha(0xFF000000 | rgb, 180) : STROKE);
        drawText(matrices, label, r.x + 7, r.y + 6, MUTED, false);
        fillRounded(matrices, r.x + 7, r.y + 20, r.w - 14, 9, 4, 0xFF000000 | rgb);
    }

    /**
     * The knob moves 11 px as progress goes from 0 to 1. The track blends from grey to the accent
     * colour. The label brightens once the toggle is on or the knob is past 45 percent.
     */
    private void renderToggle(class_4587 matrices, Rect r, String label, boolean enabled, float progress, int mouseX, int mouseY, int accent) {
        boolean hovered = r.contains(mouseX, mouseY);
        float press = pressAmount(r);
        int dy = Math.round(press);
        fillRounded(matrices, r.x, r.y + dy, r.w, r.h, 6, hovered ? CARD_HOVER : CARD);
        if (press > 0F) fillRounded(matrices, r.x, r.y + dy, r.w, r.h, 6, withAlpha(TEXT, (int)(28F*press)));
        int bg = blendColor(0xFF3A3F50, withAlpha(accent, 190), progress);
        fillRounded(matrices, r.x + 6, r.y + 5 + dy, 22, 10, 5, bg);
        int knobX = r.x + 8 + Math.round(11F * progress);
        fillRounded(matrices, knobX, r.y + 6 + dy, 8, 8, 4, 0xFFFFFFFF);
        int textColor = enabled || progress > 0.45F ? TEXT : MUTED;
        drawText(matrices, label, r.x + 35, r.y + 6 + dy, textColor, false);
    }

    /**
     * Layout from right to left: the track is right-aligned, the percentage slot sits 5 px to its
     * left, and the label is cut to the space that remains, but kept at least 18 px wide.
     */
    private void renderShadowSlider(class_4587 matrices, Rect r, String label, int percent, int mouseX, int mouseY, int accent, boolean editingNumber) {
        Rect track = shadowTrackRect(r);
        boolean hovered = r.contains(mouseX, mouseY);
        float press = pressAmount(track);
        int dy = Math.round(press);
        fillRounded(matrices, r.x, r.y + dy, r.w, r.h, 6, hovered ? CARD_HOVER : CARD);
        if (press > 0F) fillRounded(matrices, r.x, r.y + dy, r.w, r.h, 6, withAlpha(TEXT, (int)(28F*press)));

        int clamped = Math.max(0, Math.min(100, percent));
        Rect number = shadowNumberRect(r, clamped);
        int pctX = number.x + 3;
        drawText(matrices, trim(label, Math.max(18, number.x - r.x - 12)), r.x + 8, r.y + 6 + dy, TEXT, false);
        if (editingNumber) drawInput(matrices, number, true);
        else drawText(matrices, clamped + "%", pctX, r.y + 6 + dy, MUTED, false);

        int trackY = track.y + dy;
        fillRounded(matrices, track.x, trackY, track.w, track.h, 2, 0x503A3F50);
        // A 70 px track at 50 percent fills round(35) = 35 px, and the knob sits at 32. At 0
        // percent the knob is clamped to the track start.
        int fill = Math.round(track.w * (clamped / 100F));
        fillRounded(matrices, track.x, trackY, fill, track.h, 2, withAlpha(accent, 205));
        int knobX = track.x + Math.max(0, fill - 3);
        fillRounded(matrices, knobX, trackY - 2, 6, 8, 3, 0xFFFFFFFF);
    }

    /**
     * The fill alpha is 58 at rest and 92 on hover, plus up to 30 or 35 just after a press. The
     * accent line along the bottom shows only while hovered or pressed.
     */
    private void renderButton(class_4587 matrices, Rect r, String label, int mouseX, int mouseY, int color) {
        boolean hovered = r.contains(mouseX, mouseY);
        float press = pressAmount(r);
        int dy = Math.round(press * 1.5F);
        fillRounded(matrices, r.x, r.y + dy, r.w, r.h, 9, hovered ? withAlpha(color, 92 + (int)(35F*press)) : withAlpha(color, 58 + (int)(30F*press)));
        if (hovered || press > 0F) fillRounded(matrices, r.x + 3, r.y + r.h - 3 + dy, r.w - 6, 1, 1, withAlpha(color, 190));
        int tw = field_22793.method_1727(label);
        drawText(matrices, label, r.x + (r.w - tw) / 2, r.y + 6 + dy, TEXT, false);
    }

    /**
     * Draws only the rounded box behind a field. The typed text is drawn by the widget itself.
     */
    private void drawInput(class_4587 matrices, Rect r, boolean hovered) {
        int accent = currentAccent();
        fillRounded(matrices, r.x, r.y, r.w, r.h, 6, hovered ? 0x32FFFFFF : 0x21FFFFFF);
        drawBorder(matrices, r.x, r.y, r.w, r.h, 6, hovered ? withAlpha(accent, 135) : 0x28FFFFFF);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Clicks are swallowed, not passed on, while closing or until the opening ease reaches
        // 0.85. That is at about 47 percent of the time: (1 - 0.469)^3 ≈ 0.15, so roughly 103 ms.
        if (closing || animationProgress() < 0.85F) return true;
        // Sidebar clicks are checked before the transition guard, so the page can still be changed
        // during a page animation.
        if (button == 0 && handleSidebarClick(mouseX, mouseY)) return true;

        // Клики блокируются, пока идёт переключение контента.
        if (contentTransitionRunning()) return true;

        // The super call gets the click before the custom hit tests, so the text fields handle
        // clicks in their own area first.
        if (super.method_25402(mouseX, mouseY, button)) return true;
        Layout l = layout();
        if (section == Section.SETTINGS && button == 2) return handleSettingsClick(l, mouseX, mouseY, button);
        // Past this point only the left button is used.
        if (button != 0) return false;
        if (section == Section.WARNING) return handleWarningClick(l, mouseX, mouseY);
        if (section == Section.ADD) return handleAddClick(l, mouseX, mouseY);
        if (section == Section.ENDED) return handleEndedClick(l, mouseX, mouseY);
        if (section == Section.EFFECTS) return handleEffectsClick(l, mouseX, mouseY);
        if (section == Section.CONFIGS) return handleConfigsClick(l, mouseX, mouseY);
        if (section == Section.PLACEMENT) return handlePlacementClick(l, mouseX, mouseY);
        if (section == Section.SETTINGS) return handleSettingsClick(l, mouseX, mouseY, button);
        return false;
    }

    /**
     * Returns early when the target is already shown and no slide is running. The typed text is
     * saved before anything changes, because the fields are dropped when the page is rebuilt.
     */
    private void navigateTo(Section newSection, int newWarning) {
        if (section == newSection && activeWarning == newWarning && !pageTransition) return;
        saveCurrentTab();

        // A slide is used only in TYPE2 mode with flipping on and a positive duration. The new
        // page is then applied at the halfway point by renderPageScrollTransition.
        if (animationType2() && !animationsDisabled() && ModConfig.flipEnabled && ModConfig.flipDurationMs > 0) {
            targetSection = newSection;
            targetWarning = newWarning;
            pageTransition = true;
            pageTransitionSwapped = false;
            startContentTransition();
            return;
        }

        section = newSection;
        activeWarning = newWarning;
        rebuildGUI();
    }

    /**
     * Maps the mouse to a threshold row using the integer warningScroll, then checks the row's own
     * Rect, so a click in the 2 px gap selects nothing. With list.y 36 and mouseY 55, (55 - 36) /
     * 18 = 1, and row 1 spans 54..70, which contains 55.
     */
    private boolean handleSidebarClick(double mouseX, double mouseY) {
        Layout l = layout();
        int x = l.sidebarX + 7;
        int itemW = l.sidebarW - 14;
        Rect list = thresholdsListRect(l);
        if (list.contains(mouseX, mouseY)) {
            int rowH = sidebarItemHeight() + sidebarItemGap();
            int idx = warningScroll + (int) ((mouseY - list.y) / rowH);
            if (idx >= 0 && idx < ModConfig.warnings.size()) {
                Rect item = new Rect(x, list.y + (idx - warningScroll) * rowH, itemW, sidebarItemHeight());
                if (item.contains(mouseX, mouseY)) {
                    // Clicking the page already shown is consumed without a sound or a rebuild.
                    if (section == Section.WARNING && activeWarning == idx) return true;
                    playPress(mouseX, mouseY);
                    navigateTo(Section.WARNING, idx);
                    return true;
                }
            }
        }

        // The module items below follow one pattern: ignore a click on the current page, otherwise
        // press feedback and navigateTo while keeping activeWarning.
        if (addSidebarRect(l).contains(mouseX, mouseY)) {
            if (section == Section.ADD) return true;
            playPress(mouseX, mouseY);
            navigateTo(Section.ADD, activeWarning);
            return true;
        }

        if (endedSidebarRect(l).contains(mouseX, mouseY)) {
            if (section == Section.ENDED) return true;
            playPress(mouseX, mouseY);
            navigateTo(Section.ENDED, activeWarning);
            return true;
        }

        if (effectsSidebarRect(l).contains(mouseX, mouseY)) {
            if (section == Section.EFFECTS) return true;
            playPress(mouseX, mouseY);
            navigateTo(Section.EFFECTS, activeWarning);
            return true;
        }

        if (configsSidebarRect(l).contains(mouseX, mouseY)) {
            if (section == Section.CONFIGS) return true;
            playPress(mouseX, mouseY);
            navigateTo(Section.CONFIGS, activeWarning);
            return true;
        }



        if (themesSidebarRect(l).contains(mouseX, mouseY)) {
            if (section == Section.THEMES) return true;
            playPress(mouseX, mouseY);
            navigateTo(Section.THEMES, activeWarning);
            return true;
        }

        if (placementSidebarRect(l).contains(mouseX, mouseY)) {
            if (section == Section.PLACEMENT) return true;
            playPress(mouseX, mouseY);
            navigateTo(Section.PLACEMENT, activeWarning);
            return true;
        }

        if (settingsSidebarRect(l).contains(mouseX, mouseY)) {
            if (section == Section.SETTINGS) return true;
            playPress(mouseX, mouseY);
            navigateTo(Section.SETTINGS, activeWarning);
            return true;
        }
        return false;
    }

    /**
     * Each hit test returns at its first match, so overlapping rectangles resolve in the order
     * listed.
     */
    private boolean handleWarningClick(Layout l, double mouseX, double mouseY) {
        if (ModConfig.warnings.isEmpty()) return false;
        ModConfig.WarningThreshold w = ModConfig.warnings.get(activeWarning);
        for (int i = 0; i < 3; i++) {
            if (warningColorRect(l, i).contains(mouseX, mouseY)) {
                // Typed text is saved before the colour picker replaces this screen. The callback
                // stores the chosen hex, saves and switches back to this screen.
                playPress(mouseX, mouseY); saveCurrentTab();
                String title = i == 0 ? tr("potionnotifier.gui.color.effect") : i == 1 ? tr("potionnotifier.gui.color.text") : tr("potionnotifier.gui.color.seconds");
                String current = i == 0 ? w.colorEffect : i == 1 ? w.colorText : w.colorSeconds;
                // idx is a copy of the loop variable, because the callback lambda needs a variable
                // that is never reassigned.
                int idx = i; if (field_22787 != null) field_22787.method_1507(new ColorPickerScreen(this, title, current, chosen -> { if (idx==0) w.colorEffect = chosen; else if (idx==1) w.colorText = chosen; else w.colorSeconds = chosen; ModConfig.saveConfig(); if (field_22787 != null) field_22787.method_1507(this); }));
                return true;
            }
        }
        // Both flags get the same new value: true only when neither was set. So effect on and
        // seconds off turns both off, and a second click turns both on.
        if (warningBoldRect(l).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); w.boldEffect = !w.boldEffect && !w.boldSeconds; w.boldSeconds = w.boldEffect; ModConfig.saveConfig(); return true; }
        // A click on the number enters edit mode for this slider and leaves it for the ended
        // slider. The rebuild then creates the field and makes it the one receiving input.
        if (shadowNumberRect(warningShadowRect(l), w.shadowPercent).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); editingWarningShadow = true; editingEndedShadow = false; rebuildGUI(); return true; }
        // A press on the track sets the value at once and starts a drag. method_25406 saves when
        // the button is released.
        if (shadowTrackRect(warningShadowRect(l)).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); editingWarningShadow = false; updateWarningShadow(l, mouseX); draggingWarningShadow = true; return true; }
        // The reset runs only after the user confirms. confirm's callback then sorts, clamps,
        // saves and rebuilds around it.
        if (warningResetRect(l).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); saveCurrentTab(); confirm(tr("potionnotifier.gui.confirm.reset_warning"), () -> ModConfig.resetWarningToDefault(activeWarning)); return true; }
        if (warningSaveRect(l).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); saveCurrentTab(); rebuildGUI(); return true; }
        // Copies every style value except seconds from the selected threshold to all the others,
        // then to the ended settings, where boldEndedEffect takes boldEffect and the shadow copies
        // over.
        if (warningApplyAllRect(l).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); saveCurrentTab(); confirm(tr("potionnotifier.gui.confirm.apply_all"), () -> { ModConfig.WarningThreshold selected = ModConfig.warnings.get(activeWarning); for (int i=0;i<ModConfig.warnings.size();i++){ if(i==activeWarning)continue; ModConfig.WarningThreshold other=ModConfig.warnings.get(i); other.text=selected.text; other.colorEffect=selected.colorEffect; other.colorText=selected.colorText; other.colorSeconds=selected.colorSeconds; other.boldEffect=selected.boldEffect; other.boldSeconds=selected.boldSeconds; other.shadowPercent=selected.shadowPercent; } ModConfig.colorEndedEffect=selected.colorEffect; ModConfig.colorEndedText=selected.colorText; ModConfig.boldEndedEffect=selected.boldEffect; ModConfig.endedShadowPercent=selected.shadowPercent; ModConfig.saveConfig(); }); return true; }
        // Delete is offered only while more than one threshold exists, so the list never becomes
        // empty this way. The index is clamped again afterwards.
        if (ModConfig.warnings.size() > 1 && warningDeleteRect(l).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); saveCurrentTab(); confirm(tr("potionnotifier.gui.confirm.delete_warning"), () -> { ModConfig.removeWarning(activeWarning); clampActiveWarning(); }); return true; }
        return false;
    }

    private boolean handleAddClick(Layout l, double mouseX, double mouseY) {
        if (addConfirmRect(l).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); tryAddWarning(); return true; }
        // Cancel switches back directly, without saveCurrentTab or a slide, since the add page
        // holds nothing to save.
        if (addCancelRect(l).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); section = Section.WARNING; rebuildGUI(); return true; }
        return false;
    }

    private boolean handleEndedClick(Layout l, double mouseX, double mouseY) {
        // Opens the colour picker like the threshold cards do, with the chosen value written to
        // the shared ended colours.
        if (endedEffectColorRect(l).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); saveCurrentTab(); if (field_22787!=null) field_22787.method_1507(new ColorPickerScreen(this, tr("potionnotifier.gui.color.effect"), ModConfig.colorEndedEffect, chosen->{ModConfig.colorEndedEffect=chosen;ModConfig.saveConfig();if(field_22787!=null)field_22787.method_1507(this);})); return true; }
        if (endedTextColorRect(l).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); saveCurrentTab(); if (field_22787!=null) field_22787.method_1507(new ColorPickerScreen(this, tr("potionnotifier.gui.color.text"), ModConfig.colorEndedText, chosen->{ModConfig.colorEndedText=chosen;ModConfig.saveConfig();if(field_22787!=null)field_22787.method_1507(this);})); return true; }
        // The ended bold flag is a single value and is flipped and saved right away.
        if (endedBoldRect(l).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); ModConfig.boldEndedEffect=!ModConfig.boldEndedEffect; ModConfig.saveConfig(); return true; }
        if (shadowNumberRect(endedShadowRect(l), ModConfig.endedShadowPercent).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); editingEndedShadow = true; editingWarningShadow = false; rebuildGUI(); return true; }
        if (shadowTrackRect(endedShadowRect(l)).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); editingEndedShadow = false; updateEndedShadow(l, mouseX); draggingEndedShadow = true; return true; }
        if (endedSaveRect(l).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); saveCurrentTab(); rebuildGUI(); return true; }
        if (endedResetRect(l).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); saveCurrentTab(); confirm(tr("potionnotifier.gui.confirm.reset_ended"), ModConfig::resetToEndedDefaults); return true; }
        return false;
    }

    /**
     * Row index: the same 18 px rows as renderConfigs, measured from list.y + 5 with the integer
     * configScroll. With list.y 46 and mouseY 70, the index is configScroll + 1.
     */
    private boolean handleConfigsClick(Layout l, double mouseX, double mouseY) {
        List<String> configs = ModConfig.getConfigNames();
        Rect list = configListRect(l);
        if (!configCreateMode && !configRenameMode && list.contains(mouseX, mouseY)) {
            int idx = configScroll + (int) ((mouseY - (list.y + 5)) / 18);
            if (idx >= 0 && idx < configs.size()) {
                playPress(mouseX, mouseY);
                String clicked = configs.get(idx);
                // Every press on a row starts a drag. A first click selects the row; clicking the
                // already selected row loads it as the active profile.
                draggingConfig = true;
                draggingConfigName = clicked;
                draggingConfigIndex = idx;
                if (clicked.equals(selectedConfigName)) {
                    // Only a successful load resets the selected threshold and rebuilds the fields
                    // for the loaded values.
                    if (ModConfig.loadConfigProfile(clicked)) {
                        activeWarning = 0;
                        rebuildGUI();
                    }
                } else {
                    selectedConfigName = clicked;
                }
                return true;
            }
        }

        // Falls back to the selected name when no name field exists.
        String typed = configNameField != null ? configNameField.method_1882() : selectedConfigName;
        if (!configCreateMode && !configRenameMode) {
            if (configOpenFolderRect(l).contains(mouseX, mouseY)) {
                playPress(mouseX, mouseY);
                // Hands the profiles directory, as a File, to class_156.method_668().method_672.
                class_156.method_668().method_672(ModConfig.getConfigsDirectory().toFile());
                return true;
            }
            if (configRenameRect(l).contains(mouseX, mouseY)) {
                playPress(mouseX, mouseY);
                configRenameMode = true;
                configCreateMode = false;
                rebuildGUI();
                return true;
            }
            if (configCreateRect(l).contains(mouseX, mouseY)) {
                playPress(mouseX, mouseY);
                configCreateMode = true;
                configRenameMode = false;
                rebuildGUI();
                return true;
            }
            if (configDeleteRect(l).contains(mouseX, mouseY)) {
                playPress(mouseX, mouseY);
                // The target is captured before the confirm screen, so deleting acts on the
                // profile that was selected when the button was clicked. Afterwards the selection
                // moves to whichever profile is active.
                String target = selectedConfigName != null ? selectedConfigName : ModConfig.activeConfigName;
                confirm(tr("potionnotifier.gui.configs.confirm_delete", target), () -> {
                    ModConfig.deleteConfigProfile(target);
                    selectedConfigName = ModConfig.activeConfigName;
                    activeWarning = 0;
                    rebuildGUI();
                });
                return true;
            }
        } else {
            if (configNameConfirmRect(l).contains(mouseX, mouseY)) {
                playPress(mouseX, mouseY);
                if (configCreateMode) {
                    // After a successful create, the selection follows activeConfigName and the
                    // first threshold is selected.
                    if (ModConfig.createConfigProfile(typed)) {
                        selectedConfigName = ModConfig.activeConfigName;
                        activeWarning = 0;
                    }
                } else {
                    String old = selectedConfigName != null ? selectedConfigName : ModConfig.activeConfigName;
                    // The selection stores the sanitized name so that it matches the entry
                    // getConfigNames will return. A failed rename leaves the selection unchanged.
                    if (ModConfig.renameConfigProfile(old, typed)) selectedConfigName = ModConfig.sanitizeConfigName(typed);
                }
                // Both modes end whether the operation succeeded or not, and the rebuild removes
                // the name field.
                configCreateMode = false;
                configRenameMode = false;
                rebuildGUI();
                return true;
            }
            if (configCancelRect(l).contains(mouseX, mouseY)) {
                playPress(mouseX, mouseY);
                configCreateMode = false;
                configRenameMode = false;
                rebuildGUI();
                return true;
            }
        }
        return false;
    }

    /**
     * The three rows pass their addresses to class_156.method_668().method_670. The animation
     * button cycles the mode and restarts the content timer, so the new mode is previewed right
     * away.
     */
    private boolean handleSettingsClick(Layout l, double mouseX, double mouseY, int button) {
        if (button != 0) return false;
        if (modrinthLinkRect(l).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); class_156.method_668().method_670("https://modrinth.com/user/ExampleAuthor"); return true; }
        if (discordLinkRect(l).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); class_156.method_668().method_670("https://discord.gg/example"); return true; }
        if (telegramLinkRect(l).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); class_156.method_668().method_670("https://t.me/ExampleAuthor"); return true; }
        if (settingsAnimationRect(l).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); cycleGuiAnimationMode(); startContentTransition(); return true; }
        return false;
    }

    private boolean handlePlacementClick(Layout l, double mouseX, double mouseY) {
        if (placementEditorButtonRect(l).contains(mouseX, mouseY)) {
            playPress(mouseX, mouseY);
            // The page has no fields, but whatever the current tab holds is stored before this
            // screen is replaced by a new NotificationPlacementScreen.
            saveCurrentTab();
            if (field_22787 != null) field_22787.method_1507(new NotificationPlacementScreen());
            return true;
        }
        return false;
    }

    private boolean handleEffectsClick(Layout l, double mouseX, double mouseY) {
        // Enable all empties disabledEffects. Disable all adds the id of every registry effect,
        // not just the filtered ones.
        if (effectsEnableAllRect(l).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); ModConfig.disabledEffects.clear(); ModConfig.saveConfig(); return true; }
        if (effectsDisableAllRect(l).contains(mouseX, mouseY)) { playPress(mouseX, mouseY); for (class_1291 effect : class_2378.field_11159) ModConfig.disabledEffects.add(class_2378.field_11159.method_10221(effect).toString()); ModConfig.saveConfig(); return true; }

        Rect list = effectsListRect(l);
        if (!list.contains(mouseX, mouseY)) return false;
        int columns = effectsColumns(l);
        int itemH = 21;
        int itemGap = 3;
        int colW = (list.w - 12 - ((columns - 1) * 5)) / columns;
        // The same grid math as renderEffects, worked backwards from the mouse position to a cell.
        int localY = (int) mouseY - (list.y + 6);
        int localX = (int) mouseX - (list.x + 6);
        // Negative offsets are rejected before dividing, because integer division rounds toward
        // zero: -3 / 24 would otherwise give row 0.
        if (localY < 0 || localX < 0) return false;
        int row = localY / (itemH + itemGap);
        int col = localX / (colW + 5);
        if (col >= columns) return false;
        int inColX = localX - col * (colW + 5);
        int inRowY = localY - row * (itemH + itemGap);
        // Rejects clicks in the 5 px column gap and the 3 px row gap. With colW 157, localX 160 is
        // column 0 with inColX 160 > 157, so nothing is toggled.
        if (inColX > colW || inRowY > itemH) return false;
        int idx = (row + effectsScroll) * columns + col;
        if (idx < 0 || idx >= filteredEffects.size()) return false;
        playPress(mouseX, mouseY);
        EffectEntry entry = filteredEffects.get(idx);
        // Toggles membership and saves at once, so each click is persisted.
        if (ModConfig.disabledEffects.contains(entry.id)) ModConfig.disabledEffects.remove(entry.id); else ModConfig.disabledEffects.add(entry.id);
        ModConfig.saveConfig();
        return true;
    }



    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // The layout is recomputed for every drag event, so the slider math matches what is
        // currently drawn.
        Layout dragLayout = layout();
        if (button == 0 && draggingWarningShadow) {
            updateWarningShadow(dragLayout, mouseX); return true;
        }
        if (button == 0 && draggingEndedShadow) {
            updateEndedShadow(dragLayout, mouseX); return true;
        }
        if (button == 0 && draggingConfig && draggingConfigName != null) {
            Rect list = configListRect(dragLayout);

            int itemH = 18;
            // The target row uses the same 18 px rows measured from list.y + 5 as the click test,
            // clamped into the list, so dragging past either end moves the profile to the first or
            // last place.
            int target = configScroll + (int) ((mouseY - (list.y + 5)) / itemH);

            List<String> configs = ModConfig.getConfigNames();
            if (!configs.isEmpty()) {
                target = Math.max(0, Math.min(configs.size() - 1, target));
                int current = configs.indexOf(draggingConfigName);

                // The list is reordered only when the row actually changes, and each step is saved
                // with saveConfigOrder. renderConfigs then slides the rows through
                // configItemVisualY.
                if (current >= 0 && target != current) {
                    configs.remove(current);
                    configs.add(target, draggingConfigName);
                    draggingConfigIndex = target;
                    ModConfig.saveConfigOrder(configs);
                }
            }
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Ending a shadow drag saves once for the whole gesture.
        if (button == 0 && (draggingWarningShadow || draggingEndedShadow)) {
            draggingWarningShadow = false; draggingEndedShadow = false; ModConfig.saveConfig(); return true;
        }
        if (button == 0 && draggingConfig) {
            draggingConfig = false;
            draggingConfigName = null;
            draggingConfigIndex = -1;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        Layout l = layout();
        if (thresholdsListRect(l).contains(mouseX, mouseY)) {
            warningScroll -= (int) Math.signum(amount);
            clampWarningScroll();
            return true;
        }
        if (section == Section.EFFECTS && effectsListRect(l).contains(mouseX, mouseY)) {
            effectsScroll -= (int) Math.signum(amount);
            clampEffectsScroll();
            return true;
        }
        if (section == Section.CONFIGS && configListRect(l).contains(mouseX, mouseY)) {
            configScroll -= (int) Math.signum(amount);
            // Uses the same (h - 8) / 18 row count as renderConfigs, so both clamp to the same
            // maximum.
            int visible = Math.max(1, (configListRect(l).h - 8) / 18);
            int max = Math.max(0, ModConfig.getConfigNames().size() - visible);
            if (configScroll < 0) configScroll = 0;
            if (configScroll > max) configScroll = max;
            return true;
        }
        return super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // 256 — Escape, 257 — Enter, 335 — Enter на цифровой клавиатуре.
        if (keyCode == 256) { requestClose(); return true; }
        boolean handled = super.method_25404(keyCode, scanCode, modifiers);
        // Enter is handled after the super call so a focused field still sees the key. On the add
        // page it submits; elsewhere it saves the typed values.
        if (keyCode == 257 || keyCode == 335) {
            if (section == Section.ADD) tryAddWarning(); else saveCurrentTab();
            return true;
        }
        return handled;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return super.method_25400(chr, modifiers);
    }

    /**
     * Public close goes through the animated path instead of switching screens directly.
     */
    public void close() {
        requestClose();
    }

    /**
     * A second request during the closing animation is ignored. Values are saved before the
     * animation, while the fields still exist.
     */
    private void requestClose() {
        if (closing) return;
        saveCurrentTab();
        closing = true;
        closingStartedAt = System.currentTimeMillis();
    }

    private void reallyClose() {
        if (field_22787 != null) field_22787.method_1507(parent);
    }


    /**
     * Resets only the timer. Callers decide whether a slide or the TYPE1 zoom follows.
     */
    private void startContentTransition() {
        contentAnimationStartedAt = System.currentTimeMillis();
    }

    private float contentAnimationProgress() {
        // TYPE2 takes its duration from flipDurationMs, clamped to 0..600 ms. The other modes use
        // the fixed 180 ms.
        int duration = animationType2()
                ? Math.max(0, Math.min(600, ModConfig.flipDurationMs))
                : (int) CONTENT_ANIMATION_TIME_MS;

        // A zero duration, or TYPE2 with flipping off, counts as already finished, so clicks are
        // not blocked.
        if (duration <= 0 || (animationType2() && !ModConfig.flipEnabled)) {
            return 1F;
        }
        float raw = Math.min(1F, Math.max(0F, (System.currentTimeMillis() - contentAnimationStartedAt) / (float) duration));
        // TYPE2 returns linear progress because renderPageScrollTransition eases each half itself.
        // TYPE1 eases out: raw 0.5 gives 1 - 0.5^3 = 0.875.
        if (animationType2()) return raw;
        return 1F - (float) Math.pow(1F - raw, 3.0);
    }

    /**
     * While this is true, method_25402 swallows clicks on page content.
     */
    private boolean contentTransitionRunning() {
        return !animationsDisabled() && contentAnimationProgress() < 1F;
    }

    /**
     * t = 0.25 gives 4 * 0.0156 = 0.0625; t = 0.75 gives 1 - 0.5^3 / 2 = 0.9375; the curve is
     * symmetric around 0.5.
     */
    private float easeInOutCubic(float t) {
        t = Math.max(0F, Math.min(1F, t));
        return t < 0.5F ? 4F * t * t * t : 1F - (float) Math.pow(-2F * t + 2F, 3.0) / 2F;
    }


    /**
     * Mode strings are compared ignoring case. Any value that is neither OFF nor TYPE2 behaves as
     * TYPE1 and is labelled TYPE1.
     */
    private boolean animationsDisabled() {
        return "OFF".equalsIgnoreCase(ModConfig.guiAnimationMode);
    }

    private boolean animationType2() {
        return "TYPE2".equalsIgnoreCase(ModConfig.guiAnimationMode);
    }

    private String guiAnimationModeLabel() {
        if ("OFF".equalsIgnoreCase(ModConfig.guiAnimationMode)) return tr("potionnotifier.gui.settings.animations.off");
        if ("TYPE2".equalsIgnoreCase(ModConfig.guiAnimationMode)) return tr("potionnotifier.gui.settings.animations.type2");
        return tr("potionnotifier.gui.settings.animations.type1");
    }

    private void cycleGuiAnimationMode() {
        // Cycles OFF to TYPE1 to TYPE2 and back to OFF; an unrecognised stored value moves to OFF.
        ModConfig.guiAnimationMode = "OFF".equalsIgnoreCase(ModConfig.guiAnimationMode)
                ? "TYPE1"
                : "TYPE1".equalsIgnoreCase(ModConfig.guiAnimationMode)
                ? "TYPE2"
                : "OFF";
        ModConfig.saveConfig();
    }

    /**
     * Eases out over 220 ms and counts back down when closing. 110 ms after opening gives raw 0.5
     * and eased 0.875; the same moment after a close request gives 0.125.
     */
    private float animationProgress() {
        long start = closing ? closingStartedAt : animationStartedAt;
        float raw = Math.min(1F, Math.max(0F, (System.currentTimeMillis() - start) / (float) ANIMATION_TIME_MS));
        float eased = 1F - (float) Math.pow(1F - raw, 3.0);
        return closing ? 1F - eased : eased;
    }

    @Override
    public void method_25420(class_4587 matrices) {
        if (field_22787 == null || field_22787.field_1687 == null) super.method_25420(matrices);
    }

    public boolean shouldPause() {
        return false;
    }

    /**
     * Accepts whole numbers from 1 to 999 that no threshold uses yet. A duplicate, a value out of
     * range or non-numeric text does nothing, and the add page stays open.
     */
    private void tryAddWarning() {
        if (addSecondsField == null) return;
        try {
            int seconds = Integer.parseInt(addSecondsField.method_1882().trim());
            if (seconds <= 0 || seconds > 999) return;
            for (ModConfig.WarningThreshold warning : ModConfig.warnings) if (warning.seconds == seconds) return;
            ModConfig.addWarning(seconds);
            ModConfig.sortWarnings();
            // After sorting, the new threshold is found by its seconds, which are unique, so it
            // becomes the selected page.
            for (int i = 0; i < ModConfig.warnings.size(); i++) if (ModConfig.warnings.get(i).seconds == seconds) { activeWarning = i; break; }
            section = Section.WARNING;
            rebuildGUI();
        } catch (NumberFormatException ignored) {}
    }

    private void saveCurrentTab() {
        // Only the threshold and ended pages hold values in fields; on other pages nothing
        // happens.
        if (section == Section.WARNING && activeWarning >= 0 && activeWarning < ModConfig.warnings.size()) {
            ModConfig.WarningThreshold w = ModConfig.warnings.get(activeWarning);
            // An out-of-range, unparsable or already used time keeps the previous seconds. The
            // message is always taken as typed, empty included.
            if (timeField != null) try { int seconds = Integer.parseInt(timeField.method_1882().trim()); if (seconds > 0 && seconds <= 999 && ModConfig.warnings.stream().noneMatch(o -> o != w && o.seconds == seconds)) w.seconds = seconds; } catch (NumberFormatException ignored) {}
            if (messageField != null) w.text = messageField.method_1882();
            // An unparsable shadow value keeps the previous percentage.
            if (warningShadowField != null) try { w.shadowPercent = Math.max(0, Math.min(100, Integer.parseInt(warningShadowField.method_1882().trim()))); } catch (NumberFormatException ignored) {}
            // Changing seconds can move the threshold in the sorted list, so it is found again by
            // identity. With 5, 10 and 20, changing the first to 15 sorts to 10, 15, 20, and
            // activeWarning becomes 1.
            ModConfig.sortWarnings();
            for (int i = 0; i < ModConfig.warnings.size(); i++) if (ModConfig.warnings.get(i) == w) { activeWarning = i; break; }
            ModConfig.saveConfig();
        } else if (section == Section.ENDED) {
            // The ended text, like a threshold message, is stored exactly as typed, empty
            // included.
            if (endedTextField != null) ModConfig.textEnded = endedTextField.method_1882();
            if (endedShadowField != null) try { ModConfig.endedShadowPercent = Math.max(0, Math.min(100, Integer.parseInt(endedShadowField.method_1882().trim()))); } catch (NumberFormatException ignored) {}
            ModConfig.saveConfig();
        }
    }

    /**
     * Without a client, the confirmation cannot be shown and the action is not run. On yes, the
     * action is followed by a sort, clamp, save and rebuild, in that order, before this screen
     * returns.
     */
    private void confirm(String message, Runnable yes) {
        if (field_22787 == null) return;
        field_22787.method_1507(new ConfirmScreen(this, message, () -> {
            yes.run();
            ModConfig.sortWarnings();
            clampActiveWarning();
            ModConfig.saveConfig();
            // Rebuilding before switching back means the fields show the values the action just
            // changed.
            if (field_22787 != null) { rebuildGUI(); field_22787.method_1507(this); }
        }, () -> { if (field_22787 != null) field_22787.method_1507(this); }));
    }

    /**
     * Restarts the content animation, empties both child lists and recreates the widgets for the
     * current section; every in-page change goes through here.
     */
    private void rebuildGUI() {
        startContentTransition();
        field_22786.clear(); field_22791.clear(); method_25426();
    }


    private void updateFilteredEffects() {
        filteredEffects.clear();
        // The search ignores case and surrounding spaces, and an empty query keeps every effect.
        String query = effectSearchField != null ? effectSearchField.method_1882().toLowerCase().trim() : "";
        for (class_1291 effect : class_2378.field_11159) {
            String id = class_2378.field_11159.method_10221(effect).toString();
            String name = effect.method_5560().getString();
            // An effect matches if the query appears in either its registry id or its display
            // name, so either one can be searched.
            if (!query.isEmpty() && !id.toLowerCase().contains(query) && !name.toLowerCase().contains(query)) continue;
            filteredEffects.add(new EffectEntry(id, name));
        }
        // Sorted by display name ignoring case, then the scroll is clamped in case fewer rows
        // remain.
        filteredEffects.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
        clampEffectsScroll();
    }

    /**
     * Clamps the eased value too, so the scrollbar thumb cannot sit past the end after a threshold
     * is deleted.
     */
    private void clampWarningScroll() {
        Rect list = thresholdsListRect(layout());
        int visibleRows = Math.max(1, list.h / (sidebarItemHeight() + sidebarItemGap()));
        clampWarningScroll(visibleRows);
    }

    private void clampWarningScroll(int visibleRows) {
        int max = Math.max(0, ModConfig.warnings.size() - visibleRows);
        if (warningScroll < 0) warningScroll = 0;
        if (warningScroll > max) warningScroll = max;
        if (warningScrollVisual < 0) warningScrollVisual = 0;
        if (warningScrollVisual > max) warningScrollVisual = max;
    }

    private void clampEffectsScroll() {
        Layout l = layout();
        Rect list = effectsListRect(l);
        int columns = effectsColumns(l);
        // 24 is the 21 px row plus the 3 px gap, as in renderEffects.
        int visibleRows = Math.max(1, (list.h - 12) / 24);
        int totalRows = (filteredEffects.size() + columns - 1) / columns;
        clampEffectsScroll(totalRows, visibleRows);
    }

    private void clampEffectsScroll(int totalRows, int visibleRows) {
        int max = Math.max(0, totalRows - visibleRows);
        if (effectsScroll < 0) effectsScroll = 0;
        if (effectsScroll > max) effectsScroll = max;
    }

    /**
     * Pulls an out-of-range index onto the nearest end; an empty list is left alone.
     */
    private void clampActiveWarning() {
        if (ModConfig.warnings.isEmpty()) return;
        if (activeWarning < 0) activeWarning = 0;
        if (activeWarning >= ModConfig.warnings.size()) activeWarning = ModConfig.warnings.size() - 1;
    }

    /**
     * The dragged value is written straight to the threshold, and if the number field is open its
     * text is replaced so both agree.
     */
    private void updateWarningShadow(Layout l, double mouseX) {
        if (activeWarning >= 0 && activeWarning < ModConfig.warnings.size()) {
            ModConfig.warnings.get(activeWarning).shadowPercent = percentFromSlider(warningShadowRect(l), mouseX);
            if (warningShadowField != null) warningShadowField.method_1852(String.valueOf(ModConfig.warnings.get(activeWarning).shadowPercent));
        }
    }

    private void updateEndedShadow(Layout l, double mouseX) {
        ModConfig.endedShadowPercent = percentFromSlider(endedShadowRect(l), mouseX);
        if (endedShadowField != null) endedShadowField.method_1852(String.valueOf(ModConfig.endedShadowPercent));
    }

    /**
     * The slot is at least 22 px wide, or the width of "NN%" plus 6, and ends 5 px left of the
     * track, so "100%" takes a wider slot than "5%".
     */
    private Rect shadowNumberRect(Rect r, int percent) {
        String pct = Math.max(0, Math.min(100, percent)) + "%";
        Rect track = shadowTrackRect(r);
        int w = Math.max(22, field_22793.method_1727(pct) + 6);
        return new Rect(track.x - w - 5, r.y + 3, w, r.h - 6);
    }

    /**
     * A card 162 px wide gives a track of 162 / 3 = 54 px, clamped to 42..70, ending 8 px before
     * the card's right edge. The hit box is 12 px tall around the thin visible bar.
     */
    private Rect shadowTrackRect(Rect r) {
        int trackW = Math.max(42, Math.min(70, r.w / 3));
        int trackX = r.x + r.w - trackW - 8;
        int trackY = r.y + r.h / 2 - 2;
        return new Rect(trackX, trackY - 4, trackW, 12);
    }

    /**
     * Track at x 200 and 54 px wide: mouseX 227 gives 0.5, so 50. Positions left or right of the
     * track clamp to 0 and 100.
     */
    private int percentFromSlider(Rect r, double mouseX) {
        Rect track = shadowTrackRect(r);
        double t = (mouseX - track.x) / Math.max(1.0, track.w);
        return Math.max(0, Math.min(100, (int) Math.round(t * 100.0)));
    }

    private int currentAccent() {
        return averagedThresholdAccent();
    }

    /**
     * The accent is the per-channel integer mean of every threshold's effect and seconds colours.
     * One threshold with pure red and pure blue gives count 2 and the colour (127, 0, 127).
     */
    private int averagedThresholdAccent() {
        if (ModConfig.warnings == null || ModConfig.warnings.isEmpty()) return ACCENT_FALLBACK;

        int r = 0;
        int g = 0;
        int b = 0;
        int count = 0;

        for (ModConfig.WarningThreshold warning : ModConfig.warnings) {
            int effectColor = ModConfig.parseHexColor(warning.colorEffect);
            int secondsColor = ModConfig.parseHexColor(warning.colorSeconds);

            r += (effectColor >> 16) & 0xFF;
            g += (effectColor >> 8) & 0xFF;
            b += effectColor & 0xFF;
            count++;

            r += (secondsColor >> 16) & 0xFF;
            g += (secondsColor >> 8) & 0xFF;
            b += secondsColor & 0xFF;
            count++;
        }

        if (count <= 0) return ACCENT_FALLBACK;
        // The alpha is always set to opaque, whatever the stored hex strings contain.
        return 0xFF000000 | ((r / count) << 16) | ((g / count) << 8) | (b / count);
    }

    /**
     * Fixed offsets inside the main panel. Drawing and click handling both call these helpers, so
     * changing one moves both together.
     */
    private Rect warningTimeRect(Layout l) { return new Rect(l.mainX + 12, l.y + 22, 57, 20); }
    private Rect warningMessageRect(Layout l) { return new Rect(l.mainX + 78, l.y + 22, l.mainW - 90, 20); }
    /**
     * Three equal cards with 6 px gaps: for mainW 355, each is (355 - 36) / 3 = 106 px wide.
     */
    private Rect warningColorRect(Layout l, int idx) { int gap=6; int w=(l.mainW-24-gap*2)/3; return new Rect(l.mainX+12+idx*(w+gap), l.y+58, w, 36); }
    /**
     * Two half-width cards: (355 - 30) / 2 = 162 px each, the right one starting 6 px after the
     * left one ends.
     */
    private Rect warningBoldRect(Layout l) { return new Rect(l.mainX+12, l.y+104, (l.mainW-30)/2, 20); }
    private Rect warningShadowRect(Layout l) { return new Rect(l.mainX+18+(l.mainW-30)/2, l.y+104, (l.mainW-30)/2, 20); }
    private Rect warningPreviewRect(Layout l) { return new Rect(l.mainX+12, l.y+135, l.mainW-24, 56); }
    private Rect warningResetRect(Layout l) { return new Rect(l.mainX+12, l.y+l.h-29, 54, 19); }
    private Rect warningSaveRect(Layout l) { return new Rect(l.mainX+72, l.y+l.h-29, 70, 19); }
    private Rect warningApplyAllRect(Layout l) { return new Rect(l.mainX+148, l.y+l.h-29, 76, 19); }
    private Rect warningDeleteRect(Layout l) { return new Rect(l.mainX+l.mainW-68, l.y+l.h-29, 56, 19); }

    /**
     * The seconds input sits inside the 82 px card that starts 36 px below the panel top, with the
     * word "seconds" drawn to its right.
     */
    private Rect addSecondsRect(Layout l) { return new Rect(l.mainX+26, l.y+91, 76, 22); }
    private Rect addConfirmRect(Layout l) { return new Rect(l.mainX+12, l.y+l.h-54, 82, 20); }
    private Rect addCancelRect(Layout l) { return new Rect(l.mainX+101, l.y+l.h-54, 82, 20); }

    private Rect endedTextRect(Layout l) { return new Rect(l.mainX+12, l.y+22, l.mainW-24, 20); }
    private Rect endedEffectColorRect(Layout l) { return new Rect(l.mainX+12, l.y+58, (l.mainW-30)/2, 39); }
    private Rect endedTextColorRect(Layout l) { return new Rect(l.mainX+18+(l.mainW-30)/2, l.y+58, (l.mainW-30)/2, 39); }
    private Rect endedBoldRect(Layout l) { return new Rect(l.mainX+12, l.y+108, (l.mainW-30)/2, 20); }
    private Rect endedShadowRect(Layout l) { return new Rect(l.mainX+18+(l.mainW-30)/2, l.y+108, (l.mainW-30)/2, 20); }
    private Rect endedPreviewRect(Layout l) { return new Rect(l.mainX+12, l.y+139, l.mainW-24, 56); }
    private Rect endedResetRect(Layout l) { return new Rect(l.mainX+12, l.y+l.h-29, 64, 19); }
    private Rect endedSaveRect(Layout l) { return new Rect(l.mainX+82, l.y+l.h-29, 76, 19); }

    private Rect placementEditorButtonRect(Layout l) { return new Rect(l.mainX+60, l.y+112, 132, 20); }


    /**
     * The 112 px list height fixes the five visible profile rows used by drawing, clicking,
     * dragging and scrolling.
     */
    private Rect configListRect(Layout l) { return new Rect(l.mainX+12, l.y+34, l.mainW-24, 112); }
    private Rect configNameRect(Layout l) { return new Rect(l.mainX+12, l.y+154, l.mainW-24, 20); }
    private Rect configOpenFolderRect(Layout l) { return new Rect(l.mainX+12, l.y+l.h-29, 112, 19); }

    private Rect configRenameRect(Layout l) { return new Rect(l.mainX+130, l.y+l.h-29, 82, 19); }
    private Rect configCreateRect(Layout l) { return new Rect(l.mainX+218, l.y+l.h-29, 68, 19); }
    private Rect configDeleteRect(Layout l) { return new Rect(l.mainX+292, l.y+l.h-29, 62, 19); }
    /**
     * The confirm and cancel buttons sit 11 px higher than the normal button row.
     */
    private Rect configNameConfirmRect(Layout l) { return new Rect(l.mainX+12, l.y+l.h-40, 88, 19); }
    private Rect configCancelRect(Layout l) { return new Rect(l.mainX+106, l.y+l.h-40, 76, 19); }

    private Rect effectsSearchRect(Layout l) { return new Rect(l.mainX+12, l.y+47, l.mainW-24, 20); }
    private Rect effectsEnableAllRect(Layout l) { return new Rect(l.mainX+12, l.y+75, (l.mainW-30)/2, 19); }
    private Rect effectsDisableAllRect(Layout l) { return new Rect(l.mainX+18+(l.mainW-30)/2, l.y+75, (l.mainW-30)/2, 19); }
    /**
     * The list fills what is left of the panel below the two buttons, so its row count grows with
     * the panel height.
     */
    private Rect effectsListRect(Layout l) { return new Rect(l.mainX+12, l.y+102, l.mainW-24, l.h-114); }
    /**
     * Two columns once the main panel is wider than 220 px, otherwise one.
     */
    private int effectsColumns(Layout l) { return l.mainW > 220 ? 2 : 1; }

    private int sidebarItemHeight() { return 16; }
    private int sidebarItemGap() { return 2; }

    private int placementItemHeight() { return 24; }

    /**
     * Between 1 and 3 rows, so the threshold list shrinks to fit when there are fewer thresholds.
     */
    private int warningVisibleRows() {
        return Math.max(1, Math.min(3, ModConfig.warnings.size()));
    }

    /**
     * Its height sets where every item below it starts: with two thresholds it is 36 px tall and
     * the add item starts at l.y + 64.
     */
    private Rect thresholdsListRect(Layout l) {
        int x = l.sidebarX + 7;
        int y = l.y + 24;
        int h = warningVisibleRows() * (sidebarItemHeight() + sidebarItemGap());
        return new Rect(x, y, l.sidebarW - 14, h);
    }

    private int modulesBottom(Layout l) {
        return l.y + l.h - 24;
    }

    /**
     * Placed 4 px under the threshold list, so it moves up and down with the threshold count.
     */
    private Rect addSidebarRect(Layout l) {
        Rect list = thresholdsListRect(l);
        return new Rect(l.sidebarX + 7, list.y + list.h + 4, l.sidebarW - 14, sidebarItemHeight());
    }

    /**
     * 12 px below the add item; the module items start 12 px below this label.
     */
    private int modulesLabelY(Layout l) {
        return addSidebarRect(l).y + sidebarItemHeight() + 12;
    }

    private Rect endedSidebarRect(Layout l) {
        return new Rect(l.sidebarX + 7, modulesLabelY(l) + 12, l.sidebarW - 14, sidebarItemHeight());
    }

    private Rect effectsSidebarRect(Layout l) {
        Rect ended = endedSidebarRect(l);
        return new Rect(l.sidebarX + 7, ended.y + sidebarItemHeight() + sidebarItemGap(), l.sidebarW - 14, sidebarItemHeight());
    }

    private Rect configsSidebarRect(Layout l) {
        Rect effects = effectsSidebarRect(l);
        return new Rect(l.sidebarX + 7, effects.y + sidebarItemHeight() + sidebarItemGap(), l.sidebarW - 14, sidebarItemHeight());
    }

    private Rect themesSidebarRect(Layout l) {
        Rect configs = configsSidebarRect(l);
        return new Rect(l.sidebarX + 7, configs.y + sidebarItemHeight() + sidebarItemGap(), l.sidebarW - 14, sidebarItemHeight());
    }

    private Rect placementSidebarRect(Layout l) {
        // Пункт не опускается ниже кнопки настроек.
        Rect themes = themesSidebarRect(l);
        int y = themes.y + sidebarItemHeight() + sidebarItemGap();
        int maxY = settingsSidebarRect(l).y - placementItemHeight() - sidebarItemGap();
        return new Rect(l.sidebarX + 7, Math.min(y, maxY), l.sidebarW - 14, placementItemHeight());
    }

    /**
     * A 14 px square near the bottom-left corner of the sidebar, independent of the chain above.
     */
    private Rect settingsSidebarRect(Layout l) {
        return new Rect(l.sidebarX + 7, l.y + l.h - 22, 14, 14);
    }

    /**
     * Starts 20 px right of the gear, so the credit text never overlaps it.
     */
    private Rect footerRect(Layout l) {
        return new Rect(l.sidebarX + 27, l.y + l.h - 27, l.sidebarW - 31, 24);
    }

    /**
     * Link rows are spaced 28 px apart. The animation button sits lower, leaving room for its
     * label 10 px above it.
     */
    private Rect modrinthLinkRect(Layout l) { return new Rect(l.mainX + 14, l.y + 42, 132, 24); }
    private Rect discordLinkRect(Layout l) { return new Rect(l.mainX + 14, l.y + 70, 132, 24); }
    private Rect telegramLinkRect(Layout l) { return new Rect(l.mainX + 14, l.y + 98, 132, 24); }
    private Rect settingsAnimationRect(Layout l) { return new Rect(l.mainX + 14, l.y + 146, 128, 20); }


    /**
     * Every panel is a rounded fill plus the shared translucent STROKE border.
     */
    private void drawPanel(class_4587 matrices, int x, int y, int w, int h, int radius, int color) {
        fillRounded(matrices, x, y, w, h, radius, color);
        drawBorder(matrices, x, y, w, h, radius, STROKE);
    }

    private void drawAmbient(class_4587 matrices, Layout l, int accent) {
        // Пульсирующая метка в углу и полоса прогресса открытия внизу.
        int pulse = (int) (Math.sin(System.currentTimeMillis() / 420.0) * 8 + 12);
        fillRounded(matrices, l.mainX + l.mainW - 50, l.y + 10, 46, 18, 10, withAlpha(accent, 20 + pulse));
        fillRounded(matrices, l.mainX + 12, l.y + l.h - 11, (int)((l.mainW - 24) * animationProgress()), 2, 1, withAlpha(accent, 150));
    }


    /**
     * Draws a rounded box from a horizontal and a vertical rectangle plus one scanline per corner
     * row. The inset comes from the circle equation at each row's centre. With radius 4 the insets
     * are 3, 1, 1, 1.
     */
    private void fillRounded(class_4587 matrices, int x, int y, int w, int h, int radius, int color) {
        if (w <= 0 || h <= 0) return;
        // The radius is capped at half the shorter side, and a radius of 0 or 1 falls back to a
        // plain rectangle.
        radius = Math.max(0, Math.min(radius, Math.min(w, h) / 2));
        if (radius <= 1) {
            class_332.method_25294(matrices, x, y, x + w, y + h, color);
            return;
        }
        class_332.method_25294(matrices, x + radius, y, x + w - radius, y + h, color);
        class_332.method_25294(matrices, x, y + radius, x + w, y + h - radius, color);
        for (int i = 0; i < radius; i++) {
            double dy = radius - i - 0.5;
            int inset = (int) Math.ceil(radius - Math.sqrt(Math.max(0, radius * radius - dy * dy)));
            class_332.method_25294(matrices, x + inset, y + i, x + w - inset, y + i + 1, color);
            class_332.method_25294(matrices, x + inset, y + h - i - 1, x + w - inset, y + h - i, color);
        }
    }

    /**
     * Uses the same insets as fillRounded, but each corner row gets only a 1 px dot, which traces
     * the curve.
     */
    private void drawBorder(class_4587 matrices, int x, int y, int w, int h, int radius, int color) {
        if (w <= 1 || h <= 1) return;
        radius = Math.max(0, Math.min(radius, Math.min(w, h) / 2));
        if (radius <= 1) {
            class_332.method_25294(matrices, x, y, x + w, y + 1, color);
            class_332.method_25294(matrices, x, y + h - 1, x + w, y + h, color);
            class_332.method_25294(matrices, x, y, x + 1, y + h, color);
            class_332.method_25294(matrices, x + w - 1, y, x + w, y + h, color);
            return;
        }
        class_332.method_25294(matrices, x + radius, y, x + w - radius, y + 1, color);
        class_332.method_25294(matrices, x + radius, y + h - 1, x + w - radius, y + h, color);
        class_332.method_25294(matrices, x, y + radius, x + 1, y + h - radius, color);
        class_332.method_25294(matrices, x + w - 1, y + radius, x + w, y + h - radius, color);
        for (int i = 0; i < radius; i++) {
            double dy = radius - i - 0.5;
            int inset = (int) Math.ceil(radius - Math.sqrt(Math.max(0, radius * radius - dy * dy)));
            class_332.method_25294(matrices, x + inset, y + i, x + inset + 1, y + i + 1, color);
            class_332.method_25294(matrices, x + w - inset - 1, y + i, x + w - inset, y + i + 1, color);
            class_332.method_25294(matrices, x + inset, y + h - i - 1, x + inset + 1, y + h - i, color);
            class_332.method_25294(matrices, x + w - inset - 1, y + h - i - 1, x + w - inset, y + h - i, color);
        }
    }

    /**
     * Keeps the RGB of argb and replaces its top byte with alpha clamped to 0..255:
     * withAlpha(0xFF55FFFF, 145) gives 0x9155FFFF.
     */
    private int withAlpha(int argb, int alpha) {
        return (Math.max(0, Math.min(255, alpha)) << 24) | (argb & 0x00FFFFFF);
    }

    /**
     * Moves 25 percent of the way each frame, 0 to 1 going 0.25, then 0.4375. The -1 start value
     * snaps straight to the target.
     */
    private float animateToggle(float current, boolean enabled) {
        float target = enabled ? 1F : 0F;
        if (current < -0.5F) return target;
        return current + (target - current) * 0.25F;
    }

    /**
     * Blends each channel, alpha included, linearly. The unsigned shift keeps a high alpha byte
     * from turning the value negative. Progress 0.5 gives the halfway colour.
     */
    private int blendColor(int from, int to, float progress) {
        progress = Math.max(0F, Math.min(1F, progress));
        int a = (int)(((from >>> 24) & 255) + ((((to >>> 24) & 255) - ((from >>> 24) & 255)) * progress));
        int r = (int)(((from >>> 16) & 255) + ((((to >>> 16) & 255) - ((from >>> 16) & 255)) * progress));
        int g = (int)(((from >>> 8) & 255) + ((((to >>> 8) & 255) - ((from >>> 8) & 255)) * progress));
        int b = (int)((from & 255) + (((to & 255) - (from & 255)) * progress));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Accepts any positive number, unlike saveCurrentTab's 1..999 limit, so the preview may show a
     * time that will not be saved.
     */
    private int liveWarningSeconds(int fallback) {
        if (timeField == null) return fallback;
        try {
            int seconds = Integer.parseInt(timeField.method_1882().trim());
            return seconds > 0 ? seconds : fallback;
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * The darkness scales with the percentage, capped at alpha 180: 50 percent gives 90. The box
     * adds 4 px on each side and 3 px above and below the 9 px line.
     */
    private void drawPreviewBackground(class_4587 matrices, int x, int y, int width, int percent) {
        int alpha = Math.max(0, Math.min(180, percent * 180 / 100));
        if (alpha <= 0 || width <= 0) return;
        int h = 9;
        fillRounded(matrices, x - 4, y - 3, width + 8, h + 6, 4, alpha << 24);
    }

    /**
     * Measures with the same bold flag used for drawing, since bold text is wider; otherwise the
     * segments would overlap or leave gaps.
     */
    private int previewTextWidth(String value, boolean bold) {
        class_5250 styled = new class_2585(value).method_27694(style -> style.method_10982(bold));
        return field_22793.method_27525(styled);
    }

    private int drawPreviewText(class_4587 matrices, String value, int x, int y, int color, boolean bold) {
        // The colour travels in the text style with its alpha stripped, and the base colour passed
        // to method_30883 is white. The returned width lets callers chain segments.
        class_5250 styled = new class_2585(value).method_27694(style -> style.method_27703(class_5251.method_27717(color & 0xFFFFFF)).method_10982(bold));
        field_22793.method_30883(matrices, styled, x, y, 0xFFFFFFFF);
        return field_22793.method_27525(styled);
    }

    private String tr(String key) {
        // Resolves a translation key to the string shown on screen; the second overload passes
        // args along with the key.
        return new class_2588(key).getString();
    }

    private String tr(String key, Object... args) {
        return new class_2588(key, args).getString();
    }

    private void drawText(class_4587 matrices, String text, int x, int y, int color, boolean shadow) {
        // The shadow flag chooses between method_1720 and method_1729.
        if (shadow) field_22793.method_1720(matrices, text, x, y, color);
        else field_22793.method_1729(matrices, text, x, y, color);
    }

    private String safeText(String value, String fallback) {
        // Null, empty or blank text gives the fallback; other text, with its spaces, is returned
        // unchanged.
        return value == null || value.trim().isEmpty() ? fallback : value;
    }

    /**
     * Drops one character at a time until the text fits, then, if anything was cut and more than
     * three characters remain, swaps the last three for "...". Null gives an empty string.
     */
    private String trim(String value, int maxWidth) {
        if (value == null) return "";
        String s = value;
        while (field_22793.method_1727(s) > maxWidth && s.length() > 1) {
            s = s.substring(0, s.length() - 1);
        }
        if (!s.equals(value) && s.length() > 3) s = s.substring(0, s.length() - 3) + "...";
        return s;
    }

    /**
     * id is the registry key string stored in disabledEffects; name is the display text used for
     * searching, sorting and drawing.
     */
    private static class EffectEntry {
        final String id;
        final String name;

        EffectEntry(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * An immutable snapshot of the panel geometry, rebuilt by layout() from the current screen
     * size each time it is needed.
     */
    private static final class Layout {
        private final int x;
        private final int y;
        private final int w;
        private final int h;
        private final int sidebarW;
        private final int mainW;
        private final int settingsW;
        private final int gap;
        private final int sidebarX;
        private final int mainX;
        private final int settingsX;

        Layout(int x, int y, int w, int h, int sidebarW, int mainW, int settingsW, int gap, int sidebarX, int mainX, int settingsX) {
            this.x = x; this.y = y; this.w = w; this.h = h;
            this.sidebarW = sidebarW; this.mainW = mainW; this.settingsW = settingsW; this.gap = gap;
            this.sidebarX = sidebarX; this.mainX = mainX; this.settingsX = settingsX;
        }

        public int x() { return x; }
        public int y() { return y; }
        public int w() { return w; }
        public int h() { return h; }
        public int sidebarW() { return sidebarW; }
        public int mainW() { return mainW; }
        public int settingsW() { return settingsW; }
        public int gap() { return gap; }
        public int sidebarX() { return sidebarX; }
        public int mainX() { return mainX; }
        public int settingsX() { return settingsX; }
    }

    /**
     * Immutable box used for both drawing and hit testing.
     */
    private static final class Rect {
        private final int x;
        private final int y;
        private final int w;
        private final int h;

        Rect(int x, int y, int w, int h) {
            this.x = x; this.y = y; this.w = w; this.h = h;
        }

        public int x() { return x; }
        public int y() { return y; }
        public int w() { return w; }
        public int h() { return h; }
        /**
         * All four edges are inclusive, so a 16 px wide item accepts 17 pixel columns, and two
         * touching rectangles both accept their shared edge.
         */
        boolean contains(double mx, double my) { return mx >= x && mx <= x + w && my >= y && my <= y + h; }
    }
}
