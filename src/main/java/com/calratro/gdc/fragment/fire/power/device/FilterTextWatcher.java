package com.calratro.gdc.fragment.fire.power.device;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框内容改变时按名称或拼音首部过滤设备列表
 */
class FilterTextWatcher implements TextWatcher {
    final Fragment_Device4FirePower_List fragment;

    FilterTextWatcher(Fragment_Device4FirePower_List fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.filterDevices(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
