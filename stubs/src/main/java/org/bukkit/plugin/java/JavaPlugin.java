// Stand-in for the Bukkit server API: a plug-in's main class, which the server creates and enables.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;

public abstract class JavaPlugin {

    private String name;
    private File dataFolder;
    private Server server;

    /** Called by the server once it has created the plug-in. */
    public final void init(String pluginName, File folder, Server host) {
        name = pluginName;
        dataFolder = folder;
        server = host;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return server;
    }

    public Command getCommand(String name) {
        // Gives any plug-in's command; Bukkit's gives only this plug-in's.
        return server.getPluginManager().getCommand(name);
    }
}
