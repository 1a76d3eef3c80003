// Stand-in for the Bukkit server API: what a recipe slot accepts.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;

public class RecipeChoice {

    private final List<Material> choices;

    public RecipeChoice(List<Material> choices) {
        this.choices = choices;
    }

    public boolean test(Material material) {
        return choices.contains(material);
    }

    /** Any one of the materials. */
    public static class MaterialChoice extends RecipeChoice {

        public MaterialChoice(List<Material> choices) {
            super(choices);
        }
    }
}
