/*
 * Handles two player events. On respawn, the player is sent to the Respawn.X/Y/Z point from config
 * in the world they are in. A right-click on a block while holding a snowball can place a snow
 * tile on top of it or add a layer to a clicked snow tile, under the config toggles that
 * SnowTilePlaceToggle sets. Any right-click with a snowball can also schedule a check, run 10
 * ticks later, that turns targeted still source water into ice.
 */
package me.selberio.snowballnextdoor.listeners;

import me.selberio.snowballnextdoor.SnowBallNextDoor;
import me.selberio.snowballnextdoor.Util.Util;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class SnowballPlayerListener implements Listener {

	SnowBallNextDoor plugin;

	public SnowballPlayerListener(SnowBallNextDoor instance) {
		this.plugin = instance;
	}

	/**
	 * Shared field that each interact event overwrites with the clicked block. It is null for air
	 * clicks, so it is read only in the RIGHT_CLICK_BLOCK branch.
	 */
	private Block blockB;

	/*
	 * On respawn move player to set location
	 */
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent e) {
		Player player = e.getPlayer();
		World world = player.getWorld();
		double x = plugin.getConfig().getDouble("Respawn.X"), y = plugin.getConfig().getDouble(
				"Respawn.Y"), z = plugin.getConfig().getDouble("Respawn.Z");
		e.setRespawnLocation(new Location(world, x, y, z));
	}

	/*
	 * Place snow tile
	 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		final Player eventPlayer = e.getPlayer();
		blockB = e.getClickedBlock();
		final Material heldItem = e.getPlayer().getItemInHand().getType();
		if (heldItem == Material.SNOW_BALL) {
			if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				// Right-clicks on these usable blocks return early, so a snowball holder opening a
				// chest or door never places or stacks snow there.
				if (blockB.getType() == Material.FENCE_GATE
						|| blockB.getType() == Material.CHEST
						|| blockB.getType() == Material.WORKBENCH
						|| blockB.getType() == Material.FURNACE
						|| blockB.getType() == Material.DISPENSER
						|| blockB.getType() == Material.TRAP_DOOR
						|| blockB.getType() == Material.ENCHANTMENT_TABLE
						|| blockB.getType() == Material.BREWING_STAND
						|| blockB.getType() == null
						|| blockB.getType() == Material.WOODEN_DOOR
						|| blockB.getType() == Material.IRON_DOOR) {
					return;
				}
				if (plugin.getConfig().getBoolean("Toggle.Snowball.PlaceOnRightClick")) {
						if (eventPlayer.hasPermission("snowball.tileplace")) {
							// A tile is placed only on a block that is not snow or water and has
							// air above it. Snow is left to the stacking branch below.
							if (blockB.getType() != Material.SNOW && blockB.getType() != Material.WATER
									&& eventPlayer.getWorld()
											.getBlockAt(blockB.getX(),
													blockB.getY() + 1,
													blockB.getZ()).getType() == Material.AIR) {
								if (Util.hasSnowballs(eventPlayer)) {
									if (!blockB.isLiquid()) {
										blockB.getFace(BlockFace.UP).setType(
												Material.SNOW);
									}
								}
							}
						}
						// Stacking is checked in the same click after placement, on its own
						// permission.
						if (eventPlayer.hasPermission("snowball.tilestack")) {
							if (Util.hasSnowballs(eventPlayer)) {
								if (plugin.getConfig().getBoolean(
										"Toggle.Snowball.SnowTileStacking")) {
									if (!blockB.isLiquid()) {
										if (e.getClickedBlock().getType() == Material.SNOW) {
											// Each click raises the snow tile's layer data by one.
											blockB.setData((byte) (blockB
													.getData() + 1));
										}
										// Example: data 6 is raised to 7 and becomes a full snow
										// block in the same click.
										if (blockB.getData() == 7) {
											blockB.setType(Material.SNOW_BLOCK);
										}
									}
								}
							}
						}
				}
			}
			/*
			 * Place ice tile
			 */
			if (e.getAction() == Action.RIGHT_CLICK_BLOCK
					|| e.getAction() == Action.RIGHT_CLICK_AIR) {
				if (plugin.getConfig().getBoolean("Toggle.Snowball.WaterToIce")) {
					// Runs 10 ticks after the click, so the target is read at that moment, while
					// heldItem keeps the value from the click. The whole block runs only when a
					// snowball is held.
					Bukkit.getServer().getScheduler()
							.scheduleSyncDelayedTask(plugin, new Runnable() {
								public void run() {
										if (eventPlayer
												.hasPermission("snowball.watertoice")
												|| eventPlayer.isOp()) {
											// The target within 200 blocks must be still water, or
											// have still water above it, and have data 0, the
											// value for a water source.
											if (heldItem == Material.SNOW_BALL
													&& (eventPlayer
															.getTargetBlock(
																	null, 200)
															.getType() == Material.STATIONARY_WATER || eventPlayer
															.getTargetBlock(
																	null, 200)
															.getRelative(
																	BlockFace.UP)
															.getType() == Material.STATIONARY_WATER)
													&& eventPlayer
															.getTargetBlock(
																	null, 200)
															.getData() == 0) {
												eventPlayer
														.getTargetBlock(null,
																200)
														.setType(Material.ICE);
											}
										}
								}
							}, 10L);
				}
			}
		}
	}
}
