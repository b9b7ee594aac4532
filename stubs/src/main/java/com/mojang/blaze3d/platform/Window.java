// Stand-in for Minecraft 1.20.1 / Forge 47: a window's GUI-scaled size (854x480 at GUI scale 2).
package com.mojang.blaze3d.platform;

public class Window {
    /**
     * The size is fixed here, unlike a real window's.
     */
    private final int guiScaledWidth = 427;
    private final int guiScaledHeight = 240;

    public int m_85445_() {
        return guiScaledWidth;
    }

    public int m_85446_() {
        return guiScaledHeight;
    }
}
