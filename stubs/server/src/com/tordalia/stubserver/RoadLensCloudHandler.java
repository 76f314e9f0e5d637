// Part of the app server replacement (stubs/server): the road-lens cloud platform (/saasapi).
// POST {"cmd", "params"} answers {"result", "resultNote", "detail"}; GET /saasapi/file/<id> serves
// a stored file (a photo as a generated picture). Files and collision events are tables of
// data/devices.json.
package com.tordalia.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

class RoadLensCloudHandler implements HttpHandler {
    private final State state;

    RoadLensCloudHandler(State state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/saasapi/file/")) {
            serveFile(ex, state, "roadlensFiles", path.substring("/saasapi/file/".length()));
            return;
        }
        JsonObject reply = new JsonObject();
        String cmd = "";
        try {
            JsonObject req = JsonParser.parseString(new String(Params.readAll(ex.getRequestBody()), "UTF-8")).getAsJsonObject();
            cmd = req.has("cmd") ? req.get("cmd").getAsString() : "";
            JsonObject params = req.has("params") ? req.getAsJsonObject("params") : new JsonObject();
            JsonObject detail;
            synchronized (state) {
                detail = answer(cmd, params, base);
            }
            reply.addProperty("result", "0");
            reply.addProperty("resultNote", "成功");
            reply.add("detail", detail);
        } catch (Refused r) {
            reply.addProperty("result", String.valueOf(r.result));
            reply.addProperty("resultNote", r.getMessage());
        }
        System.out.println("stub-server: saasapi " + cmd + " -> " + reply.get("result"));
        StubServer.reply(ex, "application/json; charset=UTF-8", new Gson().toJson(reply));
    }

    private JsonObject answer(String cmd, JsonObject p, String base) throws Refused {
        String deviceId = str(p, "deviceId");
        JsonObject detail = new JsonObject();
        JsonObject camera = state.find("careyes", "deviceId", deviceId);
        if ("roadlenDeviceResourceList".equals(cmd)) {
            // Newest first; fileType "0" is every kind.
            List<JsonObject> files = new ArrayList<JsonObject>();
            for (JsonObject f : state.where("roadlensFiles", "deviceId", deviceId)) {
                if ("0".equals(str(p, "fileType")) || str(p, "fileType").equals(State.str(f, "fileType"))) {
                    files.add(f);
                }
            }
            Collections.sort(files, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return (State.str(b, "date") + State.str(b, "time")).compareTo(State.str(a, "date") + State.str(a, "time"));
                }
            });
            int size = Math.max(1, intOf(p, "onePageNum", 50)), from = (Math.max(1, intOf(p, "pageNo", 1)) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(files.size(), from + size); i++) {
                page.add(resource(files.get(i), base + "/saasapi/file/"));
            }
            detail.add("resources", page);
        } else if ("roadlenDelDeviceResources".equals(cmd)) {
            List<String> ids = new ArrayList<String>();
            for (JsonElement id : p.has("resourceIds") ? p.getAsJsonArray("resourceIds") : new JsonArray()) {
                ids.add(id.getAsString());
            }
            int removed = 0;
            for (Iterator<JsonObject> it = state.table("roadlensFiles").iterator(); it.hasNext(); ) {
                JsonObject f = it.next();
                if (deviceId.equals(State.str(f, "deviceId")) && ids.contains(State.str(f, "resourceId"))) {
                    it.remove();
                    removed++;
                }
            }
            if (removed == 0) {
                throw new Refused(1, "文件不存在");
            }
            detail.addProperty("count", removed);
        } else if ("roadlenDeviceHitEventResourceList".equals(cmd)) {
            JsonArray events = new JsonArray();
            for (JsonObject e : state.where("roadlensHitEvents", "deviceId", deviceId)) {
                JsonObject event = e.deepCopy();
                JsonArray pics = new JsonArray(), videos = new JsonArray();
                for (JsonObject f : state.where("roadlensFiles", "eventId", State.str(e, "eventId"))) {
                    ("1".equals(State.str(f, "fileType")) ? pics : videos).add(resource(f, base + "/saasapi/file/"));
                }
                event.add("picList", pics);
                event.add("videoList", videos);
                events.add(event);
            }
            detail.add("events", events);
        } else if ("getDeviceCid".equals(cmd) || "queryCameraNum".equals(cmd) || "optSwitchCamera".equals(cmd)) {
            if (camera == null) {
                throw new Refused(2, "设备不存在");
            }
            if ("optSwitchCamera".equals(cmd)) {
                camera.addProperty("cameraOn", !"true".equals(State.str(camera, "cameraOn")));
            }
            detail.addProperty("cid", State.str(camera, "cid"));
            detail.addProperty("cameraNum", State.str(camera, "cameraNum"));
            detail.addProperty("cameraOn", State.str(camera, "cameraOn"));
        } else {
            throw new Refused(404, "unknown cmd " + cmd);
        }
        return detail;
    }

    /** A file row as the app reads it, with its addresses on this server. */
    static JsonObject resource(JsonObject f, String fileRoot) {
        JsonObject r = f.deepCopy();
        r.addProperty("type", State.str(f, "fileType"));
        r.addProperty("playUrl", fileRoot + State.str(f, "resourceId"));
        r.addProperty("thumbImageUrl", fileRoot + State.str(f, "resourceId") + "?thumb=1");
        return r;
    }

    /** A stored file: a photo or a thumbnail as a generated picture, else fileSize bytes (at most 64 KB); or 404. */
    static void serveFile(HttpExchange ex, State state, String table, String id) throws IOException {
        JsonObject f = state.find(table, "resourceId", id);
        if (f == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        if ("1".equals(State.str(f, "fileType")) || ex.getRequestURI().getQuery() != null) {
            CarJobActions.PicHandler.png(ex, new Color(id.hashCode() & 0xFFFFFF));
            return;
        }
        byte[] body = new byte[Math.min(65536, Integer.parseInt(State.str(f, "fileSize")))];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) id.charAt(i % id.length());
        }
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static int intOf(JsonObject o, String field, int def) {
        try {
            return Integer.parseInt(str(o, field));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
