package com.calratro.gdc.fragment.fire.electrical.device;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框内容改变时按名称或拼音首部过滤设备列表
 */
class SearchTextWatcher implements TextWatcher {
    final Fragment_Device4ElectricalFire_List fragment;

    SearchTextWatcher(Fragment_Device4ElectricalFire_List fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.filterData(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
