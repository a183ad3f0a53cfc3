/*
 * Checks start-up and the HUD notification on a 640x360 screen: the profile loaded at start, the
 * tick and right-shift hooks, and how a notification is worded, coloured, shadowed, faded and
 * placed. run(n) advances n ticks and returns the texts shown; drawnBox() gives the box as left,
 * top, right, bottom.
 */
package com.example.potionnotifier;

import static com.example.potionnotifier.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.class_2585;
import standin.Launcher;

class StartAndHudTest {
    @BeforeEach
    void freshGame() throws Exception {
        fresh();
    }

    /**
     * Bits 8 to 15 of an ARGB pixel: 0xFF336699 gives 0x66.
     */
    private static int green(int argb) {
        return (argb >> 8) & 0xFF;
    }

    private static void show(String text, int shadowPercent) {
        PotionNotifierClient.showNotification(new class_2585(text), shadowPercent);
    }

    @Test // J1
    void startLoadsTheSavedProfileAndRegistersTickTrackerHudAndRightShift() {
        assertEquals(SAVED_PROFILE + "/" + SAVED_ENDED_TEXT, loadedAtStart);
        give("speed", 1);
        assertEquals(List.of("Speed has ended"), run(20));
        assertNotNull(drawnBox());
        key(344);
        run(1);
        assertInstanceOf(ModSettingsScreen.class, client.field_1755);
    }

    @Test // J2
    void warningAtItsThresholdShowsEffectLevelTextAndSecondsInTheThresholdsStyle() {
        ModConfig.warnings.get(0).shadowPercent = 100;
        // Amplifier 1 shows as level 2; 15 s is 300 ticks, and the warning comes on tick 100, when
        // 200 ticks, 10 s, remain.
        Launcher.command(client, "effect give speed 15 1");
        assertEquals(List.of(), run(99));
        assertEquals(List.of("Speed 2 ends in 10 sec."), run(1));
        assertEquals("[Speed|FFAA00|b][ 2|FFAA00|b][ ends in |FFFFFF][10|FF5555|b][ |FFFFFF][sec.|FFFFFF]", styled(notification()));
        render();
        assertNotEquals(BACKDROP, pixel(320, 298)); // the shadow box above the text
    }

    @Test // J3
    void endedEffectShowsTheEndedTextInTheEndedStyle() {
        ModConfig.colorEndedEffect = "#00FF00";
        ModConfig.endedShadowPercent = 0;
        // 2 s is 40 ticks; amplifier 2 shows as level 3.
        Launcher.command(client, "effect give haste 2 2");
        assertEquals(List.of("Haste 3 has ended"), run(40));
        assertEquals("[Haste|00FF00|b][ 3|00FF00|b][ has ended|AAAAAA]", styled(notification()));
        render();
        assertEquals(BACKDROP, pixel(320, 298)); // 0 %: no shadow box
    }

    @Test // J4
    void oneNotificationAtATimeWithShadowFromItsPercentFadingOutWithin3500ms() {
        show("Hello, world", 100);
        show("Hi", 100);
        int[] box = drawnBox();
        // 26 = 5 px padding + 4 px shift + two 6 px characters + 5 px padding; Hello, world was
        // replaced, not stacked.
        assertEquals(5 + 4 + 2 * 6 + 5, box[2] - box[0]); // only "Hi", with its padding
        int full = green(pixel(320, 298));
        show("Hi", 50);
        render();
        int half = green(pixel(320, 298));
        show("Hi", 0);
        render();
        assertEquals(BACKDROP, pixel(320, 298));
        assertTrue(full < half && half < green(BACKDROP), full + " < " + half);

        show("Hi", 100);
        // At 3100 ms the shadow is lighter than at full strength but still drawn; 500 ms later
        // nothing is.
        sleep(3100);
        render();
        int fading = green(pixel(320, 298));
        assertTrue(full < fading && fading < green(BACKDROP), "fading " + fading);
        sleep(500);
        assertNull(drawnBox());
    }

    @Test // J5
    void rightShiftOpensSettingsAndEscapeSavesThePageThenLeavesAfterTheClosingAnimation() throws Exception {
        ModConfig.guiAnimationMode = "TYPE1";
        key(344);
        run(1);
        assertInstanceOf(ModSettingsScreen.class, client.field_1755);
        sleep(250);
        click(300, 83); // the message field
        type(" soon");
        key(256);
        assertEquals("ends in soon", savedWarning(0).get("text").getAsString());
        assertNotNull(client.field_1755, "still closing");
        sleep(200);
        render();
        assertNull(client.field_1755);
    }

    @Test
    void notificationIsAlignedAroundItsAnchorDefaultsAbove59pxAndIsKeptOnScreen() {
        show("Hello", 100); // 30 px of text + 4 px shift; the box pads 5 px left and right, 4 px above and below
        ModConfig.notificationX = 100;
        ModConfig.notificationY = 50;
        ModConfig.notificationAlignment = "LEFT";
        // LEFT starts the text at 100: box 100 - 5 = 95 to 100 + 30 + 4 + 5 = 139, y 50 - 4 = 46
        // to 50 + 9 + 4 = 63; CENTER centres the 44 px box on 100; RIGHT ends the text at 100.
        assertArrayEquals(new int[] {95, 46, 139, 63}, drawnBox());
        ModConfig.notificationAlignment = "CENTER";
        assertArrayEquals(new int[] {78, 46, 122, 63}, drawnBox());
        ModConfig.notificationAlignment = "RIGHT";
        assertArrayEquals(new int[] {61, 46, 105, 63}, drawnBox());

        ModConfig.notificationAlignment = "CENTER";
        ModConfig.notificationX = -1;
        ModConfig.notificationY = -1;
        assertArrayEquals(new int[] {298, 297, 342, 314}, drawnBox()); // y = 360 - 59

        ModConfig.notificationAlignment = "RIGHT";
        ModConfig.notificationX = 5;
        ModConfig.notificationY = 10000;
        // RIGHT at x 5 would start the text at 5 - 34 = -29; moved to 2, the right edge is 2 + 34
        // + 5 = 41 and the top 349 - 4 = 345.
        assertArrayEquals(new int[] {0, 345, 41, 360}, drawnBox()); // text kept 2 px inside: x 2, y 349
    }
}
