// Stand-in for the AMap navigation SDK's AimLessModeCongestionInfo (a type the listener names; nothing here reports one).
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
