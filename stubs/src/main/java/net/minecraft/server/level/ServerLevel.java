// Stand-in for a game level.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public class ServerLevel
{
    public final List<Entity> entities = new ArrayList<>();

    public List<Entity> m_8583_()
    {
        return entities.stream().filter(e -> e.removed == null).toList();
    }
}
