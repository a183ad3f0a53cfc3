package com.example.potionnotifier;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import net.fabricmc.loader.api.FabricLoader;

/**
 * All settings, kept in static fields. Each config profile is one JSON file in
 * config/potionnotifier/configs; config/potionnotifier/profiles.json holds the active profile's
 * name and the order of the list.
 */
public class ModConfig {

    public static class WarningThreshold {
        public int seconds = 10;
        public String text = "ends in";
        public String colorEffect = "#FFAA00";
        public String colorText = "#FFFFFF";
        public String colorSeconds = "#FF5555";
        public boolean boldEffect = true;
        public boolean boldSeconds = true;
        public int shadowPercent = 55;
    }

    public static List<WarningThreshold> warnings;
    public static Set<String> disabledEffects;
    public static String textEnded;
    public static String colorEndedEffect;
    public static String colorEndedText;
    public static boolean boldEndedEffect;
    public static int endedShadowPercent;
    public static int notificationX;
    public static int notificationY;
    public static String notificationAlignment;
    public static String guiAnimationMode;
    public static boolean flipEnabled;
    public static int flipDurationMs;
    public static float flipBlurStrength;

    public static String activeConfigName = "default";

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    static {
        restore(new Profile());
    }

    /**
     * One profile file: every setting but the profile's name. A new instance holds the defaults, and
     * a key missing from a file keeps its default.
     */
    private static final class Profile {
        List<WarningThreshold> warnings = new ArrayList<>(List.of(getDefaultWarning()));
        Set<String> disabledEffects = new HashSet<>();
        String textEnded = "has ended";
        String colorEndedEffect = "#FFAA00";
        String colorEndedText = "#AAAAAA";
        boolean boldEndedEffect = true;
        int endedShadowPercent = 55;
        // -1 means the default place.
        int notificationX = -1;
        int notificationY = -1;
        String notificationAlignment = "CENTER";
        String guiAnimationMode = "TYPE1";
        boolean flipEnabled = true;
        int flipDurationMs = 360;
        float flipBlurStrength = 0.6F;
    }

    /** profiles.json: the active profile and the order of the list. */
    private static final class State {
        String active;
        List<String> order = new ArrayList<>();
    }

    private static Profile capture() {
        Profile profile = new Profile();
        profile.warnings = warnings;
        profile.disabledEffects = disabledEffects;
        profile.textEnded = textEnded;
        profile.colorEndedEffect = colorEndedEffect;
        profile.colorEndedText = colorEndedText;
        profile.boldEndedEffect = boldEndedEffect;
        profile.endedShadowPercent = endedShadowPercent;
        profile.notificationX = notificationX;
        profile.notificationY = notificationY;
        profile.notificationAlignment = notificationAlignment;
        profile.guiAnimationMode = guiAnimationMode;
        profile.flipEnabled = flipEnabled;
        profile.flipDurationMs = flipDurationMs;
        profile.flipBlurStrength = flipBlurStrength;
        return profile;
    }

    private static void restore(Profile profile) {
        warnings = profile.warnings;
        disabledEffects = profile.disabledEffects;
        textEnded = profile.textEnded;
        colorEndedEffect = profile.colorEndedEffect;
        colorEndedText = profile.colorEndedText;
        boldEndedEffect = profile.boldEndedEffect;
        endedShadowPercent = profile.endedShadowPercent;
        notificationX = profile.notificationX;
        notificationY = profile.notificationY;
        notificationAlignment = profile.notificationAlignment;
        guiAnimationMode = profile.guiAnimationMode;
        flipEnabled = profile.flipEnabled;
        flipDurationMs = profile.flipDurationMs;
        flipBlurStrength = profile.flipBlurStrength;
        sortWarnings();
    }

    /** Loads the active profile; on the first start it creates "default". */
    public static void loadConfig() {
        String active = readState().active;
        if (active != null && loadConfigProfile(active)) return;
        loadFirstOrDefault();
    }

    private static void loadFirstOrDefault() {
        for (String name : getConfigNames()) {
            if (loadConfigProfile(name)) return;
        }
        restore(new Profile());
        activeConfigName = "default";
        saveConfig();
    }

    /** Writes the settings to the active profile's file. */
    public static void saveConfig() {
        write(profileFile(activeConfigName), capture());
        writeState(getConfigNames());
    }

    /** Largest seconds first: the tick tracker lets later entries win, so a 10 s warning follows a 30 s one. */
    public static void sortWarnings() {
        warnings.sort((a, b) -> Integer.compare(b.seconds, a.seconds));
    }

    public static void addWarning(int seconds) {
        WarningThreshold warning = getDefaultWarning();
        warning.seconds = seconds;
        warnings.add(warning);
        sortWarnings();
        saveConfig();
    }

    public static void removeWarning(int index) {
        warnings.remove(index);
    }

