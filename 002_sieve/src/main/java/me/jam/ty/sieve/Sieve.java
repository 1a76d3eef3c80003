/*
 * Plugin entry point: on enable it sets up the configuration, recipe, drop tables, block listener
 * and /sieve command, in that order.
 */
package me.jam.ty.sieve;

import me.jam.ty.sieve.config.Configuration;

import org.bukkit.plugin.java.JavaPlugin;

public final class Sieve extends JavaPlugin {

    public static Sieve plugin;

    @Override
    public void onEnable() {
        // This is set first because SieveItem.setupRecipe builds its key and registers through
        // Sieve.plugin.
        plugin = this;
        Configuration.setup();
        new SieveItem().setupRecipe();
        Reward.setupRewards();
        getServer().getPluginManager().registerEvents(new SieveListener(), this);
        SieveCommands sievecommands = new SieveCommands();
        getCommand("sieve").setExecutor(sievecommands);
        getCommand("sieve").setTabCompleter(sievecommands);
    }

    @Override
    public void onDisable() {

    }
}
