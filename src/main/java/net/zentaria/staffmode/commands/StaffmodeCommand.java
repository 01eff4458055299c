/*
 * Toggles a player in and out of staffmode: entering adds the name to the static staffmodeusers
 * list and grants the * permission through a console command, and leaving reverses both. When
 * staffmode.logging is on, entering needs a reason, which is logged to the staffmode, total and
 * user logs; when it is off, the command toggles without one. Events and Main also read the shared
 * list.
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
import org.bukkit.event.Listener;

public class StaffmodeCommand implements CommandExecutor, Listener {
	
	Main plugin;
	public StaffmodeCommand(Main passedPlugin) {
		this.plugin = passedPlugin;
		this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}		
	
	logToFile newlogfile = new logToFile();
	/**
	 * Shared with Events and Main; names are removed with removeAll, so a duplicate entry cannot
	 * leave a stale copy behind.
	 */
	public static ArrayList<String> staffmodeusers = new ArrayList<String>();
	/**
	 * Read once at class load from Main.instance, so Main must be enabled first; onCommand ignores
	 * this field and reads the config fresh.
	 */
	public static boolean logging = Main.instance.getConfig().getBoolean("staffmode.logging");
	  
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        //The boolean signifies whenever a command was executed successfully
            final ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
            
            if (!sender.hasPermission("staffmode.use")) {
            	sender.sendMessage("fam you aren't even staff what u doin'");
            	return true;
            }
                        
            if (!(sender instanceof Player)) {
                sender.sendMessage("bruv ur console fook off cunt u are staff <3");
                return true;
            }
            
            
            Player p = (Player) sender;
            String playername = (p.getName());
            final String leavecommand = "lp user "+ playername +" permission unset *";
            final String entercommand = "lp user "+playername+" permission set * true";
            

            // The local copy shadows the static field, so a change made by togglelogging or a
            // reload takes effect on the next command.
            boolean logging = Main.instance.getConfig().getBoolean("staffmode.logging");
            
            // With logging off, no reason is asked for and nothing is logged; any arguments are
            // ignored.
            if (!logging) {
            	if (staffmodeusers.contains(playername)) {
            		Bukkit.dispatchCommand(console, leavecommand);
    				staffmodeusers.removeAll(Collections.singleton(playername));
                    sender.sendMessage(ChatColor.RED + "Leaving staffmode! cyaxoxo");
                    return true;                				
            	}
            	
            	else {
    				staffmodeusers.add(playername);
    				Bukkit.dispatchCommand(console, entercommand);
    				sender.sendMessage(ChatColor.GREEN + "Entering staffmode! hii UwU");
    				return true;
    			}
            }

            
            // With logging on, a bare /staffmode can only leave; a player not in staffmode gets
            // the usage message.
            if (args.length == 0) {
            	if (staffmodeusers.contains(playername)) {
           		Bukkit.dispatchCommand(console, leavecommand);
	        		staffmodeusers.removeAll(Collections.singleton(playername));
	            	sender.sendMessage(ChatColor.RED + "Leaving staffmode! cyaxoxo");
	            return true;
	        	}
            
	            p.sendMessage(ChatColor.RED + "Correct usage: /staffmode <reason>");
	            return true;
            }
            
            if (args.length < 1) {
                return false;
            }

            
            // Joins the arguments with single spaces, so ["afk","check"] gives afk check.
            String message = "";
            for (int i = 0; i < args.length; i++) {
                if (i != (args.length - 1)) {
                    message += args[i] + " ";
                } else {
                    message += args[i];
                }
            }

            
 	
            // The length is zero only when the arguments join to nothing, as a single empty
            // argument would.
            if (message.length() != 0) {
            	// A reason given while already in staffmode still just leaves; the reason is
            	// discarded and nothing is logged here.
            	if (staffmodeusers.contains(playername)) {
		 		Bukkit.dispatchCommand(console, leavecommand);
				staffmodeusers.removeAll(Collections.singleton(playername));
                sender.sendMessage(ChatColor.RED + "Leaving staffmode! cyaxoxo");
					
			}
			else {
                staffmodeusers.add(playername);
				Bukkit.dispatchCommand(console, entercommand);
				sender.sendMessage(ChatColor.GREEN + "Entering staffmode! hii UwU");

				DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
				LocalDateTime now = LocalDateTime.now();
				// Timestamp, player name and the quoted reason; the same line goes to all three
				// logs.
				String loggingmessage = (dtf.format(now) + " " + playername + " entered staffmode, Reason: '"+message+"'");
				
				Main.logToFile(loggingmessage,"staffmodelog");
				Main.logToFile(loggingmessage,"totallog");
				Main.logToUser(loggingmessage,"userlog",playername);
			}                
			return true;
                }
		
		else {

			if (staffmodeusers.contains(playername)) {
			 	Bukkit.dispatchCommand(console, leavecommand);
				staffmodeusers.removeAll(Collections.singleton(playername));
                sender.sendMessage(ChatColor.RED + "Leaving staffmode! cyaxoxo");
				return true;
			}
			else {
			p.sendMessage(ChatColor.RED + "Correct usage: /staffmode <reason>");
			return true;
			}

		}
		
    }
    
  
}
