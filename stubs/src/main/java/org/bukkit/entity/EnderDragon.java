// Stand-in for the Minecraft server's Bukkit API: the ender dragon.
package org.bukkit.entity;

import org.bukkit.Location;

public class EnderDragon extends LivingEntity {

    public EnderDragon(String name, Location location) {
        super(name, location);
    }
}
