/*
 * Server-side tests of a placed scrapper: placement, inserting by packet, hammer hits, scrapping
 * into loot, explosions, taking items out, breaking, saving and syncing. start builds a fresh
 * world on every call and replaces the player, level and scrapper fields, so a test that calls it
 * twice works on the second world from then on. hit drives the block's attack path at a chosen
 * strength. seedExplosionRolls seeds the level's random first so that the explosion rolls come out
 * as the test needs.
 */
package com.selmerix.gun_scrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selmerix.gun_scrapper.blocks.ScrapperBlock;
import com.selmerix.gun_scrapper.blocks.ScrapperBlockEntity;
import com.selmerix.gun_scrapper.networking.ModNetworking;
import com.selmerix.gun_scrapper.packets.ScrapItemPacket;
import com.selmerix.gun_scrapper.packets.ScrapperInsertItemPacket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.items.ItemStackHandler;
import org.junit.jupiter.api.Test;

class ScrapperWorldTest {
    static final BlockPos MAIN = new BlockPos(2, 64, 0);
    static final BlockPos SECOND = MAIN.m_122029_();

    private ServerPlayer player;
    private ServerLevel level;
    private ScrapperBlockEntity scrapper;

    /** A world with a scrapper at MAIN (facing south, placed by a player looking north) and the player beside it. */
    private void start(ItemStack held) {
        player = TestGame.joinWorld(held);
        level = (ServerLevel) player.m_9236_();
        // Placement is asserted to succeed here, so every test starts from a complete two-half
        // scrapper.
        assertEquals(InteractionResult.SUCCESS, TestGame.placeScrapper(player, MAIN, 180));
        scrapper = (ScrapperBlockEntity) level.m_7702_(MAIN);
    }

    private static ItemStack hammer() {
        return new ItemStack(Gun_scrapper.SCRAPPING_HAMMER.get());
    }

    private static ItemStack crystals(int count) {
        return new ItemStack(TestGame.item("minecraft:end_crystal"), count);
    }

    /** Seeds the level so that the next hits roll the explosion chance (50 %) as asked. */
    private void seedExplosionRolls(boolean... explodes) {
        // Tries seeds 0, 1, 2 and so on, and keeps the first one whose nextDouble values follow
        // the pattern, where a roll below 0.5 means an explosion. For the pattern (true), this is
        // the first seed whose first double is below 0.5.
        for (long seed = 0; ; seed++) {
            Random random = new Random(seed);
            int hit = 0;
            // Stops at the first roll that disagrees with the pattern; if hit reaches the pattern
            // length, every roll agreed.
            while (hit < explodes.length && random.nextDouble() < 0.5 == explodes[hit]) {
                hit++;
            }
            if (hit == explodes.length) {
                level.m_213780_().setSeed(seed);
                return;
            }
        }
    }

    /**
     * Calls the block's own m_6256_ with the state read at pos, so either half can be hit; the
     * strength is set first so the hit sees it.
     */
    private void hit(BlockPos pos, float strength) {
        player.attackStrength = strength;
        level.m_8055_(pos).m_60734_().m_6256_(level.m_8055_(pos), level, pos, player);
    }

    /**
     * Adds up counts over inventory slots 0 to 35, so an item split across several stacks is
     * counted as one total.
     */
    private int count(String itemId) {
        int count = 0;
        for (int slot = 0; slot < 36; slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            count += stack.m_150930_(TestGame.item(itemId)) ? stack.m_41613_() : 0;
        }
        return count;
    }

    /**
     * Records every slot, empty ones included, with its tag, then the hit count. Two lists are
     * therefore equal only when slot positions, counts, NBT and progress all agree.
     */
    private static List<String> contents(ScrapperBlockEntity blockEntity) {
        List<String> contents = new ArrayList<>();
        for (ItemStackHandler handler : List.of(blockEntity.getInputItemHandler(), blockEntity.getOutputItemHandler())) {
            for (int slot = 0; slot < handler.getSlots(); slot++) {
                contents.add(handler.getStackInSlot(slot) + " " + handler.getStackInSlot(slot).m_41783_());
            }
        }
        contents.add("hits " + blockEntity.getCurrentHits());
        return contents;
    }

