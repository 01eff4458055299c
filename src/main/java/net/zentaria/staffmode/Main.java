/*
 * Plugin entry point: on enable it registers the Events listener, sets the logging default,
 * publishes itself in the static instance field, creates the log folders and files, then wires up
 * the staffmode command. The static logToFile and logToUser helpers append single lines to those
 * files for Events and StaffmodeCommand. On disable, players still in StaffmodeCommand's list lose
 * the * permission. It also answers /staffmodespigot with info, help and a config reload.
 */
package net.zentaria.staffmode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import net.zentaria.staffmode.commands.StaffmodeCommand;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	/**
	 * True only when onEnable created at least one folder or file; reset to false if creation
	 * threw an IOException.
	 */
	public static boolean filesloaded = false;
    /**
     * Typed as Plugin, so togglelogginginstance must cast it back to Main.
     */
    public static Plugin instance;
    /**
     * Mirrors the last value passed to togglelogging; starts false whatever the config says.
     */
    public static boolean loggingenabled = false;
    
    FileConfiguration config = this.getConfig();
    
    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(new Events(), this);
        
        //Set config defaults and write config.yml if it doesn't exist
        config.addDefault("staffmode.logging", true);
        // Copies the bundled config.yml only if none exists on disk; the addDefault above makes
        // getBoolean return true when the key is absent.
        saveDefaultConfig();
        
        //Create check if file directories/files exist
        instance = this;
        File pluginFolder;
        File logsFolder;
    	File saveTostaffmodelog;
    	File saveTocommandlog;
    	File saveTototallog;
    	try {
    		// mkdir creates a single level, so the parents are made in order: plugin folder, then
    		// logs, then logs/users.
    		pluginFolder = new File("plugins/Staffmode");
       	    if (!pluginFolder.exists()) {
       	    	pluginFolder.mkdir();
       	    	filesloaded = true;
       	    }
    		    	    
    		logsFolder = new File("plugins/Staffmode/logs");
    		if (!logsFolder.exists()) {
    			logsFolder.mkdir();
    			filesloaded = true;
    		}
    		File userlogfolder;
    		userlogfolder = new File("plugins/Staffmode/logs/users");
    		if (!userlogfolder.exists()) {
    			userlogfolder.mkdir();
    			filesloaded = true;
    		}
    		
    		// Empty log files are created up front; logToFile repeats these checks on each write.
    		saveTostaffmodelog = new File(logsFolder, "staffmodelog.txt");
    		if (!saveTostaffmodelog.exists()) {
    			saveTostaffmodelog.createNewFile();
    			filesloaded = true;
    		}
    		saveTocommandlog = new File(logsFolder, "commandlog.txt");
    		if(!saveTocommandlog.exists()) {
    			saveTocommandlog.createNewFile();
    			filesloaded = true;
    		}
    		saveTototallog = new File(logsFolder, "totallog.txt");
    		if (!saveTototallog.exists()) {
    			saveTototallog.createNewFile();
    			filesloaded = true;
    		}
    	}
    	catch (IOException e) {
    		e.printStackTrace();
    		filesloaded = false;
    	} 

       	//Load commands
       	this.getCommand("staffmode").setExecutor(new StaffmodeCommand(this));
       	new StaffmodeCommand(this);
       	getLogger().info("MythicCore Spigot has now been enabled!");
    }
        
    @Override
    public void onDisable() {
        final ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();

    	// Each player still in staffmode loses the * permission so it does not outlive the server
    	// run, and gets an empty separator line in the user log; the list itself is left as is.
    	for (int i = 0; i < StaffmodeCommand.staffmodeusers.size(); i++) {
    		String playername = StaffmodeCommand.staffmodeusers.get(i);
 		   	final String leavecommand = "lp user "+ playername +" permission unset *";
		    Bukkit.dispatchCommand(console, leavecommand);
		    
		    Main.logToUser("","userlog",playername);
    	}
 	   	getLogger().info("MythicCore Spigot has succesfully been disbled!");
    }
    
   
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	    	
        if (label.equalsIgnoreCase("staffmodespigot")) {
        	// With no arguments, shows the version, the logging state from the live config and
        	// whether the sender's name is in the staffmode list.
        	if (args.length == 0) {
        		sender.sendMessage(ChatColor.AQUA + "---==Staffmode Spigot==---");
		        sender.sendMessage(ChatColor.AQUA + "Version: "+ChatColor.DARK_AQUA+"1.7.0");
		        sender.sendMessage(ChatColor.AQUA + "Contributors: "+ChatColor.DARK_AQUA + "StaffDevA, StaffDevB, StaffDevC");
		        sender.sendMessage(ChatColor.AQUA + "MythicCore Bungee: "+ChatColor.RED + "NO CONNECTION FOUND!");
		

		        if(getConfig().getBoolean("staffmode.logging")) {
			        sender.sendMessage(ChatColor.AQUA + "Logging: "+ ChatColor.GREEN +"enabled");
		        }
		        else {
		        	sender.sendMessage(ChatColor.AQUA + "Logging: "+ ChatColor.RED +"disabled");
		        }

		        if (StaffmodeCommand.staffmodeusers.contains(sender.getName())) {
			        sender.sendMessage(ChatColor.AQUA + "You are currently: " + ChatColor.DARK_AQUA+"in"+" staffmode");
		        }
 		        else {
		        	sender.sendMessage(ChatColor.AQUA + "You are currently: " + ChatColor.DARK_AQUA+"not"+" in staffmode");
		        }

		        sender.sendMessage(ChatColor.AQUA+"/staffmodespigot help " + ChatColor.DARK_AQUA + "For a list of commands");
		        return true;		
        	}
        
        
        	if (args[0].equalsIgnoreCase("reload") && sender.hasPermission("staffmode.reload")) {

        		// reloadConfig rereads config.yml from disk, discarding any value set by
        		// togglelogging that was never saved; the static StaffmodeCommand.logging is then
        		// refreshed to match.
        		reloadConfig();
 		        StaffmodeCommand.logging = getConfig().getBoolean("staffmode.logging");
 		        sender.sendMessage(ChatColor.GREEN + "Staffmode config successfully reloaded! c:");
 		        return true;

        	} 

            if (args[0].equalsIgnoreCase("reload") && !sender.hasPermission("staffmode.reload")) {
            	sender.sendMessage(ChatColor.DARK_RED + "Insufficient permission");
            }

            if (!args[0].equalsIgnoreCase("reload") && !args[0].equalsIgnoreCase("help") && args.length >0) {
            	sender.sendMessage(ChatColor.RED + "Invalid argument");
            }

            if (args[0].equalsIgnoreCase("help")) {
            	sender.sendMessage(ChatColor.GRAY+"---=="+ChatColor.RED+"Staffmode "+ChatColor.GOLD +"Help"+ChatColor.GRAY+"==---");
            	sender.sendMessage(ChatColor.GRAY + "/staffmodespigot "+ ChatColor.GREEN +"Plugin info and staffmode status");
            	sender.sendMessage(ChatColor.GRAY + "/staffmodespigot reload "+ ChatColor.GREEN +"Reload the staffmode config");
            	sender.sendMessage(ChatColor.GRAY + "/staffmodespigot help "+ ChatColor.GREEN +"Will show you this page");
 		        // The usage line shows a reason only when logging is on, matching
 		        // StaffmodeCommand, which demands a reason only then.
 		        if (getConfig().getBoolean("staffmode.logging")) {
 			        sender.sendMessage(ChatColor.GRAY + "/staffmode <reason> "+ ChatColor.GREEN + "Enter staffmode");
 		        }
 		
 		        else {
 		        	sender.sendMessage(ChatColor.GRAY + "/staffmode "+ ChatColor.GREEN +"Enter staffmode");
 		        }
 		        return true;
 	        }
        } 		
    // Reached after a refused reload or an invalid argument, which makes Bukkit also print the
    // usage text.
    return false;
   }
    /**
     * Static bridge for callers without a Main reference; casts the Plugin-typed instance back to
     * Main.
     */
    public static void togglelogginginstance(boolean logging) {
    	((Main) instance).togglelogging(logging);
    }
    
    /**
     * Changes only the in-memory config; nothing here saves it, so reloadConfig or a restart
     * restores the file's value.
     */
    public void togglelogging(boolean logging) {
    	this.getConfig().set("staffmode.logging", logging);
    	loggingenabled = logging;
    }
    
    /**
     * Appends message as one line to the log chosen by kind: staffmodelog, commandlog or totallog;
     * any other kind writes nothing. It opens and closes a writer on every call, and IOExceptions
     * are printed, not thrown.
     */
    public static void logToFile(String message, String kind) {
    	try {
            File logsFolder;
        	File saveTostaffmodelog;
        	File saveTocommandlog;
        	File saveTototallog;
       	    
        	// Relative path, resolved against the server's working directory, the same as in
        	// onEnable.
        	logsFolder = new File("plugins/Staffmode/logs");
    		saveTostaffmodelog = new File(logsFolder, "staffmodelog.txt");
    		if (!saveTostaffmodelog.exists()) {
    			saveTostaffmodelog.createNewFile();
    		}
    		saveTocommandlog = new File(logsFolder, "commandlog.txt");
    		if(!saveTocommandlog.exists()) {
    			saveTocommandlog.createNewFile();
    		}
    		saveTototallog = new File(logsFolder, "totallog.txt");
    		if (!saveTocommandlog.exists()) {
    			saveTocommandlog.createNewFile();
    		}
    		
    		if (kind == "staffmodelog") {
                // The true flag opens the file in append mode, so earlier lines are kept.
                FileWriter fw = new FileWriter(saveTostaffmodelog, true);
                PrintWriter pw = new PrintWriter(fw);
                pw.println(message);
                pw.flush();
                pw.close();	
            }

            if (kind == "commandlog") {
                FileWriter fw = new FileWriter(saveTocommandlog, true);
                PrintWriter pw = new PrintWriter(fw);
                pw.println(message);
                pw.flush();
                pw.close();
            	
            }

            if (kind == "totallog") {
                FileWriter fw = new FileWriter(saveTototallog, true);
                PrintWriter pw = new PrintWriter(fw);
                pw.println(message);
                pw.flush();
                pw.close();
            	
            }
        }
    	catch (IOException e) {
            e.printStackTrace();
       	}		         
    }
    
    /**
     * Appends to logs/users/<username>.txt, creating the file on first use; if onEnable did not
     * create the users folder, createNewFile throws and only the trace is printed. Only kind
     * userlog writes, and an empty message writes a blank separator line.
     */
    public static void logToUser(String message,String kind,String username) {
    	try {
            File userlogfolder;
            File saveTouserlog;
            
            userlogfolder = new File("plugins/Staffmode/logs/users");
            
            saveTouserlog = new File(userlogfolder, username+".txt");
            
    		if (!saveTouserlog.exists()) {
    			saveTouserlog.createNewFile();
    		}
    
            if (kind == "userlog") {
                FileWriter fw = new FileWriter(saveTouserlog, true);
                PrintWriter pw = new PrintWriter(fw);
                pw.println(message);
                pw.flush();
                pw.close();	
            }
        }
    	catch (IOException e) {
            e.printStackTrace();
       	}		         
    	
 	}
}
