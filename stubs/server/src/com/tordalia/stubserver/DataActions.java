// Part of the app server replacement (stubs/server): /api actions of the data area
// (per-day statistics). Trips and driving events are stored with a day offset from the day the
// server started (data/driving.json), so that the recent days always have data; the actions sum them
// for the asked car and time range. A daily points task is completed once a day per user.
package com.tordalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

class DataActions {
    private static Calendar started;

    static void register(Map<String, Action> actions) {
        started = Calendar.getInstance();
        actions.put("vehicleFuelAna4day", DataActions::fuelAna);
        actions.put("vehicleBehaviorDetail", DataActions::behaviorDetail);
        actions.put("vehicleFuelAna4month", DataActions::fuelAnaMonth);
        actions.put("vehicleInfo4Day", DataActions::info4Day);
    }

    static String day(int offset) {
        Calendar c = (Calendar) started.clone();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /** The car's rows of a table whose "yyyy-MM-dd HH:mm:ss" falls from begin to end. */
    static List<JsonObject> rows(State s, String table, Params p, String begin, String end) throws Refused {
        String objId = p.require("objId");
        if (s.find("cars", "objId", objId) == null) {
            throw new Refused(1, "车辆不存在");
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        f.setLenient(false);
        try {
            f.parse(begin);
            f.parse(end);
        } catch (ParseException e) {
            throw new Refused(1, "时间格式错误");
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject row : s.where(table, "objId", objId)) {
            String at = day(row.get("dayOffset").getAsInt()) + " " + State.str(row, "time");
            if (at.compareTo(begin) >= 0 && at.compareTo(end) <= 0) {
                found.add(row);
            }
        }
        return found;
    }

    static Object fuelAna(State s, Params p) throws Refused {
        double mileage = 0, fuel = 0, cost = 0;
        long seconds = 0;
        for (JsonObject trip : rows(s, "trips", p, p.get("beginTime"), p.get("endTime"))) {
            mileage += trip.get("mileage").getAsDouble();
            fuel += trip.get("fuel").getAsDouble();
            cost += trip.get("cost").getAsDouble();
            seconds += trip.get("seconds").getAsLong();
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalMileAge", String.format(Locale.US, "%.1f", mileage));
        d.addProperty("totalFuelAge", String.format(Locale.US, "%.2f", fuel));
        d.addProperty("fuelCost", String.format(Locale.US, "%.2f", cost));
        d.addProperty("averageFuel", String.format(Locale.US, "%.1f", mileage > 0 ? fuel * 100 / mileage : 0));
        d.addProperty("averageSpeed", String.format(Locale.US, "%.1f", seconds > 0 ? mileage * 3600 / seconds : 0));
        d.addProperty("duration", String.format(Locale.CHINA, "%d小时%02d分", seconds / 3600, seconds % 3600 / 60));
        return d;
    }

    static Object behaviorDetail(State s, Params p) throws Refused {
        JsonObject d = new JsonObject();
        for (String type : new String[]{"hAccelerate", "hDecelerate", "hBrake", "hSwerve"}) {
            d.addProperty(type + "Times", "0");
        }
        for (JsonObject e : rows(s, "drivingEvents", p, p.get("beginTime"), p.get("endTime"))) {
            String field = State.str(e, "type") + "Times";
            d.addProperty(field, String.valueOf(Integer.parseInt(State.str(d, field)) + 1));
        }
        return d;
    }

    static Object fuelAnaMonth(State s, Params p) throws Refused {
        String month = p.get("month");
        Map<String, Double> days = new TreeMap<String, Double>();
        double total = 0;
        for (JsonObject trip : rows(s, "trips", p, month + "-01 00:00:00", month + "-31 23:59:59")) {
            String day = day(trip.get("dayOffset").getAsInt());
            double cost = trip.get("cost").getAsDouble();
            days.put(day, (days.containsKey(day) ? days.get(day) : 0) + cost);
            total += cost;
        }
        JsonArray dayList = new JsonArray();
        for (Map.Entry<String, Double> e : days.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("day", e.getKey());
            row.addProperty("fuelCost", String.format(Locale.US, "%.2f", e.getValue()));
            dayList.add(row);
        }
        JsonObject d = new JsonObject();
        d.addProperty("fuelCost", String.format(Locale.US, "%.2f", total));
        d.add("dayList", dayList);
        return d;
    }

    /** Completes the user's daily task once a day; the task then comes beside "detail". */
    static Object info4Day(State s, Params p) throws Refused {
        String userId = p.require("userId");
        if (s.find("users", "userId", userId) == null) {
            throw new Refused(1, "用户不存在");
        }
        JsonObject root = new JsonObject();
        root.add("detail", new JsonObject());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime());
        for (JsonObject task : s.where("pointsTasks", "userId", userId)) {
            if ("vehicleInfo4Day".equals(State.str(task, "key")) && !today.equals(State.str(task, "lastDone"))) {
                task.addProperty("lastDone", today);
                JsonObject done = new JsonObject();
                for (String field : new String[]{"name", "points", "key"}) {
                    done.add(field, task.get(field));
                }
                root.add("pointsTask", done);
            }
        }
        return new Action.Root(root);
    }
}
