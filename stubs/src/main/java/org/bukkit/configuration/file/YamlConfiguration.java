// Stand-in for the Bukkit server API: a configuration kept as YAML. Item stacks are written as
// maps tagged with "==" and read back as item stacks.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Reads a YAML file into nested sections and writes them back in block style. Unlike Bukkit, item
 * stacks keep only type, amount and a top-level "name" key, where Bukkit serializes the meta as a
 * nested object. Load errors go to standard output rather than the server log, and any unreadable
 * file silently gives an empty configuration.
 */
public class YamlConfiguration extends FileConfiguration {

    private static final String ITEM = "org.bukkit.inventory.ItemStack";

    /** A missing or empty file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            Object data = new Yaml().load(Files.readString(file.toPath()));
            if (data instanceof Map) {
                config.read((Map<?, ?>) data);
            }
        } catch (IOException ignored) {
        } catch (YAMLException error) {
            System.out.println("Cannot load " + file + ": " + error.getMessage());
        }
        return config;
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(toYaml(this));
    }

    private void read(Map<?, ?> data) {
        data.forEach((key, value) -> values.put(String.valueOf(key), fromYaml(value)));
    }

    private static Object toYaml(Object value) {
        if (value instanceof ConfigurationSection) {
            Map<String, Object> map = new LinkedHashMap<>();
            ConfigurationSection section = (ConfigurationSection) value;
            for (String key : section.getKeys(false)) {
                map.put(key, toYaml(section.get(key)));
            }
            return map;
        }
        if (value instanceof ItemStack) {
            ItemStack item = (ItemStack) value;
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("==", ITEM);
            map.put("type", item.getType().name());
            map.put("amount", item.getAmount());
            if (!item.getItemMeta().getDisplayName().isEmpty()) {
                map.put("name", item.getItemMeta().getDisplayName());
            }
            return map;
        }
        if (value instanceof Object[]) {
            value = Arrays.asList((Object[]) value);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object entry : (List<?>) value) {
                list.add(toYaml(entry));
            }
            return list;
        }
        return value;
    }

    private static Object fromYaml(Object value) {
        if (value instanceof Map && ITEM.equals(((Map<?, ?>) value).get("=="))) {
            Map<?, ?> map = (Map<?, ?>) value;
            ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"));
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName((String) map.get("name"));
            item.setItemMeta(meta);
            return item;
        }
        if (value instanceof Map) {
            YamlConfiguration section = new YamlConfiguration();
            section.read((Map<?, ?>) value);
            return section;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object entry : (List<?>) value) {
                list.add(fromYaml(entry));
            }
            return list;
        }
        return value;
    }
}
