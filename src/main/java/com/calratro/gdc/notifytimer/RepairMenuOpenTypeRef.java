/*
 * A fastjson TypeReference subclass that captures Map<String, Boolean>, so RepairTimerTask can
 * parse the cached menu-open flags into that map.
 */
package com.calratro.gdc.notifytimer;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

class RepairMenuOpenTypeRef extends TypeReference<Map<String, Boolean>> {
    final RepairTimerTask parent;

    RepairMenuOpenTypeRef(RepairTimerTask repairTimerTask) {
        parent = repairTimerTask;
    }
}
