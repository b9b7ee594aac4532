/*
 * Hammer item that uses a ScrapperBlock when clicked on one and otherwise behaves as a melee tool.
 * On the server, using it on a scrapper calls the block's m_6256_ with the player and costs one
 * durability. Mining and hitting also cost one durability. In the main hand it adds fixed
 * modifiers to two attributes on top of those the base Item supplies.
 */
package com.selmerix.gun_scrapper.items;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.selmerix.gun_scrapper.blocks.ScrapperBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ScrapperHammerItem extends Item {
    public ScrapperHammerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);
        Player player = context.m_43723_();

        // Both checks must pass; with no player the click is passed on unchanged.
        if (state.m_60734_() instanceof ScrapperBlock && player != null) {
            // The block call and durability loss happen only when m_5776_ is false, while SUCCESS
            // is returned on both sides so the click counts as handled.
            if (!level.m_5776_()) {
                ((ScrapperBlock) state.m_60734_()).m_6256_(state, level, pos, player);
                
                // Damage the hammer
                ItemStack itemStack = context.m_43722_();
                // The callback runs when the hammer breaks, using the hand from the use context.
                itemStack.m_41622_(1, player, p -> p.m_21190_(context.m_43724_()));
            }
            return InteractionResult.SUCCESS;
        }
        // PASS leaves the click on any other block to normal handling.
        return InteractionResult.PASS;
    }

    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity entity) {
        // Blocks whose m_60800_ is 0.0 cost no durability to mine, and client-side calls never
        // cost any.
        if (!level.f_46443_ && state.m_60800_(level, pos) != 0.0F) {
            stack.m_41622_(1, entity, e -> e.m_21166_(EquipmentSlot.MAINHAND));
        }
        return true;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Costs one durability per hit, with no side check.
        stack.m_41622_(1, attacker, e -> e.m_21166_(EquipmentSlot.MAINHAND));
        return true;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Other slots return the base modifiers unchanged.
        Multimap<Attribute, AttributeModifier> multimap = super.m_7167_(slot);
        if (slot == EquipmentSlot.MAINHAND) {
            ImmutableMultimap.Builder<Attribute, AttributeModifier> newMultimap = ImmutableMultimap.builder();
            // Base modifiers are copied first, so the two added here come on top of them rather
            // than replacing them.
            newMultimap.putAll(multimap);

            // Adds 7.0 to Attributes.f_22281_ and -3.5 to Attributes.f_22283_, using the Item's
            // f_41374_ and f_41375_ ids as the modifier ids.
            newMultimap.put(Attributes.f_22281_,
                    new AttributeModifier(f_41374_, "Weapon modifier", 7.0, AttributeModifier.Operation.ADDITION));

            newMultimap.put(Attributes.f_22283_,
                    new AttributeModifier(f_41375_, "Weapon modifier", -3.5, AttributeModifier.Operation.ADDITION));

            return newMultimap.build();
        }
        return multimap;
    }
}
