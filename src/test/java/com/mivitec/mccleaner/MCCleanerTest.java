/*
 * JUnit tests drive the mod through the Host harness. Each test writes a TOML config into a
 * temporary directory and builds a fresh Host, which loads the mod and reads that file. The test
 * then drops items, advances ticks, runs commands or posts events. Finally it checks the player's
 * chat, the command feedback, the entities left in the level and the logged text.
 * EventHandler.tickCounter is static, so start resets it to keep each countdown starting at zero.
 * Personalized items are made by giving a stack a Personalized string entry naming Steve, the Host
 * player.
 */
package com.mivitec.mccleaner;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.item.ItemExpireEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

class MCCleanerTest
{
    @TempDir
    Path dir;

    /**
     * The file must exist before Host is built, because Host loads every registered spec from
     * mccleaner-common.toml in dir during construction. Zeroing the static counter keeps an
     * earlier test's ticks from shortening this test's countdown.
     */
    private Host start(String toml) throws Exception
    {
        Files.writeString(dir.resolve("mccleaner-common.toml"), toml);
        EventHandler.tickCounter = 0;
        return new Host(dir);
    }

    private static List<String> chat(Host host)
    {
        return host.player.messages.stream().map(Component::getString).toList();
    }

    /**
     * Creates the tag if the stack has none, then names Steve as the owner, the same name the Host
     * player carries.
     */
    private static ItemStack personal(ItemStack stack)
    {
        stack.m_41784_().m_128359_("Personalized", "Steve");
        return stack;
    }

    /**
     * The right stack is parsed from a "name*count" spec. The event is returned so the output and
     * costs set by listeners can be checked.
     */
    private static AnvilUpdateEvent anvil(Host host, ItemStack left, String right)
    {
        return host.post(new AnvilUpdateEvent(left, Host.stack(right), host.player));
    }

    @Test
    void startLoadsConfigAndBadValuesFallBack() throws Exception
    {
        // cleanFrequency 10 and a material name that fails the check are expected to fall back to
        // 6000 and minecraft:emerald_block, while minimumLife 30 is kept. The file is expected to
        // be rewritten with the corrected value, its comment and sections absent from the input.
        start("[Cleanup]\ncleanFrequency = 10\nminimumLife = 30\n[Personalizing]\npersonalizeMaterial = \"Not Valid\"\n");
        assertEquals(List.of(6000, 30, "minecraft:emerald_block"), List.of(Config.cleanFrequency, Config.minimumLife, Config.personalizeMaterial));
        String file = Files.readString(dir.resolve("mccleaner-common.toml"));
        assertTrue(file.contains("[Blacklist]") && file.contains("#How often (in ticks) to clean\n\tcleanFrequency = 6000"), file);
    }

    @Test
    void countdownWarnsAtExactEndTicksThenCleans() throws Exception
    {
        Host host = start("[Cleanup]\ncleanFrequency = 600\nwarningTimesInTicks = [200]\nminimumLife = 0\n");
        host.drop("apple");
        // The warning falls at tick 600 - 200 = 400, so 399 ticks bring no chat and the next tick
        // sends the 200 / 20 = 10 second warning.
        host.tick(399);
        assertEquals(List.of(), chat(host));
        host.tick(1);
        assertEquals(List.of("Items on the ground will be cleaned in 10 seconds!"), chat(host));
        host.tick(199);
        assertEquals(1, host.server.level.m_8583_().size());
        // Tick 600 is expected to clean. Chat then holds the warning, the cleanup line and the
        // next-cleanup line for 600 / 20 = 30 seconds.
        host.tick(1);
        assertEquals(List.of(), host.server.level.m_8583_());
        assertEquals("Next cleanup in 30 seconds.", chat(host).get(2));
        host.drop("apple");
        host.tick(500);
        // After 500 counted ticks, lowering the frequency to 300 is expected to make the very next
        // tick clean, instead of waiting for an exact match.
        Config.cleanFrequency = 300;
        host.tick(1);
        assertEquals(List.of(), host.server.level.m_8583_());
    }

    @Test
    void cleanRemovesOldItemsOffBlacklistAndLogsMergedCounts() throws Exception
    {
        Host host = start("");
        ItemEntity young = host.drop("apple");
        ItemEntity diamond = host.drop("diamond");
        ItemEntity mine = host.drop("stick");
        personal(mine.m_32055_());
        ItemEntity named = host.drop("apple*2");
        named.m_32055_().m_41784_().m_128359_("display", "Red");
        // Every drop except the first apple is aged to 200 ticks. Under the default settings, the
        // young apple, the diamond and the personalized stick are expected to stay.
        List.of(diamond, mine, named, host.drop("apple*3"), host.drop("apple*5"), host.drop("dirt"))
                .forEach(e -> e.f_19797_ = 200);
        // The mod's log lines are read from System.err, so the stream is swapped only for the
        // command and restored before any assertion runs.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        var source = host.run("mccleaner clean", 2);
        System.setErr(err);

        assertEquals(List.of(young, diamond, mine), host.server.level.m_8583_());
        // Four entities are removed: the named apple, apple*3, apple*5 and dirt. The default 6000
        // ticks / 20 gives 300 seconds.
        assertEquals(List.of("Cleanup #" + EventHandler.cleanupCounter + " removed 4 items. Details in latest.log", "Next cleanup in 300 seconds."), chat(host));
        assertEquals("Cleaned items; personalized ones were kept.", source.feedback.get(0).getString());
        String text = log.toString();
        // apple*3 and apple*5 carry no tag, so they are expected to merge into one x8 line. The
        // tagged apple*2 stays separate with its tag printed.
        assertTrue(text.contains("minecraft:apple x8") && text.contains("minecraft:apple{display:\"Red\"} x2"), text);
        assertTrue(text.contains("personalized by Steve: minecraft:stick") && !text.contains("minecraft:dirt"), text);
    }

