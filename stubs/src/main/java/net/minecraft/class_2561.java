// Stand-in for Minecraft 1.16's Text (intermediary class_2561): only what the mod calls.
package net.minecraft;

import java.util.function.BiConsumer;

public interface class_2561 {
    class_5250 method_27662();

    class_2583 method_10866();

    /** Hands each part of the text, this one first, then its siblings, to out with its resolved style. */
    void visitParts(class_2583 parentStyle, BiConsumer<class_2583, String> out);

    default String getString() {
        StringBuilder text = new StringBuilder();
        visitParts(class_2583.field_24360, (style, part) -> text.append(part));
        return text.toString();
    }
}
