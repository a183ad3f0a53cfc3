package com.example.potionnotifier;

import static com.example.potionnotifier.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.class_2585;

/**
 * Placement editor at 640x360: the box is centred on notificationX, its text at notificationY
 * (default 320, 301); the sample list is at x 8..120, rows 18 px from 20 px below its top. Colour
 * picker: hex field (270, 204), swatch i at (236 + 24 i, 145), Apply (270, 233), Cancel (360, 233).
 */
class PlacementAndPickerTest {
    @BeforeEach
    void freshGame() throws Exception {
        fresh();
    }

    @Test // J15
    void editorFromThePlacementPageMovesTheBoxForAPickedSampleAndTheHudDrawsThereAfterEscape() throws Exception {
        for (int s = 20; s <= 90; s += 10) ModConfig.addWarning(s); // 10 samples, 8 shown, list from y 114
        openSettings();
        page(5);
        click(300, 174); // Open editor
        assertInstanceOf(NotificationPlacementScreen.class, client.field_1755);
        click(50, 114 + 9); // 1st row: 90 s
        wheel(50, 150, -1);
        wheel(50, 150, -1); // two rows down, the selected 90 s out of view
        click(50, 114 + 7 * 18 + 9); // 8th row now: the ended sample, 120 px wide with its shift

        click(320, 305); // grab the box
        drag(-1000, 105);
        assertEquals(-1, saved().get("notificationX").getAsInt());
        release(-1000, 105);
        assertEquals(6 + 60, saved().get("notificationX").getAsInt()); // kept 6 px inside
        assertEquals(101, saved().get("notificationY").getAsInt());

        key(256);
        assertNull(client.field_1755);
        PotionNotifierClient.showNotification(new class_2585("Hello"), 100);
        assertArrayEquals(new int[] {66 - 17 - 5, 101 - 4, 66 + 17 + 5, 101 + 13}, drawnBox());
    }

    @Test
    void editorKeepsTheBoxInsideTheScreenAndRResetsIt() throws Exception {
        open(new NotificationPlacementScreen()); // sample "Speed ends in 10 sec.": 142 px
        click(320, 305);
        drag(-1000, -1000);
        release(-1000, -1000);
        assertEquals(List.of(6 + 71, 6), List.of(ModConfig.notificationX, ModConfig.notificationY));
        click(77, 10);
        drag(5000, 5000);
        release(5000, 5000);
        assertEquals(List.of(640 - 6 - 71, 360 - 6 - 9), List.of(ModConfig.notificationX, ModConfig.notificationY));
        key(82); // R
        assertEquals(320, saved().get("notificationX").getAsInt());
        assertEquals(301, saved().get("notificationY").getAsInt());
    }

    @Test // J17
    void colourPickerHandsAppliedHexToTheCallerAndCancelOrEscapeReturnToTheParent() {
        List<String> chosen = new ArrayList<>();
        ModSettingsScreen parent = open(new ModSettingsScreen(null));
        ColorPickerScreen picker = open(new ColorPickerScreen(parent, "Colour", "#FFAA00", chosen::add));
        erase(7);
        type("1a2b3c");
        key(257);
        click(236 + 4 * 24, 145); // #AA0000
        click(270, 233);
        assertEquals(List.of("#1A2B3C", "#AA0000"), chosen);

        click(360, 233); // Cancel
        assertSame(parent, client.field_1755);
        open(picker);
        key(256);
        assertSame(parent, client.field_1755);
        assertEquals(2, chosen.size());
    }

    @Test
    void colourPickerDoesNotApplyAHexThatDoesNotParse() {
        List<String> chosen = new ArrayList<>();
        ColorPickerScreen picker = open(new ColorPickerScreen(null, "Colour", "#FFAA00", chosen::add));
        for (String bad : new String[] {"#12345", "GGGGGG", "#12 456", "", "#"}) {
            click(270, 204);
            erase(7);
            type(bad);
            key(257);
            click(270, 233);
        }
        assertEquals(List.of(), chosen);
        assertSame(picker, client.field_1755);
    }

    @Test // J18
    void effectChecklistSearchesTogglesSelectsAllOrNoneScrollsAndGoesBackToItsParent() throws Exception {
        ModSettingsScreen parent = open(new ModSettingsScreen(null));
        open(new EffectSelectionScreen(parent));
        click(250, 35); // search
        type("poison");
        click(240, 91);
        click(250, 35);
        erase(6);
        type("minecraft:s"); // Saturation, Slow Falling, Slowness, Speed, Strength
        click(400, 91); // right column: Slow Falling
        assertEquals(Set.of("minecraft:poison", "minecraft:slow_falling"), ModConfig.disabledEffects);

        click(400, 63); // deselect all
        assertEquals(32, ModConfig.disabledEffects.size());
        click(240, 63); // select all
        assertEquals(Set.of(), ModConfig.disabledEffects);

        click(250, 35);
        erase(11);
        wheel(320, 150, -1); // one row down: Bad Omen first
        click(240, 91);
        assertEquals("[\"minecraft:bad_omen\"]", saved().get("disabledEffects").toString());

        click(320, 340); // back
        assertSame(parent, client.field_1755);
    }
}
