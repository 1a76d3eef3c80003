/*
 * Drives the round cycle: createMap copies the chosen map's folder into a game world and loads it,
 * and startGame registers the listeners and schedules the lava after the setup time and the
 * round's end after setup plus round time. endRound rewards the players still in the game world
 * and opens a vote, and endVoting picks the next map, tears the world down through stopGame and,
 * while game_running is set in the config, starts the next round. Every scheduled task goes into
 * one shared list, so stopGame and endRound cancel them together. createMap must run before
 * startGame, since the scheduled tasks read currentMap.
 */
package me.jam.ty.lava.lavasurvival;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.stream.Stream;

import me.jam.ty.lava.lavasurvival.events.VoteListener;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Runs the rounds: each plays on a copy of a map world, named the map plus currentMapSuffix, so
 * the map itself is never burnt; after each round the players vote for the next map.
 */
public class LavaGame {

    /**
     * Name of the map being played and stem of the game world's name; null before the first
     * createMap and after each stopGame.
     */
    public static String currentMap;
    public static String currentMapSuffix = "_game";
    /**
     * Set while the vote after a round is open; volatile, so a write here is seen by other threads
     * that read it.
     */
    public static volatile boolean votingMode = false;

    /** In rise mode the lava climbs one block this often, in ticks. */
    private static final long RISE_TICKS = 200;

    /**
     * Map names in the order of the game_maps keys in config.yml; both the rotation and the vote
     * offers follow this order.
     */
    private static List<String> maps = new ArrayList<>();
    private static List<String> votingMaps = new ArrayList<>();
    /**
     * Map chosen by the last vote; null until a vote ends, so createMap falls back to the first
     * map.
     */
    private static String nextMap;
    /**
     * Every task started through schedule, kept so cancelTasks can stop them all at once.
     */
    private static List<BukkitRunnable> tasks = new ArrayList<>();

    /** Rereads config.yml, where each map edit is saved first, and rebuilds the rotation. */
    public static void updateMaps(){
        Configuration.reload();
        // getKeys(false) takes only the direct children, so each key is one map name.
        maps = new ArrayList<>(Configuration.getConfigFile().getConfigurationSection("game_maps").getKeys(false));
    }

