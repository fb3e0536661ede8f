/*
 * Handles the miss command, letting a sender with snowball.missCommand, or an operator, turn the
 * chance to miss and the miss messages on or off. Changes go into the plugin's shared
 * configuration under Miss.Chance and Miss.Toggle.Message, are confirmed to the sender and are
 * saved to disk immediately. One argument toggles the chance, two arguments starting with
 * "message" toggle the messages, and any other argument count prints usage text.
 */
package me.selberio.snowballnextdoor.commands;

import me.selberio.snowballnextdoor.SnowBallNextDoor;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class MissCommand implements CommandExecutor {

    /**
     * The plugin holding the configuration; it is assigned once by the constructor.
     */
    SnowBallNextDoor plugin;

    public MissCommand(SnowBallNextDoor instance) {
        plugin = instance;
    }

    public boolean onCommand(CommandSender cs, Command cmd, String commandLabel, String[] args) {

        // Checks the command's registered name so this executor acts only for miss; any other
        // command returns false.
        if (cmd.getName().equalsIgnoreCase("miss")) {

                // Operators pass even without the permission node.
                if (cs.hasPermission("snowball.missCommand") || cs.isOp()) {

                    // With a single argument, "on" or "off" in any case sets Miss.Chance; any
                    // other word prints the one-argument usage and returns true.
                    if (args.length == 1) {
                        if (args[0].equalsIgnoreCase("on")) {
                            plugin.getConfig().set("Miss.Chance", true);
                            cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                                + "Chance to miss is now on.");
                            // Saving straight after set writes the change to the configuration
                            // file, so it survives a restart.
                            plugin.saveConfig();
                            return true;
                        } else if (args[0].equalsIgnoreCase("off")) {
                            plugin.getConfig().set("Miss.Chance", false);
                            cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                                + "Chance to miss is now off.");
                            plugin.saveConfig();
                            return true;
                        } else {
                            cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                                + "An example of usage is: ");
                            cs.sendMessage(ChatColor.YELLOW + "/miss on");
                            cs.sendMessage(ChatColor.YELLOW + "/miss off");
                            return true;
                        }
                    } else if (args.length != 2) {
                        cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                            + "Please check your arguement length");
                        cs.sendMessage(ChatColor.YELLOW + "An example of usage is: ");
                        cs.sendMessage(ChatColor.YELLOW + "/mob damage on");
                        cs.sendMessage(ChatColor.YELLOW + "/mob damage off");
                        cs.sendMessage(ChatColor.YELLOW + "/mob damage 2");
                        return true;
                    } else if (args[0].equalsIgnoreCase("message")) {
                        if (args[1].equalsIgnoreCase("on")) {
                            plugin.getConfig().set("Miss.Toggle.Message", true);
                            cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                                + "Miss messages are now on.");
                            plugin.saveConfig();
                            return true;
                        } else if (args[1].equalsIgnoreCase("off")) {
                            plugin.getConfig().set("Miss.Toggle.Message", false);
                            cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                                + "Miss messages are now off.");
                            plugin.saveConfig();
                            return true;
                        } else {
                            cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                                + "An example of usage is: ");
                            cs.sendMessage(ChatColor.YELLOW + "/miss message on");
                            cs.sendMessage(ChatColor.YELLOW + "/miss message off");
                            return true;
                        }
                    }
                } else {
                    // Sent only when the sender is neither an operator nor holds the permission
                    // node; the method then returns false.
                    cs.sendMessage(ChatColor.RED + "[SnowBallNextDoor] " + ChatColor.YELLOW
                        + "You dont have permission for that command");
                }

            return false;
        }
        return false;

    }
}
