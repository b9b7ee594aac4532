// Stand-in for Minecraft 1.20.1 / Forge 47: text; a translatable one reads as its key.
package net.minecraft.network.chat;

@FunctionalInterface
public interface Component {
    String getString();

    static Component m_237115_(String key) {
        return () -> key;
    }

    static Component m_237113_(String text) {
        return () -> text;
    }
}
