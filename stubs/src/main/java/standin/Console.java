// Stand-in for the Minecraft server: a short console that loads one part's jar, enables it, plays the server's
// part for the lines typed on standard input, and disables it when they end. The lines are listed in README.md.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowman;
import org.bukkit.inventory.ItemStack;

public class Console implements CommandSender {

    private final Server server;
    private final LivingEntity mob;
    private final Snowman snowman;

    public Console(Server server) {
        this.server = server;
        Location spawn = new Location(server.getWorld(), 0, 64, 0);
        mob = new LivingEntity("mob", spawn);
        snowman = new Snowman("snowman", spawn);
    }

    /** A server with its plug-in folder and output, and the plug-in that the loader holds enabled in it. */
    public static Console start(File pluginFolder, PrintStream out, ClassLoader loader) throws Exception {
        Server server = new Server(pluginFolder, out);
        server.enable(loader);
        return new Console(server);
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar stubs/target/bukkit-standin.jar PART.jar");
            System.exit(2);
        }
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
            Console.class.getClassLoader());
        Console console = start(new File("plugins"), System.out, loader);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            console.line(line);
        }
        console.server.disable();
    }

    /** Reads one typed line; one that can't be read is said so, and the next is read. */
    public void line(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> {
                }
                case "join" -> {
                    boolean op = words.length > 2 && words[2].equals("op");
                    server.join(words[1], op, Arrays.asList(words).subList(op ? 3 : 2, words.length));
                }
                case "as" -> server.dispatchCommand(player(words[1]), line.trim().split("\\s+", 3)[2].replaceFirst("^/", ""));
                case "hold" -> player(words[1]).setItemInHand(
                    new ItemStack(Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1));
                case "block" -> {
                    Block block = block(words, 1);
                    if (words.length > 4) {
                        byte data = words.length > 5 ? Byte.parseByte(words[5]) : 0;
                        block.setTypeIdAndData(Material.valueOf(words[4]).getId(), data, true);
                    } else {
                        server.print(block.toString());
                    }
                }
                case "click" -> server.click(player(words[1]), words.length > 2 ? block(words, 2) : null);
                case "break" -> server.breakBlock(player(words[1]), block(words, 2));
                case "hit" -> server.hit(words[1].equals("dispenser") ? null : creature(words[1]), creature(words[2]),
                    words.length > 3 ? Double.parseDouble(words[3]) : 1);
                case "burn" -> creature(words[1]).setFireTicks(Integer.parseInt(words[2]));
                case "creative" -> player(words[1]).setGameMode(GameMode.CREATIVE);
                case "respawn" -> server.respawn(player(words[1]));
                case "wait" -> server.waitTicks(Long.parseLong(words[1]));
                default -> {
                    if (!words[0].startsWith("/")) {
                        throw new IllegalArgumentException("no such line");
                    }
                    server.dispatchCommand(this, line.trim().substring(1));
                }
            }
        } catch (RuntimeException e) {
            server.print("cannot read '" + line.trim() + "': " + e.getMessage());
        }
    }

    private Block block(String[] words, int from) {
        return server.getWorld().getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]),
            Integer.parseInt(words[from + 2]));
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " is online");
        }
        return player;
    }

    private LivingEntity creature(String name) {
        return name.equals("mob") ? mob : name.equals("snowman") ? snowman : player(name);
    }

    public void sendMessage(String message) {
        server.print(ChatColor.stripColor(message));
    }

    public String getName() {
        return "CONSOLE";
    }

    /**
     * This stub grants every permission name to the console. On a Bukkit server the console is an
     * operator but its permissions still follow their declared defaults, so a permission whose
     * default is false is refused to it.
     */
    public boolean hasPermission(String name) {
        return true;
    }

    public boolean isOp() {
        return true;
    }
}
