// Stand-in for Fabric Loader's FabricLoader: the config folder, config/ in the game folder. The
// game folder is run/, or the folder that the system property fabric.gameDir names.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Paths.get(System.getProperty("fabric.gameDir", "run")).resolve("config");
    }
}
