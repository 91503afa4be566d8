/*
 * Drives the plug-in end to end through ServerRun at fixed dates and checks what the console and
 * players are told. It also checks what the plug-in writes under plugins/Presents: the default
 * config.dat, and one count file per player in a folder named after the year. The refusals covered
 * are the console, a missing permission, a full inventory, a used-up limit, a wrong date and an
 * unusable config. CHRISTMAS is the first day of the allowed window and is shared with the other
 * tests.
 */
package de.ixririx.presents;

import static de.ixririx.presents.ServerRun.DIR;
import static de.ixririx.presents.ServerRun.run;
import static de.ixririx.presents.ServerRun.told;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class PresentsTest {
	
	static final LocalDate CHRISTMAS = LocalDate.of(2026, 12, 24);
	
	@Test
	void enableWritesDefaultConfigAndStopDisables() throws Exception {
		final String out = run(CHRISTMAS, null);
		assertTrue(out.contains("Plugin enabled!"));
		assertTrue(out.contains("Plugin disabled!"));
		// With no config.dat, the plug-in writes this default on enable: a limit of 4 a year, and
		// entries of MATERIAL,MIN,MAX separated by '|'.
		assertEquals("yearly-presents: 4\nitems: COOKIE,12,45|CAKE,1|DIAMOND,4,12|GOLD_INGOT,7,17|IRON_INGOT,8,45\n",
				Files.readString(DIR.resolve("config.dat")));
	}
	
	@Test
	void playerGetsListedPresentsAndTheyAreCounted() throws Exception {
		final String out = run(CHRISTMAS, null, "join Alice", "Alice /present", "Alice /present");
		final Matcher given = Pattern.compile("\\[Alice\\] \\+ \\d+ (\\w+)").matcher(out);
		for (int i = 0; i < 2; i++) {
			assertTrue(given.find(), out);
			assertTrue(List.of("COOKIE", "CAKE", "DIAMOND", "GOLD_INGOT", "IRON_INGOT").contains(given.group(1)), out);
		}
		assertTrue(told(out, "Alice", "Du hast ein Geschenk erhalten!"), out);
		// The server sends the player the usage, '/present' unless plugin.yml gives another, when
		// onCommand returns false. No such line means both commands were handled.
		assertFalse(out.contains("[Alice] /present"), out);
		final List<Path> counts = Files.list(DIR.resolve("2026")).toList();
		assertEquals(1, counts.size());
		// Two presents to one player leave one count file, holding 2.
		assertEquals("2", Files.readString(counts.get(0)).trim());
	}
	
	@Test
	void refusesTheConsoleTheForbiddenAFullInventoryAndTheLimit() throws Exception {
		// The 2304 diamonds are 36 stacks of 64, which fill every slot of the 36-slot inventory
		// before the third player asks.
		final String out = run(CHRISTMAS, "yearly-presents: 1\nitems: DIAMOND,1\n", "/present",
				"join Bob", "perm Bob presents.use false", "Bob /present",
				"join Carol", "give Carol DIAMOND 2304", "Carol /present",
				"join Alice", "Alice /present", "Alice /present");
		assertTrue(out.contains("Nur Ingame Spieler können diesen Befehl ausführen!"), out);
		assertTrue(told(out, "Bob", "Du darfst diesen Befehl nicht verwenden!"), out);
		assertTrue(told(out, "Carol", "Du hast aktuell kein Platz in deinem Inventar!"), out);
		assertTrue(told(out, "Alice", "Du hast deine freien Geschenke für dieses Jahr bereits erhalten!"), out);
		assertEquals(1, Files.list(DIR.resolve("2026")).count(), "only Alice's present is counted");
	}
	
	@Test
	void refusesOutsideTheWindowAndWithAnUnusableConfig() throws Exception {
		assertTrue(told(run(LocalDate.of(2026, 11, 30), null, "join Alice", "Alice /present"), "Alice",
				"Das geht nur im Dezember!"));
		assertTrue(told(run(LocalDate.of(2026, 12, 23), null, "join Alice", "Alice /present"), "Alice",
				"Du kannst nur vom 24. Dezember bis zum 31. Dezember deine Geschenke erhalten!"));
		assertTrue(told(run(CHRISTMAS, "yearly-presents: 0\nitems: DIAMOND,1\n", "join Alice", "Alice /present"), "Alice",
				"möglicherweise ist die Config fehlerhaft!"));
		// ServerRun clears plugins/Presents at each start, so this checks only the last run, where
		// the limit of 0 refused the present before any count was written.
		assertFalse(Files.exists(DIR.resolve("2026")));
	}
	
}
