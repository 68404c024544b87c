// Stand-in for the game's item stack.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemStack
{
    private final Item item;
    private final int count;
    private CompoundTag tag;

    public ItemStack(Item item, int count)
    {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_()
    {
        return item == null || count <= 0;
    }

    public CompoundTag m_41783_()
    {
        return tag;
    }

    public CompoundTag m_41784_()
    {
        if (tag == null)
            tag = new CompoundTag();
        return tag;
    }

    public Item m_41720_()
    {
        return item;
    }

    public int m_41613_()
    {
        return count;
    }

    /**
     * Gives the registry name here, whereas the game gives a custom name if set and otherwise the
     * translated item name.
     */
    public Component m_41611_()
    {
        return Component.m_237113_(String.valueOf(ForgeRegistries.ITEMS.getKey(item)));
    }

    public ItemStack m_41777_()
    {
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }
}
