/*
 * Drives the sieve plug-in end to end through the Console server: before each test the working
 * folder is emptied and a new server loads the plug-in from ../classes. placeSieve crafts the
 * sieve into Steve's hand, places it at 2 1 0 and prints that block, and shake right-clicks it a
 * given number of times. run clears the captured output first, so each call returns only what its
 * own lines printed.
 */
package me.jam.ty.sieve;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Console;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each test runs the plug-in as the stand-in server loads it, in a new server folder. */
class SieveTest {

    private static final Path CONFIG = Path.of("plugins/Sieve/config.yml");
    /**
     * How look prints the sieve's armour stand: named, invisible and small.
     */
    private static final String SIEVE = "ARMOR_STAND \"Sieve\" name visible false, visible false, small true";

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Console console;

    @BeforeEach
    void start() throws IOException {
        try (Stream<Path> files = Files.walk(Path.of("."))) {
            files.sorted(Comparator.reverseOrder()).filter(path -> !path.equals(Path.of("."))).forEach(path -> path.toFile().delete());
        }
        console = Console.start(new File("."), new PrintStream(output, true), false, new File("../classes"));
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

    private String placeSieve() {
        // The result of a crafting grid goes into the main hand, so the place that follows puts
        // the sieve down.
        return run("login Steve", "craft Steve OAK_PLANKS STRING BIRCH_PLANKS SPRUCE_PLANKS STRING JUNGLE_PLANKS STICK GLASS STICK",
                "place Steve 2 1 0", "look world 2 1 0");
    }

    private String shake(int times) {
        String[] clicks = new String[times];
        Arrays.fill(clicks, "click Steve 2 1 0");
        return run(clicks);
    }

    @Test
    void startWritesTheConfigAndRegistersTheCommand() {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(CONFIG.toFile());
        assertEquals(4, config.getList("item-drop.dirt.items").size());
        assertEquals("[25.0, 50.0]", config.getStringList("item-drop.gravel.chances").toString());
        assertEquals("Sieve", config.getString("sieve.tag-text"));
        assertEquals(3, config.getStringList("sieve.recipe").size());
        assertEquals("BLOCK_GRAVEL_HIT", config.getString("sieve.sound-interact"));
        assertEquals(10, config.getInt("sieve.particle-count"));
        assertTrue(run("login Steve", "chat Steve /sieve").contains("[Steve] /sieve reload - Reloads"));
    }

    @Test
    void craftingGivesTheSieveOnlyForTheRecipe() {
        assertTrue(placeSieve().contains("Steve crafted GLASS x1 \"Sieve\""));
        // A log in place of the first planks gives nothing.
        assertTrue(run("craft Steve OAK_LOG STRING OAK_PLANKS OAK_PLANKS STRING OAK_PLANKS STICK GLASS STICK")
                .contains("Steve crafted nothing"));
    }

    @Test
    void placingSpawnsTheHiddenStandAtTheGlass() {
        String look = placeSieve();
        assertTrue(look.contains("GLASS\n" + SIEVE + ", gravity false"), look);
        assertTrue(look.contains("helmet AIR x1, head pose 0.0 at world 2.5 1.0 0.5"), look);
    }

    @Test
    void loadingTakesOneBlockFromTheHand() {
        placeSieve();
        // One dirt goes into the stand's helmet, leaving the hand empty, so the next place does
        // nothing.
        assertTrue(run("hold Steve DIRT 1", "click Steve 2 1 0", "look world 2 1 0").contains("helmet DIRT x1, head pose 0.0"));
        assertTrue(run("place Steve 3 1 0", "look world 3 1 0").startsWith("AIR"));
    }

    @Test
    void sixteenShakesDropTheTableAboveWithTheSettingsSoundsAndParticles() throws IOException {
        placeSieve();
        // Every quoted number becomes '100.0', so each drop chance is certain, and every enabled
        // flag becomes true, which the checks below show turns on the sounds and particles.
        Files.writeString(CONFIG, Files.readString(CONFIG).replaceAll("'[0-9.]+'", "'100.0'").replace("enabled: false", "enabled: true"));
        run("chat Steve /sieve reload", "hold Steve DIRT 1", "click Steve 2 1 0");
        String shaking = shake(15) + run("look world 2 1 0");
        assertEquals(15, shaking.split("hears BLOCK_GRAVEL_HIT", -1).length - 1);
        assertEquals(15, shaking.split("particle ITEM_CRACK x10 of GRAVEL x1 at world 2.5 2.0 0.5", -1).length - 1);
        assertFalse(shaking.contains("dropped"));
        // Each of the 15 shakes plays one sound, shows 10 particles at the centre of the block
        // above and turns the head 22.5 degrees, so 15 × 22.5 = 337.5, with nothing dropped yet.
        assertTrue(shaking.contains("helmet DIRT x1, head pose 337.5"), shaking);
        // The 16th shake sifts: the whole dirt table drops at the corner of the block above, and
        // the helmet and pose are reset.
        String sifted = shake(1) + run("look world 2 1 0");
        assertTrue(sifted.contains("hears BLOCK_GRAVEL_BREAK"));
        for (String drop : new String[]{"COAL x2", "DIRT x1", "DIAMOND x1", "WHEAT_SEEDS x2"}) {
            assertTrue(sifted.contains("dropped " + drop + " at world 2.0 2.0 0.0"), sifted);
        }
        assertTrue(sifted.contains("helmet AIR x1, head pose 0.0"));
    }

    @Test
    void breakingRemovesTheStandAndDropsTheSieveAndItsLoad() {
        placeSieve();
        String broken = run("hold Steve GRAVEL 1", "click Steve 2 1 0", "break Steve 2 1 0", "look world 2 1 0");
        // The sieve item and its gravel load drop where the block stood, which becomes air, and
        // the stand is removed.
        assertTrue(broken.contains("dropped GLASS x1 \"Sieve\" at world 2.0 1.0 0.0\ndropped GRAVEL x1 at world 2.0 1.0 0.0\nAIR\n"), broken);
        assertFalse(broken.contains("ARMOR_STAND"));
    }

    @Test
    void addhandPutsTheHeldStackInTheTable() {
        placeSieve();
        assertTrue(run("hold Steve DIAMOND 3", "chat Steve /sieve addhand gravel 100")
                .contains("[Steve] Item DIAMOND has been added to the drop table of gravel with amount 3 and chance 100%"));
        run("hold Steve GRAVEL 1", "click Steve 2 1 0");
        // The held stack's amount, 3, becomes the drop amount, and a chance of 100 makes it
        // certain.
        assertTrue(shake(16).contains("dropped DIAMOND x3 at world 2.0 2.0 0.0"));
        // Sand has no table yet, so addhand creates one, after which sand can be loaded.
        String added = run("hold Steve STICK 1", "chat Steve /sieve addhand sand 100", "hold Steve SAND 1", "click Steve 2 1 0", "look world 2 1 0");
        assertTrue(added.contains("[Steve] Indicated item was not sift-table, added new sift-able item at config.yml"));
        assertTrue(added.contains("helmet SAND x1"), added);
        assertTrue(run("chat Steve /sieve addhand pebble 5").contains("[Steve] Indicated item is not a valid item."));
        // A chance that is not a number is refused before reload rereads the file.
        assertTrue(run("chat Steve /sieve addhand gravel abc", "chat Steve /sieve reload").contains("[Steve] Indicated chance is not a valid number.\n"
                + "[Steve] Reloading sieve configuration file.\n[Steve] Sieve reload complete."));
        YamlConfiguration config = YamlConfiguration.loadConfiguration(CONFIG.toFile());
        assertEquals("[100]", config.getStringList("item-drop.sand.chances").toString());
        // A name that is no material is refused and nothing is written for it.
        assertEquals(null, config.get("item-drop.pebble"));
    }

    @Test
    void commandRefusalsAndWrongUsage() {
        String refused = run("login Alex", "deop Alex", "chat Alex /sieve addhand dirt 5", "chat Alex /sieve reload", "chat Alex /sieve reload now");
        // Three commands give only two permission messages, because reload with an extra word gets
        // the usage message instead, so the argument count is checked before the permission.
        assertEquals(2, refused.split("You do not have permission to use that command.", -1).length - 1);
        assertTrue(refused.contains("[Alex] Wrong usage, type /sieve for help."));
        assertTrue(run("sieve reload").contains("You are not a player!"));
    }

    @Test
    void tabCompletionFollowsPermissions() {
        assertTrue(run("login Steve", "tab Steve /sieve ").contains("completions: [reload, addhand]"));
        // Without operator rights neither subcommand is offered.
        assertTrue(run("deop Steve", "tab Steve /sieve ").contains("completions: []"));
    }
}
