/*
 * Turns the Toggle.Snowball.WaterToIce config flag on or off for /snowice and saves the config at
 * once. onCommand checks the command name first, then the sender's permission node or operator
 * status, then a single "on" or "off" argument, and it changes nothing unless all three match.
 */
package me.selberio.snowballnextdoor.commands;

import me.selberio.snowballnextdoor.SnowBallNextDoor;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles /snowice: "on" and "off" toggle water turning to ice. Use requires
 * snowball.snowiceCommand or operator status.
 */
public class IceCommand implements CommandExecutor {

	SnowBallNextDoor plugin;

	public IceCommand(SnowBallNextDoor instance) {
		this.plugin = instance;
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("snowice")) {
			if (sender.hasPermission("snowball.snowiceCommand")
					|| sender.isOp()) {
					// Any other argument count or word falls through to the final return false,
					// which makes Bukkit show the command's usage, so "/snowice maybe" gets
					// "/snowice on|off".
					if (args.length == 1) {
						if (args[0].equalsIgnoreCase("on")) {
							plugin.getConfig().set("Toggle.Snowball.WaterToIce", true);
							sender.sendMessage(ChatColor.RED
									+ "[SnowBallNextDoor] " + ChatColor.YELLOW
									+ "Water to ice is now on.");
							// Saving straight after the set writes config.yml, so the change
							// outlives a restart.
							plugin.saveConfig();
							return true;
						} else if (args[0].equalsIgnoreCase("off")) {
							plugin.getConfig().set("Toggle.Snowball.WaterToIce", false);
							sender.sendMessage(ChatColor.RED
									+ "[SnowBallNextDoor] " + ChatColor.YELLOW
									+ "Water to ice is now off.");
							plugin.saveConfig();
							return true;
						}
					}
			} else {
				// After this denial, control still reaches the final return false, so the usage
				// line can follow the message.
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
