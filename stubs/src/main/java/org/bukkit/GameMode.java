// Stand-in for the Minecraft server's Bukkit API: a player's game mode.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE
}
