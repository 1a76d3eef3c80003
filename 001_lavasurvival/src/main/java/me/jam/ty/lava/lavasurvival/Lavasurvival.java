/*
 * Plugin entry point. On enable it loads config.yml and, when the file has no game_running key,
 * writes defaults for a lobby, a map named "lava", timings and rewards. It then loads sign.yml,
 * creates the listener objects, registers the /lava executor and the sign listener, and schedules
 * a task that resumes the game if game_running was saved as true. Disabling the plugin calls
 * LavaGame.stopGame unconditionally. Static fields give other classes access to the plugin
 * instance and the listeners.
 */
package me.jam.ty.lava.lavasurvival;

import me.jam.ty.lava.lavasurvival.events.GamePlayer;
import me.jam.ty.lava.lavasurvival.events.LavaPhysics;
import me.jam.ty.lava.lavasurvival.events.LavaSignListener;
import me.jam.ty.lava.lavasurvival.events.VoteListener;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class Lavasurvival extends JavaPlugin {


    /**
     * Set at the start of onEnable, so code reached later in startup can use it.
     */
    public static Lavasurvival plugin;

    public static LavaPhysics lavaPhysics;
    public static GamePlayer gamePlayer;
    public static VoteListener voteListener;
    public static LavaSignListener signListener;

    @Override
    public void onEnable() {
        // Plugin startup logic
        plugin = this;

        Configuration.setup();
        // An existing config.yml with a game_running key keeps its values; no defaults are added
        // to it.
        if(!Configuration.exists()){
            Configuration.getConfigFile().addDefault("lobby.x", 0);
            Configuration.getConfigFile().addDefault("lobby.y", 4);
            Configuration.getConfigFile().addDefault("lobby.z", 0);
            Configuration.getConfigFile().addDefault("lobby.yaw", 0);
            Configuration.getConfigFile().addDefault("lobby.pitch", 0);
            Configuration.getConfigFile().addDefault("lobby.world", "lava");

            Configuration.getConfigFile().addDefault("game_maps.lava.lava_spawn.x", 0);
            Configuration.getConfigFile().addDefault("game_maps.lava.lava_spawn.y", 2);
            Configuration.getConfigFile().addDefault("game_maps.lava.lava_spawn.z", 0);

            Configuration.getConfigFile().addDefault("game_maps.lava.player_spawn.x", 0);
            Configuration.getConfigFile().addDefault("game_maps.lava.player_spawn.y", 4);
            Configuration.getConfigFile().addDefault("game_maps.lava.player_spawn.z", 0);

            Configuration.getConfigFile().addDefault("game_maps.lava.game_modes", new String[]{"flood", "rise"});

            Configuration.getConfigFile().addDefault("game_running", false);

            Configuration.getConfigFile().addDefault("setup_time", 60);

            Configuration.getConfigFile().addDefault("round_time", 300);

            Configuration.getConfigFile().addDefault("rewards", new String[]{
                    "give player dirt 1",
                    "give player stone 1"
            });

            // Without copyDefaults(true), addDefault would only affect reads, and saveConfig would
            // write none of these keys to disk.
            Configuration.getConfigFile().options().copyDefaults(true);
            Configuration.saveConfig();
        }

        SignConfiguration.setup();


        lavaPhysics = new LavaPhysics();
        gamePlayer = new GamePlayer();
        voteListener = new VoteListener();
        signListener = new LavaSignListener();

        //Register the command
        LavaCommands lavacommands = new LavaCommands();
        getCommand("lava").setExecutor(lavacommands);

        //Register the sign listener
        signListener.addListener();

        //Resume the game on the next tick if it was left running.
        new BukkitRunnable()
        {
            @Override
            public void run()
            {
                // The value read here is whatever config.yml held at startup, or the false default
                // on a fresh file.
                if(Configuration.getConfigFile().getBoolean("game_running")){
                    LavaGame.createMap();
                    LavaGame.startGame();
                }
            }
        }.runTaskLater(this, 0);
    }

    /**
     * stopGame is called even when no game is running or the game was disabled by command.
     */
    @Override
    public void onDisable() {
        // Plugin shutdown logic
        LavaGame.stopGame();
    }
}
