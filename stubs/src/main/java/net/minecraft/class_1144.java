// Stand-in for Minecraft 1.16's SoundManager (intermediary class_1144): plays nothing, prints one
// line; a sound that no sounds.json names is reported as unknown, as the game does.
package net.minecraft;

import standin.Resources;

public class class_1144 {
    public void method_4873(class_1109 sound) {
        class_2960 id = sound.sound.id;
        System.out.println((Resources.hasSound(id) ? "[sound] " : "[sound] unknown sound event ") + id);
    }
}
