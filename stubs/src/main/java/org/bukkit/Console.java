// Stand-in for the Bukkit server: the console. It starts the server in the working folder, loads
// the plug-in jars in plugins/, and reads lines from standard input while the server ticks. Besides
// console commands it takes lines that stand for what a player does in the game client.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;

public class Console {

    private static final String END = new String("end of input");

    private final Server server;
    /** Whether a wait takes real time, 50 ms a tick, or runs its ticks at once. */
    private final boolean realTime;

    public Console(Server server, boolean realTime) {
        this.server = server;
        this.realTime = realTime;
    }

    /**
     * Starts a server in the folder, loads and enables the plug-ins (jars or class folders), and
     * runs the first tick before any player acts.
     */
    public static Console start(File folder, PrintStream out, boolean realTime, File... plugins) {
        Server server = new Server(folder, out);
        server.getPluginManager().loadPlugins(plugins);
        server.tick();
        return new Console(server, realTime);
    }

    public static void main(String[] args) throws InterruptedException {
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        Console console = start(new File("."), System.out, true, jars == null ? new File[0] : jars);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException ignored) {
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        while (console.server.isRunning()) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == END) {
                console.server.shutdown();
            } else if (line == null) {
                console.server.tick();
            } else {
                console.execute(line);
            }
        }
    }

    /** Runs one console line; an error in it is printed and the server goes on. */
    public void execute(String line) {
        String[] words = line.trim().split(" +");
        String[] rest = line.trim().split(" +", 3);
        PluginManager events = server.getPluginManager();
        try {
            Player player = words.length > 1 ? server.getPlayerExact(words[1]) : null;
            switch (words[0]) {
                case "world":
                    server.createWorld(new WorldCreator(words[1]));
                    break;
                case "login":
                    server.login(words[1]);
                    break;
                case "deop":
                    player.setOp(false);
                    break;
                case "chat":
                    // A chat line starting with / runs straight as the player's command, without
                    // the PlayerCommandPreprocessEvent a real server fires first for typed
                    // commands.
                    if (rest[2].startsWith("/")) {
                        player.performCommand(rest[2].substring(1));
                    } else {
                        AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, rest[2]);
                        events.callEvent(chat);
                        if (!chat.isCancelled()) {
                            server.out.println("<" + player.getName() + "> " + chat.getMessage());
                        }
                    }
                    break;
                case "tab":
                    String commandLine = line.split(" ", 3)[2];
                    server.out.println("completions: " + server.tabComplete(player, commandLine.replaceFirst("^/", "")));
                    break;
                case "tp":
                    player.teleport(new Location(server.getWorld(words[2]), Double.parseDouble(words[3]),
                            Double.parseDouble(words[4]), Double.parseDouble(words[5])));
                    break;
                case "hold":
                    player.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(words[2]),
                            words.length > 3 ? Integer.parseInt(words[3]) : 1));
                    break;
                case "craft":
                    Material[] grid = new Material[9];
                    for (int i = 0; i < 9; i++) {
                        grid[i] = Material.valueOf(words[2 + i]);
                    }
                    ItemStack result = server.craft(grid);
                    if (result != null) {
                        player.getInventory().setItemInMainHand(result);
                    }
                    server.out.println(player.getName() + " crafted " + (result == null ? "nothing" : result));
                    break;
                case "place":
                    place(player, block(player.getWorld(), words, 2), line.trim().split(" +", 6));
                    break;
                case "break":
                    Block broken = block(player.getWorld(), words, 2);
                    BlockBreakEvent breaking = new BlockBreakEvent(broken, player);
                    events.callEvent(breaking);
                    if (!breaking.isCancelled()) {
                        broken.setType(Material.AIR);
                    }
                    break;
                case "click":
                    ItemStack hand = player.getInventory().getItemInMainHand();
                    events.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK,
                            hand.getType() == Material.AIR ? null : hand, block(player.getWorld(), words, 2)));
                    break;
                case "damage":
                    damage(player, Double.parseDouble(words[2]));
                    break;
                case "look":
                    look(block(server.getWorld(words[1]), words, 2));
                    break;
                case "wait":
                    for (int tick = 0; tick < Double.parseDouble(words[1]) * 20; tick++) {
                        server.tick();
                        if (realTime) {
                            Thread.sleep(50);
                        }
                    }
                    break;
                default:
                    server.dispatchCommand(server.getConsoleSender(), line.trim());
            }
        } catch (Exception error) {
            server.out.println("Error in \"" + line + "\": " + error);
        }
    }

    private static Block block(World world, String[] words, int first) {
        return world.getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]),
                Integer.parseInt(words[first + 2]));
    }

    /** Places one of the held block; a sign gets the lines given as L1|L2|L3|L4. */
    private void place(Player player, Block block, String[] words) {
        ItemStack hand = player.getInventory().getItemInMainHand();
        if (hand.getType() == Material.AIR) {
            return;
        }
        Material before = block.getType();
        block.setType(hand.getType());
        BlockPlaceEvent placing = new BlockPlaceEvent(block, hand, player);
        server.getPluginManager().callEvent(placing);
        if (placing.isCancelled()) {
            block.setType(before);
            return;
        }
        if (block.getState() instanceof Sign) {
            String[] lines = Arrays.copyOf(words.length > 5 ? words[5].split("\\|", -1) : new String[0], 4);
            SignChangeEvent change = new SignChangeEvent(block, player, lines);
            server.getPluginManager().callEvent(change);
            if (!change.isCancelled()) {
                Sign sign = (Sign) block.getState();
                for (int i = 0; i < 4; i++) {
                    sign.setLine(i, change.getLines()[i] == null ? "" : change.getLines()[i]);
                }
                sign.update();
            }
        }
        hand.setAmount(hand.getAmount() - 1);
    }

    /** A player whose health reaches 0 dies and respawns at the first world's spawn. */
    private void damage(Player player, double amount) {
        EntityDamageEvent damage = new EntityDamageEvent(player, amount);
        server.getPluginManager().callEvent(damage);
        if (damage.isCancelled()) {
            return;
        }
        player.setHealth(player.getHealth() - damage.getDamage());
        // Death here only prints, resets health to 20 and teleports to the first world's spawn,
        // with no PlayerDeathEvent or respawn step, unlike a real server.
        if (player.getHealth() <= 0) {
            server.out.println(player.getName() + " died");
            player.setHealth(20);
            player.teleport(server.getWorlds().get(0).getSpawnLocation());
        }
    }

    /** Prints the block, a sign's lines, and the entities in that block. */
    private void look(Block block) {
        server.out.println(block.getType());
        if (block.getState() instanceof Sign) {
            server.out.println(String.join("|", ((Sign) block.getState()).getLines()));
        }
        for (Entity entity : block.getWorld().getEntities()) {
            Location at = entity.getLocation();
            if (at.getBlockX() == block.getX() && at.getBlockY() == block.getY() && at.getBlockZ() == block.getZ()) {
                server.out.println(entity);
            }
        }
    }
}
