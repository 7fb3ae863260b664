/*
 * Captures the generic type Map<Integer, String> so fastjson parses the QR URL reply with integer
 * keys and string values.
 */
package com.calratro.gdc.update;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

class QrUrlTypeReference extends TypeReference<Map<Integer, String>> {
    final CheckUpdateTask owner;

    QrUrlTypeReference(CheckUpdateTask owner) {
        this.owner = owner;
    }
}
