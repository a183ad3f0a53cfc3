// Stand-in for the game's resource loading: each mod's fabric.mod.json, lang file, sounds.json and
// textures, read from the classpath.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_2960;

public final class Resources {
    private static Map<String, String> language;

    private Resources() {
    }

    /** Every fabric.mod.json on the classpath. */
    public static List<JsonObject> mods() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(Resources.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    /** The en_us lang files of all mods, read once. */
    public static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            for (JsonObject mod : mods()) {
                JsonObject lang = json("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
                if (lang != null) lang.entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
            }
        }
        return language;
    }

    public static boolean hasSound(class_2960 id) {
        JsonObject sounds = json("assets/" + id.method_12836() + "/sounds.json");
        return sounds != null && sounds.has(id.method_12832());
    }

    /**
     * A texture not found on the classpath, or unreadable, gives null here and Frame then draws
     * nothing for it, unlike Minecraft, which draws its magenta and black missing-texture pattern
     * instead.
     */
    public static BufferedImage texture(class_2960 id) {
        try (InputStream in = Resources.class.getClassLoader().getResourceAsStream("assets/" + id.method_12836() + "/" + id.method_12832())) {
            return in == null ? null : ImageIO.read(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static JsonObject json(String path) {
        try (InputStream in = Resources.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            return null;
        }
    }
}
