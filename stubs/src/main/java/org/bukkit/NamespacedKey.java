// Stand-in for the Bukkit server API: a key named within a plug-in.
package org.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class NamespacedKey {

    private final String key;

    public NamespacedKey(JavaPlugin plugin, String key) {
        // Unlike Bukkit, the key is not validated, and no equals compares two keys by value.
        this.key = plugin.getName().toLowerCase() + ":" + key;
    }
}
