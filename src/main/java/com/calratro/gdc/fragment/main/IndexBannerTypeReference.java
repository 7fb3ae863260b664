/*
 * Fastjson type token for a Map from String to String, holding the index fragment that creates it.
 */
package com.calratro.gdc.fragment.main;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

class IndexBannerTypeReference extends TypeReference<Map<String, String>> {
    final Fragment_Index indexFragment;

    IndexBannerTypeReference(Fragment_Index indexFragment) {
        this.indexFragment = indexFragment;
    }
}
