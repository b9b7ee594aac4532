// Stand-in for Minecraft 1.20.1 / Forge 47: the sounds the mod plays, named by their SRG fields.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11665_ = new SoundEvent("f_11665_");
    public static final SoundEvent f_11668_ = new SoundEvent("f_11668_");
    public static final SoundEvent f_11871_ = new SoundEvent("f_11871_");
    public static final SoundEvent f_11998_ = new SoundEvent("f_11998_");
    public static final SoundEvent f_12019_ = new SoundEvent("entity.item.pickup");
}
