/*
 * Runs the BurningMobs plugin on a fresh Server for each test and checks its replies, its saved
 * config and the fire ticks of summoned mobs. Before each test, both the config file and
 * server.properties are deleted, so the server falls back to the level name world and the plugin
 * to its defaults. Besides the sweep that lights exposed creepers and spiders, one test checks
 * that the plugin cancels the server's combust event for mobs whose burning is off.
 */
package com.TormeVo.BurningMobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the plugin in the stand-in server, in target/.
 */
class BurningMobsTest {
	static final String USAGE = "/burnmobs info|zombie|skeleton|spider|creeper|f <ms>\n";
	Server server;

	@BeforeEach
	void clean() throws Exception {
		new File(BurningMobs.ConfigFile).delete();
		// Without this, a level-name written by one test would rename the worlds of every later
		// one.
		new File("server.properties").delete();
		start();
	}

	void start() throws Exception {
		server = new Server();
		server.load(getClass().getClassLoader());
	}

	@AfterEach
	void stop() {
		run("stop");
	}

	String run(String line) {
		return server.run(line, true);
	}

	int fire(int world, int mob) {
		return server.getWorlds().get(world).getLivingEntities().get(mob).getFireTicks();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Gives up after 500 checks 10 ms apart, about five seconds.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(i < 500, "timed out");
			Thread.sleep(10);
		}
	}

	static String saved() throws Exception {
		Properties saved = new Properties();
		saved.load(new FileReader(BurningMobs.ConfigFile));
		// The TreeMap sorts the keys, so the string does not depend on the file's order.
		return new TreeMap<>(saved).toString();
	}

	@Test
	void enableWritesDefaultsOrReadsTheFileAndWatchesTheNamedWorld() throws Exception {
		assertEquals("{Burn_Creeper=true, Burn_Skeleton=true, Burn_Spider=true, Burn_Zombie=true, Update_Frequency=1000}", saved());
		run("stop");
		// The Server reads level-name when constructed, so the next start names its worlds other
		// and other_nether.
		Files.writeString(Path.of("server.properties"), "level-name=other\n");
		Files.writeString(Path.of(BurningMobs.ConfigFile), "Burn_Creeper=true\nBurn_Spider=false\nBurn_Skeleton=true\nBurn_Zombie=true\nUpdate_Frequency=100\n");
		start();
		String info = run("burnmobs info");
		assertTrue(info.contains("Frequency: 100\nBurning Creepers=true\nBurning Spiders=false\n"), info);
		run("summon creeper 0 65 0 other");
		// The creeper is index 0 of world 0, now named other. Reaching 500 shows the plugin
		// watches that world.
		await(() -> fire(0, 0) == 500);
	}

	@Test
	void disableSavesCommandToggles() throws Exception {
		run("burnmobs creeper");
		run("stop");
		assertEquals("{Burn_Creeper=false, Burn_Skeleton=true, Burn_Spider=true, Burn_Zombie=true, Update_Frequency=1000}", saved());
	}

	@Test
	void infoShowsTheSettings() {
		run("burnmobs skeleton");
		assertEquals("*-------------------*\nBurningMobs v0.3\nThread Frequency: 1000\nBurning Creepers=true\nBurning Spiders=true\n"
				+ "Burning Zombies=true\nBurning Skeletons=false\n*-------------------*\n", run("burnmobs info"));
	}

	@Test
	void mobWordFlipsItsSettingAndBack() {
		for (String[] mob : new String[][] { { "zombie", "Zombies" }, { "skeleton", "Skeletons" }, { "spider", "Spiders" }, { "creeper", "Creepers" } }) {
			assertEquals(mob[1] + " will no longer burn in sunlight.\n", run("burnmobs " + mob[0]));
			assertTrue(run("burnmobs info").contains(mob[1] + "=false"), mob[0]);
			assertEquals(mob[1] + " will now burn in sunlight.\n", run("burnmobs " + mob[0].toUpperCase()));
			assertTrue(run("burnmobs info").contains(mob[1] + "=true"), mob[0]);
		}
	}

	@Test
	void frequencySetsTheIntervalAndFallsBackTo1000() {
		assertTrue(run("burnmobs f 250").contains("Thread Frequency is now 250\n"));
		assertTrue(run("burnmobs freq 0").contains("Thread Frequency is now 1000\n"));
		assertTrue(run("burnmobs frequency 300").contains("Thread Frequency is now 300\n"));
		assertTrue(run("burnmobs info").contains("Thread Frequency: 300\n"));
	}

	@Test
	void watcherLightsExposedCreepersAndSpidersAndPutsOutCoveredOnes() throws Exception {
		run("burnmobs f 100");
		run("summon spider 0 65 0");
		run("summon creeper 1 65 0");
		// Both mobs stand at y=65 over columns whose top is 64, so both count as exposed.
		await(() -> fire(0, 0) == 500 && fire(0, 1) == 500);
		run("burnmobs spider");
		run("setblock 0 70 0 stone");
		run("setblock 1 70 0 stone");
		// Stone at y=70 now covers both columns; the creeper dropping to 0 shows the covered one
		// was put out.
		await(() -> fire(0, 1) == 0);
		// With spider burning off, the spider keeps the 500 it had, even under stone.
		assertEquals(500, fire(0, 0), "spider burning off");
	}

	@Test
	void combustListenerCancelsWhileBurningIsOff() throws Exception {
		run("burnmobs zombie");
		run("summon zombie 0 65 0");
		run("summon skeleton 1 65 0");
		// The server's tick lights only zombies and skeletons, giving 160 unless a listener
		// cancels the combust event; the zombie staying at 0 shows it was cancelled.
		await(() -> fire(0, 1) == 160);
		assertEquals(0, fire(0, 0), "zombie burning off");
		run("burnmobs zombie");
		run("burnmobs skeleton");
		run("summon skeleton 2 65 0");
		run("summon zombie 3 65 0");
		// Index 0 is the first zombie, lit now that zombie burning is back on.
		await(() -> fire(0, 0) == 160 && fire(0, 3) == 160);
		assertEquals(0, fire(0, 2), "skeleton burning off");
	}

	@Test
	void badCommandsShowUsageOrNothing() {
		assertEquals(USAGE, run("burnmobs"));
		// A sender that is not op gets no reply, and the next line shows the toggle did not
		// happen.
		assertEquals("", server.run("burnmobs spider", false));
		assertTrue(run("burnmobs info").contains("Spiders=true"));
		assertEquals(USAGE, run("burnmobs fly"));
		assertEquals(USAGE, run("burnmobs spider 1"));
		assertEquals(USAGE, run("burnmobs f 1 2"));
	}
}
