// Part of the stand-in for the maker's backend server (see BackendServer): the app area, from the
// data file's "apps" entry of the asking package (query parameter pkgname).
//   GET /app/preload?pkgname=..        -> {"config": the app's online config}; values that are
//                                         paths of this server ("/...") become absolute URLs
//   GET /app/update?pkgname=..         -> the newest version {versionCode, versionName,
//                                         downloadUrl, updateDesc}; code 404 for an unknown package
package cn.drabevex.stubs.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;

public class AppApi {

    public static void register(HttpServer server, Data data) {
        server.createContext("/app/preload", exchange -> {
            JsonObject app = findApp(exchange, data);
            if (app == null) {
                return;
            }
            JsonObject config = new JsonObject();
            if (app.has("config")) {
                for (Map.Entry<String, com.google.gson.JsonElement> entry : app.getAsJsonObject("config").entrySet()) {
                    config.addProperty(entry.getKey(), Api.absolute(exchange, entry.getValue().getAsString()));
                }
            }
            JsonObject result = new JsonObject();
            result.add("config", config);
            Api.send(exchange, 0, "ok", result);
        });
        server.createContext("/app/update", exchange -> {
            JsonObject app = findApp(exchange, data);
            if (app == null) {
                return;
            }
            JsonObject version = new JsonObject();
            version.addProperty("versionCode", app.get("versionCode").getAsLong());
            version.addProperty("versionName", app.get("versionName").getAsString());
            version.addProperty("downloadUrl", Api.absolute(exchange, app.get("downloadUrl").getAsString()));
            version.addProperty("updateDesc", app.get("updateDesc").getAsString());
            Api.send(exchange, 0, "ok", version);
        });
    }

    // The app entry of the asking package; answers 404 itself (and returns null) when there is none
    private static JsonObject findApp(HttpExchange exchange, Data data) throws IOException {
        String pkgname = Api.query(exchange).getOrDefault("pkgname", "");
        JsonObject apps = data.object("apps");
        if (!apps.has(pkgname)) {
            Api.send(exchange, 404, "unknown app", null);
            return null;
        }
        return apps.getAsJsonObject(pkgname);
    }
}
