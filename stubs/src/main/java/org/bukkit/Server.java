// Stand-in for the Minecraft server's Bukkit API: the server itself, in memory; it loads one plug-in and does
// around each event what a server does, printing what a server would show.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final File pluginFolder;
    private final PrintStream out;
    private final Logger log = Logger.getLogger("Minecraft");
    private final World world = new World();
    private final Location spawn = new Location(world, 0, 64, 0);
    private final List<Player> players = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private JavaPlugin plugin;

    /** A server whose plug-ins keep their data under pluginFolder, and which shows all on out. */
    public Server(File pluginFolder, PrintStream out) {
        this.pluginFolder = pluginFolder;
        this.out = out;
        Bukkit.setServer(this);
        log.setUseParentHandlers(false);
        Arrays.stream(log.getHandlers()).forEach(log::removeHandler);
        log.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** Loads the plug-in that the loader's plugin.yml names, with its data folder plugins/NAME/, and enables it. */
    public JavaPlugin enable(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream stream = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(stream);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.initialize(this, description, new File(pluginFolder, description.getName()));
        plugin.onEnable();
        return plugin;
    }

    public void disable() {
        plugin.onDisable();
    }

    private List<Command> commands() {
        return plugin.getDescription().getCommands();
    }

    public Command getPluginCommand(String name) {
        return commands().stream().filter(command -> command.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld() {
        return world;
    }

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(players);
    }

    public Player getPlayer(String name) {
        return players.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** A player joins at the spawn point, in survival mode, with health 20. */
    public Player join(String name, boolean op, List<String> permissions) {
        Player player = new Player(name, spawn, op, permissions);
        players.add(player);
        print(name + " joined the game");
        return player;
    }

    /** Runs a command typed without its slash; found by name or alias, ignoring case. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        Command command = commands().stream().filter(each -> each.matches(words[0])).findFirst().orElse(null);
        if (command == null) {
            sender.sendMessage("Unknown command: /" + words[0]);
            return false;
        }
        try {
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while running this command");
            report(e);
            return false;
        }
    }

    /** Reaches every player and the console. */
    public int broadcastMessage(String message) {
        players.forEach(player -> player.sendMessage(message));
        print(ChatColor.stripColor(message));
        return players.size();
    }

    /** A snowball from the shooter hits the target the given height above its feet, with a plain snowball's 0 damage. */
    public void hit(LivingEntity shooter, LivingEntity target, double height) {
        Location feet = target.getLocation();
        Snowball snowball = new Snowball(new Location(world, feet.getX(), feet.getY() + height, feet.getZ()), shooter);
        damage(new EntityDamageByEntityEvent(snowball, target, 0));
    }

    /** Hands the damage to the listeners; unless they cancel it, the target's health drops by it, not below 0. */
    public void damage(EntityDamageEvent event) {
        pluginManager.callEvent(event);
        LivingEntity target = (LivingEntity) event.getEntity();
        if (!event.isCancelled()) {
            target.setHealth(Math.max(0, target.getHealth() - event.getDamage()));
        }
        print((event.isCancelled() ? "hit cancelled: " : "") + target + " health " + number(target.getHealth())
            + " fire " + target.getFireTicks());
    }

    /** The player right-clicks the block, and now looks at it; or, with no block, the air. */
    public void click(Player player, Block block) {
        if (block != null) {
            player.setTargetBlock(block);
        }
        Action action = block != null ? Action.RIGHT_CLICK_BLOCK : Action.RIGHT_CLICK_AIR;
        pluginManager.callEvent(new PlayerInteractEvent(player, action, block));
    }

    /** Unless a listener cancels the break, the block turns to AIR. */
    public void breakBlock(Player player, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            block.setType(Material.AIR);
        }
    }

    /** The player respawns where the listeners leave the respawn location, the spawn point unless moved. */
    public void respawn(Player player) {
        PlayerRespawnEvent event = new PlayerRespawnEvent(player, spawn);
        pluginManager.callEvent(event);
        player.teleport(event.getRespawnLocation());
        print(player.getName() + " respawns at " + event.getRespawnLocation());
    }

    /** Time passes; the tasks that fall due run. */
    public void waitTicks(long ticks) {
        for (Runnable task : scheduler.advance(ticks)) {
            try {
                task.run();
            } catch (RuntimeException e) {
                report(e);
            }
        }
    }

    public void print(String line) {
        out.println(line);
    }

    /** What a plug-in threw: shown as an internal error, and the server goes on. */
    public void report(Throwable error) {
        print("internal error: " + error);
    }

    /** A whole number without its fraction. */
    public static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
