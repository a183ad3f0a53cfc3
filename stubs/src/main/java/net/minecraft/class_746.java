// Stand-in for Minecraft 1.16's ClientPlayerEntity (intermediary class_746): its active effects.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_746 {
    public final Map<class_1291, class_1293> effects = new LinkedHashMap<>();

    public Collection<class_1293> method_6026() {
        return effects.values();
    }
}
