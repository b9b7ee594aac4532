// Stand-in for Minecraft 1.20.1 / Forge 47.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    /**
     * Always uses double quotes, while Minecraft picks single quotes when a double quote comes
     * first.
     */
    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String toString() {
        return quote(value);
    }
}
