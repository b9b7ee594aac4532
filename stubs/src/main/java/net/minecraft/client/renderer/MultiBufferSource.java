// Stand-in for Minecraft 1.20.1 / Forge 47: vertex buffers (none are drawn).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
