// Stand-in for the Bukkit server API: only what the Staffmode plugin calls, written from those calls.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.command.CommandSender;

/** An operator has every permission; other players have none. */
public class Player implements CommandSender {
    private final String name;
    private final PrintStream out;
    private boolean op;

    public Player(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Bukkit also grants non-ops the permissions whose default is true.
        return op;
    }

    @Override
    public String getName() {
        return name;
    }
}
