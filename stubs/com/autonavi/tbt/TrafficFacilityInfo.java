// Stand-in for the AMap navigation SDK's old TrafficFacilityInfo (a type the listener names; nothing here reports one).
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
