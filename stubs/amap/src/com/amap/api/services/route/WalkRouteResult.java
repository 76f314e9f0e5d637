/*
 * Plain stand-in for the AMap SDK's walk route result (com.amap.api.services.route.WalkRouteResult):
 * only the type that OnRouteSearchListener names; this stand-in computes drive routes alone.
 */
package com.amap.api.services.route;

public class WalkRouteResult {
}
