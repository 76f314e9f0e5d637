// Part of the app server replacement (stubs/server): /api actions of the car area
// (cars, status, control, devices, exam, 360 pictures).
package com.tordalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Car state: positions, speed and online status come from the cars table; locks, doors, lights,
 * horn and readings from carStatus (keyed by objId), devices from subdevices, health checks from
 * exams and examFaults, weather, restrictions and the news card from their tables.
 */
class CarActions {
    private static final String[] EXAM_GROUPS = {"power", "chassis", "body", "genericNetwork", "other"};
    private static final String[] WEEK_KEYS = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};

    static void register(Map<String, Action> actions) {
        actions.put("serviceObjsRealTrack", CarActions::realTrack);
        actions.put("zhVehicleDynamicInfo", CarActions::dynamicInfo);
        actions.put("zhVehicleStatus", CarActions::vehicleStatus);
        actions.put("zhSubdeviceList", CarActions::subdeviceList);
        actions.put("controlVehicle", CarActions::control);
        actions.put("getLastVehicleExamV1", CarActions::lastExam);
        actions.put("getVehicleExamEvent", CarActions::examEvent);
        actions.put("setDefaultServiceObj", CarActions::setDefault);
        actions.put("getWeatherAndWashIndex", CarActions::weather);
        actions.put("getVehicleRest", CarActions::vehicleRest);
        actions.put("cmsSuspensionLatestInfo", CarActions::latestNews);
        actions.put("cmsSuspensionEvent", CarActions::newsEvent);
    }

    static JsonObject car(State s, String objId) throws Refused {
        JsonObject car = s.find("cars", "objId", objId);
        if (car == null) {
            throw new Refused(1, "车辆不存在");
        }
        return car;
    }

    /** The bound car whose box has this device id. */
    static JsonObject carByDevice(State s, String deviceId) throws Refused {
        JsonObject car = deviceId.isEmpty() ? null : s.find("cars", "deviceId", deviceId);
        if (car == null || !"1".equals(State.str(car, "isBind"))) {
            throw new Refused(1, "设备不存在或未绑定");
        }
        return car;
    }

    static boolean online(JsonObject car) {
        return car.get("onlineStatus").getAsInt() == 1;
    }

    static double speed(JsonObject car) {
        return online(car) ? car.get("speed").getAsDouble() : 0;
    }

    static Object realTrack(State s, Params p) throws Refused {
        JsonObject car = car(s, p.require("objId"));
        if ("1".equals(State.str(car, "contractOverdue"))) {
            throw new Refused(493, "车辆服务合同已到期，请续费");
        }
        JsonObject t = new JsonObject();
        // An offline car has no speed; its position is its last known one.
        t.addProperty("posSpeed", online(car) ? String.valueOf(speed(car)) : "");
        t.addProperty("longitude", car.get("longitude").getAsDouble());
        t.addProperty("latitude", car.get("latitude").getAsDouble());
        t.addProperty("lastLongitude", car.get("longitude").getAsDouble());
        t.addProperty("lastLatitude", car.get("latitude").getAsDouble());
        t.addProperty("onlineStatus", car.get("onlineStatus").getAsInt());
        t.addProperty("posDirection", car.get("direction").getAsInt());
        t.addProperty("ispublic", car.get("ispublic").getAsInt());
        t.addProperty("invisibleGps", car.has("invisibleStatus") ? car.get("invisibleStatus").getAsInt() : 0);
        String time = State.str(car, "posTime");
        t.addProperty("posTime", time.isEmpty() ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) : time);
        JsonArray list = new JsonArray();
        list.add(t);
        JsonObject detail = new JsonObject();
        detail.add("objList", list);
        return detail;
    }

    static Object dynamicInfo(State s, Params p) throws Refused {
        JsonObject car = car(s, p.require("objId"));
        if (!State.str(car, "deviceId").equals(p.get("deviceId")) || !"1".equals(State.str(car, "isBind"))) {
            throw new Refused(1, "设备与车辆不匹配");
        }
        if (!online(car)) {
            throw new Refused(1, "车辆离线，暂无实时车况");
        }
        JsonObject st = s.find("carStatus", "objId", State.str(car, "objId"));
        JsonObject d = new JsonObject();
        d.addProperty("speed", String.valueOf(Math.round(speed(car))));
        // A car bound since the server started has no readings yet, whether or not a command has made its row.
        if (st == null || !st.has("remainOil")) {
            for (String f : new String[]{"powerVoltage", "coolLiquidTemp", "totalMileage", "remainOil", "remainOilPercent", "remainMileage"}) {
                d.addProperty(f, "--");
            }
            return d;
        }
        double oil = st.get("remainOil").getAsDouble();
        d.addProperty("powerVoltage", State.str(st, "powerVoltage"));
        d.addProperty("coolLiquidTemp", State.str(st, "coolLiquidTemp"));
        d.addProperty("totalMileage", String.valueOf(st.get("totalMileage").getAsLong()));
        d.addProperty("remainOil", String.valueOf(oil));
        d.addProperty("remainOilPercent", Math.round(oil * 100 / st.get("tankLiters").getAsDouble()) + "%");
        // Metres left on the remaining fuel at the car's consumption per 100 km.
        d.addProperty("remainMileage", String.valueOf(Math.round(oil / st.get("fuelPer100km").getAsDouble() * 100000)));
        return d;
    }

    /** As the app shows them: 0 engine off, 1 driving, 2 idling (no row tells it); an offline car's state is unknown, -1. */
    static Object vehicleStatus(State s, Params p) throws Refused {
        JsonObject car = car(s, p.require("objId"));
        JsonObject d = new JsonObject();
        d.addProperty("status", !online(car) ? -1 : speed(car) > 0 ? 1 : 0);
        return d;
    }

    /** No device at all leaves typeList out, which the app reads as nothing installed. */
    static Object subdeviceList(State s, Params p) throws Refused {
        JsonObject car = carByDevice(s, p.get("deviceId"));
        List<JsonObject> rows = s.where("subdevices", "deviceId", State.str(car, "deviceId"));
        JsonObject d = new JsonObject();
        if (!rows.isEmpty()) {
            JsonArray types = new JsonArray();
            for (JsonObject r : rows) {
                types.add(State.str(r, "type"));
            }
            d.add("typeList", types);
        }
        return d;
    }

    /** 1 find the car (flash and horn), 2 flash the lights, 3 sound the horn, 4 lock, 5 unlock. */
    static Object control(State s, Params p) throws Refused {
        JsonObject car = carByDevice(s, p.get("deviceId"));
        if (!online(car)) {
            throw new Refused(1, "车辆离线，指令无法下发");
        }
        JsonObject st = s.find("carStatus", "objId", State.str(car, "objId"));
        if (st == null) {
            // A car bound since the server started: its device's last report, else doors closed and unlocked.
            JsonObject report = s.find("security", "deviceId", State.str(car, "deviceId"));
            st = new JsonObject();
            st.addProperty("objId", State.str(car, "objId"));
            st.addProperty("doorLock", report == null ? "0" : State.str(report, "doorLockStatus"));
            st.addProperty("doorStatus", report == null ? "0000" : State.str(report, "doorStatus"));
            st.addProperty("hornCount", 0);
            st.addProperty("flashCount", 0);
            s.insert("carStatus", st);
        }
        String type = p.get("controlType");
        switch (type) {
            case "1":
            case "2":
            case "3":
                if (!"3".equals(type)) {
                    st.addProperty("flashCount", st.get("flashCount").getAsInt() + 1);
                }
                if (!"2".equals(type)) {
                    st.addProperty("hornCount", st.get("hornCount").getAsInt() + 1);
                }
                break;
            case "4":
                if (!"0000".equals(State.str(st, "doorStatus"))) {
                    throw new Refused(1, "车门未关，无法锁车");
                }
                st.addProperty("doorLock", "1");
                break;
            case "5":
                st.addProperty("doorLock", "0");
                break;
            default:
                throw new Refused(1, "不支持的控制指令");
        }
        return null;
    }

    static int score(State s, String objId) {
        int score = 100;
        for (JsonObject f : s.where("examFaults", "objId", objId)) {
            score -= f.get("penalty").getAsInt();
        }
        return Math.max(0, score);
    }

    /** examResultType "1" with the score when the car has been checked, "0" otherwise. */
    static Object lastExam(State s, Params p) throws Refused {
        String objId = State.str(car(s, p.require("objId")), "objId");
        JsonObject exam = s.find("exams", "objId", objId);
        JsonObject d = new JsonObject();
        d.addProperty("examResultType", exam == null ? "0" : "1");
        if (exam != null) {
            d.addProperty("examScore", String.valueOf(score(s, objId)));
            d.addProperty("examTime", State.str(exam, "examTime"));
            d.addProperty("carbonEmission", State.str(exam, "carbonEmission"));
        }
        return d;
    }

    static Object examEvent(State s, Params p) throws Refused {
        String objId = State.str(car(s, p.require("objId")), "objId");
        JsonObject d = new JsonObject();
        for (String g : EXAM_GROUPS) {
            d.add(g, new JsonArray());
        }
        for (JsonObject f : s.where("examFaults", "objId", objId)) {
            JsonObject item = f.deepCopy();
            item.remove("objId");
            item.remove("group");
            d.getAsJsonArray(State.str(f, "group")).add(item);
        }
        return d;
    }

    /** The car becomes its owner's default. */
    static Object setDefault(State s, Params p) throws Refused {
        JsonObject car = car(s, p.require("objId"));
        JsonObject user = s.find("users", "userId", State.str(car, "userId"));
        if (user != null) {
            user.addProperty("defaultPrivObjId", State.str(car, "objId"));
        }
        return null;
    }

    /** Today's weather from the city's week; washing suits a day when neither it nor the next brings rain or snow (code 3 up). */
    static Object weather(State s, Params p) throws Refused {
        JsonObject row = s.find("weather", "cityName", p.require("cityName"));
        if (row == null) {
            throw new Refused(1, "暂无该城市天气");
        }
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        JsonArray week = row.getAsJsonArray("week");
        String today = week.get(day).getAsString();
        String tomorrow = week.get((day + 1) % 7).getAsString();
        JsonObject t = new JsonObject();
        t.addProperty("img", today);
        t.addProperty("temp", State.str(row, "low") + "~" + State.str(row, "high") + "℃");
        JsonObject d = new JsonObject();
        d.add("today", t);
        d.addProperty("washIndex", Integer.parseInt(today) < 3 && Integer.parseInt(tomorrow) < 3 ? "适宜" : "不宜");
        return d;
    }

    /** The plates' last digits restricted today; none at the weekend or in a city without rules. */
    static Object vehicleRest(State s, Params p) throws Refused {
        JsonObject row = s.find("restrictions", "cityName", p.require("cityName"));
        String key = WEEK_KEYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        JsonObject d = new JsonObject();
        d.addProperty("cityName", p.get("cityName"));
        d.addProperty("restNumbers", row != null && row.has(key) ? State.str(row, key) : "不限行");
        return d;
    }

    /** The latest news item for the pop-up card. */
    static Object latestNews(State s, Params p) throws Refused {
        JsonObject latest = null;
        for (JsonObject n : s.table("popNews")) {
            if (latest == null || State.str(n, "publishTime").compareTo(State.str(latest, "publishTime")) > 0) {
                latest = n;
            }
        }
        if (latest == null) {
            throw new Refused(1, "暂无资讯");
        }
        JsonObject d = new JsonObject();
        for (String f : new String[]{"infoId", "infoTitle", "infoUrl", "largeImgUrl"}) {
            d.addProperty(f, State.str(latest, f));
        }
        return d;
    }

    /** Counts a card opened (checkNews true) or closed. */
    static Object newsEvent(State s, Params p) throws Refused {
        JsonObject n = s.find("popNews", "infoId", p.require("infoId"));
        if (n == null) {
            throw new Refused(1, "资讯不存在");
        }
        String field = "true".equals(p.get("checkNews")) ? "openCount" : "closeCount";
        n.addProperty(field, n.get(field).getAsInt() + 1);
        return null;
    }
}
