/*
 * Periodically removes dropped item entities from every server level, and lets players protect
 * items through an anvil tag. onServerTick counts ticks, broadcasts warnings at the configured
 * remaining times, and once tickCounter reaches Config.cleanFrequency calls cleanNow, which runs
 * startCleanUp. startCleanUp removes eligible entities, writes a per-item summary to the log,
 * announces the result in chat and zeroes tickCounter. onAnvilPersonalize writes a "Personalized"
 * string holding the player name. The tooltip, cleanup, expiry and anvil checks all read that same
 * key. The static counters are shared between the tick handler and the command entry points.
 */
package com.mivitec.mccleaner;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemExpireEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Uses the Forge bus because tick, tooltip, anvil and item-expire events are game events.
 */
@Mod.EventBusSubscriber(modid = "mccleaner", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EventHandler
{
    /**
     * Ticks since the last cleanup or reset. It rises once per server tick and is zeroed by
     * resetCounter and at the end of startCleanUp.
     */
    public static int tickCounter = 0;

    /**
     * Number of cleanups since the class loaded. It is raised at the start of each cleanup, shown
     * in the log header and chat summary, and never zeroed here.
     */
    static public int cleanupCounter = 0;

    /**
     * Restarts the countdown without removing anything, so the configured warnings fire again from
     * the beginning.
     */
    static public void resetCounter(MinecraftServer mcServer)
    {
        tickCounter = 0;

        final String message = "logging.mccleaner.reset_notice";
        Component msgComp = Component.m_237115_(message).m_130940_(ChatFormatting.YELLOW);
        broadcastToAllPlayers(mcServer, msgComp);
    }

    /**
     * Passing true also removes items carrying the Personalized tag.
     */
    static public void cleanNow(MinecraftServer mcServer, boolean cleanPersonalized)
    {
        startCleanUp(mcServer, cleanPersonalized);
    }


    /**
     * Returns false for a stack that m_41619_ reports, or one without a tag. Otherwise it checks
     * only that the Personalized key exists, whatever its value.
     */
    private static boolean checkItemPersonalized(ItemStack itemStack)
    {
        if (itemStack.m_41619_())
            return false;
        if (itemStack.m_41783_() == null)
            return false;
        final CompoundTag dataTag = itemStack.m_41783_();
        return dataTag.m_128441_("Personalized");
    }

    @SubscribeEvent
    public static void onTooltipEvent(final ItemTooltipEvent event)
    {
        if (event.getItemStack().m_41619_())
            return;

        final ItemStack itemStack = event.getItemStack();

        if (checkItemPersonalized(itemStack))
        {
            final CompoundTag dataTag = itemStack.m_41783_();
            // checkItemPersonalized has already returned false for a null tag, so the tag is
            // non-null here.
            assert dataTag != null;
            String playerName = dataTag.m_128461_("Personalized");
            event.getToolTip().add(Component.m_237110_("tooltip.mccleaner.personalized", playerName).m_130940_(ChatFormatting.GOLD));
        }
    }


    /**
     * Sends the same component instance to every player in the server's player list.
     */
    private static void broadcastToAllPlayers(final MinecraftServer server, final Component message)
    {
        server.m_6846_().m_11314_().forEach(p -> p.m_213846_(message));
    }

    /**
     * Builds a list over every level, skipping entities whose f_19797_ is below
     * Config.minimumLife. Removal happens later in startCleanUp, not while each level's entities
     * are being walked.
     */
    private static List<ItemEntity> getAllItemEntities(final MinecraftServer server)
    {
        List<ItemEntity> list = new ArrayList<>();
        server.m_129785_().forEach(level ->  // For each world
                level.m_8583_().forEach(ent -> {
                            if (ent instanceof ItemEntity itemEntity && itemEntity.f_19797_ >= Config.minimumLife)
                                list.add(itemEntity);
                        }
                ));

        return list;
    }

    @SubscribeEvent
    public static void onServerTick(final TickEvent.ServerTickEvent event)
    {
        // Counting only in the END phase makes tickCounter advance once per tick instead of twice.
        if (event.phase == TickEvent.Phase.START)
            return;

        ++tickCounter;
        int timeInTicks = Config.cleanFrequency;

        // Only exact equality triggers the warnings, so every tick has to pass through
        // here. With frequency 6000, tick 5800 gives 200 ticks, which is 10 seconds.
        int ticksRemaining = timeInTicks - tickCounter;
        // Integer division truncates: 210 ticks remaining gives 10 seconds.
        int secondsRemaining = ticksRemaining / 20;

        // Example with frequency 6000 and 1200 in the list: at tickCounter 4800 the remaining 1200
        // matches, and 60 seconds is broadcast.
        if (Config.warningTimesInTicks.contains(ticksRemaining))
        {
            final String message = "logging.mccleaner.notice";
            Component msgComp = Component.m_237110_(message, secondsRemaining).m_130940_(ChatFormatting.RED);
            broadcastToAllPlayers(event.getServer(), msgComp);
        }

        // Using <= rather than == still triggers a cleanup when a reload lowers cleanFrequency
        // below the current count. cleanNow zeroes tickCounter, so the next tick restarts at 1.
        if (ticksRemaining <= 0)
        {
            cleanNow(event.getServer(), false);
        }
    }

    /**
     * Collects eligible entities and skips protected ones. It removes the rest, logs a summary
     * keyed by item name and tag, broadcasts the total, then restarts the countdown.
     */
    public static void startCleanUp(final MinecraftServer mcServer, boolean personalized)
    {
        ++cleanupCounter;

        List<ItemEntity> itemEntities = getAllItemEntities(mcServer);

        // Starts as the number of entities, not items in their stacks. It is lowered for each
        // personalized or blacklisted entity skipped below.
        int cleanedItemCount = itemEntities.size();

        String totalFoundLoggingMsg = Component.m_237110_("logging.mccleaner.totalfound", cleanedItemCount).getString();
        LogUtil.info(totalFoundLoggingMsg);

        if (cleanedItemCount > 0)
        {
            Map<String, Integer> itemLogs = new HashMap<>();
            for (ItemEntity itemEntity : itemEntities)
            {
                var itemStack = itemEntity.m_32055_();

                var res = ForgeRegistries.ITEMS.getKey(itemStack.m_41720_());
                // An item with no registry key is left in the world.
                if (res == null)
                    continue;
                int itemCount = itemStack.m_41613_();
                final CompoundTag itemTag = itemStack.m_41783_(); // Could be null
                // Check if cleaning personalized
                if (!personalized)
                {
                    // Personalized check
                    if (itemTag != null && itemTag.m_128441_("Personalized"))
                    {
                        // The tag value is the display name stored when the item was personalized
                        // in the anvil.
                        String playerNickname = itemTag.m_128461_("Personalized");
                        String skippedText = Component.m_237110_("logging.mccleaner.skip_personalized", playerNickname, itemStack.m_41611_().getString()).getString();
                        LogUtil.info(skippedText);


                        --cleanedItemCount;
                        continue;
                    }
                }


                // We got ResourceLocation so like modname:item_name -> minecraft:apple
                String pureName = res.m_135827_() + ":" + res.m_135815_();

                // Skip blacklisted items for cleaning
                if (Config.blacklistItemsCleaning.contains(pureName))
                {
                    --cleanedItemCount;
                    continue;
                }

                // Skip blacklisted items for logging
                boolean dontLog = Config.blacklistItemsLogging.contains(pureName);

                // Appending the tag's text means same-item stacks with different tags log
                // separately, while identical ones merge. Example: untagged apple entities of 3
                // and 5 give "minecraft:apple" with 8.
                String itemString = itemTag != null ? itemTag.toString() : "";
                String itemData = pureName + (itemString.isEmpty() ? "" : itemString);
                if (!dontLog)
                    itemLogs.merge(itemData, itemCount, Integer::sum);

                // Reached only by entities that passed every skip above. The logging blacklist
                // does not prevent removal.
                itemEntity.m_142467_(Entity.RemovalReason.DISCARDED);
                itemEntity.m_146870_();
            }


            String cleanLogLoggingMsgStart = Component.m_237110_("logging.mccleaner.cleanup_log_start", cleanupCounter).getString();
            LogUtil.info(cleanLogLoggingMsgStart); // Writing log-top
            // The flags are collected across all entries and reported once afterwards. A line of
            // 32500 or more characters also sets the 256 flag, so both notices appear.
            boolean msgLimitHitGive =  false;
            boolean msgLimitHitCommand =  false;
            for (var itemLog : itemLogs.entrySet())
            {
                String cleanlogLogging = Component.m_237110_("logging.mccleaner.cleanup_item", itemLog.getKey(), itemLog.getValue()).getString();

                LogUtil.info(cleanlogLogging); // Writing log-item

                // Check chat-line length limit
                if (cleanlogLogging.length() >= 256)
                    msgLimitHitGive = true;
                if (cleanlogLogging.length() >= 32500) // Limit = 32500
                    msgLimitHitCommand = true;
            }

            if (msgLimitHitGive)
            {
                String cleanlogLoggingMsg = Component.m_237115_("logging.mccleaner.cleanup_limit").getString();
                LogUtil.info(cleanlogLoggingMsg);
            }
            if (msgLimitHitCommand)
            {
                String cleanlogLoggingMsg = Component.m_237115_("logging.mccleaner.cleanup_hardlimit").getString();
                LogUtil.info(cleanlogLoggingMsg);
            }


            String cleanLogLoggingMsgEnd = Component.m_237115_("logging.mccleaner.cleanup_log_end").getString();
            LogUtil.info(cleanLogLoggingMsgEnd); // Writing log-end
        }


        // The relative path resolves against the server's working directory through
        // toAbsolutePath.
        final Path logPath = Paths.get("logs", "latest.log");
        final String logPathUrl = logPath.toAbsolutePath().toString();
        // Clickable link that opens the log file
        MutableComponent clickableLogText = Component.m_237113_("latest.log")
                .m_130948_(Style.f_131099_.m_131142_(new ClickEvent(ClickEvent.Action.OPEN_FILE, logPathUrl))
                        .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237115_("logging.mccleaner.click_log")))
                        .m_131140_(ChatFormatting.GOLD)
                        .m_131162_(true)
                );

        // Done message
        String message = "logging.mccleaner.cleanup_log_total";
        // The summary is sent even when nothing was removed, with the final removed-entity count
        // and the clickable log link.
        Component msgComp = Component.m_237110_(message, cleanupCounter, cleanedItemCount, clickableLogText).m_130940_(ChatFormatting.GREEN);
        broadcastToAllPlayers(mcServer, msgComp);

        // Set start timer message
        int timeInSeconds = Config.cleanFrequency / 20;
        // Truncating division: a frequency of 6000 ticks is announced as 300 seconds.
        Component msgNextClean = Component.m_237110_("logging.mccleaner.start_notice", timeInSeconds).m_130940_(ChatFormatting.YELLOW);
        broadcastToAllPlayers(mcServer, msgNextClean);

        // Zeroed last, so command-triggered cleanups also restart the automatic countdown.
        tickCounter = 0;
    }

    /**
     * Offers a result only when both slots hold something, the left stack has a count of 1 and is
     * not already tagged, and the right item matches the configured material.
     */
    @SubscribeEvent
    public static void onAnvilPersonalize(AnvilUpdateEvent event)
    {
        // Cannot modify empty
        if (event.getLeft().m_41619_() || event.getRight().m_41619_())
            return;

        ItemStack itemStack = event.getLeft();
        ItemStack materialStack = event.getRight();

        // Cannot personalize stack of items
        if (itemStack.m_41613_() > 1)
            return;
        // Check if personalized so no spam
        if (checkItemPersonalized(itemStack))
            return;


        // Check config usage
        ResourceLocation loc = ResourceLocation.m_135820_(Config.personalizeMaterial);
        // If the configured name yields no location, the event is left unchanged and the value is
        // logged.
        if (loc == null)
        {
            LogUtil.info("Invalid 'personalizeMaterial': {}", Config.personalizeMaterial);
            return;
        }

        Item material = ForgeRegistries.ITEMS.getValue(loc);
        // A name not found in the item registry falls back to Items.f_42110_.
        if (material == null)
        {
            material = Items.f_42110_;
        }


        if (materialStack.m_41720_().equals(material))
        {
            ItemStack outputWithCustomName = itemStack.m_41777_();
            final CompoundTag outputTag = outputWithCustomName.m_41784_();
            // Stores the player's display string under Personalized. The tooltip, cleanup skip and
            // expiry handler read this key.
            outputTag.m_128359_("Personalized", event.getPlayer().m_5446_().getString());
            event.setOutput(outputWithCustomName);
            // One item from the right slot is consumed, and the XP cost comes from config.
            event.setMaterialCost(1);
            event.setCost(Config.personalizeCost);
        }
    }

    /**
     * Acts only on items with the Personalized key and only when personalizeExpire is true.
     * Cancelling with 6000 extra ticks means this check repeats each time that extension runs out.
     */
    @SubscribeEvent
    public static void onItemExpire(ItemExpireEvent event)
    {
        final ItemStack itemStack = event.getEntity().m_32055_();
        if (itemStack.m_41783_() == null) return;
        if (!itemStack.m_41783_().m_128441_("Personalized")) return;

        // personalized item found
        if (Config.personalizeExpire)
        {
            event.setCanceled(true);
            event.setExtraLife(6000);
        }
    }


}
