// Stand-in for Minecraft 1.20.1 / Forge 47.
package net.minecraft.world.phys.shapes;

public class Shapes {
    public static VoxelShape m_166049_(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        // Bounds are dropped here.
        return new VoxelShape();
    }
}
