// Part of the app server replacement (stubs/server): /api actions of the car jobs (add a car by
// VIN and pickers, bind its device, security status, 360° picture lists, fault and business
// histories, granted cars, car properties), and the /pic/ context that serves the car pictures as
// plain generated PNGs (one solid colour per frame).
package com.tordalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class CarJobActions {
    static final int PAGE_SIZE = 10;
    private static final String[] VEHICLE_FIELDS = {"objId", "lpno", "idName"};
    private static final String[] SECURITY_FIELDS = {"tirePressureLeftFront", "tirePressureLeftRear",
            "tirePressureRightFront", "tirePressureRightRear", "tireTemperatureLeftFront", "tireTemperatureLeftRear",
            "tireTemperatureRightFront", "tireTemperatureRightRear", "tireStatusLeftFront", "tireStatusLeftRear",
            "tireStatusRightFront", "tireStatusRightRear", "doorStatus", "doorLockStatus"};

    static void register(Map<String, Action> actions) {
        actions.put("getBrandInfoV3", CarJobActions::brandInfo);
        actions.put("vehicleStyleList", CarJobActions::styleList);
        actions.put("vehicleColorList", (s, p) -> list(s.where("colors", "productId", p.require("productId")),
                "colorId", "colorName", "displayOrder"));
        actions.put("lfpVinProductlist", CarJobActions::vinProduct);
        actions.put("zhAddVehicle", CarJobActions::addVehicle);
        actions.put("bindDeviceVehicleV1", CarJobActions::bindDevice);
        actions.put("getSecurityStatus", CarJobActions::securityStatus);
        actions.put("getDoorStatus", (s, p) -> {
            JsonObject d = new JsonObject();
            d.addProperty("doorStatus", State.str(securityRow(s, carByDevice(s, p.require("deviceId"))), "doorStatus"));
            return d;
        });
        actions.put("vehiclePicByColor", CarJobActions::picByColor);
        actions.put("getGrantedVehicleList", CarJobActions::grantedVehicles);
        actions.put("getFaultHis", (s, p) -> page(s, p, "faults", "troubleCodeList", "troubleCode", "troubleDesc", "happenTime"));
        actions.put("findVehicleBusinessHisList", (s, p) -> page(s, p, "businessHis", "vehicleBusinessHisList",
                "businessTime", "businessName", "deptName", "mileage", "cost", "remark"));
        actions.put("vehicleProperty", CarJobActions::vehicleProperty);
    }

    /** Rows copied with the given fields, as {"dataList": [...]}. */
    static JsonObject list(List<JsonObject> rows, String... fields) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(copy(row, fields));
        }
        JsonObject d = new JsonObject();
        d.add("dataList", list);
        return d;
    }

    static JsonObject copy(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            o.addProperty(f, State.str(row, f));
        }
        return o;
    }

    /** Without a brandId the brands; with one, that brand's products (both as id/name). */
    static Object brandInfo(State s, Params p) throws Refused {
        String brandId = p.get("brandId");
        List<JsonObject> rows = brandId.isEmpty() ? s.table("brands") : s.where("products", "brandId", brandId);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject row : rows) {
            if (State.str(row, "name").contains(p.get("keyword"))) {
                found.add(row);
            }
        }
        return list(found, "id", "name");
    }

    static Object styleList(State s, Params p) throws Refused {
        return list(s.where("styles", "productId", p.require("productId")), "id", "name");
    }

    /** The product of a 17-character VIN, found by its first 8 characters. */
    static Object vinProduct(State s, Params p) throws Refused {
        String vin = p.get("vin").toUpperCase();
        if (vin.length() != 17) {
            throw new Refused(1, "车架号须为17位");
        }
        JsonObject match = s.find("vinProducts", "vinPrefix", vin.substring(0, 8));
        if (match == null) {
            throw new Refused(1, "未找到该车架号对应的车型");
        }
        JsonObject product = s.find("products", "id", State.str(match, "productId"));
        JsonObject brand = s.find("brands", "id", State.str(product, "brandId"));
        JsonObject d = copy(match, "productId", "seriesName", "transmissiontype", "enginedisplacement");
        d.addProperty("productName", State.str(product, "name"));
        d.addProperty("brandId", State.str(brand, "id"));
        d.addProperty("brandName", State.str(brand, "name"));
        return d;
    }

    /** Stores the car for the user, unbound; its VIN stands as the plate until one is registered. */
    static Object addVehicle(State s, Params p) throws Refused {
        JsonObject user = s.find("users", "userId", p.require("userId"));
        if (user == null) {
            throw new Refused(1, "用户不存在");
        }
        String vin = p.get("vin").toUpperCase();
        if (vin.length() != 17) {
            throw new Refused(1, "车架号须为17位");
        }
        if (s.find("cars", "vin", vin) != null) {
            throw new Refused(1, "该车架号已添加");
        }
        JsonObject product = s.find("products", "id", p.require("productId"));
        if (product == null || !State.str(product, "brandId").equals(p.require("brandId"))) {
            throw new Refused(1, "品牌与车型不符");
        }
        JsonObject car = new JsonObject();
        String objId = s.newId("V");
        while (s.find("cars", "objId", objId) != null) { // fresh, not a seeded car's id
            objId = s.newId("V");
        }
        car.addProperty("objId", objId);
        car.addProperty("userId", State.str(user, "userId"));
        car.addProperty("lpno", vin);
        car.addProperty("idName", State.str(product, "name"));
        car.addProperty("vin", vin);
        car.addProperty("brandId", State.str(product, "brandId"));
        car.addProperty("brandName", State.str(s.find("brands", "id", State.str(product, "brandId")), "name"));
        car.addProperty("productId", State.str(product, "id"));
        car.addProperty("productName", State.str(product, "name"));
        car.addProperty("seriesName", p.require("seriesName"));
        car.addProperty("color", p.get("colorName"));
        car.addProperty("picture", State.str(product, "id") + ".png");
        car.addProperty("transmissionType", p.get("transmissionType"));
        car.addProperty("engineDisplacement", p.get("engineDisplacement"));
        car.addProperty("deviceId", "");
        car.addProperty("tachographDeviceId", "");
        car.addProperty("isBind", "0");
        car.addProperty("vspId", State.str(user, "operatorCorpId"));
        car.addProperty("authId", State.str(user, "operatorDeptId"));
        car.addProperty("contractOverdue", "0");
        // Parked, offline and private at its owner's dealer until its device reports.
        JsonObject shop = s.find("shops", "storeId", State.str(user, "operatorDeptId"));
        car.addProperty("latitude", shop == null ? 0 : Double.parseDouble(State.str(shop, "la")));
        car.addProperty("longitude", shop == null ? 0 : Double.parseDouble(State.str(shop, "lo")));
        car.addProperty("onlineStatus", 0);
        car.addProperty("direction", 0);
        car.addProperty("ispublic", 0);
        car.addProperty("speed", 0);
        s.insert("cars", car);
        JsonObject d = new JsonObject();
        d.addProperty("objId", State.str(car, "objId"));
        return d;
    }

    static JsonObject ownCar(State s, Params p) throws Refused {
        JsonObject car = s.find("cars", "objId", p.require("objId"));
        if (car == null || !State.str(car, "userId").equals(p.require("userId"))) {
            throw new Refused(1, "车辆不存在");
        }
        return car;
    }

    /** Binds a known, free device code to the user's car. */
    static Object bindDevice(State s, Params p) throws Refused {
        JsonObject car = ownCar(s, p);
        String code = p.require("deviceCode");
        if (s.find("devices", "deviceCode", code) == null) {
            throw new Refused(1, "设备编码不存在");
        }
        JsonObject other = s.find("cars", "deviceId", code);
        if (other != null && other != car) {
            throw new Refused(1, "该设备已绑定其他车辆");
        }
        car.addProperty("deviceId", code);
        car.addProperty("isBind", "1");
        // The installed device reports the car from now on.
        car.addProperty("onlineStatus", 1);
        return null;
    }

    static JsonObject carByDevice(State s, String deviceId) throws Refused {
        JsonObject car = s.find("cars", "deviceId", deviceId);
        if (car == null) {
            throw new Refused(1, "设备未绑定车辆");
        }
        return car;
    }

    /**
     * Tyres as the car's device reports them (security rows by deviceId); doors and lock as the
     * control commands keep them (carStatus rows by objId) when the car has such a row, else as its
     * device reports them, else closed and unlocked.
     */
    static JsonObject securityRow(State s, JsonObject car) {
        JsonObject row = s.find("security", "deviceId", State.str(car, "deviceId"));
        JsonObject d = row == null ? new JsonObject() : copy(row, SECURITY_FIELDS);
        JsonObject st = s.find("carStatus", "objId", State.str(car, "objId"));
        if (st != null || row == null) {
            d.addProperty("doorStatus", st == null ? "0000" : State.str(st, "doorStatus"));
            d.addProperty("doorLockStatus", st == null ? "0" : State.str(st, "doorLock"));
        }
        return d;
    }

    static Object securityStatus(State s, Params p) throws Refused {
        JsonObject car = carByDevice(s, p.require("deviceId"));
        if (!State.str(car, "objId").equals(p.get("objId"))) {
            throw new Refused(1, "设备与车辆不符");
        }
        return securityRow(s, car);
    }

    static JsonObject pictures(State s, String productId, String color) {
        for (JsonObject row : s.where("pictures", "productId", productId)) {
            if (State.str(row, "color").equals(color)) {
                return row;
            }
        }
        return null;
    }

    static String picBase() {
        return "http://127.0.0.1:" + Integer.getInteger("stub.port", 8380) + "/pic/";
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The frames of the product in that colour, served by /pic/360/. */
    static Object picByColor(State s, Params p) throws Refused {
        JsonObject row = pictures(s, p.require("productId"), p.get("color"));
        JsonArray list = new JsonArray();
        for (int i = 1; row != null && i <= row.get("frames").getAsInt(); i++) {
            JsonObject img = new JsonObject();
            img.addProperty("imageUrl", picBase() + "360/" + State.str(row, "productId") + "/" + i + ".png?color="
                    + encode(State.str(row, "color")));
            img.addProperty("imageId", State.str(row, "productId") + "-" + i);
            img.addProperty("dispalyOrder", String.valueOf(i));
            list.add(img);
        }
        JsonObject d = new JsonObject();
        d.add("dataList", list);
        return d;
    }

    /** The user's own cars, then those granted to the user, a page at a time. */
    static Object grantedVehicles(State s, Params p) throws Refused {
        List<JsonObject> cars = new ArrayList<JsonObject>(s.where("cars", "userId", p.require("userId")));
        for (JsonObject grant : s.where("grants", "userId", p.get("userId"))) {
            JsonObject car = s.find("cars", "objId", State.str(grant, "objId"));
            if (car != null && !cars.contains(car)) {
                cars.add(car);
            }
        }
        JsonArray list = new JsonArray();
        int from = Math.max(0, p.getInt("pageNo", 0)) * PAGE_SIZE;
        for (int i = from; i < cars.size() && i < from + PAGE_SIZE; i++) {
            JsonObject v = copy(cars.get(i), VEHICLE_FIELDS);
            v.addProperty("isbind", "1".equals(State.str(cars.get(i), "isBind")) ? "1" : "0");
            list.add(v);
        }
        JsonObject d = new JsonObject();
        d.add("vehicleList", list);
        return d;
    }

    /** A page of the car's rows of the table, newest first as stored. */
    static Object page(State s, Params p, String table, String listName, String... fields) throws Refused {
        List<JsonObject> rows = s.where(table, "objId", p.require("objId"));
        JsonArray list = new JsonArray();
        int from = Math.max(0, p.getInt("pageNo", 0)) * PAGE_SIZE;
        for (int i = from; i < rows.size() && i < from + PAGE_SIZE; i++) {
            list.add(copy(rows.get(i), fields));
        }
        JsonObject d = new JsonObject();
        d.add(listName, list);
        return d;
    }

    static Object vehicleProperty(State s, Params p) throws Refused {
        String objId = p.require("objId");
        if (s.find("cars", "objId", objId) == null) {
            throw new Refused(1, "车辆不存在");
        }
        JsonObject row = s.find("properties", "objId", objId);
        JsonObject basic = new JsonObject();
        basic.addProperty("registTime", row == null ? "" : State.str(row, "registTime"));
        basic.addProperty("displayDistance", row == null ? "0.0" : State.str(row, "displayDistance"));
        JsonObject d = new JsonObject();
        d.add("basicProperty", basic);
        return d;
    }

    /**
     * /pic/: a 360° frame (/pic/360/productId/n.png?color=) in the listed colour, lighter or darker
     * by frame, or a car's picture (/pic/name as a car row names it). Anything else is 404.
     */
    static class PicHandler implements HttpHandler {
        private final State state;

        PicHandler(State state) {
            this.state = state;
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").substring("/pic/".length());
            Color color = null;
            synchronized (state) {
                String[] parts = path.split("/");
                if (parts.length == 3 && parts[0].equals("360")) {
                    String query = ex.getRequestURI().getRawQuery();
                    String name = query == null ? "" : URLDecoder.decode(query.replaceFirst("^color=", ""), "UTF-8");
                    JsonObject row = pictures(state, parts[1], name);
                    int frame = parseFrame(parts[2]);
                    if (row != null && frame >= 1 && frame <= row.get("frames").getAsInt()) {
                        Color base = new Color(Integer.parseInt(State.str(row, "rgb"), 16));
                        color = frame % 2 == 0 ? base.darker() : base;
                    }
                } else if (!path.isEmpty() && state.find("cars", "picture", path) != null) {
                    color = new Color(0x3F7FBF);
                }
            }
            if (color == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            png(ex, color);
        }

        /** Answers a generated 64x40 picture of one colour. */
        static void png(HttpExchange ex, Color color) throws IOException {
            BufferedImage img = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < img.getWidth(); x++) {
                for (int y = 0; y < img.getHeight(); y++) {
                    img.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.size());
            OutputStream out = ex.getResponseBody();
            png.writeTo(out);
            out.close();
        }

        private static int parseFrame(String name) {
            try {
                return Integer.parseInt(name.replaceFirst("\\.png$", ""));
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }
}
