/*
 * JUnit tests that drive the SnowBallNextDoor plugin through a scripted Session. Each test feeds
 * it text lines such as join, hold, block, click, hit, burn, wait or a slash command, then checks
 * the text it shows or the values saved in config.yml. @BeforeEach builds a new Session on a fresh
 * temporary plugins folder, so each test starts from the default config. Health starts at 20, and
 * several damage tests switch crit and miss off first so that random rolls cannot change the
 * totals.
 */
package me.selberio.snowballnextdoor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Session;

/** What part 001 does, as lines typed into the stand-in server that its plugin.yml loads it in. */
class SnowBallNextDoorTest {

    /**
     * Alice holds snowball.use, which a thrower needs for a hit to count, plus the tile and water
     * nodes. Replies to a plain "/..." line carry no name, while replies to "as bob /..." show
     * "[bob]" in front.
     */
    private static final String ALICE =
        "join alice snowball.use snowball.tileplace snowball.tilestack snowball.watertoice";

    /**
     * A new directory per test, so the config.yml written by one test is not read by the next.
     */
    @TempDir
    File plugins;

    private Session server;

    @BeforeEach
    void start() throws Exception {
        server = new Session(plugins, "SnowBallNextDoor");
    }

    @Test
    void enableWritesEveryDefaultUnderTheHeaderKeepsValuesSetAndLogs() throws Exception {
        assertTrue(server.shown().contains("[INFO] SnowBallNextDoor v1.0 has been enabled"));
        // The saved file must begin with the plugin's header comment, before any key.
        assertTrue(Files.readString(server.configFile().toPath()).startsWith(
            "# The Server.PvP node: Set to true if PvP is enabled, and false if PvP is diabled.\n"));
        String[] paths = {"Server.PvP", "Toggle.Damage.PlayerDamage", "Toggle.Damage.MobDamage",
            "Toggle.Damage.SnowmanDamage", "Toggle.Snowball.PlaceOnRightClick", "Toggle.Snowball.SnowTileStacking",
            "Toggle.Snowball.PutEntityFiresOut", "Toggle.Snowball.WaterToIce", "Toggle.Drops.SnowballFromTiles",
            "Value.PlayerDamage", "Value.MobDamage", "Value.SnowmanDamage", "Crit.Chance", "Crit.DamageExtra",
            "Crit.Toggle.Message", "Miss.Chance", "Miss.Toggle.Message", "Headshot.Toggle.HeadshotDamage",
            "Headshot.Toggle.HeadshotMessage", "Headshot.Value.HeadshotExtraDamageDealt", "Respawn.X", "Respawn.Y",
            "Respawn.Z"};
        // defaults[i] is the value expected at paths[i]: nine true toggles, the three damage
        // values at 2, the crit, miss and headshot settings (HeadshotMessage is false, the extra
        // headshot damage is 1), and a respawn point of 0, 0, 0.
        Object[] defaults = {true, true, true, true, true, true, true, true, true, 2, 2, 2, true, 2, true, true,
            true, true, false, 1, 0, 0, 0};
        for (int i = 0; i < paths.length; i++) {
            assertEquals(defaults[i], server.saved(paths[i]), paths[i]);
        }
        // After a restart with only Value.PlayerDamage set, the 7 is kept and the missing keys are
        // refilled, so MobDamage is back at 2.
        server.restartWith("Value:\n  PlayerDamage: 7\n");
        assertEquals(7, server.saved("Value.PlayerDamage"));
        assertEquals(2, server.saved("Value.MobDamage"));
        // Disabling the server must log the plugin's disable line.
        Bukkit.getServer().disable();
        assertTrue(server.shown().contains("[INFO] SnowBallNextDoor has been disabled"));
    }

    @Test
    void enableBindsTheNineCommands() {
        // Each command, run bare, must be bound to this plugin: any reply counts except no reply
        // at all or Bukkit's unknown-command text.
        for (String command : new String[] {"splayer", "mob", "snowman", "snowtile", "miss", "crit", "headshot",
            "snowice", "snowball"}) {
            String shown = server.run("/" + command);
            assertFalse(shown.isEmpty() || shown.startsWith("Unknown command"), command);
        }
    }

