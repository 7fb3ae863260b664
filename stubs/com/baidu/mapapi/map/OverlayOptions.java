// Stand-in for the Baidu map SDK's OverlayOptions (the base of what can be put on a map).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