    @Test
    void placingFacesThePlayerAndPutsTheSecondHalfCounterClockwise() {
        start(ItemStack.f_41583_);

        BlockState main = level.m_8055_(MAIN);
        assertInstanceOf(ScrapperBlock.class, main.m_60734_());
        // At MAIN the block faces south with IS_MAIN true; the second half has the same facing,
        // IS_MAIN false and no block entity, so the inventory lives only at MAIN.
        assertEquals(Direction.SOUTH, main.m_61143_(ScrapperBlock.FACING));
        assertTrue(main.m_61143_(ScrapperBlock.IS_MAIN));
        assertFalse(level.m_8055_(SECOND).m_61143_(ScrapperBlock.IS_MAIN));
        assertEquals(Direction.SOUTH, level.m_8055_(SECOND).m_61143_(ScrapperBlock.FACING));
        assertNull(level.m_7702_(SECOND));
        assertTrue(player.m_150109_().m_8020_(1).m_41619_());

        BlockPos blocked = new BlockPos(10, 64, 0);
        // With the second half's spot taken, placement fails and MAIN's position is left passing
        // m_60795_, so a half is never placed alone.
        level.m_7731_(blocked.m_122029_(), new Block(BlockBehaviour.Properties.m_284310_()).m_49966_(), 3);
        assertEquals(InteractionResult.FAIL, TestGame.placeScrapper(player, blocked, 180));
        assertTrue(level.m_8055_(blocked).m_60795_());
    }

    @Test
    void onlyConfiguredItemsGoInFromTheHandWithinEightBlocks() {
        start(crystals(2));
        // Standing 9.5 blocks along x from MAIN is outside the eight-block reach, so the packet is
        // ignored.
        player.setPos(MAIN.m_123341_() + 9.5, 64, 0.5);
        ModNetworking.sendToServer(new ScrapperInsertItemPacket(MAIN, player.m_21205_()));
        assertTrue(scrapper.getInputItemHandler().getStackInSlot(0).m_41619_());

        // Near the scrapper each packet moves exactly one item: 2 becomes 1, and then the hand
        // holds the very ItemStack.f_41583_ instance.
        player.setPos(0.5, 64, 0.5);
        ModNetworking.sendToServer(new ScrapperInsertItemPacket(MAIN, player.m_21205_()));
        assertEquals(1, player.m_21205_().m_41613_());
        ModNetworking.sendToServer(new ScrapperInsertItemPacket(MAIN, player.m_21205_()));
        assertSame(ItemStack.f_41583_, player.m_21205_());
        assertEquals(2, scrapper.getInputItemHandler().getStackInSlot(0).m_41613_());

        // A tacz:m4 gun has no matching conversion, so it stays in hand, while a tacz:glock_17
        // goes in with its NBT kept.
        start(TestGame.gun("tacz:m4"));
        ModNetworking.sendToServer(new ScrapperInsertItemPacket(MAIN, player.m_21205_()));
        assertEquals(1, player.m_21205_().m_41613_());
        player.m_150109_().m_6836_(0, TestGame.gun("tacz:glock_17"));
        ModNetworking.sendToServer(new ScrapperInsertItemPacket(MAIN, player.m_21205_()));
        assertEquals(TestGame.gun("tacz:glock_17").m_41783_(), scrapper.getInputItemHandler().getStackInSlot(0).m_41783_());
        // The input already holds the gun, so a crystal is refused and stays in hand.
        player.m_150109_().m_6836_(0, crystals(1));
        ModNetworking.sendToServer(new ScrapperInsertItemPacket(MAIN, player.m_21205_()));
        assertEquals(1, player.m_21205_().m_41613_());
    }

