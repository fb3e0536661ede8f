package me.selberio.snowballnextdoor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** Part 001's jobs, as lines typed into the stand-in server that its plugin.yml loads it in. */
class SnowBallNextDoorTest {

    private static final String ALICE =
        "join alice snowball.use snowball.tileplace snowball.tilestack snowball.watertoice";

    @TempDir
    File plugins;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Console console;

    @BeforeEach
    void start() throws Exception {
        console = Console.start(plugins, new PrintStream(out, true), getClass().getClassLoader());
    }

    /** What the server shows for the lines. */
    private String run(String... lines) {
        out.reset();
        for (String line : lines) {
            console.line(line);
        }
        return out.toString().trim();
    }

    private File configFile() {
        return new File(plugins, "SnowBallNextDoor/config.yml");
    }

    private Object saved(String path) throws Exception {
        FileConfiguration config = new FileConfiguration();
        config.load(configFile());
        return config.get(path);
    }

    /** The server starts again on a config.yml that holds only these lines. */
    private void restartWith(String configLines) throws Exception {
        Files.writeString(configFile().toPath(), configLines);
        start();
    }

    /** Repeats the line, bob healed before each, until what it shows holds the text; that showing. */
    private String until(String line, String text) {
        for (int i = 0; i < 500; i++) {
            Bukkit.getServer().getPlayer("bob").setHealth(20);
            String shown = run(line);
            if (shown.contains(text)) {
                return shown;
            }
        }
        return fail("never showed " + text);
    }

    private void never(String line, String text) {
        for (int i = 0; i < 200; i++) {
            Bukkit.getServer().getPlayer("bob").setHealth(20);
            assertFalse(run(line).contains(text), text);
        }
    }

    @Test
    void enableWritesEveryDefaultUnderTheHeaderKeepsValuesSetAndLogs() throws Exception {
        assertTrue(out.toString().contains("[INFO] SnowBallNextDoor v1.0 has been enabled"));
        assertTrue(Files.readString(configFile().toPath()).startsWith(
            "# The Server.PvP node: Set to true if PvP is enabled, and false if PvP is diabled.\n"));
        String[] paths = {"Server.PvP", "Toggle.Damage.PlayerDamage", "Toggle.Damage.MobDamage",
            "Toggle.Damage.SnowmanDamage", "Toggle.Snowball.PlaceOnRightClick", "Toggle.Snowball.SnowTileStacking",
            "Toggle.Snowball.PutEntityFiresOut", "Toggle.Snowball.WaterToIce", "Toggle.Drops.SnowballFromTiles",
            "Value.PlayerDamage", "Value.MobDamage", "Value.SnowmanDamage", "Crit.Chance", "Crit.DamageExtra",
            "Crit.Toggle.Message", "Miss.Chance", "Miss.Toggle.Message", "Headshot.Toggle.HeadshotDamage",
            "Headshot.Toggle.HeadshotMessage", "Headshot.Value.HeadshotExtraDamageDealt", "Respawn.X", "Respawn.Y",
            "Respawn.Z"};
        Object[] defaults = {true, true, true, true, true, true, true, true, true, 2, 2, 2, true, 2, true, true,
            true, true, false, 1, 0, 0, 0};
        for (int i = 0; i < paths.length; i++) {
            assertEquals(defaults[i], saved(paths[i]), paths[i]);
        }
        restartWith("Value:\n  PlayerDamage: 7\n");
        assertEquals(7, saved("Value.PlayerDamage"));
        assertEquals(2, saved("Value.MobDamage"));
        Bukkit.getServer().disable();
        assertTrue(out.toString().contains("[INFO] SnowBallNextDoor has been disabled"));
    }

    @Test
    void enableBindsTheNineCommands() {
        for (String command : new String[] {"splayer", "mob", "snowman", "snowtile", "miss", "crit", "headshot",
            "snowice", "snowball"}) {
            String shown = run("/" + command);
            assertFalse(shown.isEmpty() || shown.startsWith("Unknown command"), command);
        }
    }

