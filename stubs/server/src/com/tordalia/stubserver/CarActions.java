// Part of the app server replacement (stubs/server): /api actions of the car area
// (cars, status, control, devices, exam, 360 pictures).
package com.tordalia.stubserver;

import java.util.Map;

class CarActions {
    static void register(Map<String, Action> actions) {
    }
}
