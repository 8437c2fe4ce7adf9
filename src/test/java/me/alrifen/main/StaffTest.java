/*
 * Runs the plug-in end to end through CraftServer's console. Before each test, start wipes the
 * plugins folder and the plug-in's static state, then starts a new server whose printed lines land
 * in a byte buffer. Each test feeds console lines through run and asserts on what players get, on
 * "(cancelled)" markers and "look" snapshots, and on the files under plugins/Staff.
 */
package me.alrifen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.alrifen.commands.ChatManager;
import me.alrifen.commands.Freeze;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.Before;
import org.junit.Test;

/** Starts the stand-in server with the plug-in as its console does, and acts through the console's lines. */
public class StaffTest {
	/**
	 * Collects everything the server prints; run empties it first, so each call sees only its own
	 * lines.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private CraftServer server;
	private Main plugin;

	@Before
	public void start() throws Exception {
		delete(new File("plugins"));
		// Static state outlives a server, so without these resets a frozen name, chat lock or
		// other leftover from one test would reach the next.
		Freeze.frozen.clear();
		Main.staffchat.clear();
		ChatManager.muteToggled = false;
		AlertsListener.diamonds.clear();
		// The constructor also makes this server the one that Bukkit's static methods reach, so
		// the plug-in enabled next talks to it.
		server = new CraftServer(new PrintStream(output, true, "UTF-8"));
		plugin = (Main) server.enable();
	}

	/**
	 * Works depth first, since File.delete fails on a non-empty directory; for a missing path
	 * listFiles gives null and delete returns false, and both are ignored.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	/** Runs the console lines and gives what they printed, one entry a line. */
	private List<String> run(String... lines) {
		output.reset();
		for (String line : lines) {
			server.run(line);
		}
		String text = new String(output.toByteArray(), StandardCharsets.UTF_8);
		// \R splits on any line break; an empty buffer gives an empty list, where split would give
		// one empty string.
		return text.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(text.split("\\R"));
	}

	/**
	 * Checks presence only, in any order and among other lines, unlike assertEquals, which fixes
	 * the whole output.
	 */
	private static void assertHas(List<String> out, String... lines) {
		for (String line : lines) {
			assertTrue("missing: " + line + " in " + out, out.contains(line));
		}
	}