    @Test
    void splayerSetsPlayerDamageAndTurnsItOff() throws Exception {
        run(ALICE, "join bob", "/crit off", "/miss off");
        assertEquals("[SnowBallNextDoor] Player damage value has been changed.", run("/splayer damage 4"));
        assertEquals(4, saved("Value.PlayerDamage"));
        assertEquals("bob health 16 fire 0", run("hit alice bob"));
        assertEquals("[SnowBallNextDoor] Player damage is now off.", run("/splayer damage off"));
        assertEquals(false, saved("Toggle.Damage.PlayerDamage"));
        run("hit alice mob");
        assertEquals("bob health 16 fire 0", run("hit alice bob"));
        run("/splayer damage on");
        assertEquals(true, saved("Toggle.Damage.PlayerDamage"));
    }

    @Test
    void mobSetsMobDamageAndTurnsItOff() throws Exception {
        run(ALICE, "/crit off", "/miss off");
        assertEquals("[SnowBallNextDoor] Mob damage value has been changed.", run("/mob damage 5"));
        assertEquals(5, saved("Value.MobDamage"));
        assertEquals("mob health 15 fire 0", run("hit alice mob"));
        assertEquals("[SnowBallNextDoor] Mob damage is now off.", run("/mob damage off"));
        assertEquals(false, saved("Toggle.Damage.MobDamage"));
        assertEquals("mob health 15 fire 0", run("hit alice mob"));
    }

    @Test
    void snowmanSetsSnowmanDamageAndTurnsItOff() throws Exception {
        run(ALICE, "join bob", "/snowman damage 3");
        assertEquals(3, saved("Value.SnowmanDamage"));
        assertEquals("bob health 17 fire 0", run("hit snowman bob"));
        run("/snowman off");
        assertEquals(false, saved("Toggle.Damage.SnowmanDamage"));
        // The snowman's value no longer applies: the player value, 2, does.
        assertEquals("bob health 15 fire 0", run("hit snowman bob"));
    }

    @Test
    void snowtileTurnsPlacingAndStackingOnAndOff() throws Exception {
        run(ALICE, "hold alice SNOW_BALL 5", "block 1 63 1 STONE", "/snowtile off");
        assertEquals(false, saved("Toggle.Snowball.PlaceOnRightClick"));
        assertEquals("", run("click alice 1 63 1"));
        run("/snowtile on");
        assertEquals("block 1 64 1 SNOW 0", run("click alice 1 63 1"));
        run("/snowtile stacking off");
        assertEquals(false, saved("Toggle.Snowball.SnowTileStacking"));
        assertEquals("", run("click alice 1 64 1"));
        run("/snowtile stacking on");
        assertEquals("block 1 64 1 SNOW 1", run("click alice 1 64 1"));
    }

    @Test
    void missTurnsTheMissAndItsMessageOnAndOff() throws Exception {
        run(ALICE, "join bob", "/crit off");
        assertTrue(until("hit alice bob", "[alice] Miss").endsWith("bob health 20 fire 0"));
        run("/miss message off");
        assertEquals(false, saved("Miss.Toggle.Message"));
        assertEquals("bob health 20 fire 0", until("hit alice bob", "bob health 20"));
        run("/miss off");
        assertEquals(false, saved("Miss.Chance"));
        never("hit alice bob", "bob health 20");
    }

    @Test
    void critAddsItsDamageWithItsMessageAndTurnsOff() throws Exception {
        run(ALICE, "join bob", "/miss off");
        assertTrue(until("hit alice bob", "[alice] Crit").endsWith("bob health 16 fire 0"));
        run("/crit damage 5", "/crit message off");
        assertEquals(5, saved("Crit.DamageExtra"));
        assertEquals(false, saved("Crit.Toggle.Message"));
        assertEquals("bob health 13 fire 0", until("hit alice bob", "bob health 13"));
        run("/crit off");
        assertEquals(false, saved("Crit.Chance"));
        never("hit alice bob", "bob health 16");
    }

    @Test
    void headshotAddsItsDamageWithItsMessagesAndTurnsOff() throws Exception {
        run(ALICE, "join bob", "/crit off", "/miss off");
        assertTrue(run("/headshot damage 3").endsWith("Headshot now deal an extra 3 damage."));
        assertEquals(3, saved("Headshot.Value.HeadshotExtraDamageDealt"));
        assertEquals("bob health 15 fire 0", run("hit alice bob 1.8"));
        run("/headshot message on");
        assertEquals("[bob] Headshot from alice\n[alice] Headshot dealt to bob\nbob health 10 fire 0",
            run("hit alice bob 1.8"));
        run("/headshot off");
        assertEquals(false, saved("Headshot.Toggle.HeadshotDamage"));
        assertEquals("bob health 8 fire 0", run("hit alice bob 1.8"));
    }

