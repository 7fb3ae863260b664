// Stand-in for the Baidu map SDK's Marker (the type handed to marker-click listeners).
package com.baidu.mapapi.map;

public final class Marker {
    private Marker() {
    }
}
