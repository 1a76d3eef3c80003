// Stand-in for the Bukkit server API: a crafting recipe of rows of ingredient letters.
package org.bukkit.inventory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {

    private final ItemStack result;
    private String[] rows;
    private final Map<Character, RecipeChoice> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.result = result;
    }

    public ItemStack getResult() {
        return result;
    }

    public ShapedRecipe shape(String... shape) {
        // Unchecked here; Bukkit requires one to three rows of one equal length, one to three.
        rows = shape;
        return this;
    }

    public ShapedRecipe setIngredient(char letter, RecipeChoice choice) {
        ingredients.put(letter, choice);
        return this;
    }

    public ShapedRecipe setIngredient(char letter, Material material) {
        return setIngredient(letter, new RecipeChoice(Collections.singletonList(material)));
    }

    /** Whether the 3x3 grid, rows left to right and top to bottom, holds this recipe. */
    public boolean matches(Material[] grid) {
        for (int slot = 0; slot < 9; slot++) {
            int row = slot / 3;
            int column = slot % 3;
            char letter = row < rows.length && column < rows[row].length() ? rows[row].charAt(column) : ' ';
            RecipeChoice choice = ingredients.get(letter);
            if (choice == null ? grid[slot] != Material.AIR : !choice.test(grid[slot])) {
                return false;
            }
        }
        return true;
    }
}
