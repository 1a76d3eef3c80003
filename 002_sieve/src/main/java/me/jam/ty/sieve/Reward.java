/*
 * Loads each sift-able material's drop table from the item-drop section of the config into a
 * static map, and rolls rewards from it. setupRewards must run before isValidBlock or getReward
 * can find anything; the command handler runs it again after every config change.
 */
package me.jam.ty.sieve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

import me.jam.ty.sieve.config.Configuration;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

public class Reward {

    public static HashMap<Material, HashMap<ItemStack, Double>> items = new HashMap<Material, HashMap<ItemStack, Double>>();

    public static void setupRewards() {
        ConfigurationSection sec = Configuration.getConfigFile().getConfigurationSection("item-drop");
        Set<String> materials = sec.getKeys(false);
        for (String m : materials) {
            Material material = Material.getMaterial(m.toUpperCase());
            List<String> chances = (List<String>) Configuration.getConfigFile().getList("item-drop." + m + ".chances");
            List<ItemStack> rewardItems = (List<ItemStack>) Configuration.getConfigFile().getList("item-drop." + m + ".items");
            HashMap<ItemStack, Double> allItems = new HashMap<ItemStack, Double>();
            // Chances and items are parallel lists paired by index, so the items list must be at
            // least as long as the chances list.
            for (int i = 0; i < chances.size(); i++) {
                ItemStack item = rewardItems.get(i);
                allItems.put(item, Double.parseDouble(chances.get(i)));
            }
            // put replaces any table already held for this material, which is how a reload takes
            // effect.
            items.put(material, allItems);
        }

    }

    public static boolean isValidBlock(Material m) {
        if (items.containsKey(m)) {
            return true;
        } else return false;
    }

    public static List<ItemStack> getReward(Material m) {
        HashMap<ItemStack, Double> allItems = items.get(m);
        Random rand = new Random();
        double chosen = rand.nextDouble();
        List<ItemStack> chosenItems = new ArrayList<ItemStack>();
        for (ItemStack key : allItems.keySet()) {
            // The chance is a percent: 25 becomes 0.25, which beats a roll in [0,1) about one time
            // in four, and 100 or more always drops.
            if (allItems.get(key) * 0.01 > chosen) {
                chosenItems.add(key);
                }
            // Each item gets a fresh roll, so drops are independent and one sift can yield several
            // items or none.
            chosen = rand.nextDouble();
        }
        return chosenItems;
    }
}
