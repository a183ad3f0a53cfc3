/*
 * Checks when threshold warnings fire as effects count down: once each, only if the effect began
 * above, largest first whatever the profile's order, again after renewal, and not for a replaced
 * player's effects.
 */
package com.example.potionnotifier;

import static com.example.potionnotifier.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_746;

class ThresholdRulesTest {
    @BeforeEach
    void freshGame() throws Exception {
        fresh();
    }

    @Test
    void effectWarnsOnlyAtThresholdsItStartedAboveAndAtEachOnce() {
        ModConfig.addWarning(30);
        // 20 s starts below the 30 s threshold, so only 10 s fires.
        give("speed", 20);
        assertEquals(List.of("Speed ends in 10 sec.", "Speed has ended"), run(400));
    }

    @Test
    void smallerThresholdFollowsALargerOneEvenWhenTheProfileListsItFirst() throws Exception {
        // 10 is listed first, yet 30 fires first.
        Files.writeString(configs().resolve("test.json"), "{\"warnings\":[{\"seconds\":10},{\"seconds\":30,\"text\":\"ends soon in\"}]}");
        assertTrue(ModConfig.loadConfigProfile("test"));
        give("speed", 35);
        assertEquals(List.of("Speed ends soon in 30 sec.", "Speed ends in 10 sec.", "Speed has ended"), run(700));
    }

    @Test
    void renewingAnEffectReArmsItsWarnings() {
        give("speed", 15);
        assertEquals(List.of("Speed ends in 10 sec."), run(150));
        // Giving it again restarts the 15 s and re-arms the 10 s warning.
        give("speed", 15);
        assertEquals(List.of("Speed ends in 10 sec."), run(150));
    }

    @Test
    void aNewPlayerStartsFromABaselineWithNothingOfThePreviousPlayersEffects() {
        give("haste", 15);
        run(20);
        // With client.field_1724 null nothing is shown.
        client.field_1724 = null;
        assertEquals(List.of(), run(1));

        class_746 next = new class_746();
        class_1291 speed = class_2378.field_11159.method_10223(new class_2960("speed"));
        next.effects.put(speed, new class_1293(speed, 15 * 20, 0));
        client.field_1724 = next;
        assertEquals(List.of(), run(99)); // no "Haste has ended"; speed is recorded on the first tick
        assertEquals(List.of("Speed ends in 10 sec."), run(1));
    }
}
