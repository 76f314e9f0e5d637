// Part of the app server replacement (stubs/server): the ETC toll-card box's /cgi-bin/Control.cgi.
// The box's card state is the row of table "etcBox" (data/devices.json); a test edits that row.
package com.tordalia.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/** Answers Type=Etc&Action=... with the box's XML, computed from the stored card. */
class EtcBoxHandler implements HttpHandler {
    private final State state;

    EtcBoxHandler(State state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String action = Params.read(ex).get("Action");
        String xml;
        synchronized (state) {
            xml = answer(action, state.table("etcBox").get(0));
        }
        if (xml == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        StubServer.reply(ex, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Etc>" + xml + "</Etc>");
    }

    /** card: special, whitelist, writeback or none. */
    static String answer(String action, JsonObject box) throws IOException {
        String card = State.str(box, "card");
        int infoType = "special".equals(card) ? 0 : "whitelist".equals(card) ? 1 : "writeback".equals(card) ? 2 : 3;
        if ("getEtcCardInfoType".equals(action)) {
            return tag("InfoType", infoType) + tag("ESAM", State.str(box, "esam")) + tag("Handle", State.str(box, "handle"));
        }
        if ("getEtcSpecialCard".equals(action) && infoType == 0) {
            StringBuilder hex = new StringBuilder();
            for (byte b : State.str(box, "plate").getBytes("GBK")) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return tag("CardStatus", State.str(box, "cardStatus")) + tag("CardType", State.str(box, "cardType"))
                    + tag("PlateNumInfo", hex);
        }
        String common = tag("LabelTearDown", State.str(box, "labelTearDown")) + tag("CardType", State.str(box, "cardType"))
                + tag("CardAccount", State.str(box, "balance"));
        if ("getEtcStatusAccount".equals(action)) {
            return common + tag("CardExist", infoType == 1 ? 0 : 1);
        }
        if ("getEtcRouteWriteBackCard".equals(action) && infoType == 2) {
            return common + tag("WriteBackStatus", State.str(box, "writeBackStatus")) + tag("WriteEntry", State.str(box, "writeEntry"));
        }
        return null;
    }

    private static String tag(String name, Object value) {
        return "<" + name + ">" + value + "</" + name + ">";
    }
}
