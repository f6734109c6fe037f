/*
 * Stand-in for the outside servers the app talks to, which can't be had here: the parking-points
 * backend (ServerGae), the local search for parking garages (ServerGoogleLocalSearch) and the log
 * server (IxvaRio.LogToServer, MobilityService.SendLogToServer). One small HTTP server on this
 * machine, at the host:port of the setting ixvario.server.host, answering the requests the app
 * builds. Points live in memory; garages come from garages.csv beside this file.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

	/** Minutes for which the app may cache an area's points. */
	static final int EXPIRES_MINUTES = 1;

	private final Map<Long, Map<String, String>> points = new LinkedHashMap<Long, Map<String, String>>();
	private final List<String> logParams = new ArrayList<String>();
	private final List<String[]> garages = new ArrayList<String[]>();
	private long nextKey = 1001;
	private long nextGuid = 5001;

	/**
	 * Starts the server at the setting's address unless one already listens there.
	 */
	public static void ensureRunning() throws IOException {
		String[] hostPort = System.getProperty("ixvario.server.host", "127.0.0.1:18765").split(":");
		StandInServer standIn = new StandInServer();
		for (String line : Files.readAllLines(Paths.get("stubs/standin/garages.csv"), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && !line.trim().isEmpty()) {
				standIn.garages.add(line.split(";", -1));
			}
		}
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])), 0);
			server.createContext("/", standIn::handle);
			server.start();
		} catch (BindException e) {
			// a stand-in already serves at that address
		}
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> params = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}

	private static boolean inside(double value, double center, double span) {
		return Math.abs(value - center) <= span / 2;
	}

	private static String pointJson(Map<String, String> p) {
		return "{\"key\":" + p.get("key") + ",\"latitude\":" + p.get("lat") + ",\"longitude\":" + p.get("lon")
				+ ",\"geo_type\":" + quote(p.get("typ")) + ",\"geo_subtype\":" + quote(p.get("styp"))
				+ ",\"note\":" + quote(p.get("note")) + ",\"weight\":" + p.get("weight")
				+ ",\"parking_duration\":" + p.get("duration") + ",\"submit_date\":" + p.get("submit_date")
				+ ",\"user_guid\":" + p.get("guid") + "}";
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = query(exchange);
		StringBuilder body = new StringBuilder();
		int status = 200;
		if (path.endsWith("/submitzUc5VsqE")) {
			q.put("key", Long.toString(nextKey++));
			if ("0".equals(q.get("guid"))) {
				q.put("guid", Long.toString(nextGuid++));
			}
			points.put(Long.parseLong(q.get("key")), q);
			body.append(pointJson(q));
		} else if (path.endsWith("/deletedYR2hb7f")) {
			for (String key : q.get("keys").split("_")) {
				points.remove(Long.parseLong(key));
			}
		} else if (path.endsWith("/receivevmZm5J6r")) {
			body.append("{\"expires\":").append(EXPIRES_MINUTES).append(",\"results\":[");
			String separator = "";
			for (Map<String, String> p : points.values()) {
				if (inside(Double.parseDouble(p.get("lat")), Double.parseDouble(q.get("mclat")), Double.parseDouble(q.get("mlats")))
						&& inside(Double.parseDouble(p.get("lon")), Double.parseDouble(q.get("mclon")), Double.parseDouble(q.get("mlons")))) {
					body.append(separator).append(pointJson(p));
					separator = ",";
				}
			}
			body.append("]}");
		} else if (path.endsWith("/search/local")) {
			String[] center = q.get("sll").split(",");
			String[] span = q.get("sspn").split(",");
			body.append("{\"responseData\":{\"results\":[");
			String separator = "";
			for (String[] g : garages) {
				if (inside(Double.parseDouble(g[0]), Double.parseDouble(center[0]), Double.parseDouble(span[0]))
						&& inside(Double.parseDouble(g[1]), Double.parseDouble(center[1]), Double.parseDouble(span[1]))) {
					body.append(separator).append("{\"lat\":").append(g[0]).append(",\"lng\":").append(g[1])
							.append(",\"titleNoFormatting\":").append(quote(g[2]))
							.append(",\"streetAddress\":").append(quote(g[3]))
							.append(",\"phoneNumbers\":[{\"number\":").append(quote(g[4])).append("}]}");
					separator = ",";
				}
			}
			body.append("]}}");
		} else if (path.endsWith("/php/services/l_h_ed.php")) {
			logParams.add(exchange.getRequestURI().getRawQuery().substring("params=".length()));
			body.append("OK");
		} else if (path.equals("/log")) {
			for (String params : logParams) {
				body.append(params).append('\n');
			}
		} else {
			status = 404;
		}
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
