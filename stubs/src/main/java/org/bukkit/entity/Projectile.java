// Stand-in for the Minecraft server's Bukkit API: something thrown, and who threw it.
package org.bukkit.entity;

import org.bukkit.Location;

public class Projectile extends Entity {

    private final LivingEntity shooter;

    public Projectile(String name, Location location, LivingEntity shooter) {
        super(name, location);
        this.shooter = shooter;
    }

    public LivingEntity getShooter() {
        return shooter;
    }
}
