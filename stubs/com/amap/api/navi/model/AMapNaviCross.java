// Stand-in for the AMap navigation SDK's AMapNaviCross (a type the listener names; nothing here reports one).
package com.amap.api.navi.model;

public class AMapNaviCross {
}
