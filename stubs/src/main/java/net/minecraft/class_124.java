// Stand-in for Minecraft 1.16's Formatting (intermediary class_124): the two the mod uses.
package net.minecraft;

public enum class_124 {
    field_1067(null),
    field_1068(0xFFFFFF);

    /** RGB of a colour formatting; null for a style such as bold. */
    final Integer color;

    class_124(Integer color) {
        this.color = color;
    }
}
