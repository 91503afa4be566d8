/*
 * Runs the Bukkit server from stubs, with the plug-in, on a thread of its own. It feeds console
 * lines through a pipe and collects everything printed in memory. The constructor clears
 * plugins/Presents, optionally writes config.dat and starts the thread. Then type sends lines,
 * waitFor polls the output, and stop sends 'stop', waits for the thread and returns the text.
 */
package de.ixririx.presents;

import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.Date;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.mockito.MockedConstruction;

/**
 * The stand-in server with the plug-in, on a thread of its own at a fixed date, its console typed by the test.
 */
final class ServerRun {
	
	static final Path DIR = Path.of("plugins", "Presents");
	
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PipedOutputStream console = new PipedOutputStream();
	private final Thread thread;
	
	/**
	 * Starts on a root without the plug-in's files, or with only this config.dat.
	 */
	ServerRun(final LocalDate date, final String config) throws IOException {
		if (Files.exists(DIR)) {
			try (Stream<Path> files = Files.walk(DIR)) {
				// Reverse order puts the deepest paths first, so files are deleted before their
				// folders; DIR itself stays.
				files.sorted(Comparator.reverseOrder()).filter(f -> !f.equals(DIR)).forEach(f -> f.toFile().delete());
			}
		}
		if (config != null) {
			Files.createDirectories(DIR);
			Files.writeString(DIR.resolve("config.dat"), config);
		}
		final PipedInputStream in = new PipedInputStream(console);
		final long millis = date.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		thread = new Thread(() -> {
			// Mockito's construction mock applies only on the thread that opens it, so only Dates
			// created on this server thread report noon of the given day. A Date's other methods
			// answer as an unstubbed mock.
			try (MockedConstruction<Date> dates = mockConstruction(Date.class, (d, c) -> when(d.getTime()).thenReturn(millis))) {
				Server.run(in, out);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		});
		thread.start();
	}
	
	/**
	 * Starts, types the lines and stop, and returns what the server printed.
	 */
	static String run(final LocalDate date, final String config, final String... lines) throws Exception {
		final ServerRun run = new ServerRun(date, config);
		run.type(lines);
		return run.stop();
	}
	
	void type(final String... lines) throws IOException {
		for (final String line : lines)
			console.write((line + "\n").getBytes(StandardCharsets.UTF_8));
		console.flush();
	}
	
	/**
	 * Waits at most ten seconds for the server to print the text.
	 */
	void waitFor(final String text) throws InterruptedException {
		// Polls 100 times at 100 ms; it returns without error if the text never comes.
		for (int i = 0; i < 100 && !out.toString(StandardCharsets.UTF_8).contains(text); i++)
			Thread.sleep(100);
	}
	
	String stop() throws Exception {
		type("stop");
		// Returns what was printed even when the server has not finished within ten seconds.
		thread.join(10000);
		return out.toString(StandardCharsets.UTF_8);
	}
	
	/**
	 * Returns if the player was sent a message that contains the text.
	 */
	static boolean told(final String output, final String player, final String text) {
		return output.lines().anyMatch(line -> line.startsWith("[" + player + "] ") && line.contains(text));
	}
	
}