    @Test
    void cleanAllRemovesPersonalizedItemsToo() throws Exception
    {
        Host host = start("[Cleanup]\nminimumLife = 0\n");
        personal(host.drop("stick").m_32055_());
        ItemEntity diamond = host.drop("diamond");
        // Unlike clean, clean_all is expected to remove the personalized stick as well, while the
        // diamond still stays.
        host.run("mccleaner clean_all", 2);
        assertEquals(List.of(diamond), host.server.level.m_8583_());
    }

    @Test
    void resetRestartsCountdownWithoutCleaning() throws Exception
    {
        Host host = start("[Cleanup]\nminimumLife = 0\n");
        host.drop("apple");
        host.tick(50);
        // After 50 ticks, reset is expected to zero the counter and announce it in chat without
        // removing the apple.
        var source = host.run("mccleaner reset", 2);
        assertEquals(0, EventHandler.tickCounter);
        assertEquals(1, host.server.level.m_8583_().size());
        assertEquals(List.of("The cleanup countdown was reset."), chat(host));
        assertEquals("Cleanup countdown reset.", source.feedback.get(0).getString());
    }

    @Test
    void commandsNeedPermissionLevelTwo() throws Exception
    {
        Host host = start("[Cleanup]\nminimumLife = 0\n");
        host.drop("apple");
        for (String command : List.of("clean", "clean_all", "reset"))
            assertThrows(CommandSyntaxException.class, () -> host.run("mccleaner " + command, 1));
        assertEquals(1, host.server.level.m_8583_().size());
    }

    @Test
    void anvilPersonalizesOneItemWithTheMaterialOnly() throws Exception
    {
        Host host = start("");
        // One stick with four emerald blocks should give a copy owned by Steve, using 1 block and
        // 5 levels. Two sticks, an already owned stick, a diamond or a right stack of count 0
        // should give no output.
        var event = anvil(host, Host.stack("stick"), "emerald_block*4");
        assertEquals("Steve", event.output.m_41783_().m_128461_("Personalized"));
        assertEquals(List.of(1, 5), List.of(event.materialCost, event.cost));
        for (ItemStack left : List.of(Host.stack("stick*2"), event.output))
            assertNull(anvil(host, left, "emerald_block").output);
        assertNull(anvil(host, Host.stack("stick"), "diamond").output);
        assertNull(anvil(host, Host.stack("stick"), "air*0").output);
    }

    @Test
    void anvilFallsBackToEmeraldBlockForAnUnknownMaterial() throws Exception
    {
        Host host = start("[Personalizing]\npersonalizeMaterial = \"minecraft:no_such_item\"\n");
        // This id is well formed but unknown, so the anvil is expected to accept emerald_block
        // instead.
        assertNotNull(anvil(host, Host.stack("stick"), "emerald_block").output);
    }

    @Test
    void tooltipNamesTheOwner() throws Exception
    {
        Host host = start("");
        // The tooltip list starts empty here, so the owner line is index 0, and an unowned stick
        // leaves the list empty.
        var tooltip = host.post(new ItemTooltipEvent(personal(Host.stack("stick")))).getToolTip();
        assertEquals("Personalized by Steve", tooltip.get(0).getString());
        assertEquals(List.of(), host.post(new ItemTooltipEvent(Host.stack("stick"))).getToolTip());
    }

    @Test
    void expiryKeepsPersonalizedItemsWhileConfigured() throws Exception
    {
        Host host = start("");
        ItemEntity mine = host.drop("stick");
        personal(mine.m_32055_());
        // Expiry of an owned item is expected to be canceled with 6000 extra ticks, while an
        // ordinary apple expires. A new Host with personalizeExpire false lets the same owned item
        // expire.
        var kept = host.post(new ItemExpireEvent(mine));
        assertTrue(kept.isCanceled() && kept.extraLife == 6000);
        assertFalse(host.post(new ItemExpireEvent(host.drop("apple"))).isCanceled());
        host = start("[Personalizing]\npersonalizeExpire = false\n");
        assertFalse(host.post(new ItemExpireEvent(mine)).isCanceled());
    }

    @Test
    void langFileHoldsEveryKeyTheCodeUses() throws Exception
    {
        start("");
        // Quoted strings in the mod's sources that look like logging.mccleaner.* or
        // tooltip.mccleaner.* keys must each appear in the language map, which start has filled
        // from the mod's en_us.json.
        for (Path file : Files.list(Path.of("src/main/java/com/mivitec/mccleaner")).toList())
            for (String text : Files.readString(file).split("\""))
                if (text.matches("(logging|tooltip)\\.mccleaner\\.[\\w.]+"))
                    assertTrue(MutableComponent.LANGUAGE.containsKey(text), text);
    }
}
