/*
 * Fastjson type token for a Map from String to Boolean, holding the index fragment that creates
 * it.
 */
package com.calratro.gdc.fragment.main;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

class IndexFlagMapTypeReference extends TypeReference<Map<String, Boolean>> {
    final Fragment_Index indexFragment;

    IndexFlagMapTypeReference(Fragment_Index indexFragment) {
        this.indexFragment = indexFragment;
    }
}
