// Stand-in for the Bukkit server API: only what the Staffmode plugin calls, written from those calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/** A plugin's data folder is plugins/<name from its plugin.yml>, under the working directory. */
public abstract class JavaPlugin implements Plugin, CommandExecutor {
    private final String name = (String) FileConfiguration.load(resource("plugin.yml")).get("name");
    private final File configFile = new File("plugins/" + name, "config.yml");
    private FileConfiguration config;

    private InputStream resource(String file) {
        return getClass().getClassLoader().getResourceAsStream(file);
    }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads config.yml from the data folder again, with the jar's config.yml as defaults. */
    public void reloadConfig() {
        try {
            config = FileConfiguration.load(configFile.exists() ? new FileInputStream(configFile) : null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        config.setDefaults(FileConfiguration.load(resource("config.yml")));
    }

    /** Copies the jar's config.yml into the data folder only when no config.yml is there. */
    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        configFile.getParentFile().mkdirs();
        try (InputStream in = resource("config.yml")) {
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public PluginCommand getCommand(String name) {
        return getServer().getPluginCommand(name);
    }

    public Logger getLogger() {
        // This plain logger lacks the prefix that Bukkit's plugin logger adds.
        return Logger.getLogger(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
