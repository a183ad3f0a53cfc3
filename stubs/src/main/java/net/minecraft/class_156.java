// Stand-in for Minecraft 1.16's Util (intermediary class_156): the OS hand-off prints what it would open.
package net.minecraft;

import java.io.File;

public class class_156 {
    private static final class_158 OS = new class_158();

    public static class_158 method_668() {
        return OS;
    }

    public static class class_158 {
        public void method_670(String url) {
            System.out.println("[os] open " + url);
        }

        public void method_672(File file) {
            System.out.println("[os] open " + file.getAbsolutePath());
        }
    }
}
