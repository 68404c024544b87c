// Stand-in for Forge's anvil event.
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class AnvilUpdateEvent extends Event
{
    private final ItemStack left;
    private final ItemStack right;
    private final Player player;
    /**
     * Starts null here, whereas Forge starts it empty, and an empty output lets the vanilla anvil
     * logic run.
     */
    public ItemStack output;
    public int cost;
    public int materialCost;

    public AnvilUpdateEvent(ItemStack left, ItemStack right, Player player)
    {
        this.left = left;
        this.right = right;
        this.player = player;
    }

    public ItemStack getLeft()
    {
        return left;
    }

    public ItemStack getRight()
    {
        return right;
    }

    public Player getPlayer()
    {
        return player;
    }

    public void setOutput(ItemStack output)
    {
        this.output = output;
    }

    public void setCost(int cost)
    {
        this.cost = cost;
    }

    public void setMaterialCost(int materialCost)
    {
        this.materialCost = materialCost;
    }
}
