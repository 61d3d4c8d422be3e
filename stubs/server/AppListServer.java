// Stand-in for the maker's app-list server, which can't be had here. It listens on this machine, answers the
// splash and exit list requests (GET /<list>/<app id>) with the JSON AppListJSONParser reads, built from the data
// file it is given, answers status false for an app id the file doesn't know, and keeps the tokens sent to /token.
// Run: java stubs/server/AppListServer.java stubs/server/apps.tsv [port, default 8765]
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppListServer {
    public static void main(String[] args) throws Exception {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\t"));
        }
        List<String> tokens = new ArrayList<>();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            String answer = null;
            if (path.length == 2 && path[1].equals("token")) {
                String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Matcher token = Pattern.compile("\"token\"\\s*:\\s*\"([^\"]*)\"").matcher(request);
                boolean taken = token.find();
                if (taken) {
                    tokens.add(token.group(1));
                    System.out.println("token " + token.group(1) + " kept (" + tokens.size() + " in all)");
                }
                answer = "{\"status\":" + taken + "}";
            } else if (path.length == 3) {
                answer = list(rows, path[1], path[2]);
                System.out.println("GET " + exchange.getRequestURI());
            }
            byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("app-list server on http://127.0.0.1:" + port + "/");
    }

    // Data file rows, tab-separated: app id, then privacy_link or ac_link and its link, or a list name and an app's name, link and icon link
    static String list(List<String[]> rows, String list, String appId) {
        boolean known = false;
        StringBuilder answer = new StringBuilder("{\"status\":true");
        List<String> data = new ArrayList<>();
        for (String[] row : rows) {
            if (!row[0].equals(appId)) continue;
            known = true;
            if (row[1].equals("privacy_link") || row[1].equals("ac_link")) {
                answer.append(",\"").append(row[1]).append("\":").append(quote(row[2]));
            } else if (row[1].equals(list)) {
                data.add("{\"application_name\":" + quote(row[2]) + ",\"application_link\":" + quote(row[3]) + ",\"icon_link\":" + quote(row[4]) + "}");
            }
        }
        return known ? answer.append(",\"data\":[").append(String.join(",", data)).append("]}").toString() : "{\"status\":false}";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
