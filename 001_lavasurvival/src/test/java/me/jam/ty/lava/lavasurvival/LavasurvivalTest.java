/*
 * Drives the lava plug-in end to end through the Console server: before each test the working
 * folder is emptied and a new server loads the plug-in from ../classes with Steve logged in. Each
 * test then feeds console and player lines and checks the printed output, config.yml and the world
 * folders. run clears the captured output first, so each call returns only what its own lines
 * printed. Waits are seconds of game time run at once, since the console starts without real time.
 */
package me.jam.ty.lava.lavasurvival;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.bukkit.Console;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each test runs the plug-in as the stand-in server loads it, in a new server folder. */
class LavasurvivalTest {

    private static final Path CONFIG = Path.of("plugins/Lavasurvival/config.yml");
    /** Keeps the game world's lava small, inside a border of 6 around 0,0. */
    private static final String[] JOIN_WITH_BORDER = {"chat Steve /lava join", "chat Steve /lava worldborder 6"};

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Console console;

    @BeforeEach
    void start() throws IOException {
        try (Stream<Path> files = Files.walk(Path.of("."))) {
            // Deletes everything below the working folder, deepest first so each folder is empty
            // when deleted, while keeping the folder itself, so each test starts without config or
            // worlds.
            files.sorted(Comparator.reverseOrder()).filter(path -> !path.equals(Path.of("."))).forEach(path -> path.toFile().delete());
        }
        restart();
    }

    private void restart() {
        console = Console.start(new File("."), new PrintStream(output, true), false, new File("../classes"));
        run("login Steve");
    }

    @AfterEach
    void stop() {
        console.execute("stop");
    }

    private String run(String... lines) {
        output.reset();
        for (String line : lines) {
            console.execute(line);
        }
        return output.toString();
    }

    private static YamlConfiguration config() {
        return YamlConfiguration.loadConfiguration(CONFIG.toFile());
    }

    @Test
    void startWritesDefaultsAndAGameLeftRunningResumes() {
        YamlConfiguration config = config();
        assertEquals("lava", config.getString("lobby.world"));
        assertEquals(2, config.getInt("game_maps.lava.lava_spawn.y"));
        assertEquals(4, config.getInt("game_maps.lava.player_spawn.y"));
        assertEquals("[flood, rise]", config.getStringList("game_maps.lava.game_modes").toString());
        assertFalse(config.getBoolean("game_running"));
        assertEquals(60, config.getInt("setup_time"));
        assertEquals(300, config.getInt("round_time"));
        assertEquals("[give player dirt 1, give player stone 1]", config.getStringList("rewards").toString());
        assertTrue(Files.exists(Path.of("plugins/Lavasurvival/sign.yml")));

        // The game is left enabled when the server stops; the stop removes the game world folder,
        // and after the restart joining works at once, so the saved running flag brings the game
        // back on load.
        run("chat Steve /lava enable", "stop");
        assertFalse(Files.exists(Path.of("lava_game")));
        restart();
        assertTrue(run("chat Steve /lava join").contains("Steve teleported to lava_game 0.0 4.0 0.0"));
    }

    @Test
    void optionsPermissionsUsageAndConsole() {
        assertTrue(run("chat Steve /lava").contains("[Steve] /lava disable - Disables the lava survival game."));
        assertTrue(run("chat Steve /lava sign").contains("[Steve] /lava [join|lobby|"));
        assertTrue(run("chat Steve /lava worldborder").contains("[Steve] /lava [join|lobby|"));
        // Alex loses operator rights, so the refusal and the usage text are printed.
        String refused = run("login Alex", "deop Alex", "chat Alex /lava join");
        assertTrue(refused.contains("[Alex] You do not have permission to use that!\n[Alex] /lava [join|"), refused);
        // A line without a known console word goes to dispatchCommand as the console, which is not
        // a player.
        assertTrue(run("lava join").contains("You are not a player!"));
    }

    @Test
    void lobbyIsSetAndJoinedFromAnotherWorld() {
        assertTrue(run("chat Steve /lava lobby").contains("[Steve] Lava survival lobby world does not exist."));
        // The lobby is saved at 5 1 5 in world, then Steve moves into a new world, so the lobby
        // command has to cross worlds.
        run("tp Steve world 5 1 5", "chat Steve /lava setlobby", "world other", "tp Steve other 0 1 0");
        assertTrue(run("chat Steve /lava lobby").contains("Steve teleported to world 5.0 1.0 5.0"));
    }

