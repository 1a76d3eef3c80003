// Stand-in for the Bukkit server API: a player's main hand and the other items given to the player.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class PlayerInventory {

    private ItemStack mainHand = new ItemStack(Material.AIR);
    private final List<ItemStack> items = new ArrayList<>();

    /** An emptied stack in the hand is air. */
    public ItemStack getItemInMainHand() {
        if (mainHand.getAmount() <= 0) {
            mainHand = new ItemStack(Material.AIR);
        }
        return mainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        mainHand = item;
    }

    /**
     * Returns nothing and never merges stacks, unlike Bukkit's addItem.
     */
    public void addItem(ItemStack item) {
        items.add(item);
    }
}
