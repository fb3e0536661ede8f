// Stand-in for the Minecraft server's Bukkit API: a thrown snowball.
package org.bukkit.entity;

import org.bukkit.Location;

public class Snowball extends Projectile {

    public Snowball(Location location, LivingEntity shooter) {
        super("snowball", location, shooter);
    }
}
