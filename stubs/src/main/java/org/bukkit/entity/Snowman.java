// Stand-in for the Minecraft server's Bukkit API: the snow golem.
package org.bukkit.entity;

import org.bukkit.Location;

public class Snowman extends LivingEntity {

    public Snowman(String name, Location location) {
        super(name, location);
    }
}
