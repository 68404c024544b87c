/*
 * Declares the mod's settings in three sections (Cleanup, Blacklist, Personalizing) on one Forge
 * config builder and builds them into SPEC. Each setting has a private spec handle and a public
 * static field of the same meaning. onLoad copies every handle into its field, so other classes
 * read plain fields and never touch the spec. Until onLoad runs, those fields keep Java defaults:
 * 0, false or null.
 */
package com.mivitec.mccleaner;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Listens on the mod bus, where Forge posts ModConfigEvent for this mod's config.
 */
@Mod.EventBusSubscriber(modid = "mccleaner", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config
{
    /**
     * Shared builder. The static initializers below run in textual order, so each push and pop
     * call decides which section the following entries land in.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // Clean times
    private static final ForgeConfigSpec.IntValue CLEAN_FREQUENCY = BUILDER.push("Cleanup").comment("How often (in ticks) to clean").defineInRange("cleanFrequency", 6000, 600, 72000);
    /**
     * Ticks between cleanups, from 600 to 72000 once loaded. The tick handler counts up to this
     * value.
     */
    static public int cleanFrequency;
    /**
     * The validator accepts only positive Integers. Each entry is compared with the ticks left
     * before a cleanup, so an entry at or above cleanFrequency never matches.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> WARNING_TIMES = BUILDER.comment("A list of times to warn at (in ticks)").defineListAllowEmpty("warningTimesInTicks", List.of(4800, 3600, 2400, 1200, 600, 200, 100, 80, 60, 40, 20),
            val -> val instanceof Integer && (Integer)val > 0);
    static public List<? extends Integer> warningTimesInTicks;
    /**
     * Item entities whose age is below this are left out of the cleanup scan entirely.
     */
    private static final ForgeConfigSpec.IntValue MINIMUM_LIFE = BUILDER.comment("How much time (in ticks) an item entity must have existed to be cleaned").defineInRange("minimumLife", 200, 0, 72000);
    static public int minimumLife;


    // Cleaning blacklist
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACKLIST_ITEMS_CLEANING = BUILDER.pop().push("Blacklist").comment("A list of items to never clean").defineListAllowEmpty("blacklistItemsCleaning", List.of(
            "minecraft:nether_star", "minecraft:dragon_egg", "minecraft:elytra", "minecraft:diamond", "minecraft:enchanted_book", "enchantscrolls:scroll_enchanted", "enchantscrolls:scroll_fragment"),
            val -> val instanceof String && !((String)val).isEmpty());
    /**
     * Matched by exact equality against "namespace:path" strings built from the item registry key.
     */
    static public List<? extends String> blacklistItemsCleaning;
    // Logging blacklist
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACKLIST_ITEMS_LOGGING = BUILDER.comment("A list of items to never log").defineListAllowEmpty("blacklistItemsLogging", List.of("minecraft:dirt", "minecraft:sand", "minecraft:wheat_seeds", "minecraft:cobblestone", "minecraft:granite", "minecraft:andesite"),
            val -> val instanceof String && !((String)val).isEmpty());
    /**
     * Items on this list are still removed during cleanup. They are only left out of the per-item
     * log summary.
     */
    static public List<? extends String> blacklistItemsLogging;


    // Personalizing
    private static final ForgeConfigSpec.IntValue PERSONALIZE_COST = BUILDER.pop().push("Personalizing").comment("How many XP levels in Anvil to personalize item").defineInRange("personalizeCost", 5, 1, 100);
    /**
     * Becomes the XP level cost of the anvil result, bounded 1 to 100.
     */
    static public int personalizeCost;
    /**
     * When true, the expire handler cancels expiry of items carrying the Personalized tag.
     */
    private static final ForgeConfigSpec.BooleanValue PERSONALIZE_EXPIRE = BUILDER.comment("Should personalized items never naturally despawn on the ground").define("personalizeExpire", true);
    static public boolean personalizeExpire;
    /**
     * Public, unlike the other handles. Anything that is not a String, or that
     * ResourceLocation.m_135830_ rejects, fails validation.
     */
    public static final ForgeConfigSpec.ConfigValue<String> PERSONALIZE_MATERIAL = BUILDER.comment("What item is used to personalize in Anvil").define("personalizeMaterial", "minecraft:emerald_block",
            s -> {
                if (s instanceof String) {
                    return ResourceLocation.m_135830_((String) s);
                }
                return false;
            });
    static public String personalizeMaterial;



    /**
     * Must stay the last initializer: static fields initialize top to bottom, so a spec built
     * earlier would lack the entries below it. pop closes the Personalizing section.
     */
    static final ForgeConfigSpec SPEC = BUILDER.pop().build();

    /**
     * Runs for each ModConfigEvent posted to this class, so a reloaded config refreshes every
     * cached field in one pass.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event)
    {
        warningTimesInTicks = WARNING_TIMES.get();
        cleanFrequency = CLEAN_FREQUENCY.get();
        minimumLife = MINIMUM_LIFE.get();

        blacklistItemsCleaning = BLACKLIST_ITEMS_CLEANING.get();
        blacklistItemsLogging = BLACKLIST_ITEMS_LOGGING.get();

        personalizeCost = PERSONALIZE_COST.get();
        personalizeMaterial = PERSONALIZE_MATERIAL.get();
        personalizeExpire = PERSONALIZE_EXPIRE.get();
    }

}
