// Part of the stand-in for the maker's backend server (see BackendServer): the coupon area, kept
// under the data file's "coupon" key: "categories", "goods" (each with its categoryId, shopId and
// platform) and "browsingHistory" (user id -> ids of the goods the user viewed, the latest first).
//   GET /goods/categories                                      -> {"list": categories}
//   GET /goods/category?categoryId=&listType=&pageSize=&page=  -> a page of that category's goods
//   GET /shop/goods?platform=&shopId=&listType=&pageSize=&page= -> a page of that shop's goods
//   GET /goods/history?listType=&pageSize=&page=               -> a page of the goods viewed by the
//                                                                 user of the "token" cookie;
//                                                                 code 401 when the token is unknown
// A page (page from 1, pageSize default 10) answers {"list", "page", "pageSize", "total"}. listType
// "price" orders the goods by price, lowest first; any other keeps the data file's order.
package cn.drabevex.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CouponApi {

    public static void register(HttpServer server, Data data) {
        server.createContext("/goods/categories", exchange -> {
            JsonObject page = new JsonObject();
            page.add("list", coupon(data, "categories"));
            Api.send(exchange, 0, "ok", page);
        });
        server.createContext("/goods/category", exchange -> {
            Map<String, String> query = Api.query(exchange);
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement element : coupon(data, "goods")) {
                if (value(element.getAsJsonObject(), "categoryId").equals(query.getOrDefault("categoryId", ""))) {
                    goods.add(element.getAsJsonObject());
                }
            }
            sendPage(exchange, query, goods);
        });
        server.createContext("/shop/goods", exchange -> {
            Map<String, String> query = Api.query(exchange);
            String platform = query.getOrDefault("platform", "");
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement element : coupon(data, "goods")) {
                JsonObject item = element.getAsJsonObject();
                if (value(item, "shopId").equals(query.getOrDefault("shopId", ""))
                        && (platform.isEmpty() || value(item, "platform").equals(platform))) {
                    goods.add(item);
                }
            }
            sendPage(exchange, query, goods);
        });
        server.createContext("/goods/history", exchange -> {
            JsonObject user = UserApi.findUser(data, Api.cookie(exchange, "token"));
            if (user == null) {
                Api.send(exchange, 401, "not logged in", null);
                return;
            }
            String userId = value(user, "userId");
            JsonObject history = data.object("coupon").has("browsingHistory") ? data.object("coupon").getAsJsonObject("browsingHistory") : new JsonObject();
            List<JsonObject> goods = new ArrayList<>();
            if (history.has(userId)) {
                for (JsonElement goodsId : history.getAsJsonArray(userId)) {
                    for (JsonElement element : coupon(data, "goods")) {
                        if (value(element.getAsJsonObject(), "goodsId").equals(goodsId.getAsString())) {
                            goods.add(element.getAsJsonObject());
                        }
                    }
                }
            }
            sendPage(exchange, Api.query(exchange), goods);
        });
    }

    private static JsonArray coupon(Data data, String name) {
        JsonObject coupon = data.object("coupon");
        return coupon.has(name) ? coupon.getAsJsonArray(name) : new JsonArray();
    }

    private static String value(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    private static void sendPage(HttpExchange exchange, Map<String, String> query, List<JsonObject> goods) throws IOException {
        int page;
        int pageSize;
        try {
            page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
            pageSize = Math.max(1, Integer.parseInt(query.getOrDefault("pageSize", "10")));
        } catch (NumberFormatException e) {
            Api.send(exchange, 400, "bad page", null);
            return;
        }
        if ("price".equals(query.get("listType"))) {
            goods.sort(Comparator.comparingDouble(item -> Double.parseDouble(value(item, "price"))));
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(goods.size(), page * pageSize); i++) {
            list.add(goods.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("page", page);
        result.addProperty("pageSize", pageSize);
        result.addProperty("total", goods.size());
        Api.send(exchange, 0, "ok", result);
    }
}
