// Stand-in for the Minecraft server's Bukkit API: what holds permissions.
package org.bukkit.permissions;

public interface Permissible {

    /** Permission names compare ignoring case. */
    boolean hasPermission(String name);

    boolean isOp();
}
