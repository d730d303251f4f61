// Stands in for AMap's search services (web services): a bus route answer; the app never asks for one, it only implements the listener's method.
package com.amap.api.services.route;

public class BusRouteResult {
}
