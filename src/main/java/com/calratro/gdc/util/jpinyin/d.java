package com.calratro.gdc.util.jpinyin;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * 汉字转拼音，交给 JPinyin 的 PinyinHelper
 */
public final class d {

    /**
     * 拼音首字母，如 "张三" 为 "zs"
     */
    public static String a(String str) throws PinyinException {
        return PinyinHelper.getShortPinyin(str);
    }

    /**
     * 全拼，各字拼音以 separator 分隔，非汉字原样保留
     */
    public static String a(String str, String separator, PinyinFormat format) throws PinyinException {
        return PinyinHelper.convertToPinyinString(str, separator,
                com.github.stuxuhai.jpinyin.PinyinFormat.valueOf(format.name()));
    }
}
