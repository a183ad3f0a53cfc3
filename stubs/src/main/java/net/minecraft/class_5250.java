// Stand-in for Minecraft 1.16's MutableText (intermediary class_5250): only what the mod calls.
package net.minecraft;

import java.util.function.UnaryOperator;

public interface class_5250 extends class_2561 {
    class_5250 method_10852(class_2561 sibling);

    class_5250 method_10862(class_2583 style);

    default class_5250 method_27692(class_124 formatting) {
        class_2583 style = method_10866();
        // Any colourless formatting becomes bold here, unlike the game.
        return method_10862(formatting.color == null ? style.method_10982(true) : style.method_27703(class_5251.method_27717(formatting.color)));
    }

    default class_5250 method_27694(UnaryOperator<class_2583> styler) {
        return method_10862(styler.apply(method_10866()));
    }
}
