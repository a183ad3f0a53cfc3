package com.example.potionnotifier;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_746;
import standin.Frame;
import standin.Launcher;

/**
 * The game, started once per JVM through the stand-in launcher (the mod's state is static), and
 * the input a player would give it. Every test gets a fresh game folder in a temporary directory.
 */
final class Game {
    static final int BACKDROP = 0xFF4A6B3A;
    /** A profile saved by an "earlier session", there before the launcher starts. */
    static final String SAVED_PROFILE = "saved";
    static final String SAVED_ENDED_TEXT = "is over";

    static class_310 client;
    /** activeConfigName and textEnded right after Launcher.start(). */
    static String loadedAtStart;
    private static Path dir;

    private Game() {
    }

    /** Starts the game once, then gives the test an empty game folder, profile "test" with animations off, no screen, no effects. */
    static class_310 fresh() throws Exception {
        if (client == null) {
            useNewGameDir();
            Path cfg = dir.resolve("config/potionnotifier");
            Files.createDirectories(cfg.resolve("configs"));
            Files.writeString(cfg.resolve("profiles.json"), "{\"active\":\"" + SAVED_PROFILE + "\",\"order\":[\"" + SAVED_PROFILE + "\"]}");
            Files.writeString(cfg.resolve("configs/" + SAVED_PROFILE + ".json"), "{\"textEnded\":\"" + SAVED_ENDED_TEXT + "\"}");
            client = Launcher.start();
            loadedAtStart = ModConfig.activeConfigName + "/" + ModConfig.textEnded;
            Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(dir)));
        }
        useNewGameDir();
        ModConfig.createConfigProfile("test");
        ModConfig.guiAnimationMode = "OFF";
        client.field_1755 = null;
        if (client.field_1724 == null) client.field_1724 = new class_746();
        client.field_1724.effects.clear();
        Launcher.tick(client);
        PotionNotifierClient.showNotification(new class_2585(""), 0);
        return client;
    }

    private static void useNewGameDir() throws IOException {
        if (dir != null) delete(dir);
        dir = Files.createTempDirectory("potionnotifier-test");
        System.setProperty("fabric.gameDir", dir.toString());
    }

    private static void delete(Path root) {
        try (Stream<Path> paths = Files.walk(root)) {
            paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    static Path configs() {
        return dir.resolve("config/potionnotifier/configs");
    }

    /** The active profile's file as saved. */
    static JsonObject saved() throws IOException {
        return JsonParser.parseString(Files.readString(configs().resolve(ModConfig.activeConfigName + ".json"))).getAsJsonObject();
    }

    static JsonObject savedWarning(int index) throws IOException {
        return saved().getAsJsonArray("warnings").get(index).getAsJsonObject();
    }

    static List<Integer> seconds() {
        return ModConfig.warnings.stream().map(w -> w.seconds).toList();
    }

    // ---- input ----

    static <T extends class_437> T open(T screen) {
        client.method_1507(screen);
        return screen;
    }

    /** Opens the settings screen and waits out the opening, until clicks are taken. */
    static ModSettingsScreen openSettings() {
        ModSettingsScreen screen = open(new ModSettingsScreen(null));
        sleep(130);
        return screen;
    }

    static void click(double x, double y) {
        client.field_1755.method_25402(x, y, 0);
        render();
    }

    static void drag(double x, double y) {
        client.field_1755.method_25403(x, y, 0, 0, 0);
        render();
    }

    static void release(double x, double y) {
        client.field_1755.method_25406(x, y, 0);
        render();
    }

    static void wheel(double x, double y, double amount) {
        client.field_1755.method_25401(x, y, amount);
        render();
    }

    static void key(int glfwCode) {
        Launcher.keyPressed(client, glfwCode);
        render();
    }

    static void type(String text) {
        for (char c : text.toCharArray()) client.field_1755.method_25400(c, 0);
    }

    static void erase(int count) {
        for (int i = 0; i < count; i++) key(259);
    }

    /** The y in the middle of a settings sidebar item: 0 Add, 1 Ended, 2 Effects, 3 Profiles, 4 Themes, 5 Placement. */
    static int sidebarY(int item) {
        int addY = 76 + Math.min(3, Math.max(1, ModConfig.warnings.size())) * 18 + 4;
        return addY + (item == 0 ? 0 : 40 + (item - 1) * 18) + 8;
    }

    static void page(int item) {
        click(120, sidebarY(item));
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the given action prints (the stand-in's OS hand-off prints what it opens). */
    static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    // ---- ticks and the HUD ----

    static void give(String id, int seconds) {
        Launcher.command(client, "effect give " + id + " " + seconds);
    }

    /** Runs game ticks; returns each notification shown meanwhile, in order. */
    static List<String> run(int ticks) {
        Object last = notification();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < ticks; i++) {
            Launcher.tick(client);
            Object now = notification();
            if (now != null && now != last) shown.add(((class_2561) now).getString());
            last = now;
        }
        return shown;
    }

    /** The notification slot (private in the mod, read for its content). */
    static class_2561 notification() {
        try {
            Field field = PotionNotifierClient.class.getDeclaredField("currentNotification");
            field.setAccessible(true);
            return (class_2561) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each part of the text as [text|RRGGBB] or [text|RRGGBB|b] with its resolved colour and weight. */
    static String styled(class_2561 text) {
        StringBuilder out = new StringBuilder();
        text.visitParts(class_2583.field_24360, (style, part) -> {
            if (part.isEmpty()) return;
            Object color = invoke(style, "color");
            String rgb = color == null ? "none" : String.format("%06X", (Integer) read(color, "rgb"));
            out.append('[').append(part).append('|').append(rgb).append((Boolean) invoke(style, "isBold") ? "|b]" : "]");
        });
        return out.toString();
    }

    private static Object invoke(Object target, String method) {
        try {
            Method m = target.getClass().getDeclaredMethod(method);
            m.setAccessible(true);
            return m.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object read(Object target, String field) {
        try {
            Field f = target.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void render() {
        Launcher.render(client, -100, -100);
    }

    /** The pixel at a GUI coordinate of the last frame (the frame is at GUI scale 2). */
    static int pixel(int x, int y) {
        return Frame.image().getRGB(2 * x, 2 * y);
    }

    /** Renders a frame; the GUI-coordinate box {x1, y1, x2, y2} (ends exclusive) of all that isn't backdrop, or null. */
    static int[] drawnBox() {
        render();
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1;
        for (int y = 0; y < Frame.image().getHeight(); y++) {
            for (int x = 0; x < Frame.image().getWidth(); x++) {
                if (Frame.image().getRGB(x, y) == BACKDROP) continue;
                minX = Math.min(minX, x);
                minY = Math.min(minY, y);
                maxX = Math.max(maxX, x);
                maxY = Math.max(maxY, y);
            }
        }
        return maxX < 0 ? null : new int[] {minX / 2, minY / 2, (maxX + 1) / 2, (maxY + 1) / 2};
    }

    /** The pixels of a GUI rectangle of the last frame. */
    static int[] crop(int x, int y, int w, int h) {
        return Frame.image().getRGB(2 * x, 2 * y, 2 * w, 2 * h, null, 0, 2 * w);
    }
}
