/*
 * Logs every command typed by a player in StaffmodeCommand's shared user list to the command,
 * total and per-user logs when staffmode.logging is on. On quit it revokes that player's *
 * permission through a console command and removes them from the list.
 */
package net.zentaria.staffmode;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;

import net.zentaria.staffmode.commands.StaffmodeCommand;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Events implements Listener {
	
    @EventHandler
    public void onPlayerCommandPreprocessEvent(PlayerCommandPreprocessEvent event) {
        String playername = (event.getPlayer().getName());
 	
        if (StaffmodeCommand.staffmodeusers.contains(playername) && Main.instance.getConfig().getBoolean("staffmode.logging") == true) {
	    DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
	    LocalDateTime now = LocalDateTime.now();
            String command = event.getMessage();
            String loggingmessage = (dtf.format(now) + " " + playername +" " + "'" + command + "'");
            Main.logToFile(loggingmessage,"commandlog");
	    Main.logToFile(loggingmessage,"totallog");
   	    Main.logToUser(loggingmessage,"userlog",playername);
                
            //a bare /staffmode command also writes an empty line to the user log
            if (event.getMessage().equals("/staffmode")) {
            	Main.logToUser("","userlog",playername);
            }
        }
    }
    
    @EventHandler
    public void PlayerQuitEvent(PlayerQuitEvent event) {
    	final ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
    	final String playername = (event.getPlayer().getName());
    	final String leavecommand = "lp user "+ playername +" permission unset *";
		   
   	if (StaffmodeCommand.staffmodeusers.contains(playername)) {
   	    Bukkit.dispatchCommand(console, leavecommand);
   	    // removeAll with a singleton drops every copy of the name, not just the first.
   	    StaffmodeCommand.staffmodeusers.removeAll(Collections.singleton(playername));
   	    // An empty line marks the end of the session in the user log.
   	    Main.logToUser("","userlog",playername);
   	}
    }
}
