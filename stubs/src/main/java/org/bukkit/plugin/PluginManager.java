// Stand-in for the Bukkit server API: loads and enables the plug-ins, keeps their commands, and
// passes events to the registered listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads plug-ins from jars or class folders, keeps the commands their plugin.yml declares and
 * passes events to handlers by reflection. Unlike Bukkit, loadPlugins enables each plug-in right
 * after loading. Handlers come only from the listener class's own declared methods, so inherited
 * ones are missed, and they run in registration order with no priorities or ignoreCancelled.
 * disablePlugins neither unregisters listeners nor cancels tasks.
 */
public class PluginManager {

    private final Server server;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<Listener, List<Method>> listeners = new LinkedHashMap<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /** Loads each plug-in (a jar, or a folder of classes), then enables them. */
    public void loadPlugins(File... sources) {
        List<JavaPlugin> loaded = new ArrayList<>();
        for (File source : sources) {
            try {
                loaded.add(loadPlugin(source));
            } catch (Exception error) {
                server.out.println("Could not load " + source + ": " + error);
            }
        }
        for (JavaPlugin plugin : loaded) {
            try {
                plugin.onEnable();
                server.out.println("Enabled " + plugin.getName());
            } catch (Throwable error) {
                server.out.println("Error while enabling " + plugin.getName() + ": " + error);
                error.printStackTrace();
            }
        }
    }

    /**
     * Reads the plug-in's plugin.yml and creates its main class. Its classes are its own: each
     * load gets them anew, while the server's come from the server.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File source) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{source.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loadedClass = findLoadedClass(name);
                    if (loadedClass == null && !name.startsWith("java")) {
                        try {
                            loadedClass = findClass(name);
                        } catch (ClassNotFoundException notHere) {
                            loadedClass = null;
                        }
                    }
                    return loadedClass != null ? loadedClass : super.loadClass(name, resolve);
                }
            }
        };
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(server.getWorldContainer(), "plugins/" + name), server);
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        if (declared != null) {
            declared.forEach((label, command) -> commands.put(label, new Command(label, (String) command.get("usage"))));
        }
        plugins.put(name, plugin);
        return plugin;
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : plugins.values()) {
            try {
                plugin.onDisable();
            } catch (Throwable error) {
                error.printStackTrace();
            }
        }
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    /** Registers the @EventHandler methods that take one event. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        List<Method> handlers = new ArrayList<>();
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(method);
            }
        }
        listeners.put(listener, handlers);
    }

    public void unregisterEvents(Listener listener) {
        listeners.remove(listener);
    }

    /** Passes the event to each handler that takes it; an error in one is printed. */
    public void callEvent(Event event) {
        for (Map.Entry<Listener, List<Method>> listener : new ArrayList<>(listeners.entrySet())) {
            for (Method handler : listener.getValue()) {
                if (handler.getParameterTypes()[0].isInstance(event)) {
                    try {
                        handler.invoke(listener.getKey(), event);
                    } catch (InvocationTargetException error) {
                        server.out.println("Could not pass event " + event.getClass().getSimpleName() + ": " + error.getCause());
                        error.getCause().printStackTrace();
                    } catch (IllegalAccessException error) {
                        throw new IllegalStateException(error);
                    }
                }
            }
        }
    }
}
