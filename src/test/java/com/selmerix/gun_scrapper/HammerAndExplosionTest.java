/*
 * Tests the scrapping hammer's attribute modifiers and wear, and the shape of the custom
 * explosion. The wear test runs one hammer through several kinds of use in sequence, so its damage
 * adds up from step to step. The explosion test fills a cube with STONE, sets off the blast, then
 * checks each position by its distance from the centre block.
 */
package com.selmerix.gun_scrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Multimap;
import com.selmerix.gun_scrapper.blocks.ScrapperBlockEntity;
import com.selmerix.gun_scrapper.effects.CustomExplosion;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class HammerAndExplosionTest {
    /**
     * A plain block built for these tests: breaking it wears the hammer, and the explosion test
     * uses it as filler.
     */
    static final BlockState STONE = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F)).m_49966_();
    static final BlockPos MINED = new BlockPos(0, 63, 0);

    /** Reads the base modifier ids that items inherit. */
    private static final class BaseIds extends Item {
        /**
         * BaseIds extends Item only because f_41374_ and f_41375_ are protected static fields of
         * Item, which a subclass can read; its private constructor is never called.
         */
        static final UUID DAMAGE = f_41374_;
        static final UUID SPEED = f_41375_;

        private BaseIds() {
            super(new Properties());
        }
    }

    @Test
    void theHammerAddsDamageAndSlownessOnlyInTheMainHand() {
        Item hammer = Gun_scrapper.SCRAPPING_HAMMER.get();
        // In the main hand there is exactly one modifier on each attribute: +7.0 on f_22281_ and
        // -3.5 on f_22283_, both ADDITION and using the inherited ids. The off hand gets none.
        Multimap<Attribute, AttributeModifier> mainHand = hammer.m_7167_(EquipmentSlot.MAINHAND);
        assertEquals(List.of(new AttributeModifier(BaseIds.DAMAGE, "Weapon modifier", 7.0, AttributeModifier.Operation.ADDITION)),
                List.copyOf(mainHand.get(Attributes.f_22281_)));
        assertEquals(List.of(new AttributeModifier(BaseIds.SPEED, "Weapon modifier", -3.5, AttributeModifier.Operation.ADDITION)),
                List.copyOf(mainHand.get(Attributes.f_22283_)));
        assertTrue(hammer.m_7167_(EquipmentSlot.OFFHAND).isEmpty());
    }

    @Test
    void theHammerWearsOnHardBlocksCreaturesAndScrapperUsesUntilItBreaks() {
        ServerPlayer player = TestGame.joinWorld(new ItemStack(Gun_scrapper.SCRAPPING_HAMMER.get()));
        Level level = player.m_9236_();
        ItemStack hammer = player.m_21205_();
        Item item = hammer.m_41720_();

        // Breaking Blocks.f_50083_ costs nothing, while breaking STONE and hitting a creature cost
        // 1 each, for a total of 2.
        item.m_6813_(hammer, level, Blocks.f_50083_.m_49966_(), MINED, player);
        assertEquals(0, hammer.getDamageValue());
        item.m_6813_(hammer, level, STONE, MINED, player);
        item.m_7579_(hammer, new LivingEntity(level), player);
        assertEquals(2, hammer.getDamageValue());

        BlockPos scrapperPos = new BlockPos(2, 64, 0);
        TestGame.placeScrapper(player, scrapperPos, 180);
        ScrapperBlockEntity scrapper = (ScrapperBlockEntity) level.m_7702_(scrapperPos);
        scrapper.getInputItemHandler().insertItem(0, TestGame.gun("tacz:cz75"), false);
        // Using the hammer on the second half at strength 0.5 adds 0.5 hit and costs 2 durability,
        // taking damage from 2 to 4.
        player.attackStrength = 0.5F;
        UseOnContext use = new UseOnContext(level, player, InteractionHand.MAIN_HAND, hammer, new BlockHitResult(scrapperPos.m_122029_()));
        assertEquals(InteractionResult.SUCCESS, item.m_6225_(use));
        assertEquals(0.5, scrapper.getCurrentHits());
        assertEquals(4, hammer.getDamageValue());

        // Damage 63 against a maximum of 64 leaves one use, so the next STONE break empties the
        // stack and records the main hand as broken.
        player.m_150109_().m_6836_(0, TestGame.stack("gun_scrapper:scrapping_hammer", 1, "{Damage:63}"));
        player.m_21205_().m_41720_().m_6813_(player.m_21205_(), level, STONE, MINED, player);
        assertTrue(player.m_21205_().m_41619_());
        assertEquals(List.of(EquipmentSlot.MAINHAND), player.brokenItems);
    }

    @Test
    void theExplosionClearsACoreCentredOnTheBlockHoldingTheCentreAndSetsOnlyFire() {
        // The mirrored centres test rounding on both sides of zero. Math.floor maps -20.5 to block
        // -21, the block that holds that point, whereas an int cast alone would give -20.
        for (Vec3 centre : List.of(new Vec3(20.5, 20.5, 20.5), new Vec3(-20.5, -20.5, -20.5))) {
            int radius = 8;
            Level level = TestGame.joinWorld(ItemStack.f_41583_).m_9236_();
            BlockPos middle = new BlockPos((int) Math.floor(centre.f_82479_), (int) Math.floor(centre.f_82480_), (int) Math.floor(centre.f_82481_));
            // With radius 8 the checked cube reaches 8 * 3 / 2 + 3 = 15 blocks each way, 31 blocks
            // wide, well beyond the radius where blocks must stay STONE.
            int reach = radius * 3 / 2 + 3;
            forEachAround(middle, reach, (pos, distance) -> level.m_7731_(pos, STONE, 3));

            CustomExplosion.createExplosion(level, centre, radius);

            forEachAround(middle, reach, (pos, distance) -> {
                BlockState state = level.m_8055_(pos);
                // Every position ends as STONE, as a state passing m_60795_, or as
                // Blocks.f_50083_, the only block the test name allows the blast to set.
                assertTrue(state.equals(STONE) || state.m_60795_() || state.m_60734_() == Blocks.f_50083_, pos::toString);
                // Distance is measured from middle, not from the 0.5-offset centre. Within 5 every
                // block must be gone, beyond 8 all must remain, and in between either is allowed;
                // for example (5, 0, 0) must be cleared while (6, 6, 0), at 8.49, must be left.
                if (distance <= radius - 3) {
                    assertTrue(!state.equals(STONE), () -> "core block left at " + pos);
                }
                if (distance > radius) {
                    assertEquals(STONE, state, pos::toString);
                }
            });
        }
    }

    /**
     * Visits every offset from -reach to reach on each axis and passes the length of the
     * whole-block offset, so the middle block itself gets distance 0.
     */
    private static void forEachAround(BlockPos middle, int reach, BiConsumer<BlockPos, Double> action) {
        for (int x = -reach; x <= reach; x++) {
            for (int y = -reach; y <= reach; y++) {
                for (int z = -reach; z <= reach; z++) {
                    action.accept(new BlockPos(middle.m_123341_() + x, middle.m_123342_() + y, middle.m_123343_() + z), Math.sqrt(x * x + y * y + z * z));
                }
            }
        }
    }
}
