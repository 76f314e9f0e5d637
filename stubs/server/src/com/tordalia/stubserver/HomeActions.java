// Part of the app server replacement (stubs/server): /api actions of the home screen
// (the user's cars, unread counts, the dealer's note and phones, rescue, scans, voice push).
package com.tordalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

class HomeActions {
    static void register(Map<String, Action> actions) {
        actions.put("availableObjList", HomeActions::availableObjList);
        actions.put("getNewMsgCount", HomeActions::getNewMsgCount);
        actions.put("zhDeptNote", HomeActions::zhDeptNote);
        actions.put("getSelectMobilePhone", HomeActions::getSelectMobilePhone);
        actions.put("reportRescue", HomeActions::reportRescue);
        actions.put("scanQRCode", HomeActions::scanQRCode);
        actions.put("queryUserVoicePushSetting", HomeActions::queryUserVoicePushSetting);
    }

    static JsonObject user(State s, String userId) throws Refused {
        JsonObject user = s.find("users", "userId", userId);
        if (user == null) {
            throw new Refused(1, "用户不存在");
        }
        return user;
    }

    /** The signed-in user's cars. */
    static Object availableObjList(State s, Params p) throws Refused {
        JsonObject user = AccountActions.signedIn(s, p);
        JsonArray cars = new JsonArray();
        for (JsonObject car : s.where("cars", "userId", State.str(user, "userId"))) {
            cars.add(car);
        }
        JsonObject detail = new JsonObject();
        detail.add("privateList", cars);
        return detail;
    }

    /** Unread messages of the user, counted by type. */
    static Object getNewMsgCount(State s, Params p) throws Refused {
        JsonObject user = user(s, p.require("userId"));
        Map<String, Integer> counts = new TreeMap<String, Integer>();
        for (JsonObject msg : s.where("messages", "userId", State.str(user, "userId"))) {
            Integer n = counts.get(State.str(msg, "msgType"));
            counts.put(State.str(msg, "msgType"), (n == null ? 0 : n) + ("1".equals(State.str(msg, "read")) ? 0 : 1));
        }
        JsonArray types = new JsonArray();
        JsonArray count = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            types.add(e.getKey());
            count.add(String.valueOf(e.getValue()));
        }
        JsonObject detail = new JsonObject();
        detail.add("msgTypes", types);
        detail.add("count", count);
        return detail;
    }

    /** The dealer of the car (its authId), else the user's own dealer. */
    static JsonObject dept(State s, JsonObject user, String objId) throws Refused {
        String deptId = State.str(user, "operatorDeptId");
        if (!objId.isEmpty()) {
            JsonObject car = s.find("cars", "objId", objId);
            if (car == null || !State.str(car, "userId").equals(State.str(user, "userId"))) {
                throw new Refused(1, "车辆不存在");
            }
            deptId = State.str(car, "authId");
        }
        JsonObject dept = s.find("depts", "deptId", deptId);
        if (dept == null) {
            throw new Refused(1, "没有服务商信息");
        }
        return dept;
    }

    static Object zhDeptNote(State s, Params p) throws Refused {
        JsonObject dept = dept(s, user(s, p.require("userId")), p.get("objId"));
        JsonObject detail = new JsonObject();
        detail.addProperty("deptNote", State.str(dept, "deptNote"));
        return detail;
    }

    /** The rescue numbers of the signed-in user's dealer. */
    static Object getSelectMobilePhone(State s, Params p) throws Refused {
        JsonObject dept = dept(s, AccountActions.signedIn(s, p), "");
        JsonObject detail = new JsonObject();
        detail.addProperty("authPhone", State.str(dept, "authPhone"));
        detail.addProperty("mobilePhone", State.str(dept, "mobilePhone"));
        return detail;
    }

    /** Records a rescue call for the car. */
    static Object reportRescue(State s, Params p) throws Refused {
        JsonObject car = s.find("cars", "objId", p.require("objId"));
        if (car == null) {
            throw new Refused(1, "车辆不存在");
        }
        JsonObject row = new JsonObject();
        row.addProperty("rescueId", s.newId("R"));
        row.addProperty("objId", State.str(car, "objId"));
        row.addProperty("userId", State.str(car, "userId"));
        row.addProperty("time", System.currentTimeMillis());
        s.insert("rescues", row);
        return row;
    }

    /** Records a scanned code for the signed-in user. */
    static Object scanQRCode(State s, Params p) throws Refused {
        JsonObject row = new JsonObject();
        row.addProperty("code", p.require("code"));
        row.addProperty("userId", State.str(AccountActions.signedIn(s, p), "userId"));
        s.insert("scans", row);
        return row;
    }

    /** The user's voice push setting; on ("1") until changed. */
    static Object queryUserVoicePushSetting(State s, Params p) throws Refused {
        JsonObject user = user(s, p.require("userId"));
        JsonObject row = s.find("voicePushSettings", "userId", State.str(user, "userId"));
        JsonObject detail = new JsonObject();
        detail.addProperty("voicePush", row == null ? "1" : State.str(row, "voicePush"));
        return detail;
    }
}
