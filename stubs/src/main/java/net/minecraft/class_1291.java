// Stand-in for Minecraft 1.16's StatusEffect (intermediary class_1291): a named effect.
package net.minecraft;

public class class_1291 {
    private final String name;

    class_1291(String name) {
        this.name = name;
    }

    public class_2561 method_5560() {
        return new class_2585(name);
    }
}
