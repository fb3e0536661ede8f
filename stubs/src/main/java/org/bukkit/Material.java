// Stand-in for the Minecraft server's Bukkit API: the block and item types that the parts use, with their numeric ids.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), WATER(8), STATIONARY_WATER(9), LAVA(10), STATIONARY_LAVA(11), DISPENSER(23),
    CHEST(54), WORKBENCH(58), FURNACE(61), WOODEN_DOOR(64), IRON_DOOR(71), SNOW(78), ICE(79),
    SNOW_BLOCK(80), TRAP_DOOR(96), FENCE_GATE(107), ENCHANTMENT_TABLE(116), BREWING_STAND(117),
    SNOW_BALL(332);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
