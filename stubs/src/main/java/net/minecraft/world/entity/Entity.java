// Stand-in for the game's entity.
package net.minecraft.world.entity;

public class Entity
{
    public int f_19797_;
    public RemovalReason removed;

    public void m_142467_(RemovalReason reason)
    {
        // Only stores the reason; the game also notifies the level.
        removed = reason;
    }

    public void m_146870_()
    {
        m_142467_(RemovalReason.DISCARDED);
    }

    public enum RemovalReason
    {
        DISCARDED
    }
}
