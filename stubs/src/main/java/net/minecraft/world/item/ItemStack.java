// Stand-in for Minecraft 1.20.1 / Forge 47: a stack of an item, with its count, NBT tag and
// damage (kept in the tag under "Damage", as Minecraft keeps it).
package net.minecraft.world.item;

import java.util.Objects;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public static ItemStack of(CompoundTag saved) {
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.get(new ResourceLocation(saved.getString("id"))), saved.getInt("Count"));
        stack.tag = saved.m_128441_("tag") ? saved.m_128469_("tag").copy() : null;
        return stack;
    }

    public CompoundTag save(CompoundTag saved) {
        saved.putString("id", BuiltInRegistries.f_257033_.m_7981_(item).toString());
        saved.putByte("Count", (byte) count);
        if (tag != null) {
            saved.m_128365_("tag", tag.copy());
        }
        return saved;
    }

    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    /**
     * May return null for an empty stack; Minecraft returns the air item then.
     */
    public Item m_41720_() {
        return item;
    }

    public boolean m_150930_(Item item) {
        return !m_41619_() && this.item == item;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        return item.getMaxStackSize();
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public void setTag(CompoundTag tag) {
        this.tag = tag;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public ItemStack copyWithCount(int count) {
        ItemStack copy = m_41777_();
        copy.count = count;
        return copy;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack part = copyWithCount(taken);
        m_41774_(taken);
        return part;
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.item == b.item && Objects.equals(a.tag, b.tag);
    }

    public int getDamageValue() {
        return tag == null ? 0 : tag.getInt("Damage");
    }

    /** Wears the item on the server; used up, it calls back and leaves the stack one smaller. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // Unbreaking and creative mode are not checked here, unlike Minecraft.
        if (entity.m_9236_().f_46443_ || !item.m_41465_()) {
            return;
        }
        int damage = getDamageValue() + amount;
        if (tag == null) {
            tag = new CompoundTag();
        }
        tag.putInt("Damage", damage);
        if (damage >= item.getMaxDamage()) {
            onBroken.accept(entity);
            m_41774_(1);
            tag.putInt("Damage", 0);
        }
    }

    @Override
    public String toString() {
        // Prints the full id; Minecraft prints only the item's path.
        return m_41613_() + " " + (m_41619_() ? "air" : BuiltInRegistries.f_257033_.m_7981_(item));
    }
}
