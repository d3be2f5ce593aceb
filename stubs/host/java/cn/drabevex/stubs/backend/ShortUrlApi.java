// Part of the stand-in for the maker's backend server (see BackendServer): the short-URL area. The
// data file's "shortUrls" maps each code to its long URL.
//   GET /shorturl/create?url=..  -> {longUrl, shortUrl}: the code already stored for that URL, or
//                                   a new one (stored); code 400 unless url is an http(s) URL
//   GET /s/<code>                -> redirects (302) to the long URL; 404 for an unknown code
package cn.drabevex.stubs.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.util.Map;

public class ShortUrlApi {

    public static void register(HttpServer server, Data data) {
        server.createContext("/shorturl/create", exchange -> {
            String longUrl = Api.query(exchange).getOrDefault("url", "");
            String scheme;
            try {
                scheme = URI.create(longUrl).getScheme();
            } catch (IllegalArgumentException e) {
                scheme = null;
            }
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                Api.send(exchange, 400, "not an http(s) url", null);
                return;
            }
            JsonObject shortUrls = data.object("shortUrls");
            String code = null;
            for (Map.Entry<String, com.google.gson.JsonElement> entry : shortUrls.entrySet()) {
                if (entry.getValue().getAsString().equals(longUrl)) {
                    code = entry.getKey();
                }
            }
            if (code == null) {
                // The first number from the count of stored links on that no link holds
                int next = shortUrls.size() + 1;
                while (shortUrls.has(Integer.toString(next, 36))) next++;
                code = Integer.toString(next, 36);
                shortUrls.addProperty(code, longUrl);
                data.save();
            }
            JsonObject result = new JsonObject();
            result.addProperty("longUrl", longUrl);
            result.addProperty("shortUrl", Api.base(exchange) + "/s/" + code);
            Api.send(exchange, 0, "ok", result);
        });
        server.createContext("/s/", exchange -> {
            String code = exchange.getRequestURI().getPath().substring("/s/".length());
            JsonObject shortUrls = data.object("shortUrls");
            if (!shortUrls.has(code)) {
                Api.send(exchange, 404, "unknown short url", null);
                return;
            }
            exchange.getResponseHeaders().set("Location", shortUrls.get(code).getAsString());
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
    }
}
