// Stand-in for the game's item entity.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class ItemEntity extends Entity
{
    private final ItemStack stack;

    public ItemEntity(ItemStack stack)
    {
        this.stack = stack;
    }

    public ItemStack m_32055_()
    {
        return stack;
    }
}
