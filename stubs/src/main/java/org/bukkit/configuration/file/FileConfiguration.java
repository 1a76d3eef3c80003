// Stand-in for the Bukkit server API: a configuration saved to a file, with defaults that
// options().copyDefaults(true) makes part of its values.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

    private final ConfigurationSection defaults = new ConfigurationSection();

    public void addDefault(String path, Object value) {
        defaults.set(path, value);
    }

    public Options options() {
        return new Options();
    }

    public abstract String saveToString();

    /** Writes the values, making the missing parent folders. */
    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }

    public class Options {

        /** With true, each default whose path has no value becomes the value. */
        public Options copyDefaults(boolean value) {
            if (value) {
                // Copies only the defaults added so far, once; in Bukkit this option is a flag
                // that also covers defaults added later.
                copy(defaults, "");
            }
            return this;
        }

        private void copy(ConfigurationSection from, String prefix) {
            for (String key : from.getKeys(false)) {
                Object value = from.get(key);
                if (value instanceof ConfigurationSection) {
                    copy((ConfigurationSection) value, prefix + key + ".");
                } else if (get(prefix + key) == null) {
                    set(prefix + key, value);
                }
            }
        }
    }
}
