/*
 * Command executor and listener that checks the mythiccore.staffmode permission and answers every
 * permitted player with the usage text. Its quit and command handlers act on its own list of
 * staffmode users. That list is an instance field, separate from StaffmodeCommand's static list,
 * so players who enter through StaffmodeCommand do not appear in it.
 */
package net.zentaria.staffmode.commands;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;

import net.md_5.bungee.api.ChatColor;
import net.zentaria.staffmode.Main;
import net.zentaria.staffmode.logToFile;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ReloadCommand implements CommandExecutor, Listener {
	
	Main plugin;
	/**
	 * Registering as a listener here means every instance built adds its own pair of handlers to
	 * the server.
	 */
	public ReloadCommand(Main passedPlugin) {
		this.plugin = passedPlugin;
		this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}		
	
	logToFile newlogfile = new logToFile();
	ArrayList<String> staffmodeusers = new ArrayList<String>();
	/**
	 * Evaluated once at class load, and Main.instance must already be set then; later config
	 * reloads update StaffmodeCommand.logging, not this field.
	 */
	public static boolean logging = Main.instance.getConfig().getBoolean("staffmode.logging");
	  
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        //The boolean signifies whenever a command was executed successfully
            // Checks the mythiccore.staffmode node, unlike the staffmode.use node checked by
            // StaffmodeCommand.
            if (!sender.hasPermission("mythiccore.staffmode")) {
            	sender.sendMessage("fam you aren't even staff what u doin'");
            	return true;
            }
                        
            // Console senders are rejected only after the permission check, so a console without
            // the node sees the permission message instead.
            if (!(sender instanceof Player)) {
                sender.sendMessage("bruv ur console fook off cunt u are staff <3");
                return true;
            }
            
	            Player p = (Player) sender;

	            // Every permitted player reaches this usage message, whatever the arguments.
	            p.sendMessage(ChatColor.RED + "Correct usage: /staffmode <reason>");
		    return true;
    }
    
    @EventHandler
    public void PlayerQuitEvent(PlayerQuitEvent event) {
    	final ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
    	String playername = (event.getPlayer().getName());
    	final String leavecommand = "lp user "+ playername +" permission unset *";
    		   
    	// The same revoke as the quit handler in Events, but against this class's own list and
    	// without writing a user-log separator.
    	if (staffmodeusers.contains(playername)) {
    	    Bukkit.dispatchCommand(console, leavecommand);
    	    staffmodeusers.removeAll(Collections.singleton(playername));
    	}    	
    }

    @EventHandler
    public void onPlayerCommandPreprocessEvent(PlayerCommandPreprocessEvent event) {
        String playername = (event.getPlayer().getName());
	    // Gates on the static logging field fixed at class load, not on the live config that
	    // Events reads.
	    if (staffmodeusers.contains(playername) && logging) {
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
    
  
}
