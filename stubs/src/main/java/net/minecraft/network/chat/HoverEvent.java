// Stand-in for the game's chat hover action.
package net.minecraft.network.chat;

public record HoverEvent(Action action, Component value)
{
    public enum Action
    {
        f_130831_
    }
}
