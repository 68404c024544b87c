// Stand-in for the game's namespaced name.
package net.minecraft.resources;

public record ResourceLocation(String m_135827_, String m_135815_)
{
    public static boolean m_135830_(String name)
    {
        return m_135820_(name) != null;
    }

    public static ResourceLocation m_135820_(String name)
    {
        int colon = name.indexOf(':');
        // A leading colon yields an empty namespace and null here, whereas the game falls back to
        // minecraft.
        String namespace = colon < 0 ? "minecraft" : name.substring(0, colon);
        String path = name.substring(colon + 1);
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+") ? new ResourceLocation(namespace, path) : null;
    }

    @Override
    public String toString()
    {
        return m_135827_ + ":" + m_135815_;
    }
}
