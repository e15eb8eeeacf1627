// Replacement for the app's backend, which can't be had: users live in memory for the server's life.
// Alone: java stubs/backend/BackendServer.java PORT
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    private final Map<String, Map<String, String>> users = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static void start(int port) throws IOException {
        BackendServer backend = new BackendServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/fb_login", exchange -> backend.login(exchange, "fb_user_id", "facebook"));
        server.createContext("/gp_login", exchange -> backend.login(exchange, "gp_user_id", "googleplus"));
        server.createContext("/terms", exchange -> answer(exchange, "Terms & Conditions"));
        server.start();
    }

    // Registers a new user for an id it has not seen, or answers the one it has.
    private void login(HttpExchange exchange, String idKey, String loginType) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = URLDecoder.decode(pair, "UTF-8").split("=", 2);
            form.put(field[0], field.length > 1 ? field[1] : "");
        }
        for (String required : new String[]{idKey, "email_id"}) {
            if (form.getOrDefault(required, "").isEmpty()) {
                answer(exchange, "{\"response_code\":\"0\",\"response_msg\":\"" + required + " is missing\"}");
                return;
            }
        }
        Map<String, String> user = users.get(loginType + form.get(idKey));
        if (user == null) {
            user = new HashMap<>(form);
            user.put("user_id", String.valueOf(users.size() + 1));
            user.put("user_token", UUID.randomUUID().toString());
            user.put("created_date", LocalDateTime.now().withNano(0).toString());
            user.put("user_type", loginType);
            users.put(loginType + form.get(idKey), user);
        }
        String json = "{\"response_code\":\"1\",\"response_msg\":\"Success\",\"user_data\":{";
        for (String key : user.keySet()) {
            json += quote(key) + ":" + quote(user.get(key)) + ",";
        }
        answer(exchange, json.substring(0, json.length() - 1) + "}}");
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
