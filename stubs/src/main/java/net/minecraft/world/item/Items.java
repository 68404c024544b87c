// Stand-in for the game's item list (the item the mod names).
package net.minecraft.world.item;

public class Items
{
    public static final Item f_42110_ = new Item();
}
