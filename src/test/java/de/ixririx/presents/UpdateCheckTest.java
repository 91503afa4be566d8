/*
 * Starts the plug-in against a local update API on a free port and checks what it prints in four
 * cases: a newer version, the same version, an unparsable answer and an unreachable API. It also
 * checks that only operators who join are told of an update.
 */
package de.ixririx.presents;

import static de.ixririx.presents.PresentsTest.CHRISTMAS;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.UpdateApi;

class UpdateCheckTest {
	
	/**
	 * Starts the server with the update check pointed at this stand-in of the update API.
	 */
	private static ServerRun startAgainst(final HttpServer api) throws Exception {
		// This property stays set for the rest of the JVM. The local API answers only for resource
		// 85696.
		System.setProperty("presents.update-url", "http://127.0.0.1:" + api.getAddress().getPort() + "/legacy/update.php?resource=");
		return new ServerRun(CHRISTMAS, null);
	}
	
	/**
	 * Returns what the server printed once the text came, or ten seconds passed.
	 */
	private static String untilPrinted(final ServerRun run, final String text) throws Exception {
		run.waitFor(text);
		return run.stop();
	}
	
	@Test
	void aNewerVersionIsShownAndOperatorsAreTold() throws Exception {
		final HttpServer api = UpdateApi.start(0, "85696=1.1");
		final ServerRun run = startAgainst(api);
		// Waiting first means the players join after the check has printed its result.
		run.waitFor("Update available: 1.1");
		run.type("join Alice op", "join Bob");
		final String out = run.stop();
		api.stop(0);
		assertTrue(out.contains("Update available: 1.1"), out);
		assertTrue(ServerRun.told(out, "Alice", "Es ist eine neue Version von Presents verfügbar! (1.1)"), out);
		// Bob joined without op, so he gets no line at all.
		assertFalse(out.contains("[Bob]"), out);
	}
	
	@Test
	void otherAnswersAreReported() throws Exception {
		final HttpServer api = UpdateApi.start(0, "85696=1.0");
		String out = untilPrinted(startAgainst(api), "No update available.");
		assertTrue(out.contains("No update available."), out);
		api.stop(0);
		
		final HttpServer wrong = UpdateApi.start(0, "85696=soon");
		out = untilPrinted(startAgainst(wrong), "couldn't be parsed");
		assertTrue(out.contains("Can't check for updates because the server response couldn't be parsed:"), out);
		wrong.stop(0);
		
		// The stopped API's port no longer accepts connections, so this run cannot connect.
		out = untilPrinted(startAgainst(wrong), "Couldn't connect");
		assertTrue(out.contains("Couldn't connect to SpigotMC.org to check for updates:"), out);
	}
	
}
