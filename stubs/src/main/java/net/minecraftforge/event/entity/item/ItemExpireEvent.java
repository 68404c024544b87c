// Stand-in for Forge's item expiry event.
package net.minecraftforge.event.entity.item;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.eventbus.api.Event;

public class ItemExpireEvent extends Event
{
    private final ItemEntity entity;
    public int extraLife;

    /**
     * Forge's constructor also takes a starting extra life, but here it stays zero until set.
     */
    public ItemExpireEvent(ItemEntity entity)
    {
        this.entity = entity;
    }

    public ItemEntity getEntity()
    {
        return entity;
    }

    public void setExtraLife(int extraLife)
    {
        this.extraLife = extraLife;
    }
}
