package com.calratro.gdc.network;

import java.util.List;

/**
 * 加载列表数据回调接口
 *
 * @param <T> 列表数据类
 */
public interface ListLoadCallback<T> {

    /**
     * 加载列表数据
     *
     * @return
     */
    List<T> loadList();

    /**
     * 列表数据加载完成回调
     *
     * @param list 列表数据
     */
    void onLoaded(List<T> list);

    /**
     * 执行结束
     * <p>不管成功、异常或者取消执行，都将调用</p>
     */
    void onFinished();
}
