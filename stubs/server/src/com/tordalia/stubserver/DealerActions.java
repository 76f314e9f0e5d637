// Part of the app server replacement (stubs/server): /api actions of the dealer area
// (shops, bookings, marketing).
package com.tordalia.stubserver;

import java.util.Map;

class DealerActions {
    static void register(Map<String, Action> actions) {
    }
}
