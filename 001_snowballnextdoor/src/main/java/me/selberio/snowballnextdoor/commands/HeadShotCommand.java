/*
 * Handles the headshot command: a sender with snowball.headshotCommand, or an operator, can switch
 * headshot damage on or off, switch headshot messages on or off, or set the extra headshot damage.
 * Each accepted change is stored in the plugin's shared configuration, saved at once and confirmed
 * to the sender. Input that matches none of these forms gets no reply and ends in return false.
 */
package me.selberio.snowballnextdoor.commands;

import me.selberio.snowballnextdoor.SnowBallNextDoor;
import me.selberio.snowballnextdoor.Util.Util;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class HeadShotCommand implements CommandExecutor {

    SnowBallNextDoor plugin;

    public HeadShotCommand(SnowBallNextDoor instance) {
        plugin = instance;
    }

    public boolean onCommand(CommandSender cs, Command cmd, String commandLabel, String[] args) {

        if (cmd.getName().equalsIgnoreCase("headshot")) {

                // Operators are let through without the permission node.
                if (cs.hasPermission("snowball.headshotCommand") || cs.isOp()) {

                    // In the one-argument form, any word other than on or off drops out of this
                    // block and ends in return false.
                    if (args.length == 1) {
                        if (args[0].equalsIgnoreCase("on")) {
                            plugin.getConfig().set("Headshot.Toggle.HeadshotDamage", true);
                            // Turning damage on reports the current
                            // Headshot.Value.HeadshotExtraDamageDealt. That value defaults to 1,
                            // so "/headshot on" on a fresh configuration reports a value of 1.
                            cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                                + "Headshot damage is now on with a value of " + plugin.getConfig().getInt("Headshot.Value.HeadshotExtraDamageDealt"));
                            plugin.saveConfig();
                            return true;
                        } else if (args[0].equalsIgnoreCase("off")) {
                            plugin.getConfig().set("Headshot.Toggle.HeadshotDamage", false);
                            cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                                + "Headshot damage is now off.");
                            plugin.saveConfig();
                            return true;
                        }

                    } else if (args.length == 2) {
                        if (args[0].equalsIgnoreCase("message")) {
                            if (args[1].equalsIgnoreCase("on")) {
                                plugin.getConfig().set("Headshot.Toggle.HeadshotMessage", true);
                                cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                                    + "Headshot messages are now on.");
                                plugin.saveConfig();
                                return true;
                            } else if (args[1].equalsIgnoreCase("off")) {
                                plugin.getConfig().set("Headshot.Toggle.HeadshotMessage", false);
                                cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                                    + "Headshot messages are now off.");
                                plugin.saveConfig();
                                return true;
                            }
                        } else if (args[0].equalsIgnoreCase("damage")) {
                            // Text rejected by Util.isInt leaves the stored value unchanged and
                            // falls through to return false.
                            if (Util.isInt(args[1])) {
                                // The stored value is whatever Util.getInt returns; the
                                // confirmation reads it back with getInt, so the sender sees the
                                // saved number.
                                plugin.getConfig().set("Headshot.Value.HeadshotExtraDamageDealt", Util.getInt(args[1]));
                                cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                                    + "Headshot now deal an extra " + plugin.getConfig().getInt("Headshot.Value.HeadshotExtraDamageDealt") + " damage.");
                                plugin.saveConfig();
                                return true;
                            }
                        }
                    }
                } else {
                    cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                        + "You dont have permission for that command");
                }

            // Reached by every unmatched argument pattern, including zero arguments or three or
            // more, and after a permission refusal.
            return false;
        }
        return false;

    }
}
