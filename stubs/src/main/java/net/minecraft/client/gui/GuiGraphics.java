// Stand-in for Minecraft 1.20.1 / Forge 47: records each string drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public record DrawnString(String text, int x, int y, int color, boolean shadow) {
    }

    public final List<DrawnString> strings = new ArrayList<>();

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        strings.add(new DrawnString(text, x, y, color, shadow));
        return x + font.m_92895_(text);
    }
}
