// Stand-in for Minecraft 1.16's TranslatableText (intermediary class_2588): reads the en_us lang
// file of each mod; an unknown key reads as itself.
package net.minecraft;

import java.util.IllegalFormatException;
import java.util.Map;

import standin.Resources;

public class class_2588 extends class_2554 {
    private final String key;
    private final Object[] args;

    public class_2588(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    @Override
    protected String content() {
        Map<String, String> lang = Resources.language();
        String pattern = lang.getOrDefault(key, key);
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof class_2561 ? ((class_2561) args[i]).getString() : args[i];
        }
        try {
            return String.format(pattern, values);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