    @Test
    void hammerHitsAddUpWithinTwentySecondsAndWearTheHammer() {
        start(hammer());
        // The rolls are fixed to no explosion so that the hits below only add up.
        scrapper.getInputItemHandler().insertItem(0, crystals(1), false);
        seedExplosionRolls(false, false, false, false, false);

        // A half-strength hit on the second half counts 0.5 and costs 1 durability, giving one
        // particle type and two sounds.
        hit(SECOND, 0.5F);
        assertEquals(0.5, scrapper.getCurrentHits());
        assertEquals(1, player.m_21205_().getDamageValue());
        assertEquals(Set.of(ParticleTypes.f_123797_), Set.copyOf(level.particles));
        assertEquals(List.of(SoundEvents.f_11668_, SoundEvents.f_11998_), level.sounds);
        // Neither a 0.1-strength hit nor a full hit with slot 2 selected instead of the hammer's
        // slot 0 changes the count or the durability.
        hit(MAIN, 0.1F);
        player.m_150109_().f_35977_ = 2;
        hit(MAIN, 1.0F);
        player.m_150109_().f_35977_ = 0;
        assertEquals(0.5, scrapper.getCurrentHits());
        assertEquals(1, player.m_21205_().getDamageValue());

        // Two full hits bring the count to 2.5, and the second one adds a particle type. The
        // ScrapItemPacket then adds one more hit, reaching 3.5, with four particle types.
        hit(MAIN, 1.0F);
        level.particles.clear();
        hit(MAIN, 1.0F);
        assertEquals(Set.of(ParticleTypes.f_123797_, ParticleTypes.f_123762_), Set.copyOf(level.particles));
        level.particles.clear();
        ModNetworking.sendToServer(new ScrapItemPacket(MAIN, 0.0F));
        assertEquals(3.5, scrapper.getCurrentHits());
        assertEquals(Set.of(ParticleTypes.f_123797_, ParticleTypes.f_123762_, ParticleTypes.f_123745_, ParticleTypes.f_123808_), Set.copyOf(level.particles));
        // From 20 blocks away the packet is ignored and the count stays at 3.5.
        player.setPos(20, 64, 0);
        ModNetworking.sendToServer(new ScrapItemPacket(MAIN, 1.0F));
        assertEquals(3.5, scrapper.getCurrentHits());

        // Saving, moving lastHitTime back 20,001 ms and loading makes the last hit older than
        // twenty seconds. The next 0.5 hit therefore starts a new count at 0.5 instead of reaching
        // 4.0.
        CompoundTag saved = new CompoundTag();
        scrapper.m_183515_(saved);
        saved.m_128356_("lastHitTime", System.currentTimeMillis() - 20_001);
        scrapper.m_142466_(saved);
        hit(MAIN, 0.5F);
        assertEquals(0.5, scrapper.getCurrentHits());

        // A hammer at Damage 63 breaks on this hit, leaving the hand empty and the main hand
        // listed as broken.
        player.m_150109_().m_6836_(0, TestGame.stack("gun_scrapper:scrapping_hammer", 1, "{Damage:63}"));
        hit(MAIN, 1.0F);
        assertTrue(player.m_21205_().m_41619_());
        assertEquals(List.of(EquipmentSlot.MAINHAND), player.brokenItems);
    }

    @Test
    void enoughHitsScrapOneItemIntoLootAndWhatDoesNotFitIsDropped() {
        start(hammer());
        scrapper.getInputItemHandler().insertItem(0, crystals(2), false);
        // Five full hits reach the crystal's 5.0 required hits: one of the two crystals is used
        // up, the count resets to 0, and the loot lands in output slots 0 and 1.
        seedExplosionRolls(false, false, false, false, false);
        for (int i = 0; i < 5; i++) {
            hit(MAIN, 1.0F);
        }

        assertEquals(1, scrapper.getInputItemHandler().getStackInSlot(0).m_41613_());
        assertEquals(0, scrapper.getCurrentHits());
        assertTrue(level.sounds.contains(SoundEvents.f_11665_));
        ItemStack glass = scrapper.getOutputItemHandler().getStackInSlot(0);
        // Only ranges are checked: 1 to 7 glass, and either of two rare items.
        assertTrue(glass.m_150930_(TestGame.item("minecraft:glass")) && glass.m_41613_() >= 1 && glass.m_41613_() <= 7, glass.toString());
        ItemStack rare = scrapper.getOutputItemHandler().getStackInSlot(1);
        assertTrue(rare.m_150930_(TestGame.item("minecraft:ender_eye")) || rare.m_150930_(TestGame.item("minecraft:ghast_tear")), rare.toString());

        // Filling output slots 0 to 19 with 64 sticks each leaves no room for the loot of the next
        // scrap.
        for (int slot = 0; slot < 20; slot++) {
            scrapper.getOutputItemHandler().extractItem(slot, 64, false);
            scrapper.getOutputItemHandler().insertItem(slot, new ItemStack(TestGame.item("minecraft:stick"), 64), false);
        }
        seedExplosionRolls(false, false, false, false, false);
        for (int i = 0; i < 5; i++) {
            hit(MAIN, 1.0F);
        }
        assertTrue(scrapper.getInputItemHandler().getStackInSlot(0).m_41619_());
        // The loot that did not fit is dropped into the world as two item entities, glass first,
        // and the last crystal is still used up.
        assertEquals(2, level.itemEntities.size());
        assertTrue(level.itemEntities.get(0).getItem().m_150930_(TestGame.item("minecraft:glass")));
    }

