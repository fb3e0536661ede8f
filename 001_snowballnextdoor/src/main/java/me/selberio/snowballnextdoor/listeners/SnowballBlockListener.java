/*
 * Controls whether breaking a snow tile drops a snowball, according to
 * Toggle.Drops.SnowballFromTiles, which SnowballDropToggle sets. With the toggle off, the break
 * event is cancelled and the block is set to air by hand, so the tile vanishes without the normal
 * break handling. With it on, the break goes ahead and one snowball is dropped, but only when the
 * player's hand is empty or holds a snowball.
 */
package me.selberio.snowballnextdoor.listeners;

import me.selberio.snowballnextdoor.SnowBallNextDoor;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class SnowballBlockListener implements Listener {

	SnowBallNextDoor plugin;

	public SnowballBlockListener(SnowBallNextDoor instance) {
		plugin = instance;
	}

	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		Player eplayer = e.getPlayer();
		Material heldType = eplayer.getItemInHand().getType();
		Block block = e.getBlock();

		// Events cancelled by handlers that ran earlier are left alone, so no tile is removed and
		// no snowball is dropped.
		if (block == null || e.isCancelled() || eplayer == null) {
			return;
		}

		if (!plugin.getConfig().getBoolean("Toggle.Drops.SnowballFromTiles")) {
			if (block.getType() == Material.SNOW) {
				// Cancelling stops the usual break, and the next line then clears the block
				// itself.
				e.setCancelled(true);
				block.setType(Material.AIR);
			}
		} else {
			if (plugin.getConfig().getBoolean("Toggle.Drops.SnowballFromTiles")
					&& !e.isCancelled()) {
				// An empty hand shows up as Material.AIR. Breaking with any other held item gives
				// no extra snowball.
				if (heldType == Material.AIR || heldType == Material.SNOW_BALL) {
					if (block.getType() == Material.SNOW) {
						eplayer.getWorld().dropItemNaturally(
								block.getLocation(),
								new ItemStack(Material.SNOW_BALL, 1));
					}
				}
			}
		}
	}
}
