// Stand-in for Minecraft 1.20.1 / Forge 47.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

/**
 * Holds two of Forge's many paths.
 */
public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private Path path;

    public static void loadAbsolutePaths(Path gameDir) {
        GAMEDIR.path = gameDir.toAbsolutePath();
        CONFIGDIR.path = GAMEDIR.path.resolve("config");
    }

    public Path get() {
        return path;
    }
}
