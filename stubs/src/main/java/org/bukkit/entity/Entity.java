// Stand-in for the Minecraft server's Bukkit API: a thing in the world, with a place and fire ticks.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

    private final String name;
    private Location location;
    private int fireTicks;

    public Entity(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location to) {
        location = to;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    @Override
    public String toString() {
        return name;
    }
}