    @Test
    void aHeadshotIsAHitFrom1_6To2_0AboveTheFeetOfAPlayerNotInCreative() {
        run(ALICE, "join bob", "/crit off", "/miss off");
        assertEquals("bob health 18 fire 0", run("hit alice bob 1.55"));
        assertEquals("bob health 15 fire 0", run("hit alice bob 1.65"));
        assertEquals("bob health 12 fire 0", run("hit alice bob 1.95"));
        assertEquals("bob health 10 fire 0", run("hit alice bob 2.05"));
        run("creative bob");
        assertEquals("bob health 8 fire 0", run("hit alice bob 1.8"));
        assertEquals("mob health 18 fire 0", run("hit alice mob 1.8"));
    }

    @Test
    void aHeadshotDazesSometimesWhenTheThrowerHasSnowballDaze() {
        run(ALICE, "join bob", "join carol snowball.daze", "/crit off", "/miss off");
        never("hit alice bob 1.8", "CONFUSION");
        assertTrue(until("hit carol bob 1.8", "CONFUSION").startsWith("bob gets CONFUSION"));
    }

    @Test
    void hitsDealTheirDamageByPlayerAndSnowmanAndPutFiresOut() {
        run(ALICE, "join bob", "/crit off", "/miss off", "burn bob 100", "burn mob 100");
        assertEquals("bob health 18 fire 0", run("hit alice bob"));
        assertEquals("mob health 18 fire 0", run("hit alice mob"));
        assertEquals("bob health 16 fire 0", run("hit snowman bob"));
        assertEquals("mob health 16 fire 0", run("hit snowman mob"));
    }

    @Test
    void hitsAreLeftAloneWhileNoOnlinePlayerHoldsSnowballUse() {
        run("join bob", "join carol", "burn bob 100");
        assertEquals("bob health 20 fire 100", run("hit carol bob"));
    }

    @Test
    void withPvPOffAPlayersHealthIsLoweredDirectlyNotBelowZero() throws Exception {
        restartWith("Server:\n  PvP: false\n");
        run(ALICE, "join bob", "/crit off", "/miss off", "/splayer damage 15");
        assertEquals("bob health 5 fire 0", run("hit alice bob"));
        assertEquals("bob health 0 fire 0", run("hit alice bob"));
        assertEquals("mob health 18 fire 0", run("hit alice mob"));
    }

    @Test
    void commandsRefuseAWrongArgumentCountAWordForANumberAndASenderWithoutPermission() throws Exception {
        assertTrue(run("/splayer damage").contains("/splayer damage 2"));
        assertTrue(run("/mob damage 1 2").contains("/mob damage 2"));
        assertEquals("/snowman on|off, or /snowman damage <amount>", run("/snowman damage two"));
        assertEquals("/crit on|off, /crit message on|off, or /crit damage <amount>", run("/crit damage two"));
        assertEquals("/headshot on|off, /headshot message on|off, or /headshot damage <amount>",
            run("/headshot damage two"));
        assertEquals("/splayer damage on|off|<amount>", run("/splayer damage two"));
        assertEquals("/snowice on|off", run("/snowice maybe"));
        assertEquals(2, saved("Value.SnowmanDamage"));
        run("join bob", "join carol snowball.splayerCommand snowball.mobCommand snowball.snowiceCommand",
            "join admin op");
        for (String command : new String[] {"splayer damage 3", "mob damage 3", "snowman on", "snowtile on",
            "miss on", "crit on", "headshot on", "snowice on"}) {
            assertTrue(run("as bob /" + command).startsWith(
                "[bob] [SnowBallNextDoor] You dont have permission for that command"), command);
        }
        assertEquals("[bob] /snowball drop on|off", run("as bob /snowball drop on"));
        assertEquals("[carol] [SnowBallNextDoor] Player damage value has been changed.",
            run("as carol /splayer damage 3"));
        assertEquals("[carol] [SnowBallNextDoor] Mob damage is now on.", run("as carol /mob damage on"));
        assertEquals("[carol] [SnowBallNextDoor] Water to ice is now off.", run("as carol /snowice off"));
        assertEquals("[admin] [SnowBallNextDoor] Chance to miss is now off.", run("as admin /miss off"));
    }

