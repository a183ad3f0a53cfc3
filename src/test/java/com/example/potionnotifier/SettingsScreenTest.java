/*
 * Clicks, types and renders through ModSettingsScreen at fixed pixel positions, then checks
 * ModConfig's fields, the saved profile file through saved() and savedWarning(i), and rendered
 * pixels. page(n) picks a page: 0 adds a threshold, 1 the ended message, 2 the effect list, 3
 * profiles, 4 themes; the screen opens on the selected threshold. Edits reach the file only when
 * Enter, Apply, a slider release or a dialog's Yes commits them, so tests compare the live field
 * with the file.
 */
package com.example.potionnotifier;

import static com.example.potionnotifier.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The settings screen at 640x360: panel x 85, y 52, 470x255; main area x 187, 368 wide. Threshold
 * page: seconds field (210, 83), message field (300, 83), colour cards at x 254/370/486 y 128, bold
 * (210, 166), shadow track x 479..535 at y 166, buttons at y 287: Reset 225, Apply 290, Apply to
 * all 370, Delete 510. Confirm dialog: Yes (250, 210), No (380, 210). Colour picker: swatch i at
 * (236 + 24 i, 145), Apply (270, 233).
 */
class SettingsScreenTest {
    @BeforeEach
    void freshGame() throws Exception {
        fresh();
    }

    /**
     * erase(4) removes four characters, enough to clear any seconds up to 999; key 257 is GLFW's
     * Enter, which commits.
     */
    private static void editSeconds(String text) {
        click(210, 83);
        erase(4);
        type(text);
        key(257);
    }

    private static void addSeconds(String text) {
        click(240, 153);
        erase(4);
        type(text);
        key(257);
    }

    @Test // J6
    void thresholdPageSelectsFromTheScrolledSidebarPreviewsLiveAndSavesOnEnterOrApply() throws Exception {
        // Thresholds are kept largest first, 40, 30, 20, 10; with three rows shown, one notch down
        // shows 30, 20, 10, and row i's centre is at y 76 + 18 i + 8.
        for (int s : new int[] {20, 30, 40}) ModConfig.addWarning(s);
        openSettings();
        wheel(120, 90, -1); // 3 of 4 rows shown: one down
        click(120, 76 + 2 * 18 + 8); // third row shown: 10 s
        render();
        int[] before = crop(199, 187, 344, 56);
        click(210, 83);
        erase(2);
        type("25");
        render();
        int[] typed = crop(199, 187, 344, 56);
        // Typing alone changes no threshold; only the preview follows it.
        assertEquals(List.of(40, 30, 20, 10), seconds());
        assertFalse(Arrays.equals(before, typed), "the preview follows the typed seconds");
        key(257);
        // Enter turns 10 into 25 and re-sorts, so 25 sits at index 2 in memory and in the file;
        // committing does not change the preview.
        assertEquals(List.of(40, 30, 25, 20), seconds());
        assertEquals(25, savedWarning(2).get("seconds").getAsInt());
        assertArrayEquals(typed, crop(199, 187, 344, 56));

        click(300, 83);
        type("!");
        click(290, 287); // Apply
        assertEquals("ends in!", savedWarning(2).get("text").getAsString());
    }

    @Test // J7
    void eachThresholdColourCardOpensThePickerAndTheChosenColourIsSaved() throws Exception {
        ModSettingsScreen settings = openSettings();
        String[] keys = {"colorEffect", "colorText", "colorSeconds"};
        String[] palette = {"#000000", "#0000AA", "#00AA00"};
        for (int i = 0; i < 3; i++) {
            click(254 + i * 116, 128);
            assertInstanceOf(ColorPickerScreen.class, client.field_1755);
            click(236 + i * 24, 145);
            click(270, 233);
            assertSame(settings, client.field_1755);
            assertEquals(palette[i], savedWarning(0).get(keys[i]).getAsString());
        }
    }

    @Test // J8
    void boldToggleShadowSliderSavedOnReleaseAndShadowNumberEditor() throws Exception {
        openSettings();
        // One toggle clears the bold of both the effect name and the seconds.
        click(210, 166);
        assertFalse(savedWarning(0).get("boldEffect").getAsBoolean());
        assertFalse(savedWarning(0).get("boldSeconds").getAsBoolean());

        // The track is 56 px from 479, so 493 is 14 / 56 = 25 %; the field follows the drag while
        // the file keeps 55 until release.
        click(507, 166); // middle of the track: 50 %
        drag(493, 166); // a quarter
        assertEquals(25, ModConfig.warnings.get(0).shadowPercent);
        assertEquals(55, savedWarning(0).get("shadowPercent").getAsInt());
        release(493, 166);
        assertEquals(25, savedWarning(0).get("shadowPercent").getAsInt());

        // Clicking the label turns it into a number field; erase(2) clears 25.
        click(460, 166); // the "25%" label
        erase(2);
        type("80");
        key(257);
        assertEquals(80, savedWarning(0).get("shadowPercent").getAsInt());
    }

