/*
 * Fastjson type token for a Map from String to String, bound to the owning fragment. Subclassing
 * TypeReference keeps the generic type available at runtime.
 */
package com.calratro.gdc.fragment.main;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

class Index20170718BannerTypeReference extends TypeReference<Map<String, String>> {
    final Fragment_Index_20170718 index20170718Fragment;

    Index20170718BannerTypeReference(Fragment_Index_20170718 index20170718Fragment) {
        this.index20170718Fragment = index20170718Fragment;
    }

}
