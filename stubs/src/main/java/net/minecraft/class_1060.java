// Stand-in for Minecraft 1.16's TextureManager (intermediary class_1060): binds a texture for drawing.
package net.minecraft;

import standin.Frame;

public class class_1060 {
    public void method_22813(class_2960 id) {
        Frame.bindTexture(id);
    }
}
