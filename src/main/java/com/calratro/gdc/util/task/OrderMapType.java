/*
 * Fastjson type reference for Map<String, String> order rules, holding the LoadTask that created
 * it.
 */
package com.calratro.gdc.util.task;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

/**
 * 排序规则Map的类型引用
 */
class OrderMapType extends TypeReference<Map<String, String>> {
    final FilterLoader.LoadTask task;

    OrderMapType(final FilterLoader.LoadTask task) {
        super();
        this.task = task;
    }
}
