// Stand-in for the Minecraft server's Bukkit API: the older listener for Event.Type.PLAYER_INTERACT.
package org.bukkit.event.player;

import org.bukkit.event.Listener;

public class PlayerListener implements Listener {

    public void onPlayerInteract(PlayerInteractEvent event) {
    }
}
