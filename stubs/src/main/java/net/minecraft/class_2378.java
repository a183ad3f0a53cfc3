// Stand-in for Minecraft 1.16's Registry (intermediary class_2378): the status effect registry
// with the 1.16 effects, in their game order.
package net.minecraft;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> implements Iterable<T> {
    /**
     * Only the status effect registry exists here; the game's Registry also holds blocks, items,
     * sounds and the rest.
     */
    public static final class_2378<class_1291> field_11159 = new class_2378<>();

    static {
        String[] effects = {
                "speed=Speed", "slowness=Slowness", "haste=Haste", "mining_fatigue=Mining Fatigue",
                "strength=Strength", "instant_health=Instant Health", "instant_damage=Instant Damage",
                "jump_boost=Jump Boost", "nausea=Nausea", "regeneration=Regeneration", "resistance=Resistance",
                "fire_resistance=Fire Resistance", "water_breathing=Water Breathing", "invisibility=Invisibility",
                "blindness=Blindness", "night_vision=Night Vision", "hunger=Hunger", "weakness=Weakness",
                "poison=Poison", "wither=Wither", "health_boost=Health Boost", "absorption=Absorption",
                "saturation=Saturation", "glowing=Glowing", "levitation=Levitation", "luck=Luck",
                "unluck=Bad Luck", "slow_falling=Slow Falling", "conduit_power=Conduit Power",
                "dolphins_grace=Dolphin's Grace", "bad_omen=Bad Omen", "hero_of_the_village=Hero of the Village"
        };
        // The effects get no raw ids here; the game numbers them in this order from 1.
        for (String effect : effects) {
            String[] idAndName = effect.split("=");
            field_11159.register(new class_2960("minecraft", idAndName[0]), new class_1291(idAndName[1]));
        }
    }

    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    private void register(class_2960 id, T value) {
        byId.put(id, value);
        ids.put(value, id);
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public T method_10223(class_2960 id) {
        return byId.get(id);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
