// Stand-in for Minecraft 1.20.1 / Forge 47: a config spec with no values.
package net.minecraftforge.common;

public class ForgeConfigSpec {
    public static class Builder {
        public ForgeConfigSpec build() {
            return new ForgeConfigSpec();
        }
    }
}