    @Test // J9
    void resetApplyToAllAndDeleteEachGoThroughTheConfirmDialog() throws Exception {
        ModConfig.addWarning(30); // [30, 10], 30 selected
        ModConfig.warnings.get(0).text = "custom";
        ModConfig.warnings.get(0).colorEffect = "#123456";
        ModSettingsScreen settings = openSettings();

        click(370, 287); // Apply to all
        assertInstanceOf(ConfirmScreen.class, client.field_1755);
        // Escape (GLFW 256) cancels the dialog: the same screen returns and warning 1 keeps its
        // text.
        key(256);
        assertSame(settings, client.field_1755);
        assertEquals("ends in", ModConfig.warnings.get(1).text);
        click(370, 287);
        // Yes copies the selected threshold's text to warning 1 and its effect colour to the ended
        // message as well.
        click(250, 210);
        assertEquals("custom", savedWarning(1).get("text").getAsString());
        assertEquals("#123456", ModConfig.colorEndedEffect);

        click(225, 287); // Reset
        // No keeps everything; Enter in the dialog then acts as Yes, resetting text and colour
        // while the seconds stay 30.
        click(380, 210);
        assertEquals("custom", ModConfig.warnings.get(0).text);
        click(225, 287);
        key(257);
        assertEquals("ends in", savedWarning(0).get("text").getAsString());
        assertEquals("#FFAA00", ModConfig.warnings.get(0).colorEffect);
        assertEquals(30, ModConfig.warnings.get(0).seconds);

        click(120, 76 + 18 + 8); // select the 10 s threshold in the sidebar
        click(510, 287); // Delete
        click(250, 210);
        assertEquals(List.of(30), seconds());
        assertEquals(1, saved().getAsJsonArray("warnings").size());
        click(510, 287); // one left: no Delete
        assertSame(settings, client.field_1755);
    }

    @Test // J10
    void addPageCreatesByEnterOrButtonSelectsTheNewThresholdAndCancels() {
        openSettings();
        page(0);
        // The new threshold becomes the selected one, so editSeconds then changes 45 to 46.
        addSeconds("45");
        assertEquals(List.of(45, 10), seconds());
        editSeconds("46"); // the threshold page shows the new one
        assertEquals(List.of(46, 10), seconds());

        page(0);
        click(230, 263); // Create with the offered 15
        assertEquals(List.of(46, 15, 10), seconds());

        page(0);
        click(240, 153);
        type("7");
        // Cancel drops the typed 7 and returns to the threshold page, where the following Enter
        // adds nothing.
        click(320, 263); // Cancel
        key(257); // Enter on the threshold page adds nothing
        assertEquals(List.of(46, 15, 10), seconds());
    }

    @Test
    void addPageIgnoresSecondsOutside1To999AlreadyUsedOrNotANumber() {
        openSettings();
        page(0);
        // 0 and 1000 lie outside 1..999, as does -5; 10 is taken; x1 and empty are not numbers.
        // Each refusal leaves the add page open.
        for (String bad : new String[] {"0", "1000", "-5", "10", "x1", ""}) {
            addSeconds(bad);
            assertEquals(List.of(10), seconds(), bad);
        }
        addSeconds("999"); // still on the add page
        assertEquals(List.of(999, 10), seconds());
    }

    @Test
    void thresholdSecondsOutside1To999OrNotANumberAreKept() {
        openSettings();
        // A refused value leaves the threshold at 10; 999, the upper bound, is accepted.
        for (String bad : new String[] {"0", "1000", "-5", "x"}) {
            editSeconds(bad);
            assertEquals(List.of(10), seconds(), bad);
        }
        editSeconds("999");
        assertEquals(List.of(999), seconds());
    }

