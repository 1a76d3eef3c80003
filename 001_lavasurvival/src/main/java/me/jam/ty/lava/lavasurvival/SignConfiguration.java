/*
 * Keeps sign.yml in a static FileConfiguration that maps each sign name to its stored x, y, z and
 * world name. setup must run before the other methods. setSign and removeSign save to disk right
 * after each change. getSignLocation rebuilds a Location from a stored entry, or deletes the entry
 * when its world cannot be found. getSignLocations lists the top-level names.
 */
package me.jam.ty.lava.lavasurvival;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SignConfiguration {

    private static File file;
    private static FileConfiguration sign;

    public static void setup() {
        file = new File(Bukkit.getServer().getPluginManager().getPlugin("Lavasurvival").getDataFolder(), "sign.yml");

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ignored) {
            }
        }

        sign = YamlConfiguration.loadConfiguration(file);

    }

    public static boolean exists(){
        file = new File(Bukkit.getServer().getPluginManager().getPlugin("Lavasurvival").getDataFolder(), "sign.yml");
        if(file.exists()){
            if(sign.get("game_running") != null){
                return true;
            }
        }
        return false;
    }

    public static FileConfiguration getConfigFile() {
        return sign;
    }

    public static void saveConfig() {
        try {
            sign.save(file);
        } catch (IOException e) {
            System.out.println("[Lavasurvival] Error saving configuration file.");
        }
    }

    public static void reload(){
        sign = YamlConfiguration.loadConfiguration(file);
    }


    public static void setSign(Location loc, String name){
        // The name is used as a YAML path, so a name containing "." nests under another section;
        // for example, "a.b" is stored under a, then b.
        sign.set(name + ".x", loc.getX());
        sign.set(name + ".y", loc.getY());
        sign.set(name + ".z", loc.getZ());
        sign.set(name + ".world", loc.getWorld().getName());

        saveConfig();
    }

    public static Location getSignLocation(String name){

        // A sign with no stored world, or whose world is not loaded, is deleted from the file and
        // null is returned, so callers must handle null.
        String worldName = sign.getString(name + ".world");
        World world = worldName == null ? null : Bukkit.getWorld(worldName);
        if(world != null){
            Location loc = new Location(world, sign.getDouble(name + ".x"), sign.getDouble(name + ".y"),
                    sign.getDouble(name + ".z"));

            return loc;
        }
        // removeSign saves the file, so this getter can also write to sign.yml.
        removeSign(name);
        return null;
    }

    public static List<String> getSignLocations(){
        // getKeys(false) returns only top-level names; copying them into a new ArrayList lets
        // callers call removeSign while they iterate over it.
        return new ArrayList<>(sign.getKeys(false));
    }

    public static void removeSign(String name){
        // Setting the name to null removes its whole section, including all four stored values.
        sign.set(name, null);
        saveConfig();
    }

}
