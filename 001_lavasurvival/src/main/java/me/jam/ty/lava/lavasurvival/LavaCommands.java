/*
 * Handles the /lava command and its tab completion. Only players are served: each subcommand first
 * needs lavasurvival.lava and then its own lavasurvival.lava.<name> node. A denial or an unknown
 * subcommand returns false, which makes Bukkit show the command's usage text. Setting subcommands
 * write into the shared Configuration data and save it. The map-related ones then call
 * LavaGame.updateMaps, enable and disable flip game_running and start or stop LavaGame, and the
 * physics subcommands toggle the static LavaPhysics.lavaOn flag.
 */
package me.jam.ty.lava.lavasurvival;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.jam.ty.lava.lavasurvival.events.LavaPhysics;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class LavaCommands implements CommandExecutor, TabCompleter {

    /**
     * Used only for tab completion; the "sign" branch below is matched in onCommand but is not
     * offered here.
     */
    private static final String[] COMMANDS = {"join", "lobby", "startphysics", "stopphysics", "addmap", "setlobby", "setmapplayerspawn", "setmaplavaspawn", "worldborder", "enable", "disable"};

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        //lava command

        if(sender instanceof Player){
            Player player = (Player) sender;

            // Captured once before dispatch; setlobby saves this position, and the map subcommands
            // key their entries on currentWorldName.
            Location loc = player.getLocation();
            World currentWorld = player.getWorld();
            String currentWorldName = currentWorld.getName();

            // Returning false after the red message means Bukkit also sends the usage text from
            // plugin.yml.
            if (!sender.hasPermission("lavasurvival.lava")) {
                sender.sendMessage(ChatColor.RED + "You do not have permission to use that!");
                return false;
            }

            if(args.length == 0){
                player.sendMessage(ChatColor.GREEN + "==== /lava options ====");
                player.sendMessage(ChatColor.GREEN + "/lava join - Join the lava survival world.");
                player.sendMessage(ChatColor.GREEN + "/lava lobby - Teleport to the lava survival lobby");
                player.sendMessage(ChatColor.GREEN + "/lava startphyics - Start the lava survival physics.");
                player.sendMessage(ChatColor.GREEN + "/lava stopphysics - Stop the lava survival physics.");
                player.sendMessage(ChatColor.GREEN + "/lava addmap - Adds the current world you are in to the map rotation.");
                player.sendMessage(ChatColor.GREEN + "/lava setlobby - Join the lobby coordinates of the world.");
                player.sendMessage(ChatColor.GREEN + "/lava setmapplayerspawn - Sets the player spawn for the current map.");
                player.sendMessage(ChatColor.GREEN + "/lava setmaplavaspawn - Sets the lava spawn for the current map.");
                player.sendMessage(ChatColor.GREEN + "/lava worldborder [number] - Sets the world border for the current map.");
                player.sendMessage(ChatColor.GREEN + "/lava enable - Enables the lava survival game.");
                player.sendMessage(ChatColor.GREEN + "/lava disable - Disables the lava survival game.");
                return true;
            }else if(args.length >= 1){


                // Subcommands are compared with equals, so matching is case-sensitive and "Join"
                // falls through to the final return false.
                if(args[0].equals("stopphysics")){
                    if(!sender.hasPermission("lavasurvival.lava.stopphysics")){
                        return false;
                    }

                    // lavaOn is a static field, so this switch affects the whole plugin, not just
                    // the sender's world.
                    LavaPhysics.lavaOn = false;

                    sender.sendMessage(ChatColor.RED + "Lava physics has been stopped.");

                    return true;
                }else if(args[0].equals("startphysics")){
                    if(!sender.hasPermission("lavasurvival.lava.startphysics")){
                        return false;
                    }

                    LavaPhysics.lavaOn = true;

                    sender.sendMessage(ChatColor.GREEN + "Lava physics has been started.");

                    return true;
                }else if(args[0].equals("setlobby")){
                    if(!sender.hasPermission("lavasurvival.lava.setlobby")){
                        return false;
                    }

                    // Yaw and pitch are stored, but the lobby teleport below builds its Location
                    // from x, y and z only, so players arrive with default facing.
                    Configuration.getConfigFile().set("lobby.x", loc.getX());
                    Configuration.getConfigFile().set("lobby.y", loc.getY());
                    Configuration.getConfigFile().set("lobby.z", loc.getZ());
                    Configuration.getConfigFile().set("lobby.yaw", loc.getYaw());
                    Configuration.getConfigFile().set("lobby.pitch", loc.getPitch());
                    Configuration.getConfigFile().set("lobby.world", loc.getWorld().getName());
                    Configuration.saveConfig();
                    sender.sendMessage(ChatColor.GREEN + "Lavasurvival lobby has been set at your current position.");

                    return true;
                }else if(args[0].equals("lobby")){
                    if(!sender.hasPermission("lavasurvival.lava.lobby")){
                        return false;
                    }

                    //Teleport players to lobby spawn.
                    ConfigurationSection sec = Configuration.getConfigFile().getConfigurationSection("lobby");
                    // Reads the world name saved by setlobby, or the "lava" default written at
                    // first startup; Bukkit.getWorld gives null when that world is not loaded.
                    World lobbyWorld = Bukkit.getWorld(sec.getString("world"));
                    if(lobbyWorld != null){
                        Location newloc = new Location(lobbyWorld, sec.getDouble("x"), sec.getDouble("y"), sec.getDouble("z"));
                        player.teleport(newloc);
                        return true;
                    }else{
                        player.sendMessage(ChatColor.RED + "Lava survival lobby world does not exist.");
                        return true;
                    }
                }else if(args[0].equals("addmap")){
                    if(!sender.hasPermission("lavasurvival.lava.addmap")){
                        return false;
                    }

                    // Both spawns are written as 0,0,0 placeholders, so running addmap again on a
                    // map already set up resets its spawns to zero.
                    Configuration.getConfigFile().set("game_maps." + currentWorldName + ".lava_spawn.x", 0);
                    Configuration.getConfigFile().set("game_maps." + currentWorldName + ".lava_spawn.y", 0);
                    Configuration.getConfigFile().set("game_maps." + currentWorldName + ".lava_spawn.z", 0);

                    Configuration.getConfigFile().set("game_maps." + currentWorldName + ".player_spawn.x", 0);
                    Configuration.getConfigFile().set("game_maps." + currentWorldName + ".player_spawn.y", 0);
                    Configuration.getConfigFile().set("game_maps." + currentWorldName + ".player_spawn.z", 0);

                    Configuration.getConfigFile().set("game_maps." + currentWorldName + ".game_modes",
                            new String[]{"flood", "rise"});
                    Configuration.saveConfig();

                    // Runs only after both the in-memory config and the file hold the new
                    // game_maps entry.
                    LavaGame.updateMaps();

                    sender.sendMessage(ChatColor.GREEN + "Your current world has been added as a lavasurvival map.");

                    return true;
                }else if(args[0].equals("setmapplayerspawn")){
                    if(!sender.hasPermission("lavasurvival.lava.setmapplayerspawn")){
                        return false;
                    }

                    // Running this in a world that was never added creates a game_maps entry that
                    // holds only player_spawn, with no lava_spawn or game_modes.
                    Configuration.getConfigFile().set("game_maps." + currentWorldName + ".player_spawn.x",
                            player.getLocation().getX());
                    Configuration.getConfigFile().set("game_maps." + currentWorldName + ".player_spawn.y",
                            player.getLocation().getY());
                    Configuration.getConfigFile().set("game_maps." + currentWorldName + ".player_spawn.z",
                            player.getLocation().getZ());
                    Configuration.saveConfig();

                    LavaGame.updateMaps();

                    sender.sendMessage(ChatColor.GREEN + "Player spawn has been set for map " + currentWorldName);

                    return true;
                }else if(args[0].equals("setmaplavaspawn")){
                    if(!sender.hasPermission("lavasurvival.lava.setmaplavaspawn")){
                        return false;
                    }

                    Configuration.getConfigFile().set("game_maps." + currentWorldName + ".lava_spawn.x",
                            player.getLocation().getX());
                    Configuration.getConfigFile().set("game_maps." + currentWorldName + ".lava_spawn.y",
                            player.getLocation().getY());
                    Configuration.getConfigFile().set("game_maps." + currentWorldName + ".lava_spawn.z",
                            player.getLocation().getZ());
                    Configuration.saveConfig();

                    LavaGame.updateMaps();

                    sender.sendMessage(ChatColor.GREEN + "Lava spawn has been set for map " + currentWorldName);

                    return true;
                }else if(args[0].equals("join")){
                    if(!sender.hasPermission("lavasurvival.lava.join")){
                        return false;
                    }

                    // Spawn coordinates come from the base map name, while the world joined is
                    // currentMap plus currentMapSuffix, so the game world's name differs from the
                    // config key whenever the suffix is non-empty.
                    ConfigurationSection sec = Configuration.getConfigFile().
                            getConfigurationSection("game_maps." + LavaGame.currentMap + ".player_spawn");

                    World lavaMap = Bukkit.getWorld(LavaGame.currentMap + LavaGame.currentMapSuffix);

                    // Both outcomes return true, so a missing map gives only this message and no
                    // usage text.
                    if(lavaMap == null){
                        player.sendMessage(ChatColor.RED + "There is no lava survival map to join.");
                    }else{
                        Location newloc = new Location(lavaMap, sec.getDouble("x"), sec.getDouble("y"), sec.getDouble("z"));
                        player.teleport(newloc);
                    }

                    return true;
                }else if(args[0].equals("worldborder")){
                    if(!sender.hasPermission("lavasurvival.lava.worldborder")){
                        return false;
                    }

                    // The border is centred on 0,0, not on the player; without a numeric args[1]
                    // the usage is shown.
                    if(args.length < 2 || !NumberUtils.isNumber(args[1])){
                        return false;
                    }
                    // Size is the border's full side length, so "/lava worldborder 500" spans from
                    // -250 to 250 on both X and Z around the origin.
                    currentWorld.getWorldBorder().setCenter(0, 0);
                    currentWorld.getWorldBorder().setSize(Double.parseDouble(args[1]));

                    player.sendMessage(ChatColor.GREEN + "World border has been set at your current world.");

                    return true;
                }else if(args[0].equals("enable")){
                    if(!sender.hasPermission("lavasurvival.lava.enable")){
                        return false;
                    }

                    // getBoolean gives false when the key is absent, so a missing game_running
                    // counts as disabled.
                    if(!Configuration.getConfigFile().getBoolean("game_running")){
                        // The flag is saved before the game starts, so the startup task in
                        // onEnable resumes the game after a restart.
                        Configuration.getConfigFile().set("game_running", true);
                        Configuration.saveConfig();

                        LavaGame.createMap();
                        LavaGame.startGame();
                        player.sendMessage(ChatColor.GREEN + "Lavasurvival has been enabled.");
                    }else{
                        player.sendMessage(ChatColor.GREEN + "Lavasurvival is already enabled.");
                    }

                    return true;

                }else if(args[0].equals("disable")){
                    if(!sender.hasPermission("lavasurvival.lava.disable")){
                        return false;
                    }

                    if(Configuration.getConfigFile().getBoolean("game_running")){
                        // Saving false first means a restart will not resume the game, even if
                        // stopGame fails partway.
                        Configuration.getConfigFile().set("game_running", false);
                        Configuration.saveConfig();

                        LavaGame.stopGame();

                        player.sendMessage(ChatColor.GREEN + "Lavasurvival has been disabled");
                    }else{
                        player.sendMessage(ChatColor.GREEN + "Lavasurvival game is already disabled!");
                    }

                    return true;
                }else if(args[0].equals("sign")){
                }
                // Any subcommand not matched above, including "sign", reaches here and makes
                // Bukkit show the usage text.
                return false;
            }else{
                return false;
            }
        }else{
            // Returns true so the console gets only this line and not the usage text as well.
            sender.sendMessage("You are not a player!");
            return true;
        }

    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args)
    {
        // Returning an empty list rather than null stops Bukkit from falling back to player names
        // for later arguments.
        List<String> completions = new ArrayList<>();
        if (args.length == 1)
        {
            // copyPartialMatches keeps the entries that start with the typed text, ignoring case;
            // "s" yields setlobby, setmaplavaspawn, setmapplayerspawn, startphysics and
            // stopphysics in that sorted order.
            StringUtil.copyPartialMatches(args[args.length - 1], Arrays.asList(COMMANDS), completions);
            Collections.sort(completions);
        }
        return completions;
    }
}