    @Test
    void mapEditsAreSaved() {
        // The arena map takes its player spawn from where Steve stands, 3 4 3, and its lava spawn
        // from 1 5 1.
        run("world arena", "tp Steve arena 3 4 3", "chat Steve /lava addmap", "chat Steve /lava setmapplayerspawn",
                "tp Steve arena 1 5 1", "chat Steve /lava setmaplavaspawn");
        YamlConfiguration config = config();
        assertEquals(3.0, config.getDouble("game_maps.arena.player_spawn.z"));
        assertEquals(5.0, config.getDouble("game_maps.arena.lava_spawn.y"));
        assertEquals("[flood, rise]", config.getStringList("game_maps.arena.game_modes").toString());
    }

    @Test
    void enableMakesTheGameWorldFromTheMapWithItsBorder() throws IOException {
        // The lava world gets a glass block and a border of 10, and save-all writes level.yml,
        // which is then copied into the maps folder as the map.
        run("world lava", "tp Steve lava 0 1 0", "chat Steve /lava worldborder 10", "hold Steve GLASS", "place Steve 3 1 3", "save-all");
        Files.createDirectories(Path.of("plugins/Lavasurvival/maps/lava"));
        Files.copy(Path.of("lava/level.yml"), Path.of("plugins/Lavasurvival/maps/lava/level.yml"));
        assertTrue(run("chat Steve /lava enable").contains("[Steve] Lavasurvival has been enabled."));
        assertTrue(config().getBoolean("game_running"));
        assertTrue(run("chat Steve /lava enable").contains("[Steve] Lavasurvival is already enabled."));
        // The glass shows the game world was copied from the saved map.
        assertTrue(run("look lava_game 3 1 3").startsWith("GLASS"));
        run("wait 63");
        // 63 seconds is the 60 of setup plus 3 of spreading; a border of 10 reaches 5 blocks each
        // way from 0,0, so lava fills x 5 and z -5 but not 6, and the map world itself stays air.
        assertEquals("LAVA\nLAVA\n", run("look lava_game 5 1 0", "look lava_game 0 1 -5"));
        assertEquals("AIR\nAIR\nAIR\n", run("look lava_game 6 1 0", "look lava_game 0 1 -6", "look lava 0 2 0"));
    }

    @Test
    void joinNeedsAGame() {
        assertTrue(run("chat Steve /lava join").contains("[Steve] There is no lava survival map to join."));
    }

