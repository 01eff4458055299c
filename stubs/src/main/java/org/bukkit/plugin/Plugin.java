// Stand-in for the Bukkit server API: only what the Staffmode plugin calls, written from those calls.
package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    FileConfiguration getConfig();
}
