/*
 * Builds the sieve item, a glass stack named "Sieve", and registers a shaped 3x3 crafting recipe
 * for it. The ingredients come from the sieve.recipe list in the config. The plugin instance must
 * already be set, because the recipe key and its registration both go through it.
 */
package me.jam.ty.sieve;

import java.util.Arrays;
import java.util.List;

import me.jam.ty.sieve.config.Configuration;

import org.apache.commons.lang.ArrayUtils;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class SieveItem {

    /**
     * The display name set below is what the listener checks when a sieve is placed, so both must
     * stay the same.
     */
    public ItemStack sieve = new ItemStack(Material.GLASS);

    public SieveItem() {
        ItemMeta sieveMeta = sieve.getItemMeta();
        sieveMeta.setDisplayName("Sieve");
        sieve.setItemMeta(sieveMeta);
    }

    public void setupRecipe() {
        NamespacedKey key = new NamespacedKey(Sieve.plugin, "sieve");
        ShapedRecipe recipe = new ShapedRecipe(key, sieve);
        recipe.shape("ABC", "DEF", "GHI");

        char letters[] = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H','I'};

        List<Material> allLogs =  Arrays.asList(Material.ACACIA_LOG, Material.BIRCH_LOG, Material.DARK_OAK_LOG, Material.JUNGLE_LOG, Material.OAK_LOG, Material.SPRUCE_LOG);
        RecipeChoice alllog = new RecipeChoice.MaterialChoice(allLogs);

        List<Material> allPlanks =  Arrays.asList(Material.ACACIA_PLANKS, Material.BIRCH_PLANKS, Material.DARK_OAK_PLANKS, Material.JUNGLE_PLANKS, Material.OAK_PLANKS, Material.SPRUCE_PLANKS);
        RecipeChoice allplank = new RecipeChoice.MaterialChoice(allPlanks);

        for (String s : Configuration.getConfigFile().getStringList("sieve.recipe")) {
            // Each config line is one row of comma-separated tokens with spaces removed. For
            // example, "all_logs, stick, all_logs" gives three tokens for slots A, B and C.
            List<String> row = Arrays.asList(s.replace(" ", "").split(","));
            for (String item : row) {
                // all_logs and all_planks accept any of the six listed wood types. Any other token
                // is looked up as a Material name after upper-casing.
                if (item.equals("all_logs")) {recipe.setIngredient(letters[0], alllog);}
                else if (item.equals("all_planks")) {recipe.setIngredient(letters[0], allplank);}
                else {
                    Material m = Material.getMaterial(item.toUpperCase());
                    recipe.setIngredient(letters[0], m);
                }
                // Dropping the used letter moves the next token to the next slot, counting across
                // rows, so the ninth token fills I.
                letters = ArrayUtils.remove(letters,0);
            }
        }
        Sieve.plugin.getServer().addRecipe(recipe);
    }
}
