/*
 * A fastjson TypeReference subclass that captures Map<String, Boolean>, so ChangeTimerTask can
 * parse the cached menu-open flags into that map.
 */
package com.calratro.gdc.notifytimer;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

class MenuOpenTypeRef extends TypeReference<Map<String, Boolean>> {
    final ChangeTimerTask parent;

    MenuOpenTypeRef(ChangeTimerTask changeTimerTask) {
        parent = changeTimerTask;
    }
}
