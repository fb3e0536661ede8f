// Stand-in for the Minecraft server's Bukkit API: tasks that run once their delay in ticks has passed.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private record Task(long due, Runnable task) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long now;
    private int lastId;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(now + delay, task));
        return ++lastId;
    }

    /** Lets the ticks pass and hands back the tasks that fell due, the earliest first. */
    public List<Runnable> advance(long ticks) {
        now += ticks;
        List<Task> due = tasks.stream().filter(task -> task.due() <= now)
            .sorted(Comparator.comparingLong(Task::due)).toList();
        tasks.removeAll(due);
        return due.stream().map(Task::task).toList();
    }
}
