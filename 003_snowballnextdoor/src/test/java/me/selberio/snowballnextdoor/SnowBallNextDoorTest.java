/*
 * JUnit tests for a SnowBallNextDoor plugin whose settings all sit under the Snowball section, run
 * through a scripted Session on a fresh temporary plugins folder per test. Each toggle command
 * flips its boolean, so running it twice restores the setting. The four value commands set a
 * number under both a long and a short name. Damage tests flip the miss and crit chances, both on
 * by default, to off before checking exact health.
 */
package me.selberio.snowballnextdoor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Session;

/** What part 003 does, as lines typed into the stand-in server that its plugin.yml loads it in. */
class SnowBallNextDoorTest {

    /**
     * Alice holds snowball.use and the two tile nodes, whose names match their config keys.
     */
    private static final String ALICE = "join alice snowball.use Snowball.SnowballToSnow Snowball.SnowballTileStacking";

    @TempDir
    File plugins;

    private Session server;

    @BeforeEach
    void start() throws Exception {
        server = new Session(plugins, "SnowBallNextDoor");
    }

    @Test
    void enableWritesTheDefaultsKeepsValuesSetAndLogs() throws Exception {
        assertTrue(server.shown().contains("[INFO] SnowBallNextDoor version 1.0 is enabled"));
        String[] keys = {"MobDamage", "PlayerDamage", "MobDamageInt", "PlayerDamageInt", "HeadshotOn", "HeadshotMessage",
            "HeadshotExtraDmg", "PutEntityFireOut", "CritMessage", "CritChance", "MissMessage", "MissChance",
            "SnowmanDamage", "SnowmanDamageInt", "SnowballToSnow", "SnowballTileStacking"};
        // Mob hits default to 5, player hits to 1, snowman hits to 2 and the headshot extra to 2;
        // every toggle defaults to true.
        Object[] defaults = {true, true, 5, 1, true, true, 2, true, true, true, true, true, true, 2, true, true};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(defaults[i], server.saved("Snowball." + keys[i]), keys[i]);
        }
        server.restartWith("Snowball:\n  MobDamageInt: 9\n");
        assertEquals(9, server.saved("Snowball.MobDamageInt"));
        assertEquals(1, server.saved("Snowball.PlayerDamageInt"));
    }

    @Test
    void aHitDealsPlayerMobAndSnowmanDamageAndPutsTheFireOut() {
        // Each chance command flips its default true to false, and both targets are set burning.
        server.run(ALICE, "join bob", "/misschance", "/critchance", "burn bob 40", "burn mob 40");
        assertEquals("bob health 19 fire 0", server.run("hit alice bob"));
        assertEquals("mob health 15 fire 0", server.run("hit alice mob"));
        assertEquals("bob health 17 fire 0", server.run("hit snowman bob"));
        // Player 1 and mob 5, then snowman 2 on top: bob goes 20, 19, 17 and the mob 20, 15, 13.
        // Every hit also puts the fire out.
        assertEquals("mob health 13 fire 0", server.run("hit snowman mob"));
    }

    @Test
    void aHitIsLeftAloneWithItsDamageOffOrItsShooterUnpermittedOrNoneAndADragonsAlways() {
        // Player, mob and snowman damage all start flipped off here.
        server.run(ALICE, "join bob", "join carol", "/misschance", "/critchance", "burn mob 40",
            "/playerdamagetoggle", "/mobdamagetoggle", "/snowman");
        assertEquals("bob health 20 fire 0", server.run("hit alice bob"));
        // A hit whose damage is off also leaves the fire burning.
        assertEquals("mob health 20 fire 40", server.run("hit alice mob"));
        assertEquals("bob health 20 fire 0", server.run("hit snowman bob"));
        server.run("/playerdamagetoggle", "burn bob 40");
        assertEquals("bob health 20 fire 40", server.run("hit carol bob"));
        // With player damage back on, a thrower without snowball.use leaves bob alone, and so does
        // a dispenser.
        assertEquals("bob health 20 fire 40", server.run("hit dispenser bob"));
        Player bob = Bukkit.getServer().getPlayer("bob");
        server.run();
        // Dragon damage fired straight as an event is left as it is: 20 minus 10.
        Bukkit.getServer().damage(new EntityDamageByEntityEvent(new EnderDragon("dragon", bob.getLocation()), bob, 10));
        assertEquals("bob health 10 fire 40", server.shown().trim());
    }

    @Test
    void aMissOnARollOf6CancelsTheHitWithItsMessage() {
        server.run(ALICE, "join bob", "/critchance");
        // A miss cancels the hit and sends alice the message.
        assertEquals("[alice] [SnowBallNextDoor]  Missed!\nhit cancelled: bob health 20 fire 0",
            server.until("hit alice bob", "cancelled"));
        server.run("/missmsg");
        // With the message off, a miss is cancelled silently; with the chance off, no hit is
        // cancelled.
        assertEquals("hit cancelled: bob health 20 fire 0", server.until("hit alice bob", "cancelled"));
        server.run("/misschance");
        server.never("hit alice bob", "cancelled");
    }

    @Test
    void aCritOnARollOf19Or20DoublesTheHitWithItsMessagesButNotOnACreativePlayer() {
        server.run(ALICE, "join bob", "/misschance", "/playerdamage 3");
        // A crit doubles the player value of 3 to 6, taking bob from 20 to 14, and messages both
        // players.
        assertEquals("[alice] [SnowBallNextDoor] Crit\n[bob] [SnowBallNextDoor] Crited!\nbob health 14 fire 0",
            server.until("hit alice bob", "Crit"));
        server.run("/critmsg");
        server.never("hit alice bob", "Crit");
        // With messages off, a crit still takes bob to 14.
        server.until("hit alice bob", "bob health 14");
        server.run("/critchance");
        server.never("hit alice bob", "bob health 14");
        server.run("/critchance", "/critmsg", "creative bob");
        // With crits and messages back on, a creative bob never gets a crit.
        server.never("hit alice bob", "Crit");
    }

    @Test
    void aHeadshotFrom1_6To2_0AboveAPlayersFeetDealsPlayerDamageAndItsExtraWithItsMessages() throws Exception {
        server.run(ALICE, "join bob", "/misschance", "/critchance", "/headshotdamage 4");
        // Player 1 plus the extra 4 takes bob from 20 to 15, with a line to each player.
        assertEquals("[bob] Headshot by alice\n[alice] HeadShot!\nbob health 15 fire 0", server.run("hit alice bob 1.8"));
        server.run("/headshotmsg");
        assertEquals("bob health 10 fire 0", server.run("hit alice bob 1.95"));
        // At 1.95 the headshot deals 5; at 1.55 and 2.05 a hit deals only 1.
        assertEquals("bob health 9 fire 0", server.run("hit alice bob 1.55"));
        assertEquals("bob health 8 fire 0", server.run("hit alice bob 2.05"));
        // A mob hit at 1.8 takes the mob value 5, with no headshot extra.
        assertEquals("mob health 15 fire 0", server.run("hit alice mob 1.8"));
        server.run("/toggleheadshot");
        // With headshots off, or on against a creative bob, a head-height hit deals 1.
        assertEquals("bob health 7 fire 0", server.run("hit alice bob 1.8"));
        server.run("/toggleheadshot", "creative bob");
        assertEquals("bob health 6 fire 0", server.run("hit alice bob 1.8"));
    }

    @Test
    void rightClickWithASnowballPlacesATileAndGrowsItIntoASnowBlock() {
        server.run(ALICE, "hold alice SNOW_BALL 4", "block 2 63 2 STONE");
        assertEquals("block 2 64 2 SNOW 0", server.run("click alice 2 63 2"));
        for (int data = 1; data < 7; data++) {
            assertEquals("block 2 64 2 SNOW " + data, server.run("click alice 2 64 2"));
        }
        // The seventh growth click reports data 7 and the snow block together.
        assertEquals("block 2 64 2 SNOW 7\nblock 2 64 2 SNOW_BLOCK 0", server.run("click alice 2 64 2"));
    }

    @Test
    void tilesArePlacedAndGrownOnlyWhenTurnedOnPermittedHeldAndNotOnWater() throws Exception {
        server.run(ALICE, "join bob Snowball.SnowballToSnow", "join carol", "hold alice SNOW_BALL 4",
            "hold bob SNOW_BALL", "hold carol SNOW_BALL",
            "block 1 63 1 STATIONARY_WATER", "block 2 63 2 STONE", "block 2 64 2 STONE", "block 3 64 3 SNOW",
            "block 4 63 4 STONE");
        // Water, stone with stone above, bob clicking a tile without the stacking node, carol with
        // no node, and a click on no block all leave the world unchanged.
        assertEquals("", server.run("click alice 1 63 1", "click alice 2 63 2", "click bob 3 64 3", "click carol 4 63 4",
            "click alice"));
        server.run("/snowtilestacking");
        // With stacking flipped off, alice cannot grow the tile.
        assertEquals("", server.run("click alice 3 64 3"));
        server.run("/snowtiles");
        // Turning tiles off saves false under SnowballToSnow.
        assertEquals(false, server.saved("Snowball.SnowballToSnow"));
        assertEquals("", server.run("click alice 4 63 4"));
        server.run("/snowtiles", "hold alice STONE");
        // Tiles are back on, but a held stone places nothing.
        assertEquals("", server.run("click alice 4 63 4"));
    }

    @Test
    void theFourValueCommandsSetTheirValuesByNameAndAlias() throws Exception {
        String[][] commands = {{"ballplayerdamage", "playerdamage", "PlayerDamageInt", "Player damage value changed"},
            {"ballmobdamage", "mobdamage", "MobDamageInt", "[SnowBallNextDoor] Mob damage value changed"},
            {"ballheadshotdamage", "headshotdamage", "HeadshotExtraDmg", "[SnowBallNextDoor] HeadShot damage value changed"},
            {"ballsnowmandamage", "snowmandamage", "SnowmanDamageInt", "[SnowBallNextDoor] Snowman damage value changed"}};
        for (String[] command : commands) {
            // Both names set the same key and send the same reply; the player command's reply has
            // no prefix.
            assertEquals(command[3], server.run("/" + command[0] + " 7"));
            assertEquals(7, server.saved("Snowball." + command[2]));
            assertEquals(command[3], server.run("/" + command[1] + " 8"));
            assertEquals(8, server.saved("Snowball." + command[2]));
        }
    }

    @Test
    void theTogglesTurnTheirSettingOffByNameAndOnByAliasAndTellEveryone() throws Exception {
        String[][] toggles = {{"balltogglemob", "mobdamagetoggle", "MobDamage", "Mob damage is now off"},
            {"balltoggleplayer", "playerdamagetoggle", "PlayerDamage", "Player damage is now off"},
            {"balltoggleheadshot", "toggleheadshot", "HeadshotOn", "Headshots are now off"},
            {"balltoggleheadshotmsg", "headshotmsg", "HeadshotMessage", "Headshot messages are now off"},
            {"balltoggleentityfire", "entityfire", "PutEntityFireOut", "Snowballs no longer put out fires on player or mobs!"},
            {"balltogglecritmessage", "critmsg", "CritMessage", "Crits no longer show messages"},
            {"balltogglemissmessage", "missmsg", "MissMessage", "Misses no longer show messages"},
            {"balltogglemisschance", "misschance", "MissChance", "No longer chance to miss on hit"},
            {"balltogglecritchance", "critchance", "CritChance", "No longer chance to crit on hit"},
            {"balltogglesnowman", "snowman", "SnowmanDamage", "Snowmen no longer do damage"}};
        server.run("join bob");
        for (String[] toggle : toggles) {
            String message = "[SnowBallNextDoor] " + toggle[3];
            // The long name sets the key to false and sends the message to bob and to the console.
            assertEquals("[bob] " + message + "\n" + message, server.run("/" + toggle[0]));
            assertEquals(false, server.saved("Snowball." + toggle[2]));
            // The alias flips the key back to true.
            assertTrue(server.run("/" + toggle[1]).startsWith("[bob] [SnowBallNextDoor]"), toggle[1]);
            assertEquals(true, server.saved("Snowball." + toggle[2]));
        }
    }

    @Test
    void theTileTogglesTellEveryoneTilesAreOffElseOnlyPlayersWithSnowballTileStacking() throws Exception {
        server.run("join bob", "join carol Snowball.SnowballTileStacking");
        // Turning tiles off is told to both players and to the console.
        assertEquals("[bob] [SnowBallNextDoor] Snowballs no longer make tiles\n[carol] [SnowBallNextDoor] Snowballs no "
            + "longer make tiles\n[SnowBallNextDoor] Snowballs no longer make tiles", server.run("/balltoggletile"));
        assertEquals(false, server.saved("Snowball.SnowballToSnow"));
        // Turning tiles on, and both stacking changes, are told only to carol, who holds
        // Snowball.SnowballTileStacking.
        assertEquals("[carol] [SnowBallNextDoor]Snowballs make snow tiles when you right click on a block",
            server.run("/snowtiles"));
        assertEquals("[carol] [SnowBallNextDoor]Snowtiles no longer stack when right clicked",
            server.run("/balltoggletilestacking"));
        assertEquals(false, server.saved("Snowball.SnowballTileStacking"));
        assertEquals("[carol] [SnowBallNextDoor]Snowtiles stack when right clicked", server.run("/snowtilestacking"));
        assertEquals(true, server.saved("Snowball.SnowballTileStacking"));
    }

    @Test
    void everyCommandRefusesAPlayerWithoutPermissionOrOpAndShowsItsUsage() throws Exception {
        String[] commands = {"ballplayerdamage 3", "ballmobdamage 3", "ballheadshotdamage 3", "ballsnowmandamage 3",
            "balltogglemob", "balltoggleplayer", "balltoggleheadshot", "balltoggleheadshotmsg", "balltoggleentityfire",
            "balltogglecritmessage", "balltogglemissmessage", "balltogglemisschance", "balltogglecritchance",
            "balltogglesnowman", "balltoggletile", "balltoggletilestacking"};
        server.run("join bob", "join carol snowball.damage", "join admin op");
        for (String command : commands) {
            String shown = server.run("as bob /" + command);
            // Each command denies bob and then shows a usage line named after the command he
            // typed.
            assertTrue(shown.startsWith("[bob] [SnowBallNextDoor] ") && shown.contains(" do not have permission fool!\n[bob] /"
                + command.split(" ")[0]), command);
        }
        assertEquals("[bob] [SnowBallNextDoor] You do not have permission fool!\n[bob] /playerdamage <amount>",
            server.run("as bob /playerdamage 21"));
        // Bob's refused value leaves PlayerDamageInt at 1.
        assertEquals(1, server.saved("Snowball.PlayerDamageInt"));
        // Carol's snowball.damage node is enough for /mobdamage, and admin passes as an operator.
        assertEquals("[carol] [SnowBallNextDoor] Mob damage value changed", server.run("as carol /mobdamage 6"));
        assertTrue(server.run("as admin /balltogglemob").endsWith("Mob damage is now off"));
    }

    @Test
    void aValueCommandGivenAWordOrNothingShowsItsUsage() throws Exception {
        assertEquals("/mobdamage <amount>", server.run("/mobdamage x"));
        // A word, or a missing amount, gets the usage line and leaves the value at 5.
        assertEquals("/ballsnowmandamage <amount>", server.run("/ballsnowmandamage"));
        assertEquals(5, server.saved("Snowball.MobDamageInt"));
        assertEquals("[SnowBallNextDoor] Mob damage value changed", server.run("/mobdamage 6"));
    }
}
