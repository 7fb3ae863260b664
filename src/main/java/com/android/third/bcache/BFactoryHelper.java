package com.android.third.bcache;

/**
 * 持有 BaseApplication 创建的全局 BFactory
 */
public class BFactoryHelper {
    private static BFactory bFactory;

    public static BFactory getBFactory() {
        return bFactory;
    }

    public static void setBFactory(BFactory factory) {
        bFactory = factory;
    }
}
