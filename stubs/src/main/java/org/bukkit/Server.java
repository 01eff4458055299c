// Stand-in for the Bukkit server API: only what the Staffmode plugin calls, written from those calls.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads the plugins and takes typed console lines: "NAME: TEXT" (player NAME types TEXT),
 * "op NAME", "quit NAME", "stop", or any other line as a console command.
 */
public class Server {
    private final PrintStream out;
    private final ConsoleCommandSender console;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public Server(PrintStream out) {
        this.out = out;
        this.console = new ConsoleCommandSender(out);
        Bukkit.server = this;
    }

    /** Loads each jar in plugins/, then reads console lines until stop or the end of input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out);
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && server.line(line)) {
        }
        server.stop();
    }

    /** Creates the main class that the loader's plugin.yml names, registers its commands and enables it. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws ReflectiveOperationException {
        FileConfiguration description = FileConfiguration.load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        declared.forEach((name, command) -> commands.put(name, new PluginCommand((String) command.get("usage"), plugin)));
        plugins.add(plugin);
        plugin.onEnable();
    }

    /** Handles one typed line; false means stop. */
    public boolean line(String line) {
        int colon = line.indexOf(": ");
        if (line.equals("stop")) {
            return false;
        } else if (line.startsWith("op ")) {
            player(line.substring(3)).setOp(true);
        } else if (line.startsWith("quit ")) {
            Player player = players.remove(line.substring(5));
            if (player != null) {
                pluginManager.callEvent(new PlayerQuitEvent(player));
            }
        } else if (colon > 0) {
            Player player = player(line.substring(0, colon));
            String text = line.substring(colon + 2);
            if (text.startsWith("/")) {
                // The command runs whatever the listeners do; in Bukkit, cancelling this event
                // keeps the command from running.
                pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, text));
                dispatchCommand(player, text.substring(1));
            } else {
                out.println("<" + player.getName() + "> " + text);
            }
        } else {
            dispatchCommand(console, line);
        }
        return true;
    }

    private Player player(String name) {
        return players.computeIfAbsent(name, key -> new Player(key, out));
    }

    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    /** A command that no plugin owns, such as LuckPerms' lp, is printed as received. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            // Bukkit does not print this dispatched line for an unknown command.
            out.println("[server] " + sender.getName() + " dispatched: " + commandLine);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }
}