    @Test
    void physicsStopsAndStartsTheSpread() throws IOException {
        run("stop");
        // Removing flood from the default modes leaves only rise, so the round's mode is fixed.
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("    - flood\n", ""));
        restart();
        run("chat Steve /lava enable", "chat Steve /lava stopphysics");
        run(JOIN_WITH_BORDER);
        run("wait 61");
        // After 61 seconds the lava stands at its spawn, y 2, and with physics stopped it has not
        // flowed down to y 1.
        assertEquals("LAVA\nAIR\n", run("look lava_game 0 2 0", "look lava_game 0 1 0"));
        assertTrue(run("chat Steve /lava startphysics").contains("[Steve] Lava physics has been started."));
        run("wait 12");
        // At 73 seconds, 13 after the lava came, the 10-second rise timer has added lava at y 3,
        // and the spread reaches x 3, the edge of a border of 6, but nothing is at y 4.
        assertEquals("LAVA\nLAVA\nAIR\n", run("look lava_game 0 3 0", "look lava_game 3 1 0", "look lava_game 1 4 0"));
    }

    @Test
    void lethalDamageInTheGameWorldIsAnnounced() {
        // Outside a game even lethal damage gets no message.
        assertFalse(run("damage Steve 30").contains("Oh no"));
        run("chat Steve /lava enable", "chat Steve /lava join");
        assertFalse(run("damage Steve 5").contains("Oh no"));
        // 5 then 15 brings Steve's 20 health to 0, so the message comes before the death and
        // respawn.
        assertTrue(run("damage Steve 15").contains("[Steve] Oh no, you have died!\nSteve died\nSteve teleported to world 0.0 1.0 0.0"));
    }

    @Test
    void survivorsAreRewardedAndTheVotedMapIsNext() throws InterruptedException {
        // Adding arena puts it after lava in the rotation; Alex is online but never joins the game
        // world.
        run("world arena", "tp Steve arena 0 1 0", "chat Steve /lava addmap", "login Alex", "chat Steve /lava enable");
        run(JOIN_WITH_BORDER);
        // 360 seconds is the 60 of setup plus the 300 of the round, so the round ends and the vote
        // opens.
        String end = run("wait 360");
        assertTrue(end.contains("Gave 1 [DIRT] to Steve\nGave 1 [STONE] to Steve"), end);
        assertFalse(end.contains("to Alex"));
        // Lava was played, so the offer starts with the next map, arena, and wraps back to lava.
        assertTrue(end.contains("[Alex] 1 - arena\n"), end);
        assertTrue(end.contains("[Alex] 2 - lava\n"), end);
        // A second vote replaces the first, and a line that is not a vote number passes through as
        // chat.
        String votes = run("chat Alex 1", "chat Alex 2", "chat Steve 2", "chat Steve hello");
        assertEquals("[Alex] Thank you for voting map 1.\n[Alex] Vote changed to 2\n[Steve] Thank you for voting map 2.\n<Steve> hello\n", votes);
        // Each player's chat comes on its own thread, so many votes arrive at once and all are kept.
        int players = 20000;
        run(IntStream.range(0, players).mapToObj(i -> "login P" + i).toArray(String[]::new));
        output.reset();
        Thread[] voters = new Thread[8];
        for (int t = 0; t < voters.length; t++) {
            int first = t;
            voters[t] = new Thread(() -> {
                for (int i = first; i < players; i += voters.length) {
                    console.execute("chat P" + i + " 1");
                    console.execute("chat P" + i + " 2");
                }
            });
            voters[t].start();
        }
        for (Thread voter : voters) {
            voter.join();
        }
        // A split with limit -1 keeps trailing empty parts, so the parts minus one equal the
        // matches: one change message for each of the 20000 players.
        assertEquals(players, output.toString().split("Vote changed to 2", -1).length - 1);
        // After setup_time seconds of voting, lava, which has the most votes, starts the next
        // round.
        assertTrue(run("wait 60").contains("[Alex] A lava survival round on lava starts in 60 seconds."));
    }

    @Test
    void disableSendsPlayersToTheLobbyAndRemovesTheGameWorld() {
        run("world hub", "tp Steve hub 2 1 2", "chat Steve /lava setlobby", "chat Steve /lava enable", "chat Steve /lava join");
        String disabled = run("chat Steve /lava disable");
        // Players are teleported to the lobby before the disable message.
        assertTrue(disabled.contains("Steve teleported to hub 2.0 1.0 2.0\n[Steve] Lavasurvival has been disabled"), disabled);
        assertFalse(config().getBoolean("game_running"));
        assertFalse(Files.exists(Path.of("lava_game")));
        // The game world is unloaded, so looking into it fails.
        assertTrue(run("look lava_game 0 1 0").contains("Error"));
        assertTrue(run("chat Steve /lava disable").contains("[Steve] Lavasurvival game is already disabled!"));
    }

    @Test
    void signsAreStoredShowThePlayerCountAndJoin() {
        // Only the first sign has its first line in brackets; the second checks that other signs
        // are left alone.
        run("hold Steve OAK_SIGN 2", "place Steve 2 1 0 [Lavasurvival]|lava", "place Steve 3 1 0 Lavasurvival|lava");
        assertEquals(2.0, YamlConfiguration.loadConfiguration(new File("plugins/Lavasurvival/sign.yml")).getDouble("lava.x"));
        // The tagged sign's first line is coloured dark red and the sign is stored in sign.yml
        // under its map name.
        assertEquals("OAK_SIGN\n\u00a74[Lavasurvival]|lava||\n", run("look world 2 1 0"));
        assertEquals("OAK_SIGN\nLavasurvival|lava||\n", run("look world 3 1 0"));
        run("chat Steve /lava enable");
        assertTrue(run("click Steve 2 1 0").contains("Steve teleported to lava_game 0.0 4.0 0.0"));
        // With Steve in the game world, the sign's third line shows the player count in green.
        assertEquals("OAK_SIGN\n\u00a74[Lavasurvival]|lava|\u00a7aPlayers: 1|\n", run("look world 2 1 0"));
    }

    @Test
    void tabCompletesTheFirstArgumentSorted() {
        // Only the first argument is completed, in sorted order.
        assertTrue(run("tab Steve /lava st").contains("completions: [startphysics, stopphysics]"));
        assertTrue(run("tab Steve /lava join ").contains("completions: []"));
    }
}
