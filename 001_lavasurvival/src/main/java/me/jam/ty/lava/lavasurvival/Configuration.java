/*
 * Keeps config.yml in one static FileConfiguration shared by the plugin. setup must run first,
 * since it sets the file and config fields, creates an empty file if none exists, loads it and
 * makes sure a maps folder exists. Callers then read and change values through getConfigFile and
 * write them to disk with saveConfig. exists treats the file as set up only when its loaded data
 * holds a game_running key.
 */
package me.jam.ty.lava.lavasurvival;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Configuration {
    private static File file;
    private static FileConfiguration config;
    private static File schemaFolder;
    public static File maps;


    public static void setup() {
        file = new File(Bukkit.getServer().getPluginManager().getPlugin("Lavasurvival").getDataFolder(), "config.yml");

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ignored) {
            }
        }

        config = YamlConfiguration.loadConfiguration(file);

        // This path is relative to the server's working directory, not to the plugin's data folder
        // used for config.yml.
        File mapsFolder = new File("plugins/Lavasurvival/maps");
        if(!mapsFolder.exists()){
            mapsFolder.mkdir();
        }

        maps = mapsFolder;
    }

    public static boolean exists(){
        file = new File(Bukkit.getServer().getPluginManager().getPlugin("Lavasurvival").getDataFolder(), "config.yml");
        if(file.exists()){
            // A newly created empty file has no game_running key, so this returns false and
            // onEnable writes the defaults.
            if(config.get("game_running") != null){
                 return true;
            }
        }
        return false;
    }

    public static FileConfiguration getConfigFile() {
        return config;
    }

    public static void saveConfig() {
        try {
            config.save(file);
        } catch (IOException e) {
            System.out.println("[Lavasurvival] Error saving configuration file.");
        }
    }

    public static void reload(){
        config = YamlConfiguration.loadConfiguration(file);
    }



}
