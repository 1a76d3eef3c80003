// Stand-in for the Bukkit server API: the materials that the plug-ins and their default configs
// name.
package org.bukkit;

public enum Material {
    /**
     * Far fewer constants than Bukkit's Material.
     */
    AIR, STONE, DIRT, GRAVEL, SAND, GLASS, LAVA, OAK_SIGN,
    COAL, DIAMOND, FLINT, WHEAT_SEEDS, STRING, STICK,
    ACACIA_LOG, BIRCH_LOG, DARK_OAK_LOG, JUNGLE_LOG, OAK_LOG, SPRUCE_LOG,
    ACACIA_PLANKS, BIRCH_PLANKS, DARK_OAK_PLANKS, JUNGLE_PLANKS, OAK_PLANKS, SPRUCE_PLANKS;

    /** The material of that exact name, or null. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
