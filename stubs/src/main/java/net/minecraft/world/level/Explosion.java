// Stand-in for Minecraft 1.20.1 / Forge 47: an explosion asked for; the stand-in breaks nothing,
// but counts how often it went off, since each explode() hurts what is in reach once more.
package net.minecraft.world.level;

public class Explosion {
    private final double x, y, z;
    private final float radius;
    private final boolean fire;
    private int detonations;

    public Explosion(double x, double y, double z, float radius, boolean fire) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.fire = fire;
    }

    public void m_46061_() {
        detonations++;
    }

    @Override
    public String toString() {
        return "Explosion[x=" + x + ", y=" + y + ", z=" + z + ", radius=" + radius + ", fire=" + fire + ", detonations=" + detonations + "]";
    }
}
