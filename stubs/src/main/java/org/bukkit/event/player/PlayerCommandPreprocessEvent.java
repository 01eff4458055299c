// Stand-in for the Bukkit server API: only what the Staffmode plugin calls, written from those calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Fired with the typed line, slash included, before the command runs. */
public class PlayerCommandPreprocessEvent {
    /**
     * There is no setCancelled or setMessage, unlike Bukkit's event.
     */
    private final Player player;
    private final String message;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        this.player = player;
        this.message = message;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }
}
