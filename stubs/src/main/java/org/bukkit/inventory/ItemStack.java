// Stand-in for the Bukkit server API: a stack of items of one material, with a display name.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stacks compare by identity here; Bukkit's equals compares type, amount and meta.
 */
public class ItemStack {

    private final Material type;
    private int amount;
    private String displayName;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** A copy of the meta, null only for air. */
    public ItemMeta getItemMeta() {
        return type == Material.AIR ? null : new ItemMeta(displayName);
    }

    public boolean setItemMeta(ItemMeta meta) {
        displayName = meta.getDisplayName().isEmpty() ? null : meta.getDisplayName();
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.displayName = displayName;
        return copy;
    }

    @Override
    public String toString() {
        return type + " x" + amount + (displayName == null ? "" : " \"" + displayName + "\"");
    }
}
