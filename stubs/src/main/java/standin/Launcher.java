// Stand-in for the game itself (Minecraft 1.16 with Fabric Loader): starts each mod's client
// entrypoint, then runs a 1280x720 window at GUI scale 2 with a world and a player, 20 ticks a
// second, a frame every 16 ms, mouse and keys forwarded, and the terminal commands
//   effect give <id> <seconds> [amplifier]
//   effect clear
// in place of the game's own /effect command.
package standin;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_746;

public final class Launcher {
    private static final int SCALE = 2;

    private Launcher() {
    }

    /** Makes the client with a world and a player, then calls every client entrypoint of every mod. */
    public static class_310 start() throws ReflectiveOperationException {
        class_310 client = new class_310(1280, 720, SCALE);
        client.field_1687 = new class_638();
        client.field_1724 = new class_746();
        for (JsonObject mod : Resources.mods()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("client")) continue;
            for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                // Takes each entry as a plain class name; Fabric Loader also accepts objects with
                // an adapter and a value, and Class::member references, which this line does not.
                Object initializer = Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
                ((ClientModInitializer) initializer).onInitializeClient();
            }
            System.out.println("Loaded mod " + mod.get("id").getAsString());
        }
        return client;
    }

    /** One game tick: the player's effects count down and the expired ones go, then the end-of-tick event. */
    public static void tick(class_310 client) {
        if (client.field_1724 != null) client.field_1724.effects.values().removeIf(effect -> !effect.tick());
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** One frame: a plain backdrop for the world, the HUD, then the current screen. */
    public static void render(class_310 client, int mouseX, int mouseY) {
        Frame.clear(0xFF4A6B3A);
        class_4587 matrices = new class_4587();
        // The tick delta is always 0 here; the game passes the partial tick to the HUD and the
        // screen.
        HudRenderCallback.EVENT.invoker().onHudRender(matrices, 0F);
        if (client.field_1755 != null) client.field_1755.method_25394(matrices, mouseX, mouseY, 0F);
    }

    /** A key press (GLFW code) goes to the open screen, or with none open to the key bindings. */
    public static void keyPressed(class_310 client, int keyCode) {
        // Scan code and modifiers are always 0 here, unlike the game.
        if (client.field_1755 != null) client.field_1755.method_25404(keyCode, 0, 0);
        else class_304.onKeyPressed(keyCode);
    }

    public static void command(class_310 client, String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words.length == 2 && words[0].equals("effect") && words[1].equals("clear")) {
                client.field_1724.effects.clear();
                System.out.println("Removed every effect");
                return;
            }
            if ((words.length == 4 || words.length == 5) && words[0].equals("effect") && words[1].equals("give")) {
                class_1291 effect = class_2378.field_11159.method_10223(new class_2960(words[2]));
                if (effect == null) {
                    System.out.println("Unknown effect: " + words[2]);
                    return;
                }
                // No range checks here; the game's /effect caps seconds at 1000000 and the
                // amplifier at 255, and makes seconds optional.
                int seconds = Integer.parseInt(words[3]);
                int amplifier = words.length == 5 ? Integer.parseInt(words[4]) : 0;
                client.field_1724.effects.put(effect, new class_1293(effect, seconds * 20, amplifier));
                System.out.println("Applied " + effect.method_5560().getString() + " for " + seconds + " s");
                return;
            }
        } catch (NumberFormatException ignored) {
        }
        System.out.println("Commands: effect give <id> <seconds> [amplifier] | effect clear");
    }

    public static void main(String[] args) throws Exception {
        class_310 client = start();
        SwingUtilities.invokeAndWait(() -> openWindow(client));
        BufferedReader terminal = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = terminal.readLine()) != null; ) {
            String command = line;
            SwingUtilities.invokeLater(() -> command(client, command));
        }
    }

    private static void openWindow(class_310 client) {
        int[] mouse = {0, 0, 0};
        JPanel panel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                g.drawImage(Frame.image(), 0, 0, null);
            }
        };
        panel.setPreferredSize(new Dimension(1280, 720));
        MouseAdapter mouseInput = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                mouse[0] = e.getX() / SCALE;
                mouse[1] = e.getY() / SCALE;
            }

            @Override
            public void mousePressed(MouseEvent e) {
                panel.requestFocusInWindow();
                mouse[2] = button(e);
                if (client.field_1755 != null) client.field_1755.method_25402(e.getX() / (double) SCALE, e.getY() / (double) SCALE, mouse[2]);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                double dx = e.getX() / (double) SCALE - mouse[0];
                double dy = e.getY() / (double) SCALE - mouse[1];
                mouseMoved(e);
                if (client.field_1755 != null) client.field_1755.method_25403(e.getX() / (double) SCALE, e.getY() / (double) SCALE, mouse[2], dx, dy);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (client.field_1755 != null) client.field_1755.method_25406(e.getX() / (double) SCALE, e.getY() / (double) SCALE, button(e));
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                if (client.field_1755 != null) client.field_1755.method_25401(e.getX() / (double) SCALE, e.getY() / (double) SCALE, -e.getPreciseWheelRotation());
            }
        };
        panel.addMouseListener(mouseInput);
        panel.addMouseMotionListener(mouseInput);
        panel.addMouseWheelListener(mouseInput);
        panel.setFocusable(true);
        panel.setFocusTraversalKeysEnabled(false);
        panel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                int code = glfwCode(e);
                if (code >= 0) Launcher.keyPressed(client, code);
            }

            @Override
            public void keyTyped(KeyEvent e) {
                char chr = e.getKeyChar();
                if (client.field_1755 != null && chr >= ' ' && chr != 127) client.field_1755.method_25400(chr, 0);
            }
        });

        JFrame window = new JFrame("Minecraft 1.16 (stand-in)");
        window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        window.add(panel);
        window.pack();
        window.setResizable(false);
        window.setVisible(true);
        panel.requestFocusInWindow();
        // A late timer drops ticks rather than catching up; the game runs up to ten missed ticks
        // in one frame.
        new Timer(50, e -> tick(client)).start();
        new Timer(16, e -> {
            render(client, mouse[0], mouse[1]);
            panel.repaint();
        }).start();
    }

    private static int button(MouseEvent e) {
        // Extra mouse buttons count as the left button here; the game passes them on as 3 and up.
        return e.getButton() == MouseEvent.BUTTON3 ? 1 : e.getButton() == MouseEvent.BUTTON2 ? 2 : 0;
    }

    /** GLFW's code for the keys the game passes on: Escape, Enter, keypad Enter, Backspace, Right Shift, letters and digits. */
    private static int glfwCode(KeyEvent e) {
        int key = e.getKeyCode();
        return switch (key) {
            case KeyEvent.VK_ESCAPE -> 256;
            case KeyEvent.VK_ENTER -> e.getKeyLocation() == KeyEvent.KEY_LOCATION_NUMPAD ? 335 : 257;
            case KeyEvent.VK_BACK_SPACE -> 259;
            case KeyEvent.VK_SHIFT -> e.getKeyLocation() == KeyEvent.KEY_LOCATION_RIGHT ? 344 : -1;
            // Other keys, such as Tab, the arrows and the function keys, reach neither screens nor
            // key bindings here, unlike the game.
            default -> (key >= KeyEvent.VK_A && key <= KeyEvent.VK_Z) || (key >= KeyEvent.VK_0 && key <= KeyEvent.VK_9) ? key : -1;
        };
    }
}
