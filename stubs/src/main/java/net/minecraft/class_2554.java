// Stand-in for Minecraft 1.16's BaseText (intermediary class_2554): own content, a style and siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public abstract class class_2554 implements class_5250 {
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    protected abstract String content();

    @Override
    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public class_5250 method_27662() {
        // Keeps style and siblings and always makes a literal; the game's copy drops both and
        // keeps translatables translatable.
        class_2554 copy = new class_2585(content());
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public void visitParts(class_2583 parentStyle, BiConsumer<class_2583, String> out) {
        class_2583 resolved = style.withParent(parentStyle);
        out.accept(resolved, content());
        for (class_2561 sibling : siblings) {
            sibling.visitParts(resolved, out);
        }
    }
}