    @Test
    void rightClickWithASnowballPlacesATileAndGrowsItIntoASnowBlock() {
        run(ALICE, "hold alice SNOW_BALL 5", "block 1 63 1 STONE");
        assertEquals("block 1 64 1 SNOW 0", run("click alice 1 63 1"));
        for (int data = 1; data < 7; data++) {
            assertEquals("block 1 64 1 SNOW " + data, run("click alice 1 64 1"));
        }
        assertEquals("block 1 64 1 SNOW 7\nblock 1 64 1 SNOW_BLOCK 0", run("click alice 1 64 1"));
    }

    @Test
    void aTileIsPlacedOnlyOnAPlainSolidBlockWithAirAboveWhenASnowballIsHeld() {
        run(ALICE, "hold alice SNOW_BALL", "block 1 63 1 CHEST", "block 2 63 2 STATIONARY_WATER",
            "block 3 63 3 STONE", "block 3 64 3 STONE", "block 4 63 4 STONE");
        assertEquals("", run("click alice 1 63 1", "click alice 2 63 2", "click alice 3 63 3"));
        run("hold alice STONE 1");
        assertEquals("", run("click alice 4 63 4"));
    }

    @Test
    void snowiceTurnsWaterToIceOffAndOn() throws Exception {
        run(ALICE, "hold alice SNOW_BALL", "block 5 63 5 STATIONARY_WATER");
        assertEquals("[SnowBallNextDoor] Water to ice is now off.", run("/snowice off"));
        assertEquals(false, saved("Toggle.Snowball.WaterToIce"));
        assertEquals("", run("click alice 5 63 5", "wait 10"));
        run("/snowice on");
        assertEquals(true, saved("Toggle.Snowball.WaterToIce"));
        assertEquals("block 5 63 5 ICE 0", run("click alice 5 63 5", "wait 10"));
    }

    @Test
    void rightClickAtStillWaterTurnsItToIceTenTicksLater() {
        run(ALICE, "hold alice SNOW_BALL", "block 5 63 5 STATIONARY_WATER", "block 6 63 6 WATER",
            "block 7 63 7 STATIONARY_WATER 1");
        assertEquals("", run("click alice 5 63 5", "wait 9"));
        assertEquals("block 5 63 5 ICE 0", run("wait 1"));
        assertEquals("", run("click alice 6 63 6", "wait 10", "click alice 7 63 7", "wait 10"));
    }

    @Test
    void snowballDropTurnsDropsOffAndOnForPlayersOnly() throws Exception {
        run("join admin op");
        assertEquals("/snowball drop on|off", run("/snowball drop off"));
        assertTrue(run("as admin /snowball drop off").contains("has been \n                           disabled"));
        assertEquals(false, saved("Toggle.Drops.SnowballFromTiles"));
        assertTrue(run("as admin /snowball drop off").contains("already off"));
        run("as admin /snowball drop on");
        assertEquals(true, saved("Toggle.Drops.SnowballFromTiles"));
    }

    @Test
    void breakingASnowTileByHandOrWithASnowballDropsASnowball() {
        run(ALICE, "block 1 64 1 SNOW");
        assertEquals("drop SNOW_BALL 1 at 1 64 1\nblock 1 64 1 AIR 0", run("break alice 1 64 1"));
        run("block 1 64 1 SNOW", "hold alice SNOW_BALL 3");
        assertEquals("drop SNOW_BALL 1 at 1 64 1\nblock 1 64 1 AIR 0", run("break alice 1 64 1"));
        run("block 1 64 1 SNOW", "block 2 64 2 STONE", "hold alice STONE 1");
        assertEquals("block 1 64 1 AIR 0", run("break alice 1 64 1"));
        run("hold alice SNOW_BALL 3");
        assertEquals("block 2 64 2 AIR 0", run("break alice 2 64 2"));
    }

    @Test
    void withDropsOffASnowTileGoesWithNoDrop() {
        run("join admin op", "as admin /snowball drop off", "block 1 64 1 SNOW");
        assertEquals("block 1 64 1 AIR 0", run("break admin 1 64 1"));
    }

    @Test
    void aRespawnPutsThePlayerAtThePointInConfigYml() throws Exception {
        assertTrue(run("join alice", "respawn alice").endsWith("alice respawns at 0 0 0"));
        restartWith("Respawn:\n  X: 10\n  Y: 70\n  Z: -5.5\n");
        assertTrue(run("join alice", "respawn alice").endsWith("alice respawns at 10 70 -5.5"));
    }
}
