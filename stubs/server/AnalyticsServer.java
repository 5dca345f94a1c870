/*
 * Stand-in for the analytics collection server (it can't be had here): a JDK HttpServer on
 * 127.0.0.1, reached through the JVM proxy setting that start() sets. The sync hosts' upload path
 * decodes each packet with the SDK's codec, keeps it, prints its events and answers 200;
 * http://cf.analytics.example/config/update answers the configs held here, gzipped, with their
 * etag, and 304 to a request whose etag is current.
 */
package server;

import cn.peltarex.codec.ByteReader;
import cn.peltarex.model.EventRecord;
import cn.peltarex.model.HistoryRecord;
import cn.peltarex.protocol.OnlineConfigRequest;
import cn.peltarex.protocol.OnlineConfigResponse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

public class AnalyticsServer {
	private static HttpServer server;
	private static final List<HistoryRecord> packets = new CopyOnWriteArrayList<HistoryRecord>();
	private static Map<String, String> configs = new HashMap<String, String>();
	private static String etag = "";

	/** Starts the server (once) and points the JVM's proxy setting at it; returns its port. */
	public static synchronized int start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", new HttpHandler() {
				public void handle(HttpExchange exchange) throws IOException {
					upload(exchange);
				}
			});
			server.createContext("/config/update", new HttpHandler() {
				public void handle(HttpExchange exchange) throws IOException {
					config(exchange);
				}
			});
			server.start();
		}
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	/** The configs that /config/update answers; their etag follows their content. */
	public static synchronized void setConfigs(Map<String, String> held) {
		configs = new HashMap<String, String>(held);
		etag = Integer.toHexString(configs.hashCode());
	}

	/** The packets received so far, in order; a run may clear it. */
	public static List<HistoryRecord> received() {
		return packets;
	}

	private static void upload(HttpExchange exchange) throws IOException {
		HistoryRecord packet = new HistoryRecord();
		try {
			packet.readFrom(new ByteReader(body(exchange)));
		} catch (RuntimeException e) {
			answer(exchange, 400, null);
			return;
		}
		packets.add(packet);
		for (Object event : packet.events) {
			EventRecord record = (EventRecord) event;
			System.out.println("[analytics " + exchange.getRequestHeaders().getFirst("Host") + "] app " + packet.appId
					+ " event " + record.eventId + " " + record.params);
		}
		answer(exchange, 200, null);
	}

	private static void config(HttpExchange exchange) throws IOException {
		OnlineConfigRequest request = new OnlineConfigRequest();
		request.readFrom(new ByteReader(body(exchange)));
		OnlineConfigResponse response = new OnlineConfigResponse();
		synchronized (AnalyticsServer.class) {
			response.etag = etag;
			response.configs = new HashMap<String, String>(configs);
		}
		if (response.etag.equals(request.etag)) {
			answer(exchange, 304, null);
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bytes);
		gzip.write(response.toByteArray());
		gzip.close();
		answer(exchange, 200, bytes.toByteArray());
	}

	private static byte[] body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
		if (body != null) {
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}
}
