// Stand-in for the Bukkit API's Material: AIR, the confirm GUI's blocks and a handful of common items.
package org.bukkit;

/**
 * Far fewer constants than Bukkit.
 */
public enum Material {
    AIR, STONE, DIRT, DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT, PAPER, BOOK, EMERALD_BLOCK, REDSTONE_BLOCK;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
