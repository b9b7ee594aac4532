// Stand-in for Minecraft 1.20.1 / Forge 47: reads SNBT text (compounds, lists, quoted and
// unquoted strings, numbers with their type suffixes) and throws on malformed text.
package net.minecraft.nbt;

public class TagParser {
    private static final String DECIMAL = "[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?";
    private static final String INTEGER = "[-+]?(?:0|[1-9][0-9]*)";

    private final String text;
    private int cursor;

    private TagParser(String text) {
        this.text = text;
    }

    /**
     * Malformed text throws IllegalArgumentException here, where Minecraft throws
     * CommandSyntaxException.
     */
    public static CompoundTag m_129359_(String text) {
        TagParser parser = new TagParser(text);
        CompoundTag tag = parser.compound();
        if (parser.skipWhitespace() < text.length()) {
            throw parser.error("Unexpected trailing data");
        }
        return tag;
    }

    private int skipWhitespace() {
        while (cursor < text.length() && Character.isWhitespace(text.charAt(cursor))) {
            cursor++;
        }
        return cursor;
    }

    private boolean next(char expected) {
        if (skipWhitespace() < text.length() && text.charAt(cursor) == expected) {
            cursor++;
            return true;
        }
        return false;
    }

    private void expect(char expected) {
        if (!next(expected)) {
            throw error("Expected '" + expected + "'");
        }
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(message + " at position " + cursor + ": " + text);
    }

    private CompoundTag compound() {
        expect('{');
        CompoundTag tag = new CompoundTag();
        if (next('}')) {
            return tag;
        }
        do {
            String key = string();
            if (key.isEmpty()) {
                throw error("Expected key");
            }
            expect(':');
            tag.m_128365_(key, value());
        } while (next(','));
        expect('}');
        return tag;
    }

    /**
     * Typed array forms such as [I;1,2] are not read here, and elements of different types may be
     * mixed; Minecraft handles both.
     */
    private ListTag list() {
        expect('[');
        ListTag list = new ListTag();
        if (next(']')) {
            return list;
        }
        do {
            list.add(value());
        } while (next(','));
        expect(']');
        return list;
    }

    private Tag value() {
        if (skipWhitespace() >= text.length()) {
            throw error("Expected value");
        }
        char first = text.charAt(cursor);
        if (first == '{') {
            return compound();
        }
        if (first == '[') {
            return list();
        }
        if (first == '"' || first == '\'') {
            return new StringTag(string());
        }
        String token = string();
        if (token.isEmpty()) {
            throw error("Expected value");
        }
        return typed(token);
    }

    /** A quoted string with its escapes, or the run of characters allowed unquoted. */
    private String string() {
        skipWhitespace();
        StringBuilder out = new StringBuilder();
        char quote = cursor < text.length() ? text.charAt(cursor) : 0;
        if (quote != '"' && quote != '\'') {
            while (cursor < text.length() && (Character.isLetterOrDigit(text.charAt(cursor)) || "_-.+".indexOf(text.charAt(cursor)) >= 0)) {
                out.append(text.charAt(cursor++));
            }
            return out.toString();
        }
        for (cursor++; cursor < text.length(); cursor++) {
            char c = text.charAt(cursor);
            if (c == quote) {
                cursor++;
                return out.toString();
            }
            // Any character after a backslash is kept as is; Minecraft accepts only an escaped
            // backslash or the closing quote and throws otherwise.
            if (c == '\\' && ++cursor < text.length()) {
                c = text.charAt(cursor);
            }
            out.append(c);
        }
        throw error("Unclosed quoted string");
    }

    private static Tag typed(String token) {
        String body = token.substring(0, token.length() - 1);
        char suffix = Character.toLowerCase(token.charAt(token.length() - 1));
        try {
            if (token.matches("(?i)" + INTEGER + "[bsl]")) {
                if (suffix == 'b') {
                    return new NumericTag(Byte.parseByte(body));
                }
                return suffix == 's' ? new NumericTag(Short.parseShort(body)) : new NumericTag(Long.parseLong(body));
            }
            if (token.matches("(?i)" + DECIMAL + "[fd]")) {
                return suffix == 'f' ? new NumericTag(Float.parseFloat(body)) : new NumericTag(Double.parseDouble(body));
            }
            if (token.matches(INTEGER)) {
                return new NumericTag(Integer.parseInt(token));
            }
            if (token.matches("(?i)[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?")) {
                return new NumericTag(Double.parseDouble(token));
            }
        } catch (NumberFormatException outOfRange) {
            // A number too large for its type is read as a string, as Minecraft reads it.
        }
        if (token.equalsIgnoreCase("true") || token.equalsIgnoreCase("false")) {
            return new NumericTag((byte) (token.equalsIgnoreCase("true") ? 1 : 0));
        }
        return new StringTag(token);
    }
}
