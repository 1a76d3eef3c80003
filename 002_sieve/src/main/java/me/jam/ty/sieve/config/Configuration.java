/*
 * Builds and keeps the Sieve plugin's config.yml as static state shared by every caller. setup
 * must run first, since exists, saveConfig and reload all use the file and config fields it sets.
 * It creates the file if absent, loads it, then adds defaults in three stages: drop tables, core
 * sieve settings, then sound and particle settings. Each stage saves and reloads, so a later
 * stage's checks see what an earlier one wrote. Other code reads the loaded tree through
 * getConfigFile.
 */
package me.jam.ty.sieve.config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

/**
 * @name Sieve
 * @description This plugin allows a player to craft a sieve
 *              and use it to sift through blocks in-game.
 */
public class Configuration
{

    /**
     * Location of config.yml inside the plugin's data folder; reassigned by setup and exists.
     */
    private static File file;
    /**
     * In-memory copy of config.yml; replaced on each reload, so callers should fetch it again
     * through getConfigFile after a reload.
     */
    private static FileConfiguration config;

    /**
     * Creates the config.yml file and fills in missing defaults.
     */
    public static void setup()
    {
        // Requires a plugin named "Sieve" to be registered with the plugin manager.
        file = new File(Bukkit.getServer().getPluginManager().getPlugin("Sieve").getDataFolder(), "config.yml");

        if(!file.exists())
        {
            try
            {
                file.createNewFile();
            } catch(IOException error)
            {
                System.out.println("[Sieve] Error creating config.yml file.");
            }
        }
        // An empty new file loads as an empty tree, so each stage below finds its section absent
        // and writes defaults.
        config = YamlConfiguration.loadConfiguration(file);

        //Creates YML structure.
        if(!exists())
        {

            // Set item drop.

            ItemStack coal = new ItemStack(Material.COAL);
            coal.setAmount(2);

            ItemStack dirt = new ItemStack(Material.DIRT);
            dirt.setAmount(1);

            ItemStack diamond = new ItemStack(Material.DIAMOND);
            diamond.setAmount(1);

            ItemStack wheatseed = new ItemStack(Material.WHEAT_SEEDS);
            wheatseed.setAmount(2);

            ItemStack flint = new ItemStack(Material.FLINT);
            flint.setAmount(1);

            ItemStack sand = new ItemStack(Material.SAND);
            sand.setAmount(1);


            // Dirt drops
            String[] dirtDrops = {"25.0", "50.0", "0.50", "3.0"};
            // Chances pair with items by index, so dirt gives coal at "25.0", dirt at "50.0",
            // diamond at "0.50" and wheat seeds at "3.0"; both arrays must keep the same length
            // and order.
            ItemStack[] dirtItems = {coal, dirt, diamond, wheatseed};
            config.addDefault("item-drop.dirt.chances", dirtDrops);
            config.addDefault("item-drop.dirt.items", dirtItems);

            // Gravel drops
            String[] gravelDrops = {"25.0", "50.0"};
            ItemStack[] gravelItems = {sand, flint};
            config.addDefault("item-drop.gravel.chances", gravelDrops);
            config.addDefault("item-drop.gravel.items", gravelItems);

            // copyDefaults(true) copies the defaults into the live values, so saving writes them
            // out and reloading keeps them.
            config.options().copyDefaults(true);
            saveConfig();
            reload();
        }

        // Skipped whenever a "sieve" section exists, so an older file with that section only gains
        // the sound and particle keys in the next stage.
        if(file.exists() == false ||  config.get("sieve") == null)
        {
            config.addDefault("sieve.show-tag", false);
            config.addDefault("sieve.tag-text", "Sieve");
            List<String> recipe = new ArrayList<String>();
            // Three recipe rows, top to bottom, each holding three comma-separated ingredient
            // names.
            recipe.add("all_planks, STRING, all_planks");
            recipe.add("all_planks, STRING, all_planks");
            recipe.add("STICK, GLASS, STICK");
            config.addDefault("sieve.recipe", recipe);

            config.options().copyDefaults(true);
            saveConfig();
            reload();
        }

        // Keys on sound-interact alone; if that key is present, the other sound and particle keys
        // get no defaults.
        if(file.exists() && config.get("sieve.sound-interact") == null)
        {
            config.addDefault("sieve.sound-enabled", false);
            config.addDefault("sieve.sound-interact", "BLOCK_GRAVEL_HIT");
            config.addDefault("sieve.sound-finish", "BLOCK_GRAVEL_BREAK");
            config.addDefault("sieve.sound-volume", 1);
            config.addDefault("sieve.sound-pitch", 1);
            config.addDefault("sieve.particle-enabled", false);
            config.addDefault("sieve.particle", "GRAVEL");
            config.addDefault("sieve.particle-count", 10);


            config.options().copyDefaults(true);
            saveConfig();
            reload();
        }

    }

    /**
     * Checks if the config.yml exists and contains the item drops.
     * @return boolean
     */
    public static boolean exists()
    {
        file = new File(Bukkit.getServer().getPluginManager().getPlugin("Sieve").getDataFolder(), "config.yml");

        // Reads config, so setup must have loaded it before this is called.
        if(file.exists() && config.get("item-drop") != null)
        {
            return true;
        }
        return false;
    }

    /**
     * Getter for the config.yml data.
     * @return the loaded configuration
     */
    public static FileConfiguration getConfigFile()
    {
        return config;
    }

    /**
     * Saves the data to the config.yml file.
     */
    public static void saveConfig()
    {
        try
        {
            config.save(file);
        } catch(IOException error)
        {
            System.out.println("[Sieve] Error saving configuration file.");
        }
    }

    /**
     * Reloads the data from the config.yml.
     */
    public static void reload()
    {
        config = YamlConfiguration.loadConfiguration(file);
    }

}
