/*
 * Lets a player with the snowtile permission, or an operator, switch two settings that
 * SnowballPlayerListener reads on right-clicks: placing snow tiles and stacking them. "/snowtile
 * on|off" sets Toggle.Snowball.PlaceOnRightClick, and "/snowtile stacking on|off" sets
 * Toggle.Snowball.SnowTileStacking. Each change is written to the plugin config and saved at once,
 * so it lasts past a restart.
 */
package me.selberio.snowballnextdoor.commands;

import me.selberio.snowballnextdoor.SnowBallNextDoor;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class SnowTilePlaceToggle implements CommandExecutor {

	SnowBallNextDoor plugin;

	public SnowTilePlaceToggle(SnowBallNextDoor instance) {
		this.plugin = instance;
	}

	/**
	 * Returns true only when a setting was changed. Any other argument count or word ends at a
	 * return of false, which Bukkit takes as a usage error.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
		// Guards against being registered for a command other than snowtile; such a call returns
		// false right away.
		if (cmd.getName().equalsIgnoreCase("snowtile")) {
			if (sender.hasPermission("snowball.snowtileCommand")
					|| sender.isOp()) {
					if (args.length == 1) {
						if (args[0].equalsIgnoreCase("on")) {
							plugin.getConfig().set(
									"Toggle.Snowball.PlaceOnRightClick", true);
							sender.sendMessage(ChatColor.RED
									+ "[SnowBallNextDoor] "
									+ ChatColor.YELLOW
									+ "Snowtile placement is now on.");
							// Saving right after the set writes the change to disk; without it the
							// value would live only in memory.
							plugin.saveConfig();
							return true;
						} else if (args[0].equalsIgnoreCase("off")) {
							plugin.getConfig().set(
									"Toggle.Snowball.PlaceOnRightClick", false);
							sender.sendMessage(ChatColor.RED
									+ "[SnowBallNextDoor] "
									+ ChatColor.YELLOW
									+ "Snowtile placement is now off.");
							plugin.saveConfig();
							return true;
						}
					}
					// Two-argument forms are checked only when the one-argument branch did not
					// return. "stacking" with anything other than on or off falls through to the
					// final return.
					if (args.length == 2) {
						if (args[0].equalsIgnoreCase("stacking")) {
							if (args[1].equalsIgnoreCase("on")) {
								plugin.getConfig().set(
										"Toggle.Snowball.SnowTileStacking", true);
								sender.sendMessage(ChatColor.RED
										+ "[SnowBallNextDoor] "
										+ ChatColor.YELLOW
										+ "Snowtile stacking is now on.");
								plugin.saveConfig();
								return true;
							} else if (args[1].equalsIgnoreCase("off")) {
								plugin.getConfig().set(
										"Toggle.Snowball.SnowTileStacking", false);
								sender.sendMessage(ChatColor.RED
										+ "[SnowBallNextDoor] "
										+ ChatColor.YELLOW
										+ "Snowtile stacking is now off.");
								plugin.saveConfig();
								return true;
							}
						}
					}
			} else {
				// A sender without permission gets this message, then reaches the final return
				// false.
				sender.sendMessage(ChatColor.RED + "[SnowBallNextDoor] "
						+ ChatColor.YELLOW
						+ "You dont have permission for that command");
			}
		} else {
			return false;
		}
		return false;
	}
}
