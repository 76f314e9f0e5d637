// Part of the app server replacement (stubs/server): /api actions of the map area
// (tracks, public cars).
package com.tordalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

class MapActions {
    static final int PAGE_SIZE = 50;

    static void register(Map<String, Action> actions) {
        actions.put("vehicleServiceTypeList", MapActions::vehicleServiceTypeList);
        actions.put("getDrivingRecordSwitch", MapActions::getDrivingRecordSwitch);
        actions.put("transformVehicleInvisibleState", MapActions::transformVehicleInvisibleState);
        actions.put("findVehicleList", MapActions::findVehicleList);
    }

    static JsonObject car(State s, Params p) throws Refused {
        JsonObject car = s.find("cars", "objId", p.require("objId"));
        if (car == null) {
            throw new Refused(1, "车辆不存在");
        }
        return car;
    }

    static Object vehicleServiceTypeList(State s, Params p) {
        JsonObject detail = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject row : s.table("serviceTypes")) {
            list.add(row);
        }
        detail.add("list", list);
        return detail;
    }

    /** "0" when the car's trips are not recorded (a row of drivingRecordSwitch), else "1". */
    static Object getDrivingRecordSwitch(State s, Params p) throws Refused {
        car(s, p);
        JsonObject row = s.find("drivingRecordSwitch", "objId", p.get("objId"));
        JsonObject detail = new JsonObject();
        detail.addProperty("switchVal", row == null ? "1" : State.str(row, "switchVal"));
        return detail;
    }

    static int num(JsonObject row, String field) {
        String v = State.str(row, field);
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    /** state "1" hides the car's position (it leaves the public cars), "0" shows it. */
    static Object transformVehicleInvisibleState(State s, Params p) throws Refused {
        JsonObject car = car(s, p);
        String state = p.get("state");
        if (!"0".equals(state) && !"1".equals(state)) {
            throw new Refused(1, "参数错误 state");
        }
        car.addProperty("invisibleStatus", Integer.parseInt(state));
        return null;
    }

    /** The public, not hidden cars and the other public cars inside the rectangle, one page. */
    static Object findVehicleList(State s, Params p) throws Refused {
        double swLat = p.getDouble("swLat", Double.NaN), swLng = p.getDouble("swLng", Double.NaN);
        double neLat = p.getDouble("neLat", Double.NaN), neLng = p.getDouble("neLng", Double.NaN);
        if (Double.isNaN(swLat + swLng + neLat + neLng)) {
            throw new Refused(1, "参数错误 区域");
        }
        JsonArray found = new JsonArray();
        for (JsonObject car : s.table("cars")) {
            if (num(car, "ispublic") == 1 && num(car, "invisibleStatus") != 1) {
                JsonObject user = s.find("users", "userId", State.str(car, "userId"));
                add(found, State.str(car, "objId"), user == null ? "" : State.str(user, "loginName"), car, swLat, swLng, neLat, neLng);
            }
        }
        for (JsonObject row : s.table("publicCars")) {
            add(found, State.str(row, "vehicleId"), State.str(row, "userName"), row, swLat, swLng, neLat, neLng);
        }
        JsonArray page = new JsonArray();
        int from = Math.max(0, p.getInt("pageNo", 0)) * PAGE_SIZE;
        for (int i = from; i < found.size() && i < from + PAGE_SIZE; i++) {
            page.add(found.get(i));
        }
        JsonObject detail = new JsonObject();
        detail.add("vehicleList", page);
        return detail;
    }

    static void add(JsonArray into, String id, String userName, JsonObject row, double swLat, double swLng, double neLat, double neLng) {
        double lat = row.get("latitude").getAsDouble(), lng = row.get("longitude").getAsDouble();
        if (lat >= swLat && lat <= neLat && lng >= swLng && lng <= neLng) {
            JsonObject v = new JsonObject();
            v.addProperty("vehicleId", id);
            v.addProperty("userName", userName);
            v.addProperty("latitude", lat);
            v.addProperty("longitude", lng);
            into.add(v);
        }
    }
}
