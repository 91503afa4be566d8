/*
 * Checks how the plug-in reads the items line of config.dat. Each test writes a config, lets one
 * player ask for presents a number of times, and reads the gift lines the stub inventory prints.
 * Together they cover the enchanted flag, bad entries being dropped one by one, counts drawn from
 * a range, and the fallback when a line is missing.
 */
package de.ixririx.presents;

import static de.ixririx.presents.PresentsTest.CHRISTMAS;
import static de.ixririx.presents.ServerRun.run;
import static de.ixririx.presents.ServerRun.told;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class FilerTest {
	
	/**
	 * Alice joins and types /present this many times; returns what the server printed.
	 */
	private static String alicePresents(final String config, final int times) throws Exception {
		return run(CHRISTMAS, config, Stream.concat(Stream.of("join Alice"), Collections.nCopies(times, "Alice /present").stream())
				.toArray(String[]::new));
	}
	
	/**
	 * Returns the lines of what Alice got.
	 */
	private static List<String> given(final String output) {
		return output.lines().filter(line -> line.startsWith("[Alice] + ")).toList();
	}
	
	@Test
	void enchantedToolsAndBooksComeWithAnEnchantment() throws Exception {
		// Entries are split at '|', so this is a sword with the enchanted flag and a plain book;
		// each must print count 1 and at least one enchantment with a one-digit level.
		final List<String> given = given(alicePresents("yearly-presents: 10\nitems: DIAMOND_SWORD,enchanted|ENCHANTED_BOOK\n", 10));
		assertEquals(10, given.size());
		for (final String line : given)
			assertTrue(line.matches("\\[Alice\\] \\+ 1 (DIAMOND_SWORD|ENCHANTED_BOOK)( [A-Z_]+ \\d)+"), line);
	}
	
	@Test
	void badEntriesAreDroppedAloneAndCountsRunFromMinToMax() throws Exception {
		// Only 'DIAMOND,1,2' is valid, so with a limit of 20 all 20 gifts are 1 or 2 diamonds, and
		// both counts must turn up.
		final List<String> given = given(alicePresents("yearly-presents: 20\nitems: NOPE,1|DIAMOND,x|DIAMOND,1,2\n", 20));
		assertEquals(20, given.size());
		assertTrue(given.stream().allMatch(line -> line.matches("\\[Alice\\] \\+ [12] DIAMOND")), given.toString());
		assertTrue(given.contains("[Alice] + 1 DIAMOND"), given.toString());
		assertTrue(given.contains("[Alice] + 2 DIAMOND"), given.toString());
	}
	
	@Test
	void aMissingLineFallsBackToTheDefaults() throws Exception {
		// The file sets a limit of 1 but has no items line. Four of the five tries succeed, so the
		// default limit of 4 was used instead of the file's 1.
		final String out = alicePresents("yearly-presents: 1\n", 5);
		assertEquals(4, given(out).size(), out);
		assertTrue(told(out, "Alice", "bereits erhalten"), out);
	}
	
}
