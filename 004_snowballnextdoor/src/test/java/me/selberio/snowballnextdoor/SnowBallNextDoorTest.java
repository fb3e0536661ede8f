/*
 * Drives the SnowBallNextDoor plug-in through a Session over a fresh temporary plugins folder.
 * Each step is checked in two ways: against the text the server shows, through run, until and
 * never, and against the values saved under the Snowball section of the config. Most hit tests
 * first turn MissChance and CritChance off so that each hit deals a fixed amount. The chance tests
 * look for a rolled outcome with until and never. Commands typed without "as" come from the
 * console, and the expected lines show that their permission comes from the online players.
 */
package me.selberio.snowballnextdoor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Session;

/** What part 004 does, as lines typed into the stand-in server that its plugin.yml loads it in. */
class SnowBallNextDoorTest {

    /**
     * Alice holds every permission the hit and click tests need. Her snowball.toggle also lets
     * console toggles such as /misschance work while she is online.
     */
    private static final String ALICE = "join alice snowball.use Snowball.SnowballToSnow snowball.damage snowball.toggle";

    private static final String NO_PERMISSION = "[SnowBallNextDoor] You do not have permission fool!";

    /**
     * JUnit gives each test a new empty folder, so every test starts from the default config.
     */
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
            "SnowmanDamage", "SnowmanDamageInt", "SnowballToSnow"};
        // These defaults are read in step with keys, e.g. MobDamageInt is 5 and PlayerDamageInt is
        // 1, the amounts the later hits deal.
        Object[] defaults = {true, true, 5, 1, true, true, 2, true, true, true, true, true, true, 2, true};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(defaults[i], server.saved("Snowball." + keys[i]), keys[i]);
        }
        // A file that sets only MobDamageInt keeps the 9, and the missing keys are filled from the
        // defaults, so PlayerDamageInt still reads 1.
        server.restartWith("Snowball:\n  MobDamageInt: 9\n");
        assertEquals(9, server.saved("Snowball.MobDamageInt"));
        assertEquals(1, server.saved("Snowball.PlayerDamageInt"));
    }

    @Test
    void aPlayersHitDealsPlayerOrMobDamageAndPutsTheFireOut() {
        // With both chances off each hit deals its fixed amount: bob 20 - 1 = 19, the mob 20 - 5 =
        // 15, and fire 40 drops to 0 because PutEntityFireOut is on.
        server.run(ALICE, "join bob", "/misschance", "/critchance", "burn bob 40", "burn mob 40");
        assertEquals("bob health 19 fire 0", server.run("hit alice bob"));
        assertEquals("mob health 15 fire 0", server.run("hit alice mob"));
    }

    @Test
    void aHitIsLeftAloneWithItsDamageOffOrFromASnowmanOrAnUnpermittedShooter() {
        server.run(ALICE, "join bob", "join carol", "/misschance", "/critchance", "burn bob 40", "burn mob 40");
        // A snowman's hit, and one from carol, who lacks the permissions, change neither health
        // nor fire.
        assertEquals("bob health 20 fire 40", server.run("hit snowman bob"));
        assertEquals("bob health 20 fire 40", server.run("hit carol bob"));
        // With both damage toggles off, alice's hits also leave health and fire untouched.
        server.run("/playerdamagetoggle", "/mobdamagetoggle");
        assertEquals("bob health 20 fire 40", server.run("hit alice bob"));
        assertEquals("mob health 20 fire 40", server.run("hit alice mob"));
        // With PutEntityFireOut off and player damage back on, bob loses 1 health but keeps fire
        // 40, so putting out fire is its own setting.
        server.run("/entityfire", "/playerdamagetoggle");
        assertEquals("bob health 19 fire 40", server.run("hit alice bob"));
    }

    @Test
    void aMissOnARollOf6CancelsTheHitWithItsMessage() {
        // Only the miss chance is on. A cancelled hit leaves bob at 20 and, while MissMessage is
        // on, first tells alice she missed.
        server.run(ALICE, "join bob", "/critchance");
        assertEquals("[alice] [SnowBallNextDoor]  Missed!\nhit cancelled: bob health 20 fire 0",
            server.until("hit alice bob", "cancelled"));
        server.run("/missmsg");
        assertEquals("hit cancelled: bob health 20 fire 0", server.until("hit alice bob", "cancelled"));
        server.run("/misschance");
        server.never("hit alice bob", "cancelled");
    }

    @Test
    void aCritOnARollOf19Or20DoublesTheHitWithItsMessagesButNotOnACreativePlayer() {
        // PlayerDamageInt 3 makes a crit visible: doubled to 6, it takes bob from 20 to 14, and
        // both shooter and target get a message.
        server.run(ALICE, "join bob", "/misschance", "/playerdamage 3");
        assertEquals("[alice] [SnowBallNextDoor] Crit\n[bob] [SnowBallNextDoor] Crited!\nbob health 14 fire 0",
            server.until("hit alice bob", "Crit"));
        server.run("/critmsg");
        // With CritMessage off a crit still doubles the damage, only silently.
        server.never("hit alice bob", "Crit");
        server.until("hit alice bob", "bob health 14");
        server.run("/critchance");
        // With CritChance off, health 14 never shows, so no hit is doubled.
        server.never("hit alice bob", "bob health 14");
        server.run("/critchance", "/critmsg", "creative bob");
        server.never("hit alice bob", "Crit");
    }

    @Test
    void aHeadshotFrom1_6To2_0AboveAPlayersFeetDealsPlayerDamageAndItsExtraWithItsMessages() {
        server.run(ALICE, "join bob", "/misschance", "/critchance", "/headshotdamage 4");
        // Height 1.8 is in the 1.6 to 2.0 band: PlayerDamageInt 1 plus HeadshotExtraDmg 4 = 5, so
        // bob goes from 20 to 15, with a message to each side.
        assertEquals("[bob] HeadShoted! by alice\n[alice] HeadShot!\nbob health 15 fire 0",
            server.run("hit alice bob 1.8"));
        server.run("/headshotmsg");
        // With messages off, 1.95 still counts (15 to 10), while 1.55 and 2.05 fall outside the
        // band and deal only 1.
        assertEquals("bob health 10 fire 0", server.run("hit alice bob 1.95"));
        assertEquals("bob health 9 fire 0", server.run("hit alice bob 1.55"));
        assertEquals("bob health 8 fire 0", server.run("hit alice bob 2.05"));
        // Mobs get no headshot, only MobDamageInt 5, which takes the mob from 20 to 15.
        assertEquals("mob health 15 fire 0", server.run("hit alice mob 1.8"));
        server.run("/toggleheadshot");
        assertEquals("bob health 7 fire 0", server.run("hit alice bob 1.8"));
        server.run("/toggleheadshot", "creative bob");
        // Headshots are on again, but a creative bob takes only the plain 1.
        assertEquals("bob health 6 fire 0", server.run("hit alice bob 1.8"));
    }

    @Test
    void rightClickWithASnowballPlacesATileOnlyWhenTurnedOnPermittedAndHeld() throws Exception {
        // Alice holds 4 snowballs and has Snowball.SnowballToSnow; bob holds one without it.
        server.run(ALICE, "join bob", "hold alice SNOW_BALL 4", "hold bob SNOW_BALL", "block 2 63 2 STONE",
            "block 3 64 3 SNOW");
        // Nothing happens for bob, for a click on a SNOW block, or for a click in the air.
        assertEquals("", server.run("click bob 2 63 2", "click alice 3 64 3", "click alice"));
        // A click on the stone at y 63 places SNOW with data 0 on the block above it, at y 64.
        assertEquals("block 2 64 2 SNOW 0", server.run("click alice 2 63 2"));
        server.run("hold alice STONE");
        assertEquals("", server.run("click alice 3 63 3"));
        // With SnowballToSnow false in the config, the same click places nothing.
        server.restartWith("Snowball:\n  SnowballToSnow: false\n");
        server.run(ALICE, "hold alice SNOW_BALL", "block 2 63 2 STONE");
        assertEquals("", server.run("click alice 2 63 2"));
    }

    @Test
    void theFourValueCommandsSetTheirValuesByNameAndAlias() throws Exception {
        String[][] commands = {{"ballplayerdamage", "playerdamage", "PlayerDamageInt", "Player damage value changed"},
            {"ballmobdamage", "mobdamage", "MobDamageInt", "[SnowBallNextDoor] Mob damage value changed"},
            {"ballheadshotdamage", "headshotdamage", "HeadshotExtraDmg", "[SnowBallNextDoor] HeadShot damage value changed"},
            {"ballsnowmandamage", "snowmandamage", "SnowmanDamageInt", "[SnowBallNextDoor] Snowman damage value changed"}};
        server.run("join admin op");
        for (String[] command : commands) {
            assertEquals(command[3], server.run("/" + command[0] + " 7"));
            assertEquals(7, server.saved("Snowball." + command[2]));
            assertEquals(command[3], server.run("/" + command[1] + " 8"));
            assertEquals(8, server.saved("Snowball." + command[2]));
        }
    }

    @Test
    void theTenTogglesTurnTheirSettingOffByNameAndOnByAliasAndTellEveryone() throws Exception {
        // Each row holds the name, the alias, the config key, and the text after the plug-in
        // prefix when the name turns the setting off.
        String[][] toggles = {{"balltogglemob", "mobdamagetoggle", "MobDamage", "Mob damage is now off"},
            {"balltoggleplayer", "playerdamagetoggle", "PlayerDamage", "Player damage is now off"},
            {"balltoggleheadshot", "toggleheadshot", "HeadshotOn", "Headshots are now off"},
            {"balltoggleheadshotmsg", "headshotmsg", "HeadshotMessage", "Headshots are now off"},
            {"balltoggleentityfire", "entityfire", "PutEntityFireOut", "Snowballs no longer put out fires on player or mobs!"},
            {"balltogglecritmessage", "critmsg", "CritMessage", "Crits no longer show messages"},
            {"balltogglemissmessage", "missmsg", "MissMessage", "Misses no longer show messages"},
            {"balltogglemisschance", "misschance", "MissChance", "No longer chance to miss on hit"},
            {"balltogglecritchance", "critchance", "CritChance", "No longer chance to crit on hit"},
            {"balltogglesnowman", "snowman", "SnowmanDamage", "Snowmen no longer do damage"}};
        server.run("join admin op");
        for (String[] toggle : toggles) {
            String message = "[SnowBallNextDoor] " + toggle[3];
            // A toggle is broadcast, so admin and then the console each show the message.
            assertEquals("[admin] " + message + "\n" + message, server.run("/" + toggle[0]));
            assertEquals(false, server.saved("Snowball." + toggle[2]));
            assertTrue(server.run("/" + toggle[1]).startsWith("[admin] [SnowBallNextDoor]"), toggle[1]);
            assertEquals(true, server.saved("Snowball." + toggle[2]));
        }
    }

    @Test
    void commandsRunOnlyWhileAnOnlinePlayerHoldsTheirPermissionOrIsOp() throws Exception {
        String[] commands = {"ballplayerdamage 3", "ballmobdamage 3", "ballheadshotdamage 3", "ballsnowmandamage 3",
            "balltogglemob", "balltoggleplayer", "balltoggleheadshot", "balltoggleheadshotmsg", "balltoggleentityfire",
            "balltogglecritmessage", "balltogglemissmessage", "balltogglemisschance", "balltogglecritchance",
            "balltogglesnowman"};
        // With no player online, each command only shows its usage, with the number replaced by
        // <amount>.
        for (String command : commands) {
            assertEquals("/" + command.replace(" 3", " <amount>"), server.run("/" + command));
        }
        server.run("join bob");
        // Bob has no permission, so he is told so and sees the usage.
        assertEquals("[bob] " + NO_PERMISSION + "\n[bob] /balltogglemob", server.run("as bob /balltogglemob"));
        // A console command with bob online gets one refusal for bob, then the usage.
        assertEquals(NO_PERMISSION + "\n/playerdamage <amount>", server.run("/playerdamage 21"));
        server.run("join carol snowball.toggle");
        // Once carol, who holds snowball.toggle, is online, bob's toggle is broadcast. The
        // permission of any online player is enough, not only the sender's.
        assertTrue(server.run("as bob /balltogglemob").endsWith("\n[SnowBallNextDoor] Mob damage is now off"));
        // snowball.toggle does not cover the value commands: bob and carol each add a refusal, and
        // MobDamageInt stays 5.
        assertEquals(NO_PERMISSION + "\n" + NO_PERMISSION + "\n/mobdamage <amount>", server.run("/mobdamage 6"));
        assertEquals(5, server.saved("Snowball.MobDamageInt"));
        server.run("join admin op");
        assertEquals(NO_PERMISSION + "\n" + NO_PERMISSION + "\n[SnowBallNextDoor] Mob damage value changed",
            server.run("/mobdamage 6"));
        assertEquals(6, server.saved("Snowball.MobDamageInt"));
    }

    @Test
    void aValueCommandGivenAWordShowsItsUsage() throws Exception {
        server.run("join admin op");
        // A word where a number is expected shows the usage and leaves MobDamageInt at its default
        // 5.
        assertEquals("/mobdamage <amount>", server.run("/mobdamage x"));
        assertEquals(5, server.saved("Snowball.MobDamageInt"));
        assertEquals("[SnowBallNextDoor] Mob damage value changed", server.run("/mobdamage 6"));
    }
}
