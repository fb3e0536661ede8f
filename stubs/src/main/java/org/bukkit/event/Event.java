// Stand-in for the Minecraft server's Bukkit API: an event, and the names that the older registerEvent takes.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    public enum Type {
        ENTITY_DAMAGE, PLAYER_INTERACT
    }

    public enum Priority {
        Normal
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
