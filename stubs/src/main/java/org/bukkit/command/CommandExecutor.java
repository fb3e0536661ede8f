// Stand-in for the Minecraft server's Bukkit API: runs a plug-in's command.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
