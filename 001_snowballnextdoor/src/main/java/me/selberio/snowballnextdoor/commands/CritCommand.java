/*
 * Handles the crit command, which lets a sender with the snowball.critCommand permission, or an
 * operator, switch crit chance and crit messages on or off and set the extra crit damage. Each
 * accepted change is written into the plugin's shared configuration, confirmed to the sender and
 * saved to disk at once. The argument count picks the branch: one argument toggles Crit.Chance,
 * two arguments address the message or damage settings, and any other count prints usage text.
 */
package me.selberio.snowballnextdoor.commands;

import me.selberio.snowballnextdoor.SnowBallNextDoor;
import me.selberio.snowballnextdoor.Util.Util;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CritCommand implements CommandExecutor {

    /**
     * The plugin whose configuration is read and written; it is set once in the constructor.
     */
    SnowBallNextDoor plugin;

    public CritCommand(SnowBallNextDoor instance) {
        plugin = instance;
    }

    public boolean onCommand(CommandSender cs, Command cmd, String commandLabel, String[] args) {

        // Checks the command's registered name, so this executor acts only for crit and returns
        // false for any other command.
        if (cmd.getName().equalsIgnoreCase("crit")) {

                // Operators pass even without the permission node.
                if (cs.hasPermission("snowball.critCommand") || cs.isOp()) {

                    // With one argument, "on" or "off" in any case sets Crit.Chance to true or
                    // false; any other word prints usage and still returns true.
                    if (args.length == 1) {
                        if (args[0].equalsIgnoreCase("on")) {
                            plugin.getConfig().set("Crit.Chance", true);
                            cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                                + "Chance to crit is now on.");
                            // Saving right after set writes the change to the file immediately, so
                            // it survives a restart.
                            plugin.saveConfig();
                            return true;
                        } else if (args[0].equalsIgnoreCase("off")) {
                            plugin.getConfig().set("Crit.Chance", false);
                            cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                                + "Chance to crit is now off.");
                            plugin.saveConfig();
                            return true;
                        } else {
                            cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                                + "An example of usage is: ");
                            cs.sendMessage(ChatColor.YELLOW + "/crit on");
                            cs.sendMessage(ChatColor.YELLOW + "/crit off");
                            return true;
                        }
                    } else if (args.length != 2) {
                        cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                            + "Please check your arguement length");
                        cs.sendMessage(ChatColor.YELLOW + "An example of usage is: ");
                        cs.sendMessage(ChatColor.YELLOW + "/crit message on");
                        cs.sendMessage(ChatColor.YELLOW + "/crit message off");
                        cs.sendMessage(ChatColor.YELLOW + "/crit damage 2");
                        return true;
                    } else if (args[0].equalsIgnoreCase("message")) {
                        if (args[1].equalsIgnoreCase("on")) {
                            plugin.getConfig().set("Crit.Toggle.Message", true);
                            cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                                + "Crit messages are now on.");
                            plugin.saveConfig();
                            return true;
                        } else if (args[1].equalsIgnoreCase("off")) {
                            plugin.getConfig().set("Crit.Toggle.Message", false);
                            cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                                + "Crit messages are now off.");
                            plugin.saveConfig();
                            return true;
                        } else {
                            cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                                + "An example of usage is: ");
                            cs.sendMessage(ChatColor.YELLOW + "/crit message on");
                            cs.sendMessage(ChatColor.YELLOW + "/crit message off");
                            cs.sendMessage(ChatColor.YELLOW + "/crit damage 2");
                            return true;
                        }

                    } else if (args[0].equalsIgnoreCase("damage")) {
                        // Only text accepted by Util.isInt is stored. For "/crit damage abc"
                        // nothing changes, no message is sent and control falls through to return
                        // false.
                        if (Util.isInt(args[1])) {
                            // The confirmation reads the value back from the configuration, so
                            // "/crit damage 5" reports the stored 5.
                            plugin.getConfig().set("Crit.DamageExtra", Util.getInt(args[1]));
                            cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                                + "Crit values changed. Crits now deal an extra " +
                                plugin.getConfig().getInt("Crit.DamageExtra") +
                                " damages ontop of the normal damage snowballs deal.");
                            plugin.saveConfig();
                            return true;
                        }
                    } else {
                        cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                            + "An example of usage is: ");
                        cs.sendMessage(ChatColor.YELLOW + "/crit damage 2");
                        return true;
                    }

                } else {
                    // Reached only by a sender that is not an operator; the refusal is sent and
                    // the method then returns false.
                    if (!cs.hasPermission("snowball.critCommand")) {
                        cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                            + "You dont have permission for that command");
                    }
                }

            return false;
        }
        return false;

    }
}
