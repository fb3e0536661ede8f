/*
 * JUnit tests for the SnowballNextDoor plugin, run through a scripted Session that takes text
 * lines and reports the output and the saved config values. Each test starts from a fresh
 * temporary plugins folder. Damage is set per shooter and target pair (a player or a snowman
 * hitting a player or a mob), and tiles and headshots stay off until the config turns them on.
 */
package me.selberio.snowballnextdoor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Session;

/** What part 002 does, as lines typed into the stand-in server that its plugin.yml loads it in. */
class SnowballNextDoorTest {

    /**
     * Alice holds the damage node and both tile nodes; bob, joined later, holds none.
     */
    private static final String ALICE = "join alice snowball.dealdamage snowball.tiles.place snowball.tiles.stack";

    /**
     * Config that turns tiles and stacking on, passed to restartWith.
     */
    private static final String TILES = "Snowtiles:\n  Enabled: true\n  Stacking:\n    Enabled: true\n";

    @TempDir
    File plugins;

    private Session server;

    @BeforeEach
    void start() throws Exception {
        server = new Session(plugins, "SnowballNextDoor");
    }

    @Test
    void enableWritesTheDefaultsAndCachesTheValuesTillTheNextStart() throws Exception {
        String[] paths = {"Damage.By Player.To Player.Enabled", "Damage.By Player.To Player.Value",
            "Damage.By Player.To Mob.Enabled", "Damage.By Player.To Mob.Value", "Damage.By Snowman.To Player.Enabled",
            "Damage.By Snowman.To Player.Value", "Damage.By Snowman.To Mob.Enabled", "Damage.By Snowman.To Mob.Value",
            "Headshot.Enabled", "Headshot.ShowMessage", "Headshot.AddedDamage", "Snowtiles.Enabled",
            "Snowtiles.Stacking.Enabled"};
        // The four damage values are stored as doubles, 2.0 each. Headshots, their message and
        // tiles default to off, and the headshot extra is 1.0.
        Object[] defaults = {true, 2.0, true, 2.0, true, 2.0, true, 2.0, false, false, 1.0, false, false};
        for (int i = 0; i < paths.length; i++) {
            assertEquals(defaults[i], server.saved(paths[i]), paths[i]);
        }
        String playerValue = "Damage:\n  By Player:\n    To Player:\n      Value: 5\n";
        // Writing the file while the server runs changes nothing: the hit still deals the 2 read
        // at start, 20 to 18.
        Files.writeString(server.configFile().toPath(), playerValue);
        server.run(ALICE, "join bob");
        assertEquals("bob health 18 fire 0", server.run("hit alice bob"));
        server.restartWith(playerValue);
        // After the restart, the missing Enabled key is refilled with true and the hit deals 5,
        // from 20 to 15.
        assertEquals(true, server.saved("Damage.By Player.To Player.Enabled"));
        server.run(ALICE, "join bob");
        assertEquals("bob health 15 fire 0", server.run("hit alice bob"));
    }

    @Test
    void aHitDealsTheValueOfItsShooterAndTargetPair() throws Exception {
        server.restartWith("Damage:\n  By Player:\n    To Player:\n      Value: 3\n    To Mob:\n      Value: 4\n"
            + "  By Snowman:\n    To Player:\n      Value: 5\n    To Mob:\n      Value: 6\n");
        server.run(ALICE, "join bob");
        assertEquals("bob health 17 fire 0", server.run("hit alice bob"));
        assertEquals("mob health 16 fire 0", server.run("hit alice mob"));
        // Each pair has its own value. Bob loses 3 to alice, then 5 to the snowman: 20 to 17 to
        // 12. The mob loses 4, then 6: 20 to 16 to 10.
        assertEquals("bob health 12 fire 0", server.run("hit snowman bob"));
        assertEquals("mob health 10 fire 0", server.run("hit snowman mob"));
    }

