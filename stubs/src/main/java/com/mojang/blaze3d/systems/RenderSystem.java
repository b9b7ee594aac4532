// Stand-in for Minecraft 1.20.1 / Forge 47: there is no GPU state to change.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void disableBlend() {
    }
}
