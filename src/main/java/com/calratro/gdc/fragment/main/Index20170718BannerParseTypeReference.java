/*
 * Fastjson type token the data callback uses to parse banner JSON as a Map from String to String.
 * Subclassing TypeReference keeps the generic type at runtime.
 */
package com.calratro.gdc.fragment.main;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

class Index20170718BannerParseTypeReference extends TypeReference<Map<String, String>> {
    final Index20170718DataCallback dataCallback;

    Index20170718BannerParseTypeReference(Index20170718DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }
}
