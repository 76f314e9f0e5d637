// Part of the app server replacement (stubs/server): /api actions of the data area
// (per-day statistics).
package com.tordalia.stubserver;

import java.util.Map;

class DataActions {
    static void register(Map<String, Action> actions) {
    }
}
