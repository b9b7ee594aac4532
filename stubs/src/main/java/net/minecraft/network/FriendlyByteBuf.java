// Stand-in for Minecraft 1.20.1 / Forge 47: a byte buffer that is written, then read back.
// An item stack goes as its item id, count and NBT (as SNBT text).
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private final ByteBuffer data = ByteBuffer.allocate(1 << 16);
    private boolean reading;

    /**
     * Flips once on the first read, so later writes are not read back; Minecraft's buffer keeps
     * separate read and write indices.
     */
    private ByteBuffer read() {
        if (!reading) {
            data.flip();
            reading = true;
        }
        return data;
    }

    public void writeFloat(float value) {
        data.putFloat(value);
    }

    public float readFloat() {
        return read().getFloat();
    }

    public void m_130064_(BlockPos pos) {
        data.putInt(pos.m_123341_()).putInt(pos.m_123342_()).putInt(pos.m_123343_());
    }

    public BlockPos m_130135_() {
        return new BlockPos(read().getInt(), data.getInt(), data.getInt());
    }

    /**
     * Item id and tag go as text here; Minecraft sends a numeric id and binary NBT.
     */
    public void m_130055_(ItemStack stack) {
        data.put((byte) (stack.m_41619_() ? 0 : 1));
        if (!stack.m_41619_()) {
            writeUtf(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString());
            data.put((byte) stack.m_41613_());
            writeUtf(stack.m_41783_() == null ? "" : stack.m_41783_().toString());
        }
    }

    public ItemStack m_130267_() {
        if (read().get() == 0) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.get(new ResourceLocation(readUtf())), data.get());
        String tag = readUtf();
        stack.setTag(tag.isEmpty() ? null : TagParser.m_129359_(tag));
        return stack;
    }

    private void writeUtf(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        data.putInt(bytes.length).put(bytes);
    }

    private String readUtf() {
        byte[] bytes = new byte[read().getInt()];
        data.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
