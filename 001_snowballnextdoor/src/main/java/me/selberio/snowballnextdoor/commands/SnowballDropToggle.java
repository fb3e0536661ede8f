/*
 * Handles "/snowball drop on|off", which sets Toggle.Drops.SnowballFromTiles, the key
 * SnowballBlockListener reads when a snow tile is broken. Only players who have the drop
 * permission or are operators can change it. The current value is checked first, so asking for the
 * state it already has only sends a notice and leaves the config file untouched.
 */
package me.selberio.snowballnextdoor.commands;

import me.selberio.snowballnextdoor.SnowBallNextDoor;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SnowballDropToggle implements CommandExecutor {

	SnowBallNextDoor plugin;

	public SnowballDropToggle(SnowBallNextDoor instance) {
		this.plugin = instance;
	}

	/**
	 * Returns true for every two-argument call from a permitted player, usage errors included.
	 * Console senders, other argument counts and senders without permission reach a return of
	 * false.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("snowball")) {
			if (sender.hasPermission("snowball.snowballdropCommand")
					|| sender.isOp()) {
				if (sender instanceof Player) {
					if (args.length == 2) {
						if (args[0].equalsIgnoreCase("drop")) {
							if (args[1].equalsIgnoreCase("on")) {
								// Reads the current value so that asking for a state it already
								// has does not rewrite or save the config.
								if (plugin.getConfig().getBoolean("Toggle.Drops.SnowballFromTiles")) {
									sender.sendMessage(ChatColor.RED
											+ "[SnowBallNextDoor] "
											+ ChatColor.YELLOW
											+ "Snowball drops from snow are already on \n                         ... i hope");
									return true;
								}
								plugin.getConfig().set(
										"Toggle.Drops.SnowballFromTiles", true);
								// Saved before the reply is sent, so the player sees success only
								// after the value is on disk.
								plugin.saveConfig();
								sender.sendMessage(ChatColor.RED
										+ "[SnowBallNextDoor] "
										+ ChatColor.YELLOW
										+ "Snowball drops from snow tiles has been \n                       enabled");
								return true;
							} else if (args[1].equalsIgnoreCase("off")) {
								if (!plugin.getConfig().getBoolean("Toggle.Drops.SnowballFromTiles")) {
									sender.sendMessage(ChatColor.RED
											+ "[SnowBallNextDoor] "
											+ ChatColor.YELLOW
											+ "Snowball drops from snow are already off                         ... or so we think");
									return true;
								}
								plugin.getConfig().set(
										"Toggle.Drops.SnowballFromTiles", false);
								plugin.saveConfig();
								sender.sendMessage(ChatColor.RED
										+ "[SnowBallNextDoor] "
										+ ChatColor.YELLOW
										+ "Snowball drops from snow tiles has been \n                           disabled");
								return true;
							} else {
								sender.sendMessage(ChatColor.RED
										+ "[SnowBallNextDoor] "
										+ ChatColor.YELLOW
										+ "That is not the correct usage. The correct usage is: ");
								sender.sendMessage(ChatColor.YELLOW
										+ "/snowball drop on");
								sender.sendMessage(ChatColor.YELLOW
										+ "/snowball drop off");
								return true;
							}
						}
						else {
							sender.sendMessage(ChatColor.RED
									+ "[SnowBallNextDoor] "
									+ ChatColor.YELLOW
									+ "That is not the correct usage. The correct usage is: ");
							sender.sendMessage(ChatColor.YELLOW
									+ "/snowball drop on");
							sender.sendMessage(ChatColor.YELLOW
									+ "/snowball drop off");
							return true;
						}
					}
				}
			} else {
				return false;
			}
		}
		return false;
	}
}