    @Test
    void aHitMayBlowUpTheScrapperInsteadWithItsContents() {
        start(hammer());
        scrapper.getInputItemHandler().insertItem(0, crystals(1), false);
        scrapper.getOutputItemHandler().insertItem(3, new ItemStack(TestGame.item("minecraft:glass"), 5), false);
        // A single true roll makes the very first hit explode.
        seedExplosionRolls(true);

        hit(MAIN, 1.0F);

        // The explosion is centred on MAIN's block centre, (2, 64, 0) plus 0.5 on each axis, with
        // radius 35 (the crystal's explosionPower) and no fire. Afterwards the input and output
        // are empty and the count is reset.
        assertEquals("[Explosion[x=2.5, y=64.5, z=0.5, radius=35.0, fire=false, detonations=1]]", level.explosions.toString());
        assertTrue(scrapper.getInputItemHandler().getStackInSlot(0).m_41619_());
        assertTrue(scrapper.getOutputItemHandler().getStackInSlot(3).m_41619_());
        assertEquals(0, scrapper.getCurrentHits());
    }

    @Test
    void aMalformedLootTableIdIsLoggedNotThrown() throws Exception {
        try {
            // The lootTable is not a valid resource id. The stick needs only one hit, yet after
            // that hit it is still in the input and no exception reaches the test.
            TestGame.useConfig("{\"minecraft:stick\": {\"lootTable\": \"Not A Table\", \"requiredHits\": 1}}", null);
            start(hammer());
            scrapper.getInputItemHandler().insertItem(0, new ItemStack(TestGame.item("minecraft:stick")), false);
            hit(MAIN, 1.0F);
            assertEquals(1, scrapper.getInputItemHandler().getStackInSlot(0).m_41613_());
        } finally {
            TestGame.useConfig(null, null);
        }
    }

    @Test
    void rightClickTakesOneOutputItemThenTheInputAndSneakingTakesAllOutput() {
        start(ItemStack.f_41583_);
        scrapper.getInputItemHandler().insertItem(0, crystals(1), false);
        scrapper.getOutputItemHandler().insertItem(2, new ItemStack(TestGame.item("minecraft:glass"), 3), false);
        scrapper.getOutputItemHandler().insertItem(5, new ItemStack(TestGame.item("minecraft:ender_eye")), false);
        Block block = level.m_8055_(SECOND).m_60734_();
        // Right-clicks go to the second half, which has no block entity, so the click has to reach
        // the inventory at MAIN.
        Runnable rightClick = () -> block.m_6227_(level.m_8055_(SECOND), level, SECOND, player, InteractionHand.MAIN_HAND, new BlockHitResult(SECOND));

        // A plain right-click takes a single item, here one of the three glass in slot 2.
        rightClick.run();
        assertEquals(1, count("minecraft:glass"));
        player.setShiftKeyDown(true);
        // Sneaking takes all the remaining output but leaves the crystal in the input: the
        // inventory then holds 3 glass, 1 eye and no crystal.
        rightClick.run();
        assertEquals(List.of(3, 1, 0), List.of(count("minecraft:glass"), count("minecraft:ender_eye"), count("minecraft:end_crystal")));
        player.setShiftKeyDown(false);
        // With the output empty, a plain right-click takes the input crystal instead.
        rightClick.run();
        assertEquals(1, count("minecraft:end_crystal"));
        assertTrue(scrapper.getInputItemHandler().getStackInSlot(0).m_41619_());

        scrapper.getInputItemHandler().insertItem(0, crystals(1), false);
        // With all 36 slots full of sticks, nothing can be taken: after the three clicks the input
        // still holds 1 and the glass is still 3.
        for (int slot = 0; slot < 36; slot++) {
            player.m_150109_().m_6836_(slot, new ItemStack(TestGame.item("minecraft:stick"), 64));
        }
        rightClick.run();
        scrapper.getOutputItemHandler().insertItem(2, new ItemStack(TestGame.item("minecraft:glass"), 3), false);
        rightClick.run();
        player.setShiftKeyDown(true);
        rightClick.run();
        assertEquals(List.of(1, 3), List.of(scrapper.getInputItemHandler().getStackInSlot(0).m_41613_(), scrapper.getOutputItemHandler().getStackInSlot(2).m_41613_()));
    }

