// Stand-in for Minecraft 1.20.1 / Forge 47: a shape (no collisions are computed).
package net.minecraft.world.phys.shapes;

public class VoxelShape {
}
