// Stand-in for the Minecraft server's Bukkit API: the static door to the one running server.
package org.bukkit;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server running) {
        server = running;
    }

    public static int broadcastMessage(String message) {
        return server.broadcastMessage(message);
    }
}
