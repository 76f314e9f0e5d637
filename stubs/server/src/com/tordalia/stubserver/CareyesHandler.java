// Part of the app server replacement (stubs/server): the dash camera's HTTP API (/careyes/*).
// A login gives a token and the streamer cid; photo and clip commands become tasks that finish on
// their second status query and then add a file to the camera's card. Each camera keeps its volume
// and its Wi-Fi access point. Cameras and card files are tables of data/devices.json. A camera row
// with authCode refuses the login with that code, its cid still in the reply.
package com.tordalia.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class CareyesHandler implements HttpHandler {
    private final State state;

    CareyesHandler(State state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/careyes/file/")) {
            RoadLensCloudHandler.serveFile(ex, state, "careyesFiles", path.substring("/careyes/file/".length()));
            return;
        }
        JsonObject reply = new JsonObject();
        try {
            String body = new String(Params.readAll(ex.getRequestBody()), "UTF-8");
            JsonObject p = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            synchronized (state) {
                answer(path, p, base, reply);
            }
            reply.addProperty("code", "0");
        } catch (Refused r) {
            reply.addProperty("code", String.valueOf(r.result));
            reply.addProperty("desc", r.getMessage());
        }
        System.out.println("stub-server: " + path + " -> " + reply.get("code"));
        StubServer.reply(ex, "application/json; charset=UTF-8", new Gson().toJson(reply));
    }

    private void answer(String path, JsonObject p, String base, JsonObject reply) throws Refused {
        if ("/careyes/auth".equals(path)) {
            JsonObject camera = state.find("careyes", "deviceId", RoadLensCloudHandler.str(p, "deviceId"));
            if (camera == null) {
                throw new Refused(401, "不是该车的记录仪");
            }
            if (!State.str(camera, "authCode").isEmpty()) {
                reply.addProperty("cid", State.str(camera, "cid"));
                throw new Refused(Integer.parseInt(State.str(camera, "authCode")), "记录仪忙");
            }
            camera.addProperty("token", state.newId("TK"));
            reply.addProperty("cid", State.str(camera, "cid"));
            reply.addProperty("token", State.str(camera, "token"));
            return;
        }
        JsonObject camera = state.find("careyes", "token", RoadLensCloudHandler.str(p, "token"));
        if (camera == null || RoadLensCloudHandler.str(p, "token").isEmpty()) {
            throw new Refused(403, "请先登录记录仪");
        }
        String deviceId = State.str(camera, "deviceId");
        if ("/careyes/take_media".equals(path)) {
            String action = RoadLensCloudHandler.str(p, "action");
            if (!"0".equals(action) && !"1".equals(action)) {
                throw new Refused(1, "不支持的命令");
            }
            JsonObject task = new JsonObject();
            task.addProperty("task_id", state.newId("TASK"));
            task.addProperty("deviceId", deviceId);
            task.addProperty("action", action);
            task.addProperty("polls", 0);
            state.insert("careyesTasks", task);
            reply.addProperty("task_id", State.str(task, "task_id"));
        } else if ("/careyes/query_task".equals(path)) {
            JsonObject task = state.find("careyesTasks", "task_id", RoadLensCloudHandler.str(p, "task_id"));
            if (task == null || !deviceId.equals(State.str(task, "deviceId"))) {
                throw new Refused(2, "任务不存在");
            }
            int polls = task.get("polls").getAsInt() + 1;
            task.addProperty("polls", polls);
            boolean photo = "0".equals(State.str(task, "action"));
            if (polls == 2) {
                Date now = new Date();
                JsonObject file = new JsonObject();
                file.addProperty("resourceId", state.newId("C"));
                file.addProperty("deviceId", deviceId);
                file.addProperty("fileType", photo ? "1" : "2");
                file.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now));
                file.addProperty("time", new SimpleDateFormat("HH:mm:ss", Locale.US).format(now));
                file.addProperty("fileSize", photo ? 2048 : 8192);
                state.insert("careyesFiles", file);
                task.addProperty("resourceId", State.str(file, "resourceId"));
            }
            reply.addProperty("task_id", State.str(task, "task_id"));
            reply.addProperty("status", polls >= 2 ? "1" : "0");
            reply.addProperty("desc", polls >= 2 ? (photo ? "拍照完成" : "录像完成") : "");
        } else if ("/careyes/video_list".equals(path)) {
            JsonArray files = new JsonArray();
            List<JsonObject> rows = state.where("careyesFiles", "deviceId", deviceId);
            for (int i = rows.size() - 1; i >= 0; i--) {
                files.add(RoadLensCloudHandler.resource(rows.get(i), base + "/careyes/file/"));
            }
            reply.add("files", files);
        } else if ("/careyes/get_volume".equals(path)) {
            reply.addProperty("volume", State.str(camera, "volume"));
        } else if ("/careyes/get_wifi_ap_info".equals(path)) {
            reply.addProperty("ssid", State.str(camera, "ssid"));
            reply.addProperty("password", State.str(camera, "password"));
        } else if ("/careyes/set_volume".equals(path)) {
            if (!Arrays.asList("silent", "low", "medium", "high").contains(RoadLensCloudHandler.str(p, "volume"))) {
                throw new Refused(1, "不支持的音量");
            }
            camera.addProperty("volume", RoadLensCloudHandler.str(p, "volume"));
        } else if ("/careyes/set_wifi_ap_pwd".equals(path)) {
            if (RoadLensCloudHandler.str(p, "password").length() < 8) {
                throw new Refused(1, "Wi-Fi 密码至少8位");
            }
            camera.addProperty("password", RoadLensCloudHandler.str(p, "password"));
        } else {
            throw new Refused(404, "unknown " + path);
        }
    }
}