    @Test
    void breakingEitherHalfRemovesBothAndDropsTheContentsAtTheMainHalf() {
        start(ItemStack.f_41583_);
        BlockPos otherMain = new BlockPos(10, 64, 0);
        TestGame.placeScrapper(player, otherMain, 180);
        // Each pair gives the half to break and the main half that holds the inventory: first the
        // second half of the scrapper at MAIN, then the main half of a second scrapper.
        for (BlockPos[] broken : new BlockPos[][]{{SECOND, MAIN}, {otherMain, otherMain}}) {
            ScrapperBlockEntity blockEntity = (ScrapperBlockEntity) level.m_7702_(broken[1]);
            blockEntity.getInputItemHandler().insertItem(0, crystals(1), false);
            blockEntity.getOutputItemHandler().insertItem(7, new ItemStack(TestGame.item("minecraft:glass"), 4), false);
            level.itemEntities.clear();

            // Both break steps are driven by hand: first the block's m_5707_, then m_7471_ on the
            // same position.
            level.m_8055_(broken[0]).m_60734_().m_5707_(level, broken[0], level.m_8055_(broken[0]), player);
            level.m_7471_(broken[0], false);

            // In both cases both halves are gone and the block entity is removed. Exactly the
            // input stack and then the output stack drop, each at the main half's position.
            assertTrue(level.m_8055_(broken[1]).m_60795_() && level.m_8055_(broken[1].m_122029_()).m_60795_());
            assertNull(level.m_7702_(broken[1]));
            assertEquals(List.of("1 minecraft:end_crystal", "4 minecraft:glass"), level.itemEntities.stream().map(entity -> entity.getItem().toString()).toList());
            for (ItemEntity entity : level.itemEntities) {
                assertEquals(broken[1], entity.m_20183_());
            }
        }
    }

    @Test
    void inventoriesAndProgressAreSavedAndSentToClients() {
        start(hammer());
        scrapper.getInputItemHandler().insertItem(0, TestGame.gun("tacz:glock_17"), false);
        scrapper.getOutputItemHandler().insertItem(4, new ItemStack(TestGame.item("minecraft:glass"), 3), false);
        // A 0.5 hit gives progress to save, along with the gun's NBT and the glass in output slot
        // 4.
        hit(MAIN, 0.5F);
        CompoundTag saved = new CompoundTag();
        scrapper.m_183515_(saved);

        // A new block entity given the saved tag must match slot for slot, including tags, with
        // 0.5 hits.
        ScrapperBlockEntity loaded = new ScrapperBlockEntity(MAIN, level.m_8055_(MAIN));
        loaded.m_142466_(saved);
        assertEquals(contents(scrapper), contents(loaded));
        assertEquals(0.5, loaded.getCurrentHits());

        ScrapperBlockEntity client = new ScrapperBlockEntity(MAIN, level.m_8055_(MAIN));
        // The update packet's tag, applied with handleUpdateTag, carries the same contents, so
        // clients see what the server holds.
        client.handleUpdateTag(((ClientboundBlockEntityDataPacket) loaded.m_58483_()).getTag());
        assertEquals(contents(loaded), contents(client));
    }
}
