/*
 * Shows the same nine fire-facility entries as FireGroupActivity, but in a ListView inside the
 * activity_messages_center layout. onCreate sets that layout, initToolbar creates listAdapter and
 * attaches FireGroupListItemClickListener, and initData then fills the adapter. initMenuItems
 * writes into listAdapter, so it must not run before initToolbar. Swipe to refresh is disabled,
 * and onRefresh simply rebuilds the list.
 */
package com.calratro.gdc.activity.fire;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Window;
import android.widget.ListView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.adapter.AppMenuListAdapter;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.vo.commuData.AppMenuVo;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消防设施监控
 */
public class FireGroupListActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private AppMenuListAdapter listAdapter;
    /**
     * 数据交互助手
     */
    private SingleRequestManager dataHelper;

    private void initData() {
        setTitle(R.string.index_menu_sprinkler_system);
        initMenuItems();
    }

    /**
     * Ids count 1 to 9 because i is post-incremented. Every entry uses the same drawable id as its
     * icon string. Only the first entry passes true as the third argument, and the list listener
     * opens an entry only when isAvailability() holds.
     */
    private void initMenuItems() {
        List<AppMenuVo> data = new ArrayList<AppMenuVo>();
        AppMenuVo vo;
        String drawable;
        long i = 1L;
        drawable = String.valueOf(R.drawable.icon_share_wx);
        vo = new AppMenuVo(Long.valueOf(i++), getString(R.string.title_menu_fire_dianqihuozaijiankong), true, drawable);
        data.add(vo);
        drawable = String.valueOf(R.drawable.icon_share_wx);
        vo = new AppMenuVo(Long.valueOf(i++), getString(R.string.title_menu_fire_xiaofangdianyuanjiankong), false, drawable);
        data.add(vo);
        drawable = String.valueOf(R.drawable.icon_share_wx);
        vo = new AppMenuVo(Long.valueOf(i++), getString(R.string.title_menu_fire_huozaizidongbaojing), false, drawable);
        data.add(vo);
        drawable = String.valueOf(R.drawable.icon_share_wx);
        vo = new AppMenuVo(Long.valueOf(i++), getString(R.string.title_menu_fire_zidongpenlinmiehuo), false, drawable);
        data.add(vo);
        drawable = String.valueOf(R.drawable.icon_share_wx);
        vo = new AppMenuVo(Long.valueOf(i++), getString(R.string.title_menu_fire_xiaofangbengjiankong), false, drawable);
        data.add(vo);
        drawable = String.valueOf(R.drawable.icon_share_wx);
        vo = new AppMenuVo(Long.valueOf(i++), getString(R.string.title_menu_fire_paomoqitimiehuo), false, drawable);
        data.add(vo);
        drawable = String.valueOf(R.drawable.icon_share_wx);
        vo = new AppMenuVo(Long.valueOf(i++), getString(R.string.title_menu_fire_fanghuomenlianjiankong), false, drawable);
        data.add(vo);
        drawable = String.valueOf(R.drawable.icon_share_wx);
        vo = new AppMenuVo(Long.valueOf(i++), getString(R.string.title_menu_fire_fangpaiyanjiankong), false, drawable);
        data.add(vo);
        drawable = String.valueOf(R.drawable.icon_share_wx);
        vo = new AppMenuVo(Long.valueOf(i++), getString(R.string.title_menu_fire_xiaofanggongzuodangan), false, drawable);
        data.add(vo);


        listAdapter.clearAndAppendData(data);
    }

    /**
     * 初始化Toolbar
     */
    @Override
    protected void initToolbar(boolean enableBack) {
        super.initToolbar(enableBack);

        // The layout must provide a swipeLayout and a listView of the cast types.
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        // Pull to refresh is switched off, though the listener and colours are set.
        swipeLayout.setEnabled(false);

        listAdapter = new AppMenuListAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(listAdapter);
        // Unlike the grid screen, taps here are gated by each item's own flag rather than by the
        // cached menu-open map.
        listView.setOnItemClickListener(new FireGroupListItemClickListener(this));
    }

    /**
     * 当Activity第一次被创建的时候调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_messages_center);
        initToolbar(true);
        initData();
    }

    /**
     * 当所在的Activity或Fragment生命周期结束时取消所有的请求数据任务
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataHelper != null) {
            dataHelper.cancel();
        }
    }

    @Override
    public void onRefresh() {
        initMenuItems();
    }

}
