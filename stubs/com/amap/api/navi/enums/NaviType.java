// Stand-in for the AMap navigation SDK's NaviType constants.
package com.amap.api.navi.enums;

public class NaviType {
    public static final int GPS = 1;
}
