/*
 * Handles "/snowman", which controls how much damage snowballs thrown by snow golems deal in
 * SnowballEntityListener. "on" and "off" set Toggle.Damage.SnowmanDamage. "damage <number>" stores
 * Value.SnowmanDamage once Util.isInt accepts the text. The config is saved after every change.
 */
package me.selberio.snowballnextdoor.commands;

import me.selberio.snowballnextdoor.SnowBallNextDoor;
import me.selberio.snowballnextdoor.Util.Util;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class SnowmanDamage implements CommandExecutor {

	SnowBallNextDoor plugin;

	public SnowmanDamage(SnowBallNextDoor instance) {
		this.plugin = instance;
	}

	/**
	 * Returns true only after a successful change. A non-numeric value, for example "/snowman
	 * damage lots", falls through to return false with no message.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("snowman")) {
			if (sender.hasPermission("snowball.snowmanCommand")
					|| sender.isOp()) {
					if (args.length == 1) {
						if (args[0].equalsIgnoreCase("on")) {
							plugin.getConfig().set("Toggle.Damage.SnowmanDamage", true);
							sender.sendMessage(ChatColor.RED
									+ "[SnowBallNextDoor] " + ChatColor.YELLOW
									+ "Snowman damage is now on.");
							plugin.saveConfig();
							return true;
						} else if (args[0].equalsIgnoreCase("off")) {
							plugin.getConfig().set("Toggle.Damage.SnowmanDamage", false);
							sender.sendMessage(ChatColor.RED
									+ "[SnowBallNextDoor] " + ChatColor.YELLOW
									+ "Snowman damage is now off.");
							plugin.saveConfig();
							return true;
						}
					}
					if (args.length == 2) {
						if (args[0].equalsIgnoreCase("damage")) {
							// The number is checked before Util.getInt is called, so text that
							// fails the check never reaches the config.
							if (Util.isInt(args[1])) {
								// Only the value is stored here. It is used only while
								// Toggle.Damage.SnowmanDamage is on.
								plugin.getConfig().set("Value.SnowmanDamage", Util.getInt(args[1]));
								sender.sendMessage(ChatColor.RED
										+ "[SnowBallNextDoor] "
										+ ChatColor.YELLOW
										+ "Snowman damage value has been changed.");
								plugin.saveConfig();
								return true;
							}
						}
					}
			} else {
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
