package com.calratro.gdc.network;

/**
 * 类的读取回调方法体
 *
 * @param <T>
 */
public interface ClassLoadCallback<T> {

    /**
     * 加载类
     *
     * @return
     */
    Class<T> loadClass();

    /**
     * 读取完成回调
     *
     * @param result 读取结果
     */
    void onLoaded(T result);

    /**
     * 执行结束
     * <p>不管成功、异常或者取消执行，都将调用</p>
     */
    void onFinished();
}