    @Test
    void splayerSetsPlayerDamageAndTurnsItOff() throws Exception {
        // Bob joins with no nodes. Crit and miss are switched off so that each hit deals exactly
        // the stored value.
        server.run(ALICE, "join bob", "/crit off", "/miss off");
        assertEquals("[SnowBallNextDoor] Player damage value has been changed.", server.run("/splayer damage 4"));
        assertEquals(4, server.saved("Value.PlayerDamage"));
        // 20 minus the new value 4 leaves 16.
        assertEquals("bob health 16 fire 0", server.run("hit alice bob"));
        assertEquals("[SnowBallNextDoor] Player damage is now off.", server.run("/splayer damage off"));
        assertEquals(false, server.saved("Toggle.Damage.PlayerDamage"));
        server.run("hit alice mob");
        // With player damage off, the hit leaves bob at 16.
        assertEquals("bob health 16 fire 0", server.run("hit alice bob"));
        server.run("/splayer damage on");
        assertEquals(true, server.saved("Toggle.Damage.PlayerDamage"));
    }

    @Test
    void mobSetsMobDamageAndTurnsItOff() throws Exception {
        server.run(ALICE, "/crit off", "/miss off");
        assertEquals("[SnowBallNextDoor] Mob damage value has been changed.", server.run("/mob damage 5"));
        assertEquals(5, server.saved("Value.MobDamage"));
        // 20 minus 5 is 15, and the same hit after "/mob damage off" leaves the mob there.
        assertEquals("mob health 15 fire 0", server.run("hit alice mob"));
        assertEquals("[SnowBallNextDoor] Mob damage is now off.", server.run("/mob damage off"));
        assertEquals(false, server.saved("Toggle.Damage.MobDamage"));
        assertEquals("mob health 15 fire 0", server.run("hit alice mob"));
    }

    @Test
    void snowmanSetsSnowmanDamageAndTurnsItOff() throws Exception {
        server.run(ALICE, "join bob", "/snowman damage 3");
        assertEquals(3, server.saved("Value.SnowmanDamage"));
        // 20 minus the snowman value 3 is 17.
        assertEquals("bob health 17 fire 0", server.run("hit snowman bob"));
        server.run("/snowman off");
        assertEquals(false, server.saved("Toggle.Damage.SnowmanDamage"));
        // The snowman's value no longer applies: the player value, 2, does.
        assertEquals("bob health 15 fire 0", server.run("hit snowman bob"));
    }

    @Test
    void snowtileTurnsPlacingAndStackingOnAndOff() throws Exception {
        // Alice holds snowballs over stone at y 63, so a placed tile appears one block up, at y
        // 64.
        server.run(ALICE, "hold alice SNOW_BALL 5", "block 1 63 1 STONE", "/snowtile off");
        assertEquals(false, server.saved("Toggle.Snowball.PlaceOnRightClick"));
        // An empty reply means the click changed no block.
        assertEquals("", server.run("click alice 1 63 1"));
        server.run("/snowtile on");
        assertEquals("block 1 64 1 SNOW 0", server.run("click alice 1 63 1"));
        server.run("/snowtile stacking off");
        assertEquals(false, server.saved("Toggle.Snowball.SnowTileStacking"));
        assertEquals("", server.run("click alice 1 64 1"));
        server.run("/snowtile stacking on");
        // Stacking raises the tile's data value by one, from 0 to 1.
        assertEquals("block 1 64 1 SNOW 1", server.run("click alice 1 64 1"));
    }

    @Test
    void missTurnsTheMissAndItsMessageOnAndOff() throws Exception {
        server.run(ALICE, "join bob", "/crit off");
        // A miss sends alice the miss message and leaves bob at 20.
        assertTrue(server.until("hit alice bob", "[alice] Miss").endsWith("bob health 20 fire 0"));
        server.run("/miss message off");
        assertEquals(false, server.saved("Miss.Toggle.Message"));
        assertEquals("bob health 20 fire 0", server.until("hit alice bob", "bob health 20"));
        server.run("/miss off");
        // Turning misses off stores false under Miss.Chance, the key that holds true by default.
        assertEquals(false, server.saved("Miss.Chance"));
        // Once misses are off, no hit may leave bob at full health.
        server.never("hit alice bob", "bob health 20");
    }

    @Test
    void critAddsItsDamageWithItsMessageAndTurnsOff() throws Exception {
        server.run(ALICE, "join bob", "/miss off");
        // A crit adds Crit.DamageExtra to the player value: 20 − (2 + 2) = 16.
        assertTrue(server.until("hit alice bob", "[alice] Crit").endsWith("bob health 16 fire 0"));
        server.run("/crit damage 5", "/crit message off");
        assertEquals(5, server.saved("Crit.DamageExtra"));
        assertEquals(false, server.saved("Crit.Toggle.Message"));
        // With the extra raised to 5, a crit counted from 20 gives 20 − (2 + 5) = 13, and no
        // message is expected.
        assertEquals("bob health 13 fire 0", server.until("hit alice bob", "bob health 13"));
        server.run("/crit off");
        assertEquals(false, server.saved("Crit.Chance"));
        server.never("hit alice bob", "bob health 16");
    }