    /** Copies the chosen map from the maps folder, where it is, and loads the copy as the game world. */
    public static void createMap(){
        updateMaps();
        // The first round plays the rotation's first map, later ones the map the vote chose.
        currentMap = maps.contains(nextMap) ? nextMap : maps.get(0);
        Path map = new File(Configuration.maps, currentMap).toPath();
        Path gameMap = new File(Bukkit.getWorldContainer(), currentMap + currentMapSuffix).toPath();
        // When the map has no folder, nothing is copied and createWorld gets only the name.
        if (Files.isDirectory(map)) {
            // Files.walk visits a directory before its contents, so each folder exists before
            // files go into it; the first entry is the map folder itself, which relativizes to an
            // empty path and so creates the game world's root.
            try (Stream<Path> files = Files.walk(map)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Path copy = gameMap.resolve(map.relativize(file).toString());
                    if (Files.isDirectory(file)) {
                        Files.createDirectories(copy);
                    } else {
                        // REPLACE_EXISTING lets the copy overwrite files left in the game world's
                        // folder.
                        Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            } catch (IOException e) {
                // A failed copy is only logged; the world below is still created from whatever was
                // copied.
                System.out.println("[Lavasurvival] Error copying map " + currentMap + ".");
            }
        }
        Bukkit.createWorld(new WorldCreator(currentMap + currentMapSuffix));
    }

    public static void startGame(){
        PluginManager pluginManager = Lavasurvival.plugin.getServer().getPluginManager();
        pluginManager.registerEvents(Lavasurvival.lavaPhysics, Lavasurvival.plugin);
        pluginManager.registerEvents(Lavasurvival.gamePlayer, Lavasurvival.plugin);
        pluginManager.registerEvents(Lavasurvival.voteListener, Lavasurvival.plugin);

        int setupTime = Configuration.getConfigFile().getInt("setup_time");
        int roundTime = Configuration.getConfigFile().getInt("round_time");
        Bukkit.broadcastMessage(ChatColor.GREEN + "A lava survival round on " + currentMap + " starts in " + setupTime + " seconds.");

        // Delays are in ticks, 20 a second: with setup_time 60 and round_time 300 the lava comes
        // after 1200 ticks and the round ends after 7200.
        schedule(new BukkitRunnable() {
            @Override
            public void run() {
                spawnLava();
            }
        }, setupTime * 20L, 0);
        schedule(new BukkitRunnable() {
            @Override
            public void run() {
                endRound();
            }
        }, (setupTime + roundTime) * 20L, 0);
    }

    public static void stopGame(){
        cancelTasks();
        HandlerList.unregisterAll(Lavasurvival.lavaPhysics);
        HandlerList.unregisterAll(Lavasurvival.gamePlayer);
        HandlerList.unregisterAll(Lavasurvival.voteListener);
        votingMode = false;

        World gameMap = Bukkit.getWorld(currentMap + currentMapSuffix);
        if (gameMap != null) {
            ConfigurationSection sec = Configuration.getConfigFile().getConfigurationSection("lobby");
            World lobbyWorld = Bukkit.getWorld(sec.getString("world"));
            // Without a lobby world the players go to the first world's spawn, so the game world
            // can be unloaded.
            Location lobby = lobbyWorld == null ? Bukkit.getWorlds().get(0).getSpawnLocation()
                    : new Location(lobbyWorld, sec.getDouble("x"), sec.getDouble("y"), sec.getDouble("z"));
            for (Player player : gameMap.getPlayers()) {
                player.teleport(lobby);
            }
            // Unloaded without saving before its folder is deleted, so nothing is written back
            // into it.
            Bukkit.unloadWorld(gameMap, false);
            try (Stream<Path> files = Files.walk(new File(Bukkit.getWorldContainer(), gameMap.getName()).toPath())) {
                // Reverse order puts each file before its folder, so every directory is empty when
                // it is deleted.
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            } catch (IOException e) {
                System.out.println("[Lavasurvival] Error deleting map " + gameMap.getName() + ".");
            }
        }
        currentMap = null;
    }

    /** Puts lava at the map's lava spawn by one of its game modes; LavaPhysics spreads it. */
    private static void spawnLava(){
        ConfigurationSection spawn = Configuration.getConfigFile().getConfigurationSection("game_maps." + currentMap + ".lava_spawn");
        List<String> modes = Configuration.getConfigFile().getStringList("game_maps." + currentMap + ".game_modes");
        // An empty game_modes list falls back to flood; otherwise each listed mode is equally
        // likely.
        String mode = modes.isEmpty() ? "flood" : modes.get(new Random().nextInt(modes.size()));
        Location lava = new Location(Bukkit.getWorld(currentMap + currentMapSuffix), spawn.getDouble("x"), spawn.getDouble("y"), spawn.getDouble("z"));

        Bukkit.broadcastMessage(ChatColor.RED + "The lava is coming! Game mode: " + mode);
        lava.getBlock().setType(Material.LAVA);
        // Rise adds lava one block higher in the same column every RISE_TICKS: with the spawn at y
        // 2, lava reaches y 3 after 10 seconds and y 4 after 20. The timer goes into tasks, so
        // cancelTasks in endRound stops it.
        if (mode.equals("rise")) {
            schedule(new BukkitRunnable() {
                @Override
                public void run() {
                    lava.setY(lava.getY() + 1);
                    lava.getBlock().setType(Material.LAVA);
                }
            }, RISE_TICKS, RISE_TICKS);
        }
    }

    /** Rewards the players still in the game world, then offers up to three maps to vote for. */
    private static void endRound(){
        // Stops the rise timer, if one runs, before the vote.
        cancelTasks();
        for (Player player : Bukkit.getWorld(currentMap + currentMapSuffix).getPlayers()) {
            player.sendMessage(ChatColor.GREEN + "You survived the lava!");
            for (String reward : Configuration.getConfigFile().getStringList("rewards")) {
                // Every occurrence of the text player becomes the name, so give player dirt 1
                // turns into give Steve dirt 1, run as the console.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), reward.replace("player", player.getName()));
            }
        }

        votingMode = true;
        votingMaps = new ArrayList<>();
        // The offer starts after the current map and wraps: with maps lava, arena and lava played,
        // it lists 1 - arena, 2 - lava; with fewer than three maps each appears once.
        int next = maps.indexOf(currentMap) + 1;
        Bukkit.broadcastMessage(ChatColor.GREEN + "Vote for the next map by typing its number in chat:");
        for (int i = 0; i < Math.min(3, maps.size()); i++) {
            votingMaps.add(maps.get((next + i) % maps.size()));
            Bukkit.broadcastMessage(ChatColor.GREEN + "" + (i + 1) + " - " + votingMaps.get(i));
        }
        schedule(new BukkitRunnable() {
            @Override
            public void run() {
                endVoting();
            }
        }, Configuration.getConfigFile().getInt("setup_time") * 20L, 0);
    }

    /** The most-voted map is next, else the next in rotation; then the next round starts. */
    private static void endVoting(){
        // votes[i] counts option i + 1, since players vote by the 1-based number shown; numbers
        // above the count offered are ignored.
        int[] votes = new int[votingMaps.size()];
        for (int vote : VoteListener.voted.values()) {
            if (vote <= votes.length) {
                votes[vote - 1]++;
            }
        }
        VoteListener.voted.clear();
        // With no votes the next map in rotation is played; on a tie the strict comparison keeps
        // the option listed first.
        nextMap = maps.get((maps.indexOf(currentMap) + 1) % maps.size());
        int most = 0;
        for (int i = 0; i < votes.length; i++) {
            if (votes[i] > most) {
                most = votes[i];
                nextMap = votingMaps.get(i);
            }
        }
        Bukkit.broadcastMessage(ChatColor.GREEN + "The next map is " + nextMap + ".");

        // stopGame clears currentMap but not nextMap, which createMap reads next.
        stopGame();
        if (Configuration.getConfigFile().getBoolean("game_running")) {
            createMap();
            startGame();
        }
    }

    private static void cancelTasks(){
        for (BukkitRunnable task : tasks) {
            task.cancel();
        }
        tasks.clear();
    }

    private static void schedule(BukkitRunnable task, long delay, long period){
        // A period of 0 runs the task once after the delay; a positive one repeats it every period
        // ticks.
        tasks.add(task);
        if (period > 0) {
            task.runTaskTimer(Lavasurvival.plugin, delay, period);
        } else {
            task.runTaskLater(Lavasurvival.plugin, delay);
        }
    }
}
