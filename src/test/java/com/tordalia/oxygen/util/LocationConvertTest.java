/*
 * Checks that wgs84ToGcj02 moves a Beijing GPS point onto the map's coordinates to within 2e-4
 * degrees and returns a Paris point unchanged.
 */
package com.tordalia.oxygen.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocationConvertTest {

    @Test
    public void offsetsPointsInChinaOnlyAsTheMapExpects() {
        // A GPS point in central Beijing lies about 0.0014° north and 0.0062° east on the map.
        LocationConvert.GeoPoint p = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(39.908823, 116.397470));
        assertEquals(39.910226, p.lat, 2e-4);
        assertEquals(116.403712, p.lng, 2e-4);
        LocationConvert.GeoPoint paris = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(48.8566, 2.3522));
        // A delta of 0 requires the exact input back, so points outside China must pass through
        // with no shift at all.
        assertEquals(48.8566, paris.lat, 0);
        assertEquals(2.3522, paris.lng, 0);
    }
}