    @Test
    void headshotAddsItsDamageWithItsMessagesAndTurnsOff() throws Exception {
        server.run(ALICE, "join bob", "/crit off", "/miss off");
        // The reply must end with a confirmation that names the new extra.
        assertTrue(server.run("/headshot damage 3").endsWith("Headshot now deal an extra 3 damage."));
        assertEquals(3, server.saved("Headshot.Value.HeadshotExtraDamageDealt"));
        // A hit 1.8 above the feet is a headshot: the player value 2 plus the extra 3 takes bob
        // from 20 to 15.
        assertEquals("bob health 15 fire 0", server.run("hit alice bob 1.8"));
        server.run("/headshot message on");
        // With messages on, bob and alice each get a line before the health, which falls 15 − 5 =
        // 10.
        assertEquals("[bob] Headshot from alice\n[alice] Headshot dealt to bob\nbob health 10 fire 0",
            server.run("hit alice bob 1.8"));
        // A snowman's headshot also adds the extra, 2 + 3, taking bob from 10 to 5, with no
        // message lines.
        assertEquals("bob health 5 fire 0", server.run("hit snowman bob 1.8"));
        server.run("/headshot off");
        assertEquals(false, server.saved("Headshot.Toggle.HeadshotDamage"));
        // With headshots off, the same hit deals only 2, from 5 to 3.
        assertEquals("bob health 3 fire 0", server.run("hit alice bob 1.8"));
    }

    @Test
    void aHeadshotIsAHitFrom1_6To2_0AboveTheFeetOfAPlayerNotInCreative() {
        server.run(ALICE, "join bob", "/crit off", "/miss off");
        // With the default extra of 1: a hit at 1.55 is below the head band and deals 2; 1.65 and
        // 1.95 count and deal 3 each; 2.05 is above the band and deals 2.
        assertEquals("bob health 18 fire 0", server.run("hit alice bob 1.55"));
        assertEquals("bob health 15 fire 0", server.run("hit alice bob 1.65"));
        assertEquals("bob health 12 fire 0", server.run("hit alice bob 1.95"));
        assertEquals("bob health 10 fire 0", server.run("hit alice bob 2.05"));
        server.run("creative bob");
        // A creative player, and a mob, take only the player value 2 at head height.
        assertEquals("bob health 8 fire 0", server.run("hit alice bob 1.8"));
        assertEquals("mob health 18 fire 0", server.run("hit alice mob 1.8"));
    }

    @Test
    void aHeadshotDazesSometimesWhenTheThrowerHasSnowballDaze() {
        server.run(ALICE, "join bob", "join carol snowball.use snowball.daze", "/crit off", "/miss off");
        // Alice lacks snowball.daze, so none of her headshots may give CONFUSION, the nausea that
        // Util.dazePlayer applies. Carol holds the node, so repeating her headshot must daze bob
        // at some point.
        server.never("hit alice bob 1.8", "CONFUSION");
        assertTrue(server.until("hit carol bob 1.8", "CONFUSION").startsWith("bob gets CONFUSION"));
    }

    @Test
    void hitsDealTheirDamageByPlayerAndSnowmanAndPutFiresOut() {
        server.run(ALICE, "join bob", "/crit off", "/miss off", "burn bob 100", "burn mob 100");
        // Each hit deals 2 and sets fire to 0, and the snowman's hit comes on top: 18, then 16.
        assertEquals("bob health 18 fire 0", server.run("hit alice bob"));
        assertEquals("mob health 18 fire 0", server.run("hit alice mob"));
        assertEquals("bob health 16 fire 0", server.run("hit snowman bob"));
        assertEquals("mob health 16 fire 0", server.run("hit snowman mob"));
    }

    @Test
    void hitsAreLeftAloneWhenTheThrowerLacksSnowballUseWhoeverElseIsOnline() {
        server.run("join bob", "join carol", "burn bob 100");
        // Nobody holds snowball.use, yet a snowman's hit still deals 2 to the mob.
        assertEquals("mob health 18 fire 0", server.run("hit snowman mob"));
        server.run("join admin op");
        // Carol's hit leaves bob untouched, fire included, even with an operator online.
        assertEquals("bob health 20 fire 100", server.run("hit carol bob"));
    }