    @Test
    void aHeadshotAddsItsDamageAndMessageForAHitFrom1_6To2_0AboveTheFeet() throws Exception {
        server.run(ALICE, "join bob");
        // Headshots are off by default, so a hit at 1.8 deals only 2.
        assertEquals("bob health 18 fire 0", server.run("hit alice bob 1.8"));
        server.restartWith("Headshot:\n  Enabled: true\n  ShowMessage: true\n");
        server.run(ALICE, "join bob");
        // Once turned on, a headshot adds 1.0, so 20 − (2 + 1) = 17, and alice gets the message.
        // Mobs take headshots here too.
        assertEquals("[alice] [SnowballNextDoor] Headshot\nbob health 17 fire 0", server.run("hit alice bob 1.8"));
        assertEquals("[alice] [SnowballNextDoor] Headshot\nmob health 17 fire 0", server.run("hit alice mob 1.8"));
        assertEquals("bob health 15 fire 0", server.run("hit alice bob 1.55"));
        // Hits at 1.55 and 2.05 fall outside the band and deal 2; a hit at 1.95 is inside and
        // deals 3.
        assertEquals("bob health 13 fire 0", server.run("hit alice bob 2.05"));
        assertEquals("[alice] [SnowballNextDoor] Headshot\nbob health 10 fire 0", server.run("hit alice bob 1.95"));
        // A snowman's hit at 1.8 deals 2 only.
        assertEquals("bob health 8 fire 0", server.run("hit snowman bob 1.8"));
    }

    @Test
    void withItsPairOffAHitDealsOnlyTheHeadshotAndWithoutPermissionNothing() throws Exception {
        server.restartWith("Damage:\n  By Player:\n    To Player:\n      Enabled: false\n"
            + "  By Snowman:\n    To Mob:\n      Enabled: false\nHeadshot:\n  Enabled: true\n");
        server.run(ALICE, "join bob", "join carol");
        assertEquals("bob health 20 fire 0", server.run("hit alice bob"));
        // With alice's pair off, a body hit deals nothing and a headshot deals only the added 1.
        assertEquals("bob health 19 fire 0", server.run("hit alice bob 1.8"));
        assertEquals("mob health 20 fire 0", server.run("hit snowman mob"));
        assertEquals("bob health 19 fire 0", server.run("hit carol bob 1.8"));
        // Carol lacks snowball.dealdamage, so her headshot and her mob hit change nothing, even
        // though the player-to-mob pair is on.
        assertEquals("mob health 20 fire 0", server.run("hit carol mob"));
    }

    @Test
    void rightClickWithASnowballPlacesATileAndGrowsItIntoASnowBlock() throws Exception {
        server.restartWith(TILES);
        server.run(ALICE, "hold alice SNOW_BALL 3", "block 1 63 1 STONE");
        assertEquals("block 1 64 1 SNOW 0", server.run("click alice 1 63 1"));
        for (int data = 1; data < 8; data++) {
            // Growth runs to data 7 one click at a time, and the next click gives a snow block.
            assertEquals("block 1 64 1 SNOW " + data, server.run("click alice 1 64 1"));
        }
        assertEquals("block 1 64 1 SNOW_BLOCK 0", server.run("click alice 1 64 1"));
    }

    @Test
    void tilesArePlacedAndGrownOnlyWhenTurnedOnPermittedHeldAndWithAirAbove() throws Exception {
        String[] world = {ALICE, "hold alice SNOW_BALL 3", "block 1 63 1 STONE", "block 2 64 2 SNOW",
            "block 3 63 3 STONE", "block 3 64 3 STONE", "join bob", "hold bob SNOW_BALL"};
        server.run(world);
        // With tiles off by default, neither placing nor stacking works.
        assertEquals("", server.run("click alice 1 63 1", "click alice 2 64 2"));
        server.restartWith("Snowtiles:\n  Enabled: true\n");
        server.run(world);
        // With tiles on but stacking off, the tile cannot grow, stone with stone above gets
        // nothing, and bob lacks the place node.
        assertEquals("", server.run("click alice 2 64 2", "click alice 3 63 3", "click bob 1 63 1"));
        server.restartWith(TILES);
        server.run(world);
        // With both on, bob still cannot stack, a held stone places nothing, and a click on no
        // block does nothing.
        assertEquals("", server.run("click bob 2 64 2", "hold alice STONE", "click alice 1 63 1", "click alice"));
    }
}
