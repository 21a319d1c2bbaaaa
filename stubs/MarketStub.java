/*
 * Stand-in for the market's server and the area look-up (pv.sohu.com), which can't be had here.
 * It serves the files under stubs/www by request path (404 when absent): the market's list and
 * the forbidden-area list. It answers /cityjson with the caller's area from stubs/areas.txt, in
 * the look-up's shape: text holding a JSON object with "cname".
 *
 * Run from the project's folder: java stubs/MarketStub.java [port]  (8080 by default)
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class MarketStub {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path www = Paths.get("stubs", "www");
        // Each line of areas.txt: the caller's address, then its area name.
        Map<String, String> areas = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get("stubs", "areas.txt"), StandardCharsets.UTF_8)) {
            String[] parts = line.trim().split("\\s+", 2);
            if (parts.length == 2 && !parts[0].startsWith("#")) {
                areas.put(parts[0], parts[1]);
            }
        }

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            // For a proxied request the path is still the look-up's own, "/cityjson".
            String path = exchange.getRequestURI().getPath();
            Path file = www.resolve(path.substring(1));
            int code = 200;
            byte[] body;
            if (path.equals("/cityjson")) {
                String address = exchange.getRemoteAddress().getAddress().getHostAddress();
                body = ("var returnCitySN = {\"cip\": \"" + address + "\", \"cname\": \""
                        + areas.getOrDefault(address, "") + "\"};").getBytes(StandardCharsets.UTF_8);
            } else if (Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            } else {
                code = 404;
                body = "Not found".getBytes(StandardCharsets.UTF_8);
            }
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("MarketStub serving on http://localhost:" + port + "/");
    }
}
