/*
 * Exercises ModConfig's profiles both through the settings screen's profile page and by calling
 * its profile methods directly, checking the active name, the ordered name list, the loaded
 * settings and the files under configs(). Each test starts from fresh(), which the assertions show
 * as one profile named test with the default ended text has ended. Within a test each step acts on
 * the state the previous one left.
 */
package com.example.potionnotifier;

import static com.example.potionnotifier.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Profiles page at 640x360: rows at y 98 + 18 i, buttons at y 287: Open folder 250, Rename 350,
 * Create 435, Delete 505; in create or rename mode the name field (300, 215), confirm (230, 276).
 */
class ProfilesTest {
    @BeforeEach
    void freshGame() throws Exception {
        fresh();
    }

    @Test // J13
    void profilesPageCreatesSelectsLoadsRenamesReordersDeletesAndOpensTheFolder() throws Exception {
        // A value other than the default is saved into test, so that reloading test can be told
        // apart from a fresh profile.
        ModConfig.textEnded = "ended in test";
        ModConfig.saveConfig();
        openSettings();
        page(3);
        click(435, 287); // Create
        click(300, 215);
        type("alpha");
        click(230, 276);
        // Creating switches to the new profile with default settings, so textEnded reads has ended
        // again while test keeps its own; the new name goes after the existing ones.
        assertEquals("alpha", ModConfig.activeConfigName);
        assertEquals("has ended", ModConfig.textEnded);
        assertEquals(List.of("test", "alpha"), ModConfig.getConfigNames());
        ModConfig.guiAnimationMode = "OFF"; // the new profile has the default TYPE1

        // Rows sit at y 98 + 18 i, so 98 is row 0; a first click on an inactive row only selects
        // it.
        click(230, 98); // selects "test"
        assertEquals("alpha", ModConfig.activeConfigName);
        click(230, 98); // loads it
        assertEquals("test", ModConfig.activeConfigName);
        assertEquals("ended in test", ModConfig.textEnded);

        click(350, 287); // Rename "test"
        click(300, 215);
        // Rename edits the selected row, and erase(4) removes the four letters of test; the
        // renamed active profile stays active and keeps its place.
        erase(4);
        type("main");
        click(230, 276);
        assertEquals("main", ModConfig.activeConfigName);
        assertEquals(List.of("main", "alpha"), ModConfig.getConfigNames());

        // Row 1 is at 98 + 18 = 116; releasing at y 95, above row 0, moves alpha to the front and
        // leaves it selected for Delete.
        click(230, 116); // grab "alpha"
        drag(230, 95);
        release(230, 95);
        assertEquals(List.of("alpha", "main"), ModConfig.getConfigNames());

        click(505, 287); // Delete the selected "alpha"
        click(250, 210); // Yes
        assertEquals(List.of("main"), ModConfig.getConfigNames());
        assertFalse(Files.exists(configs().resolve("alpha.json")));

        // printed returns the output produced while the click runs; Open folder reports the
        // absolute configs() path as an [os] open line.
        String opened = printed(() -> click(250, 287));
        assertTrue(opened.contains("[os] open " + configs().toAbsolutePath()), opened);
    }

    @Test // J19
    void settingsSavedToTheActiveProfileAreBackAfterARestart() throws Exception {
        ModConfig.addWarning(30);
        ModConfig.warnings.get(0).colorSeconds = "#00FF00";
        ModConfig.textEnded = "gone";
        ModConfig.notificationAlignment = "RIGHT";
        ModConfig.notificationX = 12;
        ModConfig.disabledEffects.add("minecraft:luck");
        ModConfig.flipBlurStrength = 0.25F;
        ModConfig.saveConfig();

        ModConfig.warnings = new ArrayList<>();
        ModConfig.disabledEffects = Set.of();
        ModConfig.textEnded = null;
        ModConfig.notificationAlignment = null;
        ModConfig.notificationX = -1;
        ModConfig.flipBlurStrength = 0;
        // loadConfig must restore the active name too: afterwards it reads test, not other.
        ModConfig.activeConfigName = "other";
        ModConfig.loadConfig();

        assertEquals("test", ModConfig.activeConfigName);
        assertEquals(List.of(30, 10), seconds());
        assertEquals("#00FF00", ModConfig.warnings.get(0).colorSeconds);
        assertEquals("gone", ModConfig.textEnded);
        assertEquals("RIGHT", ModConfig.notificationAlignment);
        assertEquals(12, ModConfig.notificationX);
        assertEquals(Set.of("minecraft:luck"), ModConfig.disabledEffects);
        assertEquals(0.25F, ModConfig.flipBlurStrength);
    }