	private static String reportsFile() throws IOException {
		return new String(Files.readAllBytes(new File("plugins/Staff/reports.yml").toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void startWritesConfigAnswersEveryCommandAndSavesReportsOnDisable() {
		// Expects enable to have written config.yml with ChatManager.Lines at 100.
		assertEquals(100, YamlConfiguration.loadConfiguration(new File("plugins/Staff/config.yml")).getInt("ChatManager.Lines"));
		run("join Bob");
		// Only checks that each command is known: the first line must be Bob's and must not be the
		// unknown-command reply, whatever else it says.
		for (String command : new String[] {"chat", "freeze", "staffchat", "staff", "report", "reports"}) {
			List<String> out = run("chat Bob /" + command);
			assertTrue(command + ": " + out, out.get(0).startsWith("[Bob] ") && !out.get(0).contains("Unknown command"));
		}
		// reports.yml is expected to appear only when the plug-in is disabled.
		assertFalse(new File("plugins/Staff/reports.yml").exists());
		server.disable();
		assertTrue(new File("plugins/Staff/reports.yml").exists());
	}

	@Test
	public void chatShowsHelpOnlyToHelpHolders() {
		run("join Alice *", "join Bob");
		assertHas(run("chat Alice /chat"), "[Alice] Chat Help - Chat Management", "[Alice] * /chat slow - Slow The Chat.");
		assertEquals(Arrays.asList("[Bob] [Staff] You do not have permission to do that."), run("chat Bob /chat"));
	}

	@Test
	public void chatClearSendsTheConfiguredLinesThenTheBroadcast() {
		run("join Alice *", "join Bob");
		List<String> out = run("chat Alice /chat clear");
		// Bob gets exactly 100 blank lines, the configured count; a blank message still prints as
		// "[Bob] ".
		assertEquals(100, Collections.frequency(out, "[Bob] "));
		// The broadcast must follow the last blank line, so the clear does not push it away.
		assertTrue(out.indexOf("[Bob] [Staff] The chat has been cleared by Alice.") > out.lastIndexOf("[Bob] "));
		assertHas(run("console chat clear"), "[Bob] [Staff] The chat has been cleared by CONSOLE.");
	}

	@Test
	public void chatToggleLocksTheChatForAllButTogglechatHolders() {
		run("join Alice *", "join Bob");
		assertHas(run("chat Alice /chat toggle"), "[Bob] [Staff] The chat has been locked by Alice.");
		// Bob's message is refused: he alone gets the notice, and no one sees the text.
		assertEquals(Arrays.asList("[Bob] [Staff] The chat is locked at the moment.", "(cancelled)"), run("chat Bob hi"));
		assertHas(run("chat Alice still here"), "[Bob] <Alice> still here");
		assertHas(run("chat Alice /chat toggle"), "[Bob] [Staff] The chat has been unlocked by Alice.");
		assertHas(run("chat Bob hi"), "[Alice] <Bob> hi");
	}

	@Test
	public void chatSlowShowsStoresAndEnforcesTheInterval() {
		run("join Alice *", "join Bob");
		assertHas(run("chat Alice /chat slow"), "[Alice] [Staff] Chat Slow: 0 seconds");
		assertHas(run("chat Alice /chat slow 1"), "[Bob] [Staff] Chat has been slowed for 1 second");
		// The new interval is expected in config.yml at once, not only in memory.
		assertEquals(1, YamlConfiguration.loadConfiguration(new File("plugins/Staff/config.yml")).getInt("ChatManager.Slow"));
		assertHas(run("chat Alice /chat slow x"), "[Alice] [Staff] x is not a valid number.");
		// With a 1-second interval, Bob's first message passes and his next is refused with 1
		// second left; Alice, who is exempt, sends two in a row.
		assertHas(run("chat Bob one"), "[Alice] <Bob> one");
		assertEquals(Arrays.asList("[Bob] [Staff] Please wait 1 second before chatting again.", "(cancelled)"), run("chat Bob two"));
		assertHas(run("chat Alice a", "chat Alice b"), "[Bob] <Alice> a", "[Bob] <Alice> b");
		// wait 1 is 20 ticks of 50 ms, enough for Bob's interval to run out.
		assertHas(run("wait 1", "chat Bob three"), "[Alice] <Bob> three");
	}

	@Test
	public void freezeTogglesAFrozenPlayerWhoCannotMove() {
		run("join Alice *", "join Bob");
		assertEquals(Arrays.asList("[Bob] [Staff] You have been frozen by Alice.", "[Bob] [Staff] Do not log out while you are frozen."),
				run("chat Alice /freeze Bob"));
		// The move is cancelled, so Bob stays at the join point 0 64 0, and he is expected to
		// carry JUMP and SLOW.
		List<String> out = run("move Bob 5 64 0", "look Bob");
		assertHas(out, "(cancelled)", "look Bob: SURVIVAL at 0.0 64.0 0.0, holding slot 0", "look Bob: effects [JUMP, SLOW]");
		assertHas(run("chat Alice /freeze Bob"), "[Bob] [Staff] You have been unfrozen by Alice.", "[Bob] [Staff] You may log out again.");
		assertHas(run("move Bob 5 64 0", "look Bob"), "look Bob: SURVIVAL at 5.0 64.0 0.0, holding slot 0", "look Bob: effects []");
		assertHas(run("chat Alice /freeze Nobody"), "[Alice] [Staff] Player not found.");
		assertHas(run("chat Bob /freeze Alice"), "[Bob] [Staff] You do not have enough permission to freeze Alice.");
	}

	@Test
	public void staffChatReachesStaffOnly() {
		run("join Alice *", "join Bob", "join Carol staff.chat");
		assertHas(run("chat Carol /staffchat"), "[Carol] [StaffChat] Staff chat has been enabled.");
		List<String> out = run("chat Carol psst");
		// Only staff get it, Alice then Carol, and the public message is cancelled, so Bob sees
		// nothing.
		assertEquals(Arrays.asList("[Alice] [StaffChat] Carol: psst", "[Carol] [StaffChat] Carol: psst", "(cancelled)"), out);
		assertHas(run("chat Carol /staffchat"), "[Carol] [StaffChat] Staff chat has been disabled.");
		assertHas(run("chat Carol hello"), "[Bob] <Carol> hello");
	}

	@Test
	public void staffModeSwapsInventoryHidesAndStartsOnJoin() {
		plugin.getConfig().set("StaffMode.onJoin", false);
		run("join Alice staff.staffmode", "join Bob", "give Alice 3 STONE");
		// Dave joins while staff mode is on, to check that Alice is hidden from newcomers too; the
		// STONE in slot 3 must be gone.
		List<String> on = run("chat Alice /staff", "join Dave", "look Alice");
		assertHas(on, "[Alice] [Staff] StaffMode has been Enabled.", "look Alice: CREATIVE at 0.0 64.0 0.0, holding slot 0",
				"look Alice: slot 0 COMPASS Compass", "look Alice: slot 1 BOOK Inspector", "look Alice: slot 2 WOOD_AXE Wand",
				"look Alice: slot 4 CARPET Carpet", "look Alice: slot 6 SKULL_ITEM Online Staff",
				"look Alice: slot 7 EYE_OF_ENDER Random Teleport", "look Alice: slot 8 WATCH Clock", "look Alice: unseen by [Bob, Dave]");
		assertFalse(on.contains("look Alice: slot 3 STONE"));
		List<String> off = run("chat Alice /staff", "look Alice");
		assertHas(off, "[Alice] [Staff] Your Inventory has been restored.", "look Alice: SURVIVAL at 0.0 64.0 0.0, holding slot 0",
				"look Alice: slot 3 STONE", "look Alice: unseen by []");

		plugin.getConfig().set("StaffMode.onJoin", true);
		// With onJoin on, Carol's staff mode starts at join, and her join message is kept from
		// Bob.
		List<String> join = run("join Carol staff.staffmode", "look Carol");
		assertHas(join, "[Carol] [Staff] StaffMode has been Enabled.", "look Carol: slot 0 COMPASS Compass");
		assertFalse(join.contains("[Bob] Carol joined the game."));
		assertHas(run("quit Carol"), "[Carol] [Staff] StaffMode has been Disabled.", "[Carol] [Staff] Your Inventory has been restored.");
	}

	@Test
	public void staffModeCancelsActionsAndRunsItsTools() {
		run("join Alice *", "join Bob", "move Bob 5 64 0");
		List<String> out = run("break Alice 1 1 1", "place Alice 1 1 1 STONE", "drop Alice", "pickup Alice", "invclick Alice",
				"invdrag Alice", "hit Alice Bob", "hit Bob Alice");
		// Each of the eight actions, Bob hitting Alice included, must be cancelled.
		assertEquals(8, Collections.frequency(out, "(cancelled)"));
		assertHas(out, "[Alice] [Staff] You cannot break blocks while in StaffMode.");
		// Slot 1 holds the Inspector book; using it on Bob opens his inventory for Alice.
		assertHas(run("hold Alice 1", "interact Alice Bob", "look Alice"), "[Alice] [Staff] Inspecting Inventory of Bob.",
				"look Alice: CREATIVE at 0.0 64.0 0.0, holding slot 1, viewing the inventory of Bob");
		assertHas(run("hold Alice 6", "rightclick Alice"), "[Alice] Online Staff: [Alice]");
		// The random teleport can only pick Bob, moved to 5 64 0 above, so Alice lands there.
		assertHas(run("hold Alice 7", "rightclick Alice", "look Alice"), "[Alice] [Staff] You have been teleported to Bob.",
				"look Alice: CREATIVE at 5.0 64.0 0.0, holding slot 7, viewing the inventory of Bob");
		assertHas(run("quit Bob", "rightclick Alice"), "[Alice] [Staff] There's currently only 1 player online.");
	}

	/** Another plug-in's listener, registered before this one, that cancels every click. */
	public static class CancelClicks implements Listener {
		@EventHandler
		public void onClick(PlayerInteractEvent event) {
			event.setCancelled(true);
		}
	}

	@Test
	public void staffModeLeavesAnotherPluginsCancelledClick() throws Exception {
		// A second server replaces the one from start; CancelClicks is registered before enable,
		// so its handler runs first in registration order.
		server = new CraftServer(new PrintStream(output, true, "UTF-8"));
		server.registerEvents(new CancelClicks(), null);
		server.enable();
		run("join Bob");
		// The cancel marker is the only line, so the plug-in must add nothing for a click that
		// another listener cancelled.
		assertEquals(Arrays.asList("(cancelled)"), run("leftclick Bob"));
	}

	@Test
	public void reportIsBroadcastSavedAndCooledDown() throws IOException {
		plugin.getConfig().set("Reports.Cooldown", 2);
		run("join Alice", "join Bob");
		assertHas(run("chat Bob /report Alice"), "[Bob] [Staff] Correct Usage: /report <player> <reason>");
		assertHas(run("chat Bob /report Alice flying around"), "[Alice] [Staff] Bob has reported Alice for flying around ",
				"[Bob] [Staff] Report has been filled.");
		// The saved entry keeps the section-sign colour codes, which printing strips.
		assertTrue(reportsFile().contains("Reporter: \u00a7cBob\u00a77 Reported: \u00a7cAlice\u00a77 Reason: \u00a7cflying around"));
		// Half a second into the 2-second cooldown, the reply is expected to say 1 seconds.
		assertHas(run("wait 0.5", "chat Bob /report Alice again"), "[Bob] [Staff] Please wait 1 seconds before reporting again.");
		assertHas(run("wait 1", "chat Bob /report Alice again"), "[Bob] [Staff] Report has been filled.");
		assertTrue(reportsFile().contains("Reason: \u00a7cagain"));
		plugin.getConfig().set("Reports.Cooldown", 0);
		assertEquals(2, Collections.frequency(run("chat Alice /report Bob x", "wait 0.05", "chat Alice /report Bob y"),
				"[Alice] [Staff] Report has been filled."));
	}

	@Test
	public void reportsListAndClearForReportHolders() {
		run("join Alice *", "join Bob", "chat Bob /report Carol spam");
		assertHas(run("chat Alice /reports"), "[Alice] Reports - Registered Reports", "[Alice] Reporter: Bob Reported: Carol Reason: spam ");
		assertHas(run("chat Bob /reports"), "[Bob] [Staff] You do not have permission to do that.");
		assertHas(run("chat Alice /reports clear", "chat Alice /reports"), "[Alice] [Staff] Reports have been reset.",
				"[Alice] [Staff] There are currently no reports registered.");
	}

	@Test
	public void clickRateAlertsNotifiedStaff() {
		run("join Carol staff.notify", "join Bob");
		// Sets up 16 clicks each by Carol and Bob, then wait 0.05, which is Math.round(0.05 * 20)
		// = 1 tick; Carol holds staff.notify and expects one High alert per player.
		String[] lines = new String[33];
		Arrays.fill(lines, 0, 16, "leftclick Carol");
		Arrays.fill(lines, 16, 32, "leftclick Bob");
		lines[32] = "wait 0.05";
		assertEquals(Arrays.asList("[Carol] [Staff] Carol has about 16.0 CPS. (High) Ping: 0",
				"[Carol] [Staff] Bob has about 16.0 CPS. (High) Ping: 0"), run(lines));
		// 26 clicks followed by 20 ticks give two alerts for the same 26.0 CPS, High then Super,
		// and nothing more.
		lines = new String[27];
		Arrays.fill(lines, "leftclick Carol");
		lines[26] = "wait 1";
		assertEquals(Arrays.asList("[Carol] [Staff] Carol has about 26.0 CPS. (High) Ping: 0",
				"[Carol] [Staff] Carol has about 26.0 CPS. (Super) Ping: 0"), run(lines));
	}

	@Test
	public void diamondAlertCountsEachVeinOnce() {
		// The first three ore blocks lie close together; the one at 9 10 9 stands apart.
		run("join Carol staff.notify", "join Bob", "set 0 10 0 DIAMOND_ORE", "set 1 11 1 DIAMOND_ORE", "set 2 10 0 DIAMOND_ORE",
				"set 9 10 9 DIAMOND_ORE");
		// Breaking one of the three reports all three, a second break in that group stays silent,
		// and the lone ore counts as 1.
		assertEquals(Arrays.asList("[Carol] [Staff] Bob has found 3 diamonds."), run("break Bob 0 10 0"));
		assertEquals(Collections.emptyList(), run("break Bob 2 10 0"));
		assertEquals(Arrays.asList("[Carol] [Staff] Bob has found 1 diamond."), run("break Bob 9 10 9"));
	}
}
