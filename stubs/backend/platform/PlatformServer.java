/*
 * Stand-in for the live platform's server, which can't be had here: the JDK's HTTP server on a loopback port.
 * It answers the app's login, live list, re-login and check-class requests from the accounts and streams in
 * stubs/backend/data, keeps the sessions it hands out as cookies, and serves the files under stubs/backend/files.
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlatformServer {

    private static final Path DIR = Paths.get("stubs", "backend");
    private static final Path FILES = DIR.resolve("files").toAbsolutePath().normalize();

    /** phone, password, classId */
    private final Map<String, String[]> accounts = new HashMap<>();
    /** phone, name, status, startTime, endTime, previewImgUrl, wyRtmpPullUrl, videoCounts */
    private final List<String[]> streams = read("streams.tsv");
    /** session id to phone */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final HttpServer server;

    public PlatformServer(int port) throws IOException {
        for (String[] account : read("accounts.tsv")) {
            accounts.put(account[0], account);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String phone = sessions.get(cookie(exchange));
        if (path.equals("/app/sys/login/platformLoginNew") && exchange.getRequestMethod().equals("POST")) {
            Map<String, String> form = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String[] account = login(exchange, form.get("account"), form.get("password"));
            json(exchange, 200, "{\"result\":" + (account != null) + ",\"success\":" + (account != null) + "}");
        } else if (path.startsWith("/app/sys/login/loginNew/")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String[] account = login(exchange, path.substring("/app/sys/login/loginNew/".length()), query.get("password"));
            json(exchange, 200, account == null ? "{\"result\":false,\"success\":false}"
                    : "{\"result\":true,\"success\":true,\"phoneNumber\":" + quote(account[0])
                    + ",\"classId\":" + quote(query.getOrDefault("classId", account[2])) + "}");
        } else if (path.equals("/app/sys/login/checkClass")) {
            if (phone == null) {
                json(exchange, 401, "{\"result\":false}");
            } else {
                json(exchange, 200, "{\"result\":true,\"classId\":" + quote(accounts.get(phone)[2]) + "}");
            }
        } else if (path.equals("/app/school/videoLive/tealistLiveNew")) {
            if (phone == null) {
                json(exchange, 401, "[]");
            } else {
                StringBuilder array = new StringBuilder("[");
                for (String[] s : streams) {
                    if (s[0].equals(phone)) {
                        array.append(array.length() > 1 ? "," : "").append("{\"name\":").append(quote(s[1]))
                                .append(",\"status\":").append(s[2]).append(",\"startTime\":").append(s[3])
                                .append(",\"endTime\":").append(s[4]).append(",\"previewImgUrl\":").append(quote(s[5]))
                                .append(",\"wyRtmpPullUrl\":").append(quote(s[6])).append(",\"videoCounts\":").append(s[7])
                                .append("}");
                    }
                }
                json(exchange, 200, array.append("]").toString());
            }
        } else {
            Path file = FILES.resolve("." + path).normalize();
            boolean found = file.startsWith(FILES) && Files.isRegularFile(file);
            send(exchange, found ? 200 : 404, found ? Files.readAllBytes(file) : "Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The account when the password is its own, with a new session for it; else null. */
    private String[] login(HttpExchange exchange, String phone, String password) {
        String[] account = phone == null ? null : accounts.get(phone);
        if (account == null || !account[1].equals(password)) {
            return null;
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, phone);
        exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
        return account;
    }

    private static String cookie(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        for (String pair : header == null ? new String[0] : header.split(";")) {
            if (pair.trim().startsWith("JSESSIONID=")) {
                return pair.trim().substring("JSESSIONID=".length());
            }
        }
        return "";
    }

    private static Map<String, String> query(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void json(HttpExchange exchange, int status, String body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static List<String[]> read(String name) {
        List<String[]> rows = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(DIR.resolve("data").resolve(name), StandardCharsets.UTF_8)) {
                if (!line.startsWith("#") && !line.isEmpty()) {
                    rows.add(line.split("\t", -1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
