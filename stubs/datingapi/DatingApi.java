// Replacement for the dating API server: `java stubs/datingapi/DatingApi.java PORT`.
package datingapi;

import static java.lang.Math.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class DatingApi {
    public static final Map<String, String> likes = new ConcurrentHashMap<>(), tokens = new ConcurrentHashMap<>();
    private static final List<Map<String, String>> users = new ArrayList<>();
    private static final List<String> CARD = Arrays.asList("ID", "user_id", "username", "sex", "profileImageUrl", "paysCode", "ville", "age");

    public static void main(String[] args) throws IOException { start(Integer.parseInt(args[0])); }

    public static HttpServer start(int port) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("stubs/datingapi/users.tsv"));
        for (String line : lines.subList(1, lines.size())) {
            Map<String, String> user = new LinkedHashMap<>();
            String[] columns = lines.get(0).split("\t"), values = line.split("\t", -1);
            for (int i = 0; i < columns.length; i++) {
                user.put(columns[i], values[i]);
            }
            users.add(user);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/citasChatspain/", DatingApi::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
            String[] kv = (pair + "=").split("=", -1);
            p.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        String reply;
        int code = 200;
        try {
            reply = answer(exchange.getRequestURI().getPath().replace("/citasChatspain/", ""), p);
        } catch (IllegalArgumentException e) {
            code = 400;
            reply = "{\"error\":" + quote(e.getMessage()) + "}";
        }
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String answer(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "getUserById.php":
                return "{\"userSrever\":[" + json(user(need(p, "user_id"))) + "]}";
            case "insert_token_fcm.php":
                tokens.put(user(need(p, "user_id")).get("user_id"), need(p, "token"));
                return "{\"userToken\":[{\"user_token\":\"ok\"}]}";
            case "insert_like_oui_non.php":
                likes.put(need(p, "currentUID") + "/" + need(p, "userId"), need(p, "like_oui_non"));
                return "{}";
            case "getListUserFotos.php":
                return cards(p);
        }
        throw new IllegalArgumentException("unknown " + endpoint);
    }

    // Filters left out or empty are not applied; pages of ten.
    private static String cards(Map<String, String> p) {
        String asker = need(p, "User_idUsuarioServidor"), la = p.getOrDefault("laUsuarioServidor", ""), lo = p.get("loUsuarioServidor");
        int page = Integer.parseInt(need(p, "pagination")), n = 0;
        StringJoiner out = new StringJoiner(",", "{\"cards\":[", "]}");
        for (Map<String, String> u : users) {
            String distance = la.isEmpty() ? "" : "" + round(6371 * acos(min(1, sin(rad(la)) * sin(rad(u.get("latitude")))
                    + cos(rad(la)) * cos(rad(u.get("latitude"))) * cos(rad(u.get("longtitude")) - rad(lo)))));
            if (u.get("user_id").equals(asker) || likes.containsKey(asker + "/" + u.get("user_id"))
                    || !is(p, "jeVeuxConnaitre", u.get("sex")) || !is(p, "paysCode", u.get("paysCode").toUpperCase())
                    || !within(p, "Age", u.get("age")) || !within(p, "Hauteur", u.get("taille")) || !within(p, "Poids", u.get("poids"))
                    || !within(p, "Distance", distance.isEmpty() ? "0" : distance)
                    || !is(p, "seulmentProfilsAvecPhotos", "" + !u.get("profileImageUrl").isEmpty())
                    || !is(p, "seulmentProfilsSansEnfants", "" + u.get("enfants").equals("0")) || n++ / 10 != page) {
                continue;
            }
            Map<String, String> card = new LinkedHashMap<>(u);
            card.keySet().retainAll(CARD);
            card.put("distance", distance);
            out.add(json(card));
        }
        return out.toString();
    }

    private static double rad(String degrees) {
        return toRadians(Double.parseDouble(degrees));
    }

    private static boolean is(Map<String, String> p, String name, String value) {
        String wanted = p.getOrDefault(name, "");
        return wanted.isEmpty() || wanted.equals("false") || wanted.equals(value);
    }

    private static boolean within(Map<String, String> p, String name, String value) {
        String min = p.getOrDefault("min" + name, ""), max = p.getOrDefault("max" + name, "");
        double v = Double.parseDouble(value);
        return (min.isEmpty() || v >= Double.parseDouble(min)) && (max.isEmpty() || v <= Double.parseDouble(max));
    }

    private static String need(Map<String, String> p, String name) {
        return Optional.ofNullable(p.get(name)).orElseThrow(() -> new IllegalArgumentException("missing " + name));
    }

    private static Map<String, String> user(String userId) {
        return users.stream().filter(u -> u.get("user_id").equals(userId)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("unknown user_id " + userId));
    }

    private static String json(Map<String, String> values) {
        return values.entrySet().stream().map(e -> quote(e.getKey()) + ":" + quote(e.getValue())).collect(Collectors.joining(",", "{", "}"));
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
