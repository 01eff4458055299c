// Stand-in for the Bukkit server API: only what the Staffmode plugin calls, written from those calls.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }
}
