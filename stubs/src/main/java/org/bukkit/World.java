// Stand-in for the Bukkit server API: a flat world, solid at y 0 and below and air above, finite
// as a server's loaded area is. Its folder holds the border and the blocks set in it.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's World interface, a concrete class that stores only the blocks set on it, keyed
 * by "x,y,z", and reads its state back from level.yml on load.
 */
public class World {

    /** Blocks lie at most this far from 0,0 on x and z. */
    private static final int EDGE = 64;
    private static final BlockFace[] FLOW = {BlockFace.DOWN, BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST};

    private final String name;
    private final Server server;
    private final WorldBorder border = new WorldBorder(this);
    private final Map<String, Material> blocks = new HashMap<>();
    private final Map<String, String[]> signs = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    /** The lava set since the last tick, which flows on the next. */
    private List<Block> newLava = new ArrayList<>();

    World(String name, Server server) {
        this.name = name;
        this.server = server;
    }

    public String getName() {
        return name;
    }

    public WorldBorder getWorldBorder() {
        return border;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0, 1, 0);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getType(Block block) {
        Material type = blocks.get(key(block));
        return type != null ? type : block.getY() <= 0 ? Material.STONE : Material.AIR;
    }

    public void setType(Block block, Material type) {
        blocks.put(key(block), type);
        signs.remove(key(block));
        if (type == Material.LAVA) {
            newLava.add(block);
        }
    }

    public String[] getSignLines(Block block) {
        String[] lines = signs.get(key(block));
        return lines == null ? new String[]{"", "", "", ""} : lines.clone();
    }

    public void setSignLines(Block block, String[] lines) {
        signs.put(key(block), lines.clone());
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Player player : server.getOnlinePlayers()) {
            if (player.getWorld() == this) {
                players.add(player);
            }
        }
        return players;
    }

    /** The spawned entities and the players in this world. */
    public List<Entity> getEntities() {
        List<Entity> all = new ArrayList<>(entities);
        all.addAll(getPlayers());
        return all;
    }

    /** Only armour stands are spawned by the plug-ins. */
    public Entity spawnEntity(Location location, EntityType type) {
        // The type argument is ignored: every call gives an ArmorStand, where Bukkit spawns an
        // entity of the requested type.
        ArmorStand armorStand = new ArmorStand(location);
        entities.add(armorStand);
        return armorStand;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public void dropItem(Location location, ItemStack item) {
        // Only prints a line, where Bukkit's dropItem spawns an item entity in the world and
        // returns it.
        server.out.println("dropped " + item + " at " + location);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, T data) {
        // Only prints a line, where Bukkit would show the particles to players nearby.
        server.out.println("particle " + particle + " x" + count + " of " + data + " at " + location);
    }

    /** Lava set in the last tick flows down and to the four sides, into air inside the world. */
    void flow() {
        List<Block> flowing = newLava;
        newLava = new ArrayList<>();
        for (Block from : flowing) {
            for (BlockFace face : FLOW) {
                Block to = from.getRelative(face);
                if (from.getType() == Material.LAVA && to.getType() == Material.AIR
                        && Math.abs(to.getX()) <= EDGE && Math.abs(to.getZ()) <= EDGE && to.getY() >= -EDGE) {
                    BlockFromToEvent event = new BlockFromToEvent(from, face);
                    server.getPluginManager().callEvent(event);
                    if (!event.isCancelled()) {
                        to.setType(Material.LAVA);
                    }
                }
            }
        }
    }

    void save() {
        YamlConfiguration level = new YamlConfiguration();
        level.set("border", Arrays.asList(border.getCenter().getX(), border.getCenter().getZ(), border.getSize()));
        blocks.forEach((key, type) -> level.set("blocks." + key, type.name()));
        signs.forEach((key, lines) -> level.set("signs." + key, Arrays.asList(lines)));
        try {
            level.save(file());
        } catch (IOException error) {
            server.out.println("Could not save world " + name + ": " + error);
        }
    }

    void load() {
        YamlConfiguration level = YamlConfiguration.loadConfiguration(file());
        List<?> saved = level.getList("border");
        if (saved != null) {
            border.setCenter((Double) saved.get(0), (Double) saved.get(1));
            border.setSize((Double) saved.get(2));
        }
        ConfigurationSection savedBlocks = level.getConfigurationSection("blocks");
        for (String key : savedBlocks == null ? new ArrayList<String>() : savedBlocks.getKeys(false)) {
            blocks.put(key, Material.valueOf(savedBlocks.getString(key)));
        }
        ConfigurationSection savedSigns = level.getConfigurationSection("signs");
        for (String key : savedSigns == null ? new ArrayList<String>() : savedSigns.getKeys(false)) {
            signs.put(key, savedSigns.getStringList(key).toArray(new String[4]));
        }
    }

    private File file() {
        return new File(server.getWorldContainer(), name + "/level.yml");
    }

    private static String key(Block block) {
        return block.getX() + "," + block.getY() + "," + block.getZ();
    }
}
