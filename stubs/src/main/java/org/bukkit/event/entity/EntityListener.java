// Stand-in for the Minecraft server's Bukkit API: the older listener for Event.Type.ENTITY_DAMAGE.
package org.bukkit.event.entity;

import org.bukkit.event.Listener;

public class EntityListener implements Listener {

    public void onEntityDamage(EntityDamageEvent event) {
    }
}
