package com.calratro.gdc.util;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * 汉字转拼音，用于列表按首字母排序和拼音过滤
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * 不带声调的全拼（小写，无分隔），非汉字原样保留，如 "张三1" 为 "zhangsan1"
     */
    public String getSpelling(String chs) {
        try {
            return PinyinHelper.convertToPinyinString(chs, "", PinyinFormat.WITHOUT_TONE);
        } catch (PinyinException e) {
            throw new IllegalArgumentException(chs, e);
        }
    }
}