    @Test
    void withPvPOffAPlayersHealthIsLoweredDirectlyNotBelowZero() throws Exception {
        server.restartWith("Server:\n  PvP: false\n");
        server.run(ALICE, "join bob", "join admin op", "/crit off", "/miss off", "/splayer damage 15");
        // With PvP off, the 15 comes straight off health: 20 to 5, then 5 to 0 rather than −10.
        // Mobs still take the normal 2.
        assertEquals("bob health 5 fire 0", server.run("hit alice bob"));
        assertEquals("bob health 0 fire 0", server.run("hit alice bob"));
        assertEquals("mob health 18 fire 0", server.run("hit alice mob"));
    }

    @Test
    void commandsRefuseAWrongArgumentCountAWordForANumberAndASenderWithoutPermission() throws Exception {
        // Wrong counts get the example lines, and a word where a number belongs gets each
        // command's usage. The refused "two" leaves SnowmanDamage at 2.
        assertTrue(server.run("/splayer damage").contains("/splayer damage 2"));
        assertTrue(server.run("/mob damage 1 2").contains("/mob damage 2"));
        assertEquals("/snowman on|off, or /snowman damage <amount>", server.run("/snowman damage two"));
        assertEquals("/crit on|off, /crit message on|off, or /crit damage <amount>", server.run("/crit damage two"));
        assertEquals("/headshot on|off, /headshot message on|off, or /headshot damage <amount>",
            server.run("/headshot damage two"));
        assertEquals("/splayer damage on|off|<amount>", server.run("/splayer damage two"));
        assertEquals("/snowice on|off", server.run("/snowice maybe"));
        assertEquals(2, server.saved("Value.SnowmanDamage"));
        // Bob has no nodes, carol holds the three command nodes, and admin is an operator.
        server.run("join bob", "join carol snowball.splayerCommand snowball.mobCommand snowball.snowiceCommand",
            "join admin op");
        for (String command : new String[] {"splayer damage 3", "mob damage 3", "snowman on", "snowtile on",
            "miss on", "crit on", "headshot on", "snowice on"}) {
            assertTrue(server.run("as bob /" + command).startsWith(
                "[bob] [SnowBallNextDoor] You dont have permission for that command"), command);
        }
        // /snowball drop answers a non-operator player with only its usage line, not a denial.
        assertEquals("[bob] /snowball drop on|off", server.run("as bob /snowball drop on"));
        assertEquals("[carol] [SnowBallNextDoor] Player damage value has been changed.",
            server.run("as carol /splayer damage 3"));
        assertEquals("[carol] [SnowBallNextDoor] Mob damage is now on.", server.run("as carol /mob damage on"));
        assertEquals("[carol] [SnowBallNextDoor] Water to ice is now off.", server.run("as carol /snowice off"));
        // Operator status passes without any node.
        assertEquals("[admin] [SnowBallNextDoor] Chance to miss is now off.", server.run("as admin /miss off"));
    }

    @Test
    void rightClickWithASnowballPlacesATileAndGrowsItIntoASnowBlock() {
        server.run(ALICE, "join admin op", "hold alice SNOW_BALL 5", "block 1 63 1 STONE");
        assertEquals("block 1 64 1 SNOW 0", server.run("click alice 1 63 1"));
        // Each click on the tile raises its data by one, 1 through 6.
        for (int data = 1; data < 7; data++) {
            assertEquals("block 1 64 1 SNOW " + data, server.run("click alice 1 64 1"));
        }
        // The click that reaches data 7 also turns the tile into a snow block in the same step.
        assertEquals("block 1 64 1 SNOW 7\nblock 1 64 1 SNOW_BLOCK 0", server.run("click alice 1 64 1"));
    }

    @Test
    void aTileIsPlacedOnlyOnAPlainSolidBlockWithAirAboveWhenASnowballIsHeld() {
        server.run(ALICE, "hold alice SNOW_BALL", "block 1 63 1 CHEST", "block 2 63 2 STATIONARY_WATER",
            "block 3 63 3 STONE", "block 3 64 3 STONE", "block 4 63 4 STONE");
        // A chest, still water, and stone with stone above all refuse a tile.
        assertEquals("", server.run("click alice 1 63 1", "click alice 2 63 2", "click alice 3 63 3"));
        server.run("hold alice STONE 1");
        // Holding anything other than a snowball places nothing.
        assertEquals("", server.run("click alice 4 63 4"));
        server.run("join bob", "join admin op", "hold bob SNOW_BALL");
        // Bob lacks snowball.tileplace, so his click places nothing even with an operator online.
        assertEquals("", server.run("click bob 4 63 4"));
    }

