// Stand-in for the game's renderer: the image that fills, text and textures are drawn into, at the
// GUI scale, under the matrix transform and the scissor.
package standin;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_4587;

public final class Frame {
    private static BufferedImage image;
    private static Graphics2D graphics;
    private static double guiScale;
    private static BufferedImage boundTexture;
    private static final Map<class_2960, BufferedImage> TEXTURES = new HashMap<>();

    private Frame() {
    }

    public static void begin(int width, int height, double scale) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        guiScale = scale;
    }

    public static BufferedImage image() {
        return image;
    }

    /** Starts a frame: no scissor, the whole image one colour. */
    public static void clear(int argb) {
        noScissor();
        graphics.setTransform(new AffineTransform());
        graphics.setBackground(new java.awt.Color(argb, true));
        graphics.clearRect(0, 0, image.getWidth(), image.getHeight());
    }

    /** The graphics, set to draw in GUI coordinates under the matrix. */
    public static Graphics2D at(class_4587 matrices) {
        AffineTransform transform = AffineTransform.getScaleInstance(guiScale, guiScale);
        transform.concatenate(matrices.transform());
        graphics.setTransform(transform);
        return graphics;
    }

    /** Clips to a rectangle in framebuffer pixels, y counted from the bottom. */
    public static void scissor(int x, int y, int width, int height) {
        graphics.setTransform(new AffineTransform());
        graphics.setClip(new Rectangle(x, image.getHeight() - y - height, width, height));
    }

    public static void noScissor() {
        graphics.setClip(null);
    }

    public static void bindTexture(class_2960 id) {
        boundTexture = TEXTURES.computeIfAbsent(id, Resources::texture);
    }

    public static void drawTexture(class_4587 matrices, int x, int y, float u, float v, int width, int height, int texW, int texH) {
        if (boundTexture == null) return;
        double sx = boundTexture.getWidth() / (double) texW;
        double sy = boundTexture.getHeight() / (double) texH;
        at(matrices).drawImage(boundTexture, x, y, x + width, y + height,
                (int) (u * sx), (int) (v * sy), (int) ((u + width) * sx), (int) ((v + height) * sy), null);
    }
}
