// Part of the stand-in for the maker's backend server (see BackendServer): the user area. A user
// is found by the "token" cookie among the data file's "users".
//   GET /user/info         -> the user (without its token); code 401 when the token is unknown
//   GET /user/token_login  -> issues a new token for the user (stored, sent as the "token"
//                             cookie; the old one stops working) and answers the user
package cn.drabevex.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.UUID;

public class UserApi {

    public static void register(HttpServer server, Data data) {
        server.createContext("/user/info", exchange -> {
            JsonObject user = findUser(data, Api.cookie(exchange, "token"));
            answer(exchange, user);
        });
        server.createContext("/user/token_login", exchange -> {
            JsonObject user = findUser(data, Api.cookie(exchange, "token"));
            if (user != null) {
                String token = UUID.randomUUID().toString();
                user.addProperty("token", token);
                data.save();
                exchange.getResponseHeaders().add("Set-Cookie", "token=" + token + "; Path=/");
            }
            answer(exchange, user);
        });
    }

    static JsonObject findUser(Data data, String token) {
        if (token.isEmpty() || !data.root().has("users")) {
            return null;
        }
        for (JsonElement element : data.root().getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.has("token") && token.equals(user.get("token").getAsString())) {
                return user;
            }
        }
        return null;
    }

    private static void answer(HttpExchange exchange, JsonObject user) throws IOException {
        if (user == null) {
            Api.send(exchange, 401, "not logged in", null);
            return;
        }
        JsonObject shown = user.deepCopy();
        shown.remove("token");
        Api.send(exchange, 0, "ok", shown);
    }
}
