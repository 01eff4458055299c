/*
 * The tests boot the plugin into an in-process Server whose output goes to a byte buffer, then
 * feed it typed console lines and check the printed messages and the files under
 * plugins/Staffmode. Each test starts from loadPlugin, which wipes plugins/ and loads Main through
 * the test class path, so every file comes from a fresh enable. Players are created on first
 * mention, and "op NAME" must come before their commands, since a player's permission is its op
 * flag.
 */
package net.zentaria.staffmode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the plugin through the stand-in server's console lines, in a fresh plugins/ folder under
 * target/test-run. The staffmode list is static, so each test uses players of its own.
 */
public class StaffmodeTest {
    /**
     * Everything the server, console and players print lands here, through the PrintStream made in
     * loadPlugin.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @Before
    public void loadPlugin() throws Exception {
        if (Files.exists(Path.of("plugins"))) {
            try (Stream<Path> paths = Files.walk(Path.of("plugins"))) {
                // Reverse order puts deeper paths first, so files go before their folders;
                // File.delete fails on a non-empty folder. The walk includes plugins itself, which
                // is removed last.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // Autoflush makes each println reach the buffer at once. The constructor also sets
        // Bukkit.server, so the plugin's static Bukkit calls reach this instance.
        server = new Server(new PrintStream(out, true));
        // Reads plugin.yml from the class path, creates the main class, registers its commands and
        // calls onEnable.
        server.load(Main.class.getClassLoader());
    }

    private String type(String... lines) {
        // Resetting makes the result hold only these lines' output, so earlier steps cannot
        // satisfy a later assertion.
        out.reset();
        for (String line : lines) {
            server.line(line);
        }
        return out.toString();
    }

    private static String read(String file) throws IOException {
        return Files.readString(Path.of("plugins/Staffmode", file));
    }

    @Test
    public void enableWritesConfigAndLogFiles() throws IOException {
        // No lines are typed, so enabling alone must have written these.
        assertTrue(read("config.yml").contains("logging: true"));
        for (String file : new String[] {"logs/staffmodelog.txt", "logs/commandlog.txt", "logs/totallog.txt", "logs/users"}) {
            assertTrue(file, new File("plugins/Staffmode", file).exists());
        }
    }

    @Test
    public void staffmodeEntersWithReasonAndLeaves() throws IOException {
        // No plugin owns lp, so the server prints it as "[server] CONSOLE dispatched: ...";
        // contains matches the tail.
        String entered = type("op Ann", "Ann: /staffmode checking reports");
        assertTrue(entered.contains("CONSOLE dispatched: lp user Ann permission set * true"));
        assertTrue(entered.contains("[Ann] " + ChatColor.GREEN + "Entering staffmode! hii UwU"));
        for (String log : new String[] {"logs/staffmodelog.txt", "logs/totallog.txt", "logs/users/Ann.txt"}) {
            assertTrue(log, read(log).contains(" Ann entered staffmode, Reason: 'checking reports'"));
        }
        String left = type("Ann: /staffmode");
        assertTrue(left.contains("CONSOLE dispatched: lp user Ann permission unset *"));
        assertTrue(left.contains("[Ann] " + ChatColor.RED + "Leaving staffmode! cyaxoxo"));
    }

    @Test
    public void staffmodeRefusesOthersAndAsksForAReason() {
        assertTrue(type("Bob: /staffmode reason").contains("[Bob] fam you aren't even staff what u doin'"));
        // A line without ": " runs as a console command.
        assertTrue(type("staffmode reason").contains("[CONSOLE] bruv ur console"));
        String noReason = type("op Bob", "Bob: /staffmode");
        assertTrue(noReason.contains("[Bob] " + ChatColor.RED + "Correct usage: /staffmode <reason>"));
        // A refusal for a missing reason must not touch permissions.
        assertFalse(noReason.contains("lp user"));
    }

    @Test
    public void toggledLoggingLetsStaffmodeToggleWithoutReason() {
        // With logging off, staffmode toggles with no reason; once it is turned back on, the next
        // call asks for one again.
        Main.togglelogginginstance(false);
        assertTrue(type("op Cat", "Cat: /staffmode").contains("lp user Cat permission set * true"));
        assertTrue(type("Cat: /staffmode").contains("lp user Cat permission unset *"));
        ((Main) Main.instance).togglelogging(true);
        assertTrue(type("Cat: /staffmode").contains("Correct usage: /staffmode <reason>"));
    }

    @Test
    public void staffmodespigotShowsStatusHelpAndReloads() throws IOException {
        String status = type("op Dan", "Dan: /staffmode on duty", "Dan: /staffmodespigot");
        assertTrue(status.contains("[Dan] " + ChatColor.AQUA + "Logging: " + ChatColor.GREEN + "enabled"));
        assertTrue(status.contains("[Dan] " + ChatColor.AQUA + "You are currently: " + ChatColor.DARK_AQUA + "in staffmode"));
        assertTrue(type("staffmodespigot").contains("You are currently: " + ChatColor.DARK_AQUA + "not in staffmode"));
        String help = type("staffmodespigot help");
        assertTrue(help.contains(ChatColor.GRAY + "/staffmode <reason> " + ChatColor.GREEN + "Enter staffmode"));
        // Usage text is sent only when the executor returns false, so its absence shows help
        // returned true.
        assertFalse(help.contains("/staffmodespigot [help|reload]"));
        assertTrue(type("staffmodespigot bogus").contains(ChatColor.RED + "Invalid argument"));

        // Changing the file on disk has no effect until reload, as the check two lines on shows.
        Files.writeString(Path.of("plugins/Staffmode/config.yml"), "staffmode:\n  logging: false\n");
        // Eve was never opped, so hasPermission is false.
        assertTrue(type("Eve: /staffmodespigot reload").contains("[Eve] " + ChatColor.DARK_RED + "Insufficient permission"));
        assertTrue(type("staffmodespigot").contains("Logging: " + ChatColor.GREEN + "enabled"));
        String reload = type("Dan: /staffmodespigot reload");
        assertTrue(reload.contains("[Dan] " + ChatColor.GREEN + "Staffmode config successfully reloaded! c:"));
        assertFalse(reload.contains("/staffmodespigot [help|reload]"));
        assertTrue(type("staffmodespigot").contains("Logging: " + ChatColor.RED + "disabled"));
    }

    @Test
    public void commandsOfPlayersInStaffmodeAreLogged() throws IOException {
        // The command event carries the slash, hence "'/gamemode creative'"; Gus is not in
        // staffmode and must leave no log.
        type("op Fay", "Fay: /staffmode patrol", "Fay: /gamemode creative", "Gus: /gamemode survival");
        for (String log : new String[] {"logs/commandlog.txt", "logs/totallog.txt", "logs/users/Fay.txt"}) {
            assertTrue(log, read(log).contains(" Fay '/gamemode creative'"));
        }
        assertFalse(read("logs/commandlog.txt").contains("Gus"));
        assertFalse(new File("plugins/Staffmode/logs/users/Gus.txt").exists());
    }

    @Test
    public void quittingTakesStaffmodeAway() {
        type("op Hal", "Hal: /staffmode patrol");
        // quit drops Hal from the server's map, so the next "op Hal" makes a new Player; the usage
        // reply shows his staffmode state went too.
        assertTrue(type("quit Hal").contains("CONSOLE dispatched: lp user Hal permission unset *"));
        assertTrue(type("op Hal", "Hal: /staffmode").contains("Correct usage: /staffmode <reason>"));
    }

    @Test
    public void stopTakesStaffmodeFromEveryoneStillInIt() {
        type("op Ivy", "op Jon", "Ivy: /staffmode a", "Jon: /staffmode b");
        // line returns false for stop without calling onDisable; server.stop then disables each
        // plugin, and out is not reset, so the checks below see its output.
        assertFalse(type("stop").contains("unset"));
        server.stop();
        assertTrue(out.toString().contains("lp user Ivy permission unset *"));
        assertTrue(out.toString().contains("lp user Jon permission unset *"));
    }
}
