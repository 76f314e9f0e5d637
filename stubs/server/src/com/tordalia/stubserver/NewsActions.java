// Part of the app server replacement (stubs/server): /api actions of the news area
// (news).
package com.tordalia.stubserver;

import java.util.Map;

class NewsActions {
    static void register(Map<String, Action> actions) {
    }
}
