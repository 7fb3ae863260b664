/*
 * fastjson type token for a map of String keys to Boolean values.
 */
package com.calratro.gdc.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

class IndexMenuTypeRef extends TypeReference<Map<String, Boolean>> {
    final IndexMenuAllActivity activity;

    IndexMenuTypeRef(IndexMenuAllActivity activity) {
        this.activity = activity;
    }
}
