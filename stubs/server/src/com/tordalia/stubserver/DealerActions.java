// Part of the app server replacement (stubs/server): /api actions of the dealer area
// (shops, bookings and their ratings, brands, marketing events, the service market's page).
package com.tordalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DealerActions {
    static void register(Map<String, Action> actions) {
        actions.put("getExclusiveStoreList", DealerActions::exclusiveStores);
        actions.put("getAllStoreList", DealerActions::allStores);
        actions.put("getCityStore", DealerActions::cityStores);
        actions.put("serviceDeptDetail", DealerActions::deptDetail);
        actions.put("onlineBookingHis", DealerActions::bookings);
        actions.put("onlineBookingEvaluate", DealerActions::evaluate);
        actions.put("getMarketingActivity", DealerActions::marketing);
        actions.put("getSecondHandCar", (s, p) -> {
            List<JsonObject> cars = p.get("carId").isEmpty() ? s.table("usedCars") : s.where("usedCars", "carId", p.get("carId"));
            if (cars.isEmpty()) {
                throw new Refused(1, "没有该车辆");
            }
            return cars.get(0);
        });
        actions.put("getMarketBannerUr", (s, p) -> {
            JsonObject d = new JsonObject();
            d.addProperty("bannerUrl", "http://127.0.0.1:" + Integer.getInteger("stub.port", 8380) + "/market");
            return d;
        });
    }

    /** The service market's page: one link per product, calling the app's bridge. */
    static HttpHandler marketPage(final State s) {
        return ex -> {
            StringBuilder html = new StringBuilder("<html><body>");
            String id = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery().replace("id=", "");
            synchronized (s) {
                for (JsonObject g : s.table("goods")) {
                    if (ex.getRequestURI().getPath().endsWith("/goods") && !State.str(g, "id").equals(id)) {
                        continue;
                    }
                    html.append("<p><a onclick=\"window.tordalia.redirectGood('").append(State.str(g, "id")).append("')\">")
                            .append(State.str(g, "name")).append(" ").append(State.str(g, "price")).append("元</a></p>");
                }
            }
            StubServer.reply(ex, "text/html; charset=UTF-8", html.append("</body></html>").toString());
        };
    }

    static boolean has(JsonObject row, String arrayField, String value) {
        JsonElement a = row.get(arrayField);
        if (a != null && a.isJsonArray()) {
            for (JsonElement e : a.getAsJsonArray()) {
                if (e.getAsString().equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Metres between two WGS84 points (haversine). */
    static double distance(double la1, double lo1, double la2, double lo2) {
        double dLa = Math.toRadians(la2 - la1), dLo = Math.toRadians(lo2 - lo1);
        double a = Math.sin(dLa / 2) * Math.sin(dLa / 2)
                + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static JsonObject store(JsonObject shop, double la, double lo) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"storeId", "storeName", "contactPerson", "contactPhone", "fixphone", "logoUrl", "address", "la", "lo"}) {
            o.addProperty(f, State.str(shop, f));
        }
        o.addProperty("distance", la == 0 && lo == 0 ? "未知"
                : String.valueOf(Math.round(distance(la, lo, shop.get("la").getAsDouble(), shop.get("lo").getAsDouble()))));
        return o;
    }

    static <T> List<T> page(List<T> rows, int pageNo, int size) {
        int from = Math.min(rows.size(), Math.max(0, pageNo) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    static Object exclusiveStores(State s, Params p) throws Refused {
        String userId = p.require("userId");
        final double la = p.getDouble("la", 0), lo = p.getDouble("lo", 0);
        JsonObject exclusive = null;
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject shop : s.table("shops")) {
            if (exclusive == null && has(shop, "exclusiveFor", userId)) {
                exclusive = store(shop, la, lo);
            } else {
                others.add(store(shop, la, lo));
            }
        }
        if (exclusive == null) {
            throw new Refused(1, "您还没有专属4S店");
        }
        if (la != 0 || lo != 0) {
            Collections.sort(others, Comparator.comparingDouble(o -> Double.parseDouble(State.str(o, "distance"))));
        }
        JsonObject d = new JsonObject();
        d.add("exclusiveStore", exclusive);
        JsonArray list = new JsonArray();
        for (JsonObject o : page(others, p.getInt("index", 0), 10)) {
            list.add(o);
        }
        d.add("otherStores", list);
        return d;
    }

    static Object allStores(State s, Params p) {
        JsonArray list = new JsonArray();
        String corp = "";
        for (JsonObject shop : s.table("shops")) {
            if (State.str(shop, "storeName").contains(p.get("keyword"))) {
                JsonObject o = new JsonObject();
                o.addProperty("storeId", State.str(shop, "storeId"));
                o.addProperty("storeName", State.str(shop, "storeName"));
                list.add(o);
                corp = State.str(shop, "corpId");
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("operatorCorpId", corp);
        d.add("dataList", list);
        return d;
    }

    /** The corp's stores that sell the product's brand, by city; the asking user's city first. */
    static Object cityStores(State s, Params p) throws Refused {
        String corpId = p.require("corpId"), cityId = p.get("cityId"), productId = p.get("productId");
        JsonObject product = productId.isEmpty() ? null : s.find("products", "id", productId);
        if (!productId.isEmpty() && product == null) {
            throw new Refused(1, "没有该车型");
        }
        Map<String, JsonObject> cities = new LinkedHashMap<>();
        List<JsonObject> shops = new ArrayList<>(s.where("shops", "corpId", corpId));
        shops.sort(Comparator.comparing(x -> State.str(x, "cityId").equals(cityId) ? 0 : 1));
        for (JsonObject shop : shops) {
            if (product != null && !has(shop, "brands", State.str(product, "brandId"))) {
                continue;
            }
            JsonObject city = cities.get(State.str(shop, "cityId"));
            if (city == null) {
                city = new JsonObject();
                city.addProperty("cityId", State.str(shop, "cityId"));
                city.addProperty("cityName", State.str(shop, "cityName"));
                city.add("storeList", new JsonArray());
                cities.put(State.str(shop, "cityId"), city);
            }
            JsonObject st = new JsonObject();
            for (String f : new String[]{"storeId", "storeName", "salePhone", "servicePhone", "rescuePhone"}) {
                st.addProperty(f, State.str(shop, f));
            }
            city.getAsJsonArray("storeList").add(st);
        }
        JsonObject d = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject c : cities.values()) {
            list.add(c);
        }
        d.add("cityList", list);
        return d;
    }

    static Object deptDetail(State s, Params p) throws Refused {
        JsonObject shop = s.find("shops", "storeId", p.require("deptId"));
        if (shop == null) {
            throw new Refused(1, "没有该商家");
        }
        JsonObject d = new JsonObject();
        d.addProperty("deptName", State.str(shop, "storeName"));
        for (String f : new String[]{"note", "address", "contactPhone", "type"}) {
            d.addProperty(f, State.str(shop, f));
        }
        return d;
    }

    /** The car's bookings (the user's when no car is given), latest first, one page. */
    static Object bookings(State s, Params p) throws Refused {
        String objId = p.get("objId");
        List<JsonObject> rows = objId.isEmpty() ? s.where("bookings", "userId", p.require("userId")) : s.where("bookings", "objId", objId);
        rows.sort(Comparator.comparing((JsonObject x) -> State.str(x, "serviceTime")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject o : page(rows, p.getInt("pageNo", 0), p.getInt("pageSize", 10))) {
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    static Object evaluate(State s, Params p) throws Refused {
        JsonObject b = s.find("bookings", "bookId", p.require("bookId"));
        if (b == null) {
            throw new Refused(1, "没有该预约");
        }
        if ("0".equals(State.str(b, "status"))) {
            throw new Refused(1, "该预约未处理，暂时无法评价");
        }
        if ("1".equals(State.str(b, "evaluationStatus"))) {
            throw new Refused(1, "该预约已评价");
        }
        int attitude = p.getInt("attitude", 0), quality = p.getInt("quality", 0);
        String note = p.get("note");
        if (attitude < 1 || attitude > 5 || quality < 1 || quality > 5) {
            throw new Refused(1, "评分须为1到5星");
        }
        if (note.length() >= 200 || note.codePoints().anyMatch(c -> c >= 0x1F000 && c <= 0x1FAFF || c >= 0x2600 && c <= 0x27BF)) {
            throw new Refused(1, "意见须少于200字且不含表情");
        }
        b.addProperty("evaluationStatus", "1");
        b.addProperty("evaluationAttitude", String.valueOf(attitude));
        b.addProperty("evaluationQuality", String.valueOf(quality));
        b.addProperty("evaluationNote", note);
        return null;
    }

    /** One dealer's events of a menu group, of one brand when brandId is given, latest first. */
    static Object marketing(State s, Params p) throws Refused {
        String brandId = p.get("brandId"), groupId = p.get("groupId");
        List<JsonObject> rows = s.where("marketing", "deptId", p.require("deptId"));
        rows.sort(Comparator.comparing((JsonObject x) -> State.str(x, "date")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject m : rows) {
            if ((brandId.isEmpty() || brandId.equals(State.str(m, "brandId"))) && (groupId.isEmpty() || groupId.equals(State.str(m, "groupId")))) {
                list.add(m);
            }
        }
        JsonObject d = new JsonObject();
        d.add("dataList", list);
        return d;
    }
}
