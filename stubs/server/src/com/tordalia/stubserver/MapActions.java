// Part of the app server replacement (stubs/server): /api actions of the map area
// (tracks, public cars).
package com.tordalia.stubserver;

import java.util.Map;

class MapActions {
    static void register(Map<String, Action> actions) {
    }
}
