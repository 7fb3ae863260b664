/*
 * Fastjson type token the index data callback passes to JSON.parseObject, so banner JSON comes
 * back as a Map from String to String.
 */
package com.calratro.gdc.fragment.main;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

class IndexBannerParseTypeReference extends TypeReference<Map<String, String>> {
    final IndexDataCallback indexCallback;

    IndexBannerParseTypeReference(IndexDataCallback indexCallback) {
        this.indexCallback = indexCallback;
    }
}
