// Test helper, shared by the parts' tests: one part enabled in the stand-in server, fed typed lines.
package standin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Session {

    private final File plugins;
    private final String name;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Console console;

    /** The part on the test's class path, enabled with its own plug-in folder; NAME is its plugin.yml name. */
    public Session(File plugins, String name) throws Exception {
        this.plugins = plugins;
        this.name = name;
        start();
    }

    private void start() throws Exception {
        console = Console.start(plugins, new PrintStream(out, true), Session.class.getClassLoader());
    }

    /** All that the server has shown since the last lines were run, or since it started. */
    public String shown() {
        return out.toString();
    }

    /** What the server shows for the lines. */
    public String run(String... lines) {
        out.reset();
        for (String line : lines) {
            console.line(line);
        }
        return out.toString().trim();
    }

    public File configFile() {
        return new File(plugins, name + "/config.yml");
    }

    public Object saved(String path) throws Exception {
        FileConfiguration config = new FileConfiguration();
        config.load(configFile());
        return config.get(path);
    }

    /** The server starts again on a config.yml that holds only these lines. */
    public void restartWith(String configLines) throws Exception {
        Files.writeString(configFile().toPath(), configLines);
        start();
    }

    /** Repeats the line, every player healed before each, until what it shows holds the text; that showing. */
    public String until(String line, String text) {
        for (int i = 0; i < 500; i++) {
            heal();
            String shown = run(line);
            if (shown.contains(text)) {
                return shown;
            }
        }
        return fail("never showed " + text);
    }

    public void never(String line, String text) {
        for (int i = 0; i < 200; i++) {
            heal();
            assertFalse(run(line).contains(text), text);
        }
    }

    private static void heal() {
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            player.setHealth(20);
        }
    }
}
