// Stand-in for Minecraft 1.20.1 / Forge 47: an explosion asked for; the stand-in breaks nothing.
package net.minecraft.world.level;

public record Explosion(double x, double y, double z, float radius, boolean fire) {
    public void m_46061_() {
    }

    public void m_46075_(boolean spawnParticles) {
    }
}
