/*
 * One executor serves two commands. The command name picks the permission node and the usage
 * lines, and the kind word picks the config keys and the reply text. /splayer edits
 * Toggle.Damage.PlayerDamage and Value.PlayerDamage, and MobDamageValue's /mob edits the Mob keys.
 * Each accepted change is saved at once.
 */
package me.selberio.snowballnextdoor.commands;

import me.selberio.snowballnextdoor.SnowBallNextDoor;
import me.selberio.snowballnextdoor.Util.Util;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles /splayer: "damage on/off" toggles player damage and "damage" followed by an integer sets
 * its value. MobDamageValue handles /mob the same way. Use requires snowball.splayerCommand or
 * operator status.
 */
public class PlayerDamageValue implements CommandExecutor {

	SnowBallNextDoor plugin;

	/**
	 * Fixed at construction: ("mob", "Mob") gives the node snowball.mobCommand and the keys
	 * Toggle.Damage.MobDamage and Value.MobDamage.
	 */
	private final String command, kind;

	public PlayerDamageValue(SnowBallNextDoor instance) {
		this(instance, "splayer", "Player");
	}

	/**
	 * Protected so that a subclass can supply its own command and kind pair instead of the
	 * /splayer one.
	 */
	protected PlayerDamageValue(SnowBallNextDoor instance, String command, String kind) {
		this.plugin = instance;
		this.command = command;
		this.kind = kind;
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase(command)) {
			if (sender.hasPermission("snowball." + command + "Command")
					|| sender.isOp()) {
					// Exactly two arguments are needed. Returning true after the examples keeps
					// Bukkit from adding its own usage text, so "/splayer damage" shows only these
					// lines.
					if (args.length != 2) {
						sender.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
							+ "Please check your arguement length");
						sender.sendMessage(ChatColor.YELLOW + "An example of usage is: ");
						sender.sendMessage(ChatColor.YELLOW + "/" + command + " damage on");
						sender.sendMessage(ChatColor.YELLOW + "/" + command + " damage off");
						sender.sendMessage(ChatColor.YELLOW + "/" + command + " damage 2");
						return true;
					}
					if (args[0].equalsIgnoreCase("damage")) {
						if (args[1].equalsIgnoreCase("on")) {
							plugin.getConfig().set("Toggle.Damage." + kind + "Damage", true);
							sender.sendMessage(ChatColor.RED
									+ "[SnowBallNextDoor] " + ChatColor.YELLOW
									+ kind + " damage is now on.");
							plugin.saveConfig();
							return true;
						} else if (args[1].equalsIgnoreCase("off")) {
							plugin.getConfig().set("Toggle.Damage." + kind + "Damage", false);
							sender.sendMessage(ChatColor.RED
									+ "[SnowBallNextDoor] " + ChatColor.YELLOW
									+ kind + " damage is now off.");
							plugin.saveConfig();
							return true;
						} else if (Util.isInt(args[1])) {
							plugin.getConfig().set("Value." + kind + "Damage", Util.getInt(args[1]));
							sender.sendMessage(ChatColor.RED
									+ "[SnowBallNextDoor] " + ChatColor.YELLOW
									+ kind + " damage value has been changed.");
							plugin.saveConfig();
							return true;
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
		// Control ends here when the first word is not "damage", or when the second word is not
		// on, off or an int. Bukkit then prints the usage, such as "/splayer damage
		// on|off|<amount>".
		return false;
	}
}
