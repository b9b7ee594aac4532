// Stand-in for Minecraft 1.20.1 / Forge 47: one record for the byte, short, int, long, float and
// double tags; the boxed type keeps the kind, so 1b and 1 are not equal.
package net.minecraft.nbt;

public record NumericTag(Number value) implements Tag {
    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String toString() {
        return value + switch (value.getClass().getSimpleName()) {
            case "Byte" -> "b";
            case "Short" -> "s";
            case "Long" -> "L";
            case "Float" -> "f";
            case "Double" -> "d";
            default -> "";
        };
    }
}