    @Test
    void profileNamesAreSanitisedAndEmptyOrTakenNamesRefused() {
        // Trimmed, then / and : become _, so my/profile:1 gives my_profile_1; the backslash and *
        // variant sanitises to the same name and is refused.
        assertTrue(ModConfig.createConfigProfile("  my/profile:1  "));
        assertEquals("my_profile_1", ModConfig.activeConfigName);
        assertFalse(ModConfig.createConfigProfile("my\\profile*1")); // the same once sanitised
        assertFalse(ModConfig.createConfigProfile("   "));
        assertFalse(ModConfig.renameConfigProfile("my_profile_1", "test"));
        assertFalse(ModConfig.renameConfigProfile("my_profile_1", ""));
        // 50 characters are cut to 40; a<b> later becomes a_b_ and keeps its place.
        assertTrue(ModConfig.createConfigProfile("x".repeat(50)));
        assertEquals(List.of("test", "my_profile_1", "x".repeat(40)), ModConfig.getConfigNames());
        assertTrue(ModConfig.renameConfigProfile("my_profile_1", "a<b>"));
        assertEquals(List.of("test", "a_b_", "x".repeat(40)), ModConfig.getConfigNames());
    }

    @Test
    void deletingTheActiveProfileLoadsTheFirstOneLeftOrAFreshDefault() {
        ModConfig.textEnded = "ended in test";
        ModConfig.saveConfig();
        ModConfig.createConfigProfile("second");
        // Deleting the active second loads the first profile left, test, with its saved text;
        // deleting the last one creates default with default settings.
        ModConfig.deleteConfigProfile("second");
        assertEquals("test", ModConfig.activeConfigName);
        assertEquals("ended in test", ModConfig.textEnded);

        ModConfig.deleteConfigProfile("test");
        assertEquals("default", ModConfig.activeConfigName);
        assertEquals("has ended", ModConfig.textEnded);
        assertEquals(List.of("default"), ModConfig.getConfigNames());
    }

    @Test
    void malformedColoursReadAsWhiteAndAProfileWithOneStillLoads() throws Exception {
        // Each of these reads as white 0xFFFFFF; the valid cases show a leading # is optional and
        // letter case does not matter.
        for (String bad : new String[] {null, "", "#", "#12345", "#1234567", "GGGGGG", "0x1234", "#+12345"}) {
            assertEquals(0xFFFFFF, ModConfig.parseHexColor(bad), bad);
        }
        assertEquals(0x12AB34, ModConfig.parseHexColor("#12ab34"));
        assertEquals(0x12AB34, ModConfig.parseHexColor("12AB34"));

        // An unreadable effect colour and a null seconds colour: the profile still loads, the
        // settings screen still renders, and both colours show as white.
        Files.writeString(configs().resolve("test.json"), "{\"warnings\":[{\"seconds\":10,\"colorEffect\":\"#zzz\",\"colorSeconds\":null}]}");
        assertTrue(ModConfig.loadConfigProfile("test"));
        open(new ModSettingsScreen(null));
        render();
        client.field_1755 = null;
        give("speed", 11);
        assertEquals(List.of("Speed ends in 10 sec."), run(20));
        assertEquals("[Speed|FFFFFF|b][ ends in |FFFFFF][10|FFFFFF|b][ |FFFFFF][sec.|FFFFFF]", styled(notification()));
    }
}
