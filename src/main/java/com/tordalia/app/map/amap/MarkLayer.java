/*
 * Keeps marks by key in insertion order and mirrors them on an AMap. print adds markers only for
 * marks not yet shown, clear removes both the markers and the marks, and find maps a tapped marker
 * back to its mark.
 */
package com.tordalia.app.map.amap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

/** Marks by key, put on a map together and taken off together. */
public class MarkLayer {
    private final Map<String, Mark> map = new LinkedHashMap<String, Mark>();

    public void addPoi(String key, Mark mark) {
        // A repeated key replaces the earlier mark but keeps that key's original place in the
        // order.
        map.put(key, mark);
    }

    public Map<String, Mark> getMap() {
        return map;
    }

    /** Shows each mark that has no marker yet; "middle" anchors the icon at its centre, else at its bottom. */
    public void print(AMap aMap, String anchor) {
        for (Map.Entry<String, Mark> e : map.entrySet()) {
            Mark m = e.getValue();
            // Marks that already have a holder are skipped, so calling print again adds only the
            // new marks.
            if (m.holder == null) {
                MarkerOptions o = new MarkerOptions().position(new LatLng(m.lat, m.lng)).title(e.getKey())
                        .anchor(0.5f, "middle".equals(anchor) ? 0.5f : 1f).rotateAngle(360 - m.getDirection());
                // Without a bitmap the marker keeps the library's default icon.
                if (m.bitmap != null) {
                    o.icon(BitmapDescriptorFactory.fromBitmap(m.bitmap));
                }
                m.holder = aMap.addMarker(o);
            }
        }
    }

    /** Removes the markers and the marks. */
    public void clear() {
        for (Mark m : map.values()) {
            if (m.holder != null) {
                ((Marker) m.holder).remove();
            }
        }
        map.clear();
    }

    public Mark find(Marker marker) {
        for (Mark m : map.values()) {
            // Compares by identity, so only the exact Marker object that print stored will match.
            if (m.holder == marker) {
                return m;
            }
        }
        return null;
    }
}
