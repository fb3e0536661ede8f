// Stand-in for the Minecraft server's Bukkit API: damage that another entity, such as a snowball, deals.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {

    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity damagee, double damage) {
        super(damagee, damage);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}
