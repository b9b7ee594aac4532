// Stand-in for Minecraft 1.20.1 / Forge 47: keys by their GLFW key code.
package com.mojang.blaze3d.platform;

import net.minecraft.network.chat.Component;

public class InputConstants {
    public enum Type {
        KEYSYM;

        public Key getOrCreate(int keyCode) {
            return new Key(keyCode);
        }
    }

    public record Key(int value) {
        /** A printable key is shown by its character, as GLFW names letter keys. */
        public Component m_84875_() {
            return Component.m_237113_(String.valueOf((char) value));
        }
    }
}
