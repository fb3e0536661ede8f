// Stand-in for the Minecraft server's Bukkit API: a creature with health, 20 of 20 at the start.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {

    private double health = 20;

    public LivingEntity(String name, Location location) {
        super(name, location);
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
    }
}
