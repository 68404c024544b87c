/*
 * Registers the common config spec Config.SPEC when the loader constructs this @Mod("mccleaner")
 * class.
 */
package com.mivitec.mccleaner;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod("mccleaner")
public class MCCleaner
{
    public MCCleaner()
    {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
