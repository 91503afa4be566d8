/* Stand-in of the SpigotMC update API (stubs/): listens on a loopback port and answers '?resource=N' with the
 * version given for N at its start, and 404 for any other resource.
 * Start: java -cp target/classes standin.UpdateApi PORT 85696=1.1 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public final class UpdateApi {
	
	public static void main(final String[] args) throws IOException {
		final HttpServer server = start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
		System.out.println("Update API stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/legacy/update.php?resource=");
	}
	
	/**
	 * @param port The loopback port, 0 for any free one
	 * @param versions 'RESOURCE=VERSION' for each resource it knows
	 */
	public static HttpServer start(final int port, final String... versions) throws IOException {
		final Map<String, String> known = new HashMap<String, String>();
		for (final String version : versions)
			known.put(version.substring(0, version.indexOf('=')), version.substring(version.indexOf('=') + 1));
		final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			final String query = exchange.getRequestURI().getQuery();
			final String version = query == null ? null : known.get(query.replaceFirst("^(.*&)?resource=([^&]*).*$", "$2"));
			final byte[] body = (version != null ? version : "Resource not found").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(version != null ? 200 : 404, body.length);
			try (OutputStream response = exchange.getResponseBody()) {
				response.write(body);
			}
		});
		server.start();
		return server;
	}
	
}
