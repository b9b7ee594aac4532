// Stand-in for Minecraft 1.20.1 / Forge 47.
package net.minecraft.core;

public record BlockPos(int m_123341_, int m_123342_, int m_123343_) {
    public BlockPos m_121945_(Direction direction) {
        return new BlockPos(m_123341_ + direction.x, m_123342_ + direction.y, m_123343_ + direction.z);
    }

    public BlockPos m_122012_() {
        return m_121945_(Direction.NORTH);
    }

    public BlockPos m_122019_() {
        return m_121945_(Direction.SOUTH);
    }

    public BlockPos m_122024_() {
        return m_121945_(Direction.WEST);
    }

    public BlockPos m_122029_() {
        return m_121945_(Direction.EAST);
    }

    public BlockPos m_7494_() {
        return m_121945_(Direction.UP);
    }

    @Override
    public String toString() {
        // Minecraft prints BlockPos{x=1, y=2, z=3} instead.
        return "(" + m_123341_ + ", " + m_123342_ + ", " + m_123343_ + ")";
    }
}