    /** Everything but the seconds goes back to the default. */
    public static void resetWarningToDefault(int index) {
        WarningThreshold warning = getDefaultWarning();
        warning.seconds = warnings.get(index).seconds;
        warnings.set(index, warning);
    }

    public static WarningThreshold getDefaultWarning() {
        return new WarningThreshold();
    }

    public static void resetToEndedDefaults() {
        Profile defaults = new Profile();
        textEnded = defaults.textEnded;
        colorEndedEffect = defaults.colorEndedEffect;
        colorEndedText = defaults.colorEndedText;
        boldEndedEffect = defaults.boldEndedEffect;
        endedShadowPercent = defaults.endedShadowPercent;
    }

    /** #RRGGBB or RRGGBB to an RGB int; null or anything else gives white. */
    public static int parseHexColor(String hex) {
        if (hex != null) {
            String digits = hex.startsWith("#") ? hex.substring(1) : hex;
            if (digits.matches("[0-9a-fA-F]{6}")) return Integer.parseInt(digits, 16);
        }
        return 0xFFFFFF;
    }

    public static Path getConfigsDirectory() {
        return FabricLoader.getInstance().getConfigDir().resolve("potionnotifier").resolve("configs");
    }

    private static Path profileFile(String name) {
        return getConfigsDirectory().resolve(name + ".json");
    }

    private static Path stateFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("potionnotifier").resolve("profiles.json");
    }

    /** The profiles in their saved order, then any other profile files by name. */
    public static List<String> getConfigNames() {
        List<String> files = new ArrayList<>();
        try (Stream<Path> paths = Files.list(getConfigsDirectory())) {
            paths.map(path -> path.getFileName().toString()).filter(file -> file.endsWith(".json"))
                    .map(file -> file.substring(0, file.length() - 5)).sorted().forEach(files::add);
        } catch (IOException ignored) {
        }
        List<String> names = new ArrayList<>();
        for (String name : readState().order) {
            if (files.contains(name) && !names.contains(name)) names.add(name);
        }
        for (String name : files) {
            if (!names.contains(name)) names.add(name);
        }
        return names;
    }

    public static void saveConfigOrder(List<String> names) {
        writeState(new ArrayList<>(names));
    }

    /** False if the file can't be read; the current settings are then kept. */
    public static boolean loadConfigProfile(String name) {
        Profile profile;
        try (Reader reader = Files.newBufferedReader(profileFile(name))) {
            profile = GSON.fromJson(reader, Profile.class);
        } catch (IOException | JsonParseException e) {
            return false;
        }
        if (profile == null) return false;
        restore(profile);
        activeConfigName = name;
        writeState(getConfigNames());
        return true;
    }

    /** A new profile with the default settings becomes active; false for an empty or taken name. */
    public static boolean createConfigProfile(String name) {
        String clean = sanitizeConfigName(name);
        if (clean.isEmpty() || Files.exists(profileFile(clean))) return false;
        restore(new Profile());
        activeConfigName = clean;
        saveConfig();
        return true;
    }

    /** False for an empty or taken name; the profile keeps its place in the list and the active mark. */
    public static boolean renameConfigProfile(String oldName, String newName) {
        String clean = sanitizeConfigName(newName);
        if (clean.isEmpty() || Files.exists(profileFile(clean))) return false;
        List<String> order = getConfigNames();
        try {
            Files.move(profileFile(oldName), profileFile(clean));
        } catch (IOException e) {
            return false;
        }
        order.replaceAll(name -> name.equals(oldName) ? clean : name);
        if (oldName.equals(activeConfigName)) activeConfigName = clean;
        writeState(order);
        return true;
    }

    /** When the active profile goes, the first one left is loaded, or a fresh "default" when none is. */
    public static void deleteConfigProfile(String name) {
        try {
            Files.deleteIfExists(profileFile(name));
        } catch (IOException e) {
            return;
        }
        if (name.equals(activeConfigName)) loadFirstOrDefault();
        else writeState(getConfigNames());
    }

    /** Trimmed, characters unsafe in a file name replaced by '_', at most 40 characters. */
    public static String sanitizeConfigName(String name) {
        if (name == null) return "";
        String clean = name.trim().replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
        return clean.length() > 40 ? clean.substring(0, 40).trim() : clean;
    }

    private static State readState() {
        try (Reader reader = Files.newBufferedReader(stateFile())) {
            State state = GSON.fromJson(reader, State.class);
            if (state != null && state.order != null) return state;
        } catch (IOException | JsonParseException ignored) {
        }
        return new State();
    }

    private static void writeState(List<String> order) {
        State state = new State();
        state.active = activeConfigName;
        state.order = order;
        write(stateFile(), state);
    }

    private static void write(Path file, Object value) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(value));
        } catch (IOException e) {
            System.err.println("[potionnotifier] Could not write " + file + ": " + e);
        }
    }
}
