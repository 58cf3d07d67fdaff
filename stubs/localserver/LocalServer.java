// Stand-in for the app's outside servers, speedtest.tele2.net (download, upload) and ip-api.com (/json), on port 80 of 127.0.0.1.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One HTTP server for the two network jobs; the tests map the real host names to 127.0.0.1 through
 * a hosts file (jdk.net.hosts.file). Start with {@link #start()}, end with {@link #stop()}.
 * <ul>
 * <li>GET /&lt;n&gt;KB.zip, /&lt;n&gt;MB.zip, /&lt;n&gt;GB.zip: that many bytes in decimal units,
 * so /1MB.zip is 1,000,000 bytes, sent at a network's pace (8 KB, then a 1 ms pause, at most
 * about 8 MB/s; jspeedtest's repeated download fails at loopback speed).</li>
 * <li>POST or PUT /upload.php: the whole body is read at a network's pace (8 KB, then a 2 ms
 * pause, at most about 4 MB/s), then 200. The client's kernel buffer takes the first megabytes at
 * once on loopback, so only a larger upload is held to this pace.</li>
 * <li>GET /json: ip-api.com's fields for the requesting address, from the row of ip-ranges.csv
 * (on the class path, next to this class) whose range holds it, or status "fail".</li>
 * </ul>
 */
public class LocalServer {
    private static final Pattern DOWNLOAD = Pattern.compile("/(\\d+)(KB|MB|GB)\\.zip");
    private static final String[] FIELDS = {"country", "countryCode", "region", "regionName", "city", "zip",
            "lat", "lon", "timezone", "isp", "org", "as"};

    private static HttpServer server;
    private static ExecutorService executor;
    private static List<String[]> ranges;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        ranges = loadRanges();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), 80), 0);
        server.createContext("/", LocalServer::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    private static List<String[]> loadRanges() throws IOException {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                LocalServer.class.getResourceAsStream("ip-ranges.csv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split(",", -1));
                }
            }
        }
        return rows;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Matcher download = DOWNLOAD.matcher(path);
            // Only the exact path /json is served, about the requesting address; ip-api.com also
            // answers /json/<query> for a given address, and answers status 429 past its
            // per-minute request limit, which this server never does.
            if (method.equals("GET") && path.equals("/json")) {
                byte[] body = ipInfo(exchange.getRemoteAddress().getAddress()).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else if (method.equals("GET") && download.matches()) {
                long unit = download.group(2).equals("KB") ? 1000L : download.group(2).equals("MB") ? 1000000L : 1000000000L;
                long size = Long.parseLong(download.group(1)) * unit;
                exchange.getResponseHeaders().set("Content-Type", "application/zip");
                exchange.sendResponseHeaders(200, size);
                OutputStream out = exchange.getResponseBody();
                byte[] chunk = new byte[8192];
                for (long left = size; left > 0; left -= chunk.length) {
                    out.write(chunk, 0, (int) Math.min(chunk.length, left));
                    Thread.sleep(1);
                }
            } else if ((method.equals("POST") || method.equals("PUT")) && path.equals("/upload.php")) {
                InputStream in = exchange.getRequestBody();
                byte[] chunk = new byte[8192];
                while (in.read(chunk) != -1) {
                    Thread.sleep(2);
                }
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            exchange.close();
        }
    }

    /** ip-api.com's one-line JSON for the address, from the first range that holds it. */
    private static String ipInfo(InetAddress address) {
        String query = address.getHostAddress();
        // IPv6 addresses always fail here, whereas ip-api.com looks them up too.
        if (address instanceof Inet4Address) {
            long ip = toLong(query);
            for (String[] row : ranges) {
                if (toLong(row[0]) <= ip && ip <= toLong(row[1])) {
                    StringBuilder json = new StringBuilder("{\"status\":\"success\"");
                    for (int i = 0; i < FIELDS.length; i++) {
                        String value = row[i + 2];
                        boolean number = FIELDS[i].equals("lat") || FIELDS[i].equals("lon");
                        json.append(",\"").append(FIELDS[i]).append("\":").append(number ? value : quote(value));
                    }
                    return json.append(",\"query\":").append(quote(query)).append("}").toString();
                }
            }
        }
        // ip-api.com's fail messages name the cause, such as private range, reserved range or
        // invalid query; this server has a single message.
        return "{\"status\":\"fail\",\"message\":\"address in no known range\",\"query\":" + quote(query) + "}";
    }

    private static long toLong(String ipv4) {
        long value = 0;
        for (String part : ipv4.split("\\.")) {
            value = value * 256 + Integer.parseInt(part);
        }
        return value;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
