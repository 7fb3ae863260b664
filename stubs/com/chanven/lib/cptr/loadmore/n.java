// Stand-in for the pull-to-refresh library's load-more helper around a SwipeRefreshLayout (obfuscated name n).
package com.chanven.lib.cptr.loadmore;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class n {
    /** 下拉刷新监听（a() = 刷新） */
    public interface a {
        void a();
    }

    private final SwipeRefreshLayout layout;
    private a refreshListener;
    private j loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean hasMore = true;
    private boolean loadingMore;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * 下拉交给 n.a 监听；布局里的列表滚到底时交给 j 监听
     */
    public n(SwipeRefreshLayout layout) {
        this.layout = layout;
        layout.setOnRefreshListener(() -> { if (refreshListener != null) refreshListener.a(); });
        AbsListView list = findList(layout);
        if (list != null) list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
                if (state == SCROLL_STATE_IDLE) loadMoreIfAtEnd(view);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (scrollState != SCROLL_STATE_IDLE) loadMoreIfAtEnd(view);
            }
        });
    }

    private static AbsListView findList(View view) {
        if (view instanceof AbsListView) return (AbsListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    private void loadMoreIfAtEnd(AbsListView list) {
        int count = list.getCount();
        if (count == 0 || list.getLastVisiblePosition() < count - 1) return;
        if (!loadMoreEnabled || !hasMore || loadingMore || layout.isRefreshing() || loadMoreListener == null) return;
        loadingMore = true;
        loadMoreListener.a();
    }

    public void a(a refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void a(j loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /** 开关加载更多；打开时视为还有更多 */
    public void a(boolean enabled) {
        loadMoreEnabled = enabled;
        if (enabled) hasMore = true;
    }

    /** 结束刷新 */
    public void b() {
        layout.setRefreshing(false);
    }

    /** 结束加载更多，hasMore 为 false 时不再加载 */
    public void c(boolean hasMore) {
        loadingMore = false;
        this.hasMore = hasMore;
    }
}
