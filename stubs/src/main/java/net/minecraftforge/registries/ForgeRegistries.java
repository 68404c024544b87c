// Stand-in for Forge's registries.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class ForgeRegistries
{
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>();

    static
    {
        // Only this item is registered here, whereas the game registers every vanilla item.
        ITEMS.register(new ResourceLocation("minecraft", "emerald_block"), Items.f_42110_);
    }
}