    @Test
    void snowiceTurnsWaterToIceOffAndOn() throws Exception {
        server.run(ALICE, "hold alice SNOW_BALL", "block 5 63 5 STATIONARY_WATER");
        assertEquals("[SnowBallNextDoor] Water to ice is now off.", server.run("/snowice off"));
        assertEquals(false, server.saved("Toggle.Snowball.WaterToIce"));
        // With the toggle off, ten ticks pass and the water stays as it is.
        assertEquals("", server.run("click alice 5 63 5", "wait 10"));
        server.run("/snowice on");
        assertEquals(true, server.saved("Toggle.Snowball.WaterToIce"));
        assertEquals("block 5 63 5 ICE 0", server.run("click alice 5 63 5", "wait 10"));
    }

    @Test
    void rightClickAtStillWaterTurnsItToIceTenTicksLater() {
        server.run(ALICE, "hold alice SNOW_BALL", "block 5 63 5 STATIONARY_WATER", "block 6 63 6 WATER",
            "block 7 63 7 STATIONARY_WATER 1");
        // The ice appears on the tenth tick after the click, not the ninth.
        assertEquals("", server.run("click alice 5 63 5", "wait 9"));
        assertEquals("block 5 63 5 ICE 0", server.run("wait 1"));
        // Flowing water, and still water with data 1, do not freeze.
        assertEquals("", server.run("click alice 6 63 6", "wait 10", "click alice 7 63 7", "wait 10"));
        server.run("join bob", "join admin op", "hold bob SNOW_BALL", "block 8 63 8 STATIONARY_WATER");
        // Bob lacks snowball.watertoice.
        assertEquals("", server.run("click bob 8 63 8", "wait 10"));
    }

    @Test
    void snowballDropTurnsDropsOffAndOnForPlayersOnly() throws Exception {
        server.run("join admin op");
        // The console gets only the usage. An operator player's change is reported, and repeating
        // it says it is already off.
        assertEquals("/snowball drop on|off", server.run("/snowball drop off"));
        assertTrue(server.run("as admin /snowball drop off").contains("has been \n                           disabled"));
        assertEquals(false, server.saved("Toggle.Drops.SnowballFromTiles"));
        assertTrue(server.run("as admin /snowball drop off").contains("already off"));
        server.run("as admin /snowball drop on");
        assertEquals(true, server.saved("Toggle.Drops.SnowballFromTiles"));
    }

    @Test
    void breakingASnowTileByHandOrWithASnowballDropsASnowball() {
        server.run(ALICE, "block 1 64 1 SNOW");
        // Breaking a tile by hand, or with snowballs held, drops one snowball before the block
        // turns to air.
        assertEquals("drop SNOW_BALL 1 at 1 64 1\nblock 1 64 1 AIR 0", server.run("break alice 1 64 1"));
        server.run("block 1 64 1 SNOW", "hold alice SNOW_BALL 3");
        assertEquals("drop SNOW_BALL 1 at 1 64 1\nblock 1 64 1 AIR 0", server.run("break alice 1 64 1"));
        server.run("block 1 64 1 SNOW", "block 2 64 2 STONE", "hold alice STONE 1");
        // Holding stone gives no drop, and breaking stone while holding snowballs drops nothing.
        assertEquals("block 1 64 1 AIR 0", server.run("break alice 1 64 1"));
        server.run("hold alice SNOW_BALL 3");
        assertEquals("block 2 64 2 AIR 0", server.run("break alice 2 64 2"));
    }

    @Test
    void withDropsOffASnowTileGoesWithNoDrop() {
        server.run("join admin op", "as admin /snowball drop off", "block 1 64 1 SNOW");
        // With drops off, the tile goes without a drop.
        assertEquals("block 1 64 1 AIR 0", server.run("break admin 1 64 1"));
    }

    @Test
    void aRespawnPutsThePlayerAtThePointInConfigYml() throws Exception {
        assertTrue(server.run("join alice", "respawn alice").endsWith("alice respawns at 0 0 0"));
        server.restartWith("Respawn:\n  X: 10\n  Y: 70\n  Z: -5.5\n");
        // Respawn defaults to 0, 0, 0, and a decimal such as −5.5 is kept.
        assertTrue(server.run("join alice", "respawn alice").endsWith("alice respawns at 10 70 -5.5"));
    }
}
