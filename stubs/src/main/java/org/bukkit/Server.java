// Stand-in for the Bukkit server API: the host itself. It keeps the worlds, players, recipes and
// scheduled tasks, runs plug-in and built-in commands, and moves on one tick at a time.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.StringUtil;

public class Server {

    /** Everything a player or the console would see is printed here, colour codes left out. */
    public final PrintStream out;
    private final File worldContainer;
    private final PluginManager pluginManager = new PluginManager(this);
    private final CommandSender console = new CommandSender("CONSOLE");
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<ShapedRecipe> recipes = new ArrayList<>();
    /** Each task's next tick and its period, 0 for a task that runs once. */
    private final Map<BukkitRunnable, long[]> tasks = new LinkedHashMap<>();
    private long currentTick;
    private boolean running = true;

    public Server(File worldContainer, PrintStream out) {
        this.worldContainer = worldContainer;
        this.out = out;
        Bukkit.setServer(this);
        createWorld(new WorldCreator("world"));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public boolean isRunning() {
        return running;
    }

    public File getWorldContainer() {
        return worldContainer;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    /** Loads the world from its folder where it has one, else makes a new flat world. */
    public World createWorld(WorldCreator creator) {
        World world = worlds.get(creator.name());
        if (world == null) {
            world = new World(creator.name(), this);
            world.load();
            worlds.put(world.getName(), world);
            // As on a real server, a new world's folder is written when it is made.
            if (!new File(worldContainer, world.getName()).exists()) {
                world.save();
            }
        }
        return world;
    }

    /** Refused while players are in the world. */
    public boolean unloadWorld(World world, boolean save) {
        // Bukkit also refuses to unload the main world; here the first world goes like any other
        // once it is empty. A world not loaded here is refused too.
        if (!world.getPlayers().isEmpty() || worlds.get(world.getName()) != world) {
            return false;
        }
        if (save) {
            world.save();
        }
        worlds.remove(world.getName());
        return true;
    }

    public Player getPlayerExact(String name) {
        // Case-sensitive here; Bukkit's getPlayerExact ignores case.
        return players.get(name);
    }

    public List<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    /** The player joins as an operator at 0 1 0 of the first world. */
    public Player login(String name) {
        Player player = new Player(name, new Location(getWorlds().get(0), 0, 1, 0));
        players.put(name, player);
        out.println(name + " joined the game");
        return player;
    }

    public int broadcastMessage(String message) {
        for (Player player : players.values()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return players.size();
    }

    public void addRecipe(ShapedRecipe recipe) {
        recipes.add(recipe);
    }

    /** The result of the first recipe that the 3x3 grid matches, or null. */
    public ItemStack craft(Material[] grid) {
        for (ShapedRecipe recipe : recipes) {
            if (recipe.matches(grid)) {
                return recipe.getResult().clone();
            }
        }
        return null;
    }

    public void schedule(BukkitRunnable task, long delay, long period) {
        tasks.put(task, new long[]{currentTick + Math.max(1, delay), period});
    }

    public void cancel(BukkitRunnable task) {
        tasks.remove(task);
    }

    /** Runs the tasks that are due, then lets lava flow in every world. */
    public void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(tasks.keySet())) {
            long[] timing = tasks.get(task);
            if (timing == null || timing[0] > currentTick) {
                continue;
            }
            if (timing[1] > 0) {
                timing[0] += timing[1];
            } else {
                tasks.remove(task);
            }
            try {
                task.run();
            } catch (Throwable error) {
                error.printStackTrace();
            }
        }
        for (World world : getWorlds()) {
            world.flow();
        }
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String label = words[0].toLowerCase();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        Command command = pluginManager.getCommand(label);
        if (command != null) {
            try {
                if (!command.getExecutor().onCommand(sender, command, label, args)) {
                    for (String line : command.getUsage().replace("<command>", label).split("\n")) {
                        sender.sendMessage(line);
                    }
                }
            } catch (Throwable error) {
                sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
                error.printStackTrace();
            }
            return true;
        }
        // Vanilla give takes the count as optional; here all three words are needed, and any other
        // number of words gives Unknown command.
        if (label.equals("give") && args.length == 3) {
            Player player = players.get(args[0]);
            Material material = Material.getMaterial(args[1].toUpperCase());
            if (player == null || material == null) {
                sender.sendMessage("No player " + args[0] + " or no item " + args[1]);
            } else {
                player.getInventory().addItem(new ItemStack(material, Integer.parseInt(args[2])));
                sender.sendMessage("Gave " + args[2] + " [" + material + "] to " + player.getName());
            }
        } else if (label.equals("save-all")) {
            for (World world : worlds.values()) {
                world.save();
            }
            sender.sendMessage("Saved the game");
        } else if (label.equals("stop")) {
            shutdown();
        } else {
            sender.sendMessage("Unknown command");
            return false;
        }
        return true;
    }

    /**
     * The completions for a command line: the command's tab completer, or its executor when that
     * is one; where neither gives a list, the names of the players that match the last word.
     */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        Command command = pluginManager.getCommand(words[0].toLowerCase());
        if (command == null) {
            return new ArrayList<>();
        }
        TabCompleter completer = command.getTabCompleter();
        if (completer == null && command.getExecutor() instanceof TabCompleter) {
            completer = (TabCompleter) command.getExecutor();
        }
        List<String> completions = completer == null ? null
                : completer.onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        if (completions == null) {
            completions = StringUtil.copyPartialMatches(words[words.length - 1], players.keySet(), new ArrayList<>());
        }
        return completions;
    }

    /** Disables the plug-ins, then saves every world. */
    public void shutdown() {
        out.println("Stopping the server");
        running = false;
        pluginManager.disablePlugins();
        for (World world : worlds.values()) {
            world.save();
        }
    }
}
