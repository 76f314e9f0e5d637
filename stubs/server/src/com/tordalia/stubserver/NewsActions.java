// Part of the app server replacement (stubs/server): /api actions of the news area
// (news).
package com.tordalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class NewsActions {
    static final int PAGE_SIZE = 10;

    static void register(Map<String, Action> actions) {
        actions.put("getCmsInfoListV1", NewsActions::getCmsInfoList);
    }

    /**
     * One page (pageNo from 0) of the news of the type and status, for all brands or the brand, newest first.
     * The pictures are stored by name and answered as addresses on this server's /pic/.
     */
    static Object getCmsInfoList(State s, Params p) throws Refused {
        String brandId = p.get("brandId");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject row : s.where("news", "infoType", p.require("infoType"))) {
            String rowBrand = State.str(row, "brandId");
            if (State.str(row, "infoStatus").equals(p.get("infoStatus")) && (rowBrand.isEmpty() || rowBrand.equals(brandId))) {
                found.add(row);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return State.str(b, "publishTime").compareTo(State.str(a, "publishTime"));
            }
        });
        int from = Math.max(0, p.getInt("pageNo", 0)) * PAGE_SIZE;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + PAGE_SIZE); i++) {
            JsonObject row = found.get(i).deepCopy();
            for (String f : new String[]{"smallImgUrl", "largeImgUrl"}) {
                if (!State.str(row, f).isEmpty()) {
                    row.addProperty(f, CarJobActions.picBase() + State.str(row, f));
                }
            }
            page.add(row);
        }
        JsonObject detail = new JsonObject();
        detail.add("dataList", page);
        return detail;
    }
}
