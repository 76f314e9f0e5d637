/*
 * Plain stand-in for the AMap SDK's ride route result (com.amap.api.services.route.RideRouteResult):
 * only the type that OnRouteSearchListener names; this stand-in computes drive routes alone.
 */
package com.amap.api.services.route;

public class RideRouteResult {
}
