// Stand-in for the SHSwipeRefresh library's refresh layout (obfuscated names), built on SwipeRefreshLayout.
package com.scu.miomin.shswiperefresh.core;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class SHSwipeRefreshLayout extends SwipeRefreshLayout {
    /** 状态 3：正在刷新 */
    private static final int REFRESHING = 3;

    /** a/b：头部/底部拖动状态（1 下拉，2 松开，3 刷新中）；d：刷新；e：加载更多 */
    public interface a {
        void a(float offset, int state);

        void b(float offset, int state);

        void d();

        void e();
    }

    public SHSwipeRefreshLayout(Context context) {
        super(context);
    }

    public SHSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(final a listener) {
        setOnRefreshListener(() -> {
            listener.a(0f, REFRESHING);
            listener.d();
        });
    }

    /** 头部提示文字，作为刷新圈的无障碍描述 */
    public void a(String text) {
        setContentDescription(text);
    }

    /** 底部提示文字 */
    public void b(String text) {
        setContentDescription(text);
    }

    public void refreshComplete() {
        setRefreshing(false);
    }
}
