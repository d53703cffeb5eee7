/*
 * Runs the BurningMobs plugin, which here also handles endermen, on a fresh Server for each test
 * and checks its replies, saved config and mob fire ticks. The config file is deleted before each
 * test so enable writes defaults, and the "stop" after each test makes onDisable save. run blocks
 * on the server thread for a reply, while fire and await read mob state from the test thread. The
 * watcher test uses "time set", which changes every world's time.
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
import org.bukkit.World;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the plugin in the stand-in server, in target/.
 */
class BurningMobsTest {
	static final String USAGE = "/burnmobs info|zombie|skeleton|spider|creeper|enderman|f <ms>\n";
	Server server;

	@BeforeEach
	void clean() throws Exception {
		new File(BurningMobs.configFile).delete();
		start();
	}

	void start() throws Exception {
		server = new Server();
		server.load(getClass().getClassLoader());
	}

	@AfterEach
	void stop() {
		// disablePlugin returns at once for a plugin already disabled, so a test that sent stop
		// itself is fine.
		run("stop");
	}

	String run(String line) {
		return server.run(line, true);
	}

	int fire(int world, int mob) {
		// mob indexes the world's list in summon order, since summon appends.
		return server.getWorlds().get(world).getLivingEntities().get(mob).getFireTicks();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(i < 500, "timed out");
			Thread.sleep(10);
		}
	}

	static String saved() throws Exception {
		Properties saved = new Properties();
		saved.load(new FileReader(BurningMobs.configFile));
		// The TreeMap sorts the keys, so the string does not depend on the file's order.
		return new TreeMap<>(saved).toString();
	}

	@Test
	void enableWritesDefaultsOrReadsTheFile() throws Exception {
		assertEquals("{BurnCreeper=true, BurnEnderman=true, BurnSkeleton=true, BurnSpider=true, BurnZombie=true, DebugMode=false, UpdateFrequency=1000}",
				saved());
		run("stop");
		Files.writeString(Path.of(BurningMobs.configFile), "UpdateFrequency=300\nBurnZombie=true\nBurnSpider=false\n");
		start();
		String info = run("burnmobs info");
		assertTrue(info.contains("Frequency: 300\nZombies DO burn") && info.contains("Spiders DO NOT burn"), info);
	}

	@Test
	void disableSavesCommandChanges() throws Exception {
		run("burnmobs enderman");
		run("burnmobs f 300");
		run("stop");
		assertEquals("{BurnCreeper=true, BurnEnderman=false, BurnSkeleton=true, BurnSpider=true, BurnZombie=true, DebugMode=false, UpdateFrequency=300}",
				saved());
	}

	@Test
	void infoShowsTheSettings() {
		run("burnmobs skeleton");
		assertEquals("*-------------------*\nBurningMobs v0.7_Dev by ExampleAuthor\nThread Frequency: 1000\nZombies DO burn in sunlight\n"
				+ "Skeletons DO NOT burn in sunlight\nSpiders DO burn in sunlight\nCreepers DO burn in sunlight\nEndermen DO burn in sunlight\n"
				+ "*-------------------*\n", run("burnmobs info"));
	}

	@Test
	void mobWordFlipsItsSettingAndBack() {
		for (String[] mob : new String[][] { { "zombie", "Zombies" }, { "skeleton", "Skeletons" }, { "spider", "Spiders" }, { "creeper", "Creepers" },
				{ "enderman", "Endermen" } }) {
			assertEquals(mob[1] + " will no longer burn in sunlight.\n", run("burnmobs " + mob[0]));
			assertTrue(run("burnmobs info").contains(mob[1] + " DO NOT burn"), mob[0]);
			assertEquals(mob[1] + " will now burn in sunlight.\n", run("burnmobs " + mob[0].toUpperCase()));
			assertTrue(run("burnmobs info").contains(mob[1] + " DO burn"), mob[0]);
		}
	}

	@Test
	void frequencySetsTheIntervalAndFallsBackTo1000() {
		assertTrue(run("burnmobs f 250").contains("Thread Frequency is now 250\n"));
		// A frequency of 0 is not kept; the reply reports 1000 instead.
		assertTrue(run("burnmobs freq 0").contains("Thread Frequency is now 1000\n"));
		assertTrue(run("burnmobs frequency 300").contains("Thread Frequency is now 300\n"));
		assertTrue(run("burnmobs info").contains("Thread Frequency: 300\n"));
	}

	@Test
	void watcherSetsFireOnExposedMobsInTheOverworldByDayOnly() throws Exception {
		run("burnmobs f 100");
		run("burnmobs zombie");
		run("burnmobs spider");
		// Stone at y=70 makes 70 the top of column x=0, so the creeper at y=65 there is covered,
		// while other columns top out at 64.
		run("setblock 0 70 0 stone");
		run("summon creeper 0 65 0 world_nether");
		run("summon creeper 0 65 0");
		run("summon skeleton 1 65 0");
		run("summon zombie 2 65 0");
		run("summon spider 3 65 0");
		run("summon enderman 4 65 0");
		run("summon creeper 5 65 0");
		// Index 4 is the enderman and index 5 the last creeper. The server's tick lights only
		// zombies and skeletons, so 2 comes from the plugin.
		await(() -> fire(0, 4) == 2 && fire(0, 5) == 2);
		// The server relights a zombie in sunlight on every tick, so one put out only by the sweeps
		// would soon burn again.
		for (int i = 0; i < 30; i++) {
			assertEquals(0, fire(0, 2), "zombie burning off");
			Thread.sleep(10);
		}
		assertEquals(0, fire(0, 0), "under a block");
		assertEquals(160, fire(0, 1), "skeleton burning on");
		assertEquals(0, fire(0, 3), "spider burning off");

		// No world is burnable at night or in a storm, so no mob can show that a sweep has passed.
		run("time set 18000");
		run("summon creeper 6 65 0");
		// At a frequency of 100 ms, 300 ms leaves time for about three sweeps.
		Thread.sleep(300);
		run("weather rain");
		run("time set 0");
		run("summon creeper 7 65 0");
		Thread.sleep(300);
		assertEquals(0, fire(0, 7), "in a storm");
		assertEquals(0, fire(0, 6), "at night");
		// The nether creeper is index 0 of world 1 and was never lit, even by day.
		assertEquals(0, fire(1, 0), "in the nether");
		run("weather clear");
		// With clear skies at time 0 both creepers are lit, so their zeros above came from the
		// night and the storm, not from where they stand.
		await(() -> fire(0, 6) == 2 && fire(0, 7) == 2);
	}
	@Test
	void badCommandsShowUsageOrNothing() {
		assertEquals(USAGE, run("burnmobs"));
		assertEquals("", server.run("burnmobs spider", false));
		assertTrue(run("burnmobs info").contains("Spiders DO burn"));
		assertEquals(USAGE, run("burnmobs fly"));
		assertEquals(USAGE, run("burnmobs spider 1"));
		assertEquals(USAGE, run("burnmobs f 1 2"));
	}
}
