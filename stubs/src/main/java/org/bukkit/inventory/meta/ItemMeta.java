// Stand-in for the Bukkit server API: an item's meta; an unnamed item's display name is "".
package org.bukkit.inventory.meta;

public class ItemMeta {

    private String displayName;

    public ItemMeta(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }
}
