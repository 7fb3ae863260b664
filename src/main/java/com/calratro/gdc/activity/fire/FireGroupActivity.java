/*
 * Shows the fire-facility menu as a grid of nine fixed entries built locally. onCreate sets the
 * layout, then initToolbar wires the swipe layout and creates menuAdapter, and only after that
 * does initData fill it. initMenuItems writes into menuAdapter, so it would fail if it ran before
 * initToolbar. Taps go to FireGroupItemClickListener, which decides whether an entry opens.
 * onRefresh simply rebuilds the same list.
 */
package com.calratro.gdc.activity.fire;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Window;
import android.widget.GridView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.adapter.AppMenuGridAdapter;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.vo.commuData.AppMenuVo;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消防设施监控
 */
public class FireGroupActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImprovedSwipeLayout swipeLayout;
    private GridView menuGrid;
    private AppMenuGridAdapter menuAdapter;
    /**
     * 数据交互助手
     */
    private SingleRequestManager dataHelper;

    private void initData() {
        setTitle(R.string.index_menu_sprinkler_system);
        initMenuItems();
    }

    /**
     * Ids run 1 to 9 in display order because i is post-incremented. Only the first entry passes
     * true as the third argument. Each icon is passed as its drawable resource id in decimal
     * string form.
     */
    private void initMenuItems() {
        List<AppMenuVo> data = new ArrayList<AppMenuVo>();
        AppMenuVo vo;
        long i = 1L;
        vo = new AppMenuVo(Long.valueOf(i++), getString(R.string.title_menu_fire_dianqihuozaijiankong), true, String.valueOf(R.drawable.ic_fire_dianqihuozaijiankong));
        data.add(vo);
        vo = new AppMenuVo(Long.valueOf(i++), getString(R.string.title_menu_fire_xiaofangdianyuanjiankong), false, String.valueOf(R.drawable.ic_fire_xiaofangdianyuanjiankong));
        data.add(vo);
        vo = new AppMenuVo(Long.valueOf(i++), getString(R.string.title_menu_fire_huozaizidongbaojing), false, String.valueOf(R.drawable.ic_fire_huozaizidongbaojing));
        data.add(vo);
        vo = new AppMenuVo(Long.valueOf(i++), getString(R.string.title_menu_fire_zidongpenlinmiehuo), false, String.valueOf(R.drawable.ic_fire_zidongpenlinmiehuo));
        data.add(vo);
        vo = new AppMenuVo(Long.valueOf(i++), getString(R.string.title_menu_fire_xiaofangbengjiankong), false, String.valueOf(R.drawable.ic_fire_xiaofangbengjiankong));
        data.add(vo);
        vo = new AppMenuVo(Long.valueOf(i++), getString(R.string.title_menu_fire_paomoqitimiehuo), false, String.valueOf(R.drawable.ic_fire_paomoqitimiehuo));
        data.add(vo);
        vo = new AppMenuVo(Long.valueOf(i++), getString(R.string.title_menu_fire_fanghuomenlianjiankong), false, String.valueOf(R.drawable.ic_fire_fanghuomenlianjiankong));
        data.add(vo);
        vo = new AppMenuVo(Long.valueOf(i++), getString(R.string.title_menu_fire_fangpaiyanjiankong), false, String.valueOf(R.drawable.ic_fire_fangpaiyanjiankong));
        data.add(vo);
        vo = new AppMenuVo(Long.valueOf(i++), getString(R.string.title_menu_fire_xiaofanggongzuodangan), false, String.valueOf(R.drawable.ic_fire_xiaofanggongzuodangan));
        data.add(vo);

        menuAdapter.clearAndAppendData(data);
    }

    /**
     * 初始化Toolbar
     */
    @Override
    protected void initToolbar(boolean enableBack) {
        super.initToolbar(enableBack);

        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        // Pull to refresh is disabled, though the listener and colours are still set.
        swipeLayout.setEnabled(false);

        menuAdapter = new AppMenuGridAdapter(this);
        menuGrid = (GridView) findViewById(R.id.gvMenu);
        menuGrid.setAdapter(menuAdapter);
        // The listener keeps this activity so it can read preferences and strings, show toasts and
        // start the next screen.
        menuGrid.setOnItemClickListener(new FireGroupItemClickListener(this));
    }

    /**
     * 当Activity第一次被创建的时候调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fire_group_grid);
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
