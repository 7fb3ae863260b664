package com.android.third.bcache;

import android.content.Context;

/**
 * Bean 工厂：按类取得全局单例
 */
public interface BFactory {
    <T> T getBean(Class<T> clazz);

    String getFilePath();

    Context getContext();
}