    @Test // J11
    void endedPageEditsTextColoursBoldAndShadowThenAppliesAndResets() throws Exception {
        ModSettingsScreen settings = openSettings();
        page(1);
        click(300, 83);
        type(" now");
        // The ended page's Apply sits at x 300, not 290 as on a threshold page.
        click(300, 287); // Apply
        assertEquals("has ended now", saved().get("textEnded").getAsString());

        click(280, 130); // effect colour
        // 284 = 236 + 2 × 24, swatch 2, the third palette colour #00AA00.
        click(284, 145); // #00AA00
        click(270, 233);
        assertSame(settings, client.field_1755);
        click(450, 130); // text colour
        // Escape closes the picker without choosing, so the text colour keeps #AAAAAA.
        key(256);
        assertSame(settings, client.field_1755);
        assertEquals("#00AA00", saved().get("colorEndedEffect").getAsString());
        assertEquals("#AAAAAA", ModConfig.colorEndedText);

        click(210, 170); // bold
        assertFalse(saved().get("boldEndedEffect").getAsBoolean());
        // 535 is the right end of the 479..535 track, 100 %, saved once released.
        click(535, 170); // right end of the shadow track
        release(535, 170);
        assertEquals(100, saved().get("endedShadowPercent").getAsInt());
        click(455, 170); // the "100%" label
        erase(3);
        type("40");
        key(257);
        assertEquals(40, saved().get("endedShadowPercent").getAsInt());

        // Reset asks first; Enter confirms, restoring text, effect colour, bold and the 55 %
        // shadow.
        click(230, 287); // Reset
        key(257);
        assertEquals("has ended", saved().get("textEnded").getAsString());
        assertEquals("#FFAA00", ModConfig.colorEndedEffect);
        assertTrue(ModConfig.boldEndedEffect);
        assertEquals(55, ModConfig.endedShadowPercent);
    }

    @Test // J12
    void effectsPageSearchesByNameOrIdTogglesEnablesDisablesScrollsAndDisabledEffectsStaySilent() throws Exception {
        openSettings();
        page(2);
        // The search matches an effect's id or part of its name; clicking the first result at y
        // 170 toggles that effect off.
        click(300, 108);
        type("unluck"); // an id: Bad Luck
        click(280, 170);
        click(300, 108);
        erase(6);
        type("fire res"); // a name
        click(280, 170);
        assertEquals(Set.of("minecraft:unluck", "minecraft:fire_resistance"), ModConfig.disabledEffects);

        // Disable all puts every listed effect in the set, 32 here.
        click(450, 136); // Disable all
        assertEquals(32, ModConfig.disabledEffects.size());
        click(280, 136); // Enable all
        assertEquals(Set.of(), ModConfig.disabledEffects);

        click(300, 108);
        erase(8);
        wheel(300, 200, -1); // one row down: Bad Omen comes first
        click(280, 170);
        assertEquals("[\"minecraft:bad_omen\"]", saved().get("disabledEffects").toString());

        client.field_1755 = null;
        give("bad_omen", 11);
        // 11 s is 220 ticks, so 230 ticks pass both the 10 s warning and the end; a disabled
        // effect gives neither.
        assertEquals(List.of(), run(230));
    }

    @Test // J14
    void themesPageShowsItsEmptyModuleCard() {
        openSettings();
        page(4);
        assertEquals(pixel(450, 150), pixel(450, 180)); // both inside the card
        assertNotEquals(pixel(450, 180), pixel(450, 200)); // the card, the bare panel below it
        click(98, 291); // the settings page has no card there
        assertEquals(pixel(450, 180), pixel(450, 200));
    }

    @Test // J16
    void settingsPageOpensLinksCyclesAnimationModesAndType2FlipsPages() throws Exception {
        openSettings();
        click(98, 291); // gear
        String opened = printed(() -> {
            click(250, 105);
            click(250, 133);
            click(250, 161);
        });
        assertTrue(opened.contains("[os] open https://modrinth.com/user/ExampleAuthor"), opened);
        assertTrue(opened.contains("[os] open https://discord.gg/example"), opened);
        assertTrue(opened.contains("[os] open https://t.me/ExampleAuthor"), opened);

        // Each click at y 207 moves the mode on and saves it, TYPE1, TYPE2, then OFF; the sleeps
        // outlast the animation just chosen before the next click.
        click(250, 207);
        assertEquals("TYPE1", saved().get("guiAnimationMode").getAsString());
        sleep(200); // TYPE1 page animation
        click(250, 207);
        assertEquals("TYPE2", saved().get("guiAnimationMode").getAsString());
        sleep(400); // flipDurationMs 360
        click(250, 207);
        assertEquals("OFF", saved().get("guiAnimationMode").getAsString());

        click(120, 84); // back to the threshold page
        ModConfig.guiAnimationMode = "TYPE2";
        ModConfig.flipDurationMs = 300;
        page(1); // Ended, flipping
        click(210, 170); // bold toggle of both pages: no click is taken during the flip
        assertTrue(ModConfig.boldEndedEffect);
        assertTrue(ModConfig.warnings.get(0).boldEffect);
        // 350 ms outlasts the 300 ms flip; once rendered, the ended page takes the click.
        sleep(350);
        render();
        click(210, 170);
        assertFalse(ModConfig.boldEndedEffect);

        ModConfig.flipEnabled = false;
        // The mode is still TYPE2, yet with flipEnabled false the very next click is taken.
        page(2); // Effects at once
        click(450, 136); // Disable all
        assertEquals(32, ModConfig.disabledEffects.size());
    }
}
