package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the crash report server NativeCrashHandler posts to (client-log.example of
 * stubs/host/hosts, plain http on port 80). Each multipart POST to /v2/clientPostFile that carries a
 * "dump" is kept as one report, field name to bytes, and answered with what was saved; a post
 * without one is refused with 400.
 */
public class CrashLogServer implements HttpHandler {
	public static final int PORT = 80;
	static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
	public final List<Map<String, byte[]>> reports = new CopyOnWriteArrayList<>();
	HttpServer server;

	public static CrashLogServer start() throws IOException {
		CrashLogServer logs = new CrashLogServer();
		logs.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		logs.server.createContext("/v2/clientPostFile", logs);
		logs.server.start();
		return logs;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, byte[]> report = new LinkedHashMap<>();
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b >= 0) {
			String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "");
			for (String part : body.split(Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				Matcher name = NAME.matcher(part);
				if (head < 0 || !name.find() || name.start() > head)
					continue;
				int end = part.endsWith("\r\n") ? part.length() - 2 : part.length();
				report.put(name.group(1), part.substring(head + 4, end).getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		byte[] dump = report.get("dump");
		String answer = dump == null ? "no dump" : "saved dump of " + dump.length + " bytes, type "
				+ new String(report.getOrDefault("type", new byte[0]), StandardCharsets.UTF_8);
		if (dump != null)
			reports.add(report);
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(dump == null ? 400 : 200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}
