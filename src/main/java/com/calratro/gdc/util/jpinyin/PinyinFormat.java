package com.calratro.gdc.util.jpinyin;

/**
 * 拼音格式，对应 com.github.stuxuhai.jpinyin.PinyinFormat 的同名常量
 */
public enum PinyinFormat {
    WITHOUT_TONE
}
