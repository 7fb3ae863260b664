/*
 * Shows energy statistics in a pull-to-refresh list that a drop-down menu filters. onCreateView
 * builds the view once. initData starts a FilterLoader, and its StatisticsDataLoadListener fills
 * orgs, locations and orders and the menu tabs. The menu listeners write orgId, locationId,
 * orderId or conditions and then call loadStatistics. loadStatistics sends the filters through one
 * SingleRequestManager, and StatisticsQueryCallback puts the rows into the adapter and stops the
 * spinner. A CallbackTask drives StatisticsPollListener, which reloads only while active is true;
 * onDestroy cancels the request, the timer and the loader.
 */
package com.calratro.gdc.fragment.power.electric;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.third.util.ViewUtil;
import com.calratro.gdc.R;
import com.calratro.gdc.adapter.PowerStatisticsAdapter;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.notifytimer.CallbackTask;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.util.task.FilterLoader;
import com.calratro.gdc.vo.SerializableMap;
import com.calratro.gdc.vo.commuData.ConditionVo;
import com.calratro.gdc.vo.commuData.ConditionsVo;
import com.calratro.gdc.vo.commuData.LocationVo;
import com.calratro.gdc.vo.commuData.OrgVo;
import com.calratro.gdc.widget.ImprovedSwipeLayout;
import com.calratro.gdc.widget.RDropdownmenu.RFilterQueryDropDownMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 功率曲线-电量统计Fragment
 */
public class Fragment_Electric_Statistics extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Inflated once and kept across onCreateView calls, so initViews and initData run only on the
     * first call.
     */
    private View rootView;

    ImprovedSwipeLayout swipeLayout;
    RFilterQueryDropDownMenu dropDownMenu;
    private ListView listView;
    PowerStatisticsAdapter adapter;

    SingleRequestManager statisticsRequest;
    private CallbackTask refreshTimer;
    private FilterLoader dataLoader;
    /**
     * Filled by StatisticsDataLoadListener; menu position n in the org and location tabs maps to
     * entry n - 1, because position 0 is the no-filter item.
     */
    List<OrgVo> orgs;
    List<LocationVo> locations;
    Map<String, String> orders;
    /**
     * Extra conditions from the filter tab, sent as the fourth condition; StatisticsFilterListener
     * sets them and saveState keeps them.
     */
    List<ConditionVo> conditions;

    /**
     * True from initData and between onStart and onStop; StatisticsPollListener skips its reload
     * while this is false.
     */
    boolean active = false;

    /**
     * Zero means no filter for that tab; loadStatistics adds only non-zero ids to the request.
     */
    long orgId = 0;
    long locationId = 0;
    long orderId = 0;

    @Override
    protected void restoreState(Bundle saveInstance) {
        super.restoreState(saveInstance);

        // Each key is optional because saveState writes only the values that were set; a missing
        // key leaves its field null.
        if (saveInstance.containsKey("orgs")) {
            this.orgs = parseJsonList(saveInstance.getString("orgs"), OrgVo.class);
        }
        if (saveInstance.containsKey("locations")) {
            this.locations = parseJsonList(saveInstance.getString("locations"), LocationVo.class);
        }
        if (saveInstance.containsKey("orders")) {
            SerializableMap orderMap = (SerializableMap) saveInstance.getSerializable("orders");
            this.orders = orderMap.getMap();
        }
        if (saveInstance.containsKey("submitConditions")) {
            this.conditions = parseJsonList(saveInstance.getString("submitConditions"), ConditionVo.class);
        }
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);

        // Lists are stored as their toString() text under the keys that restoreState reads back
        // with parseJsonList; an empty orders map is not saved.
        if (orgs != null)
            outState.putString("orgs", orgs.toString());
        if (locations != null)
            outState.putString("locations", locations.toString());
        if (orders != null && orders.size() > 0)
            outState.putSerializable("orders", new SerializableMap(orders));
        if (conditions != null)
            outState.putString("submitConditions", conditions.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_power_statistics, container, false);
            initViews();
            // initData starts the filter loader, whose listener fills dropDownMenu, so it has to
            // run after initViews has found the menu.
            initData();
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cleared first so a poll tick during teardown does not start a request; then each object
        // that can call back into this fragment is cancelled.
        active = false;
        // 取消对服务器的请求
        if (statisticsRequest != null)
            statisticsRequest.cancel();
        // 停止定时器
        if (refreshTimer != null)
            refreshTimer.cancel();

        if (dataLoader != null)
            dataLoader.cancel();

        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A request still in flight is not doubled: the spinner is stopped and the pull is
        // ignored. With no request manager yet, loadStatistics creates one.
        if (statisticsRequest != null && !statisticsRequest.isIdle()) {
            swipeLayout.setRefreshing(false);
            return;
        }
        loadStatistics();
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // An open menu is closed when the page is hidden, so it is not left open on screen.
        if (!isVisibleToUser && dropDownMenu != null) {
            dropDownMenu.closeMenu();
        }
    }

    private void initViews() {
        dropDownMenu = (RFilterQueryDropDownMenu) rootView.findViewById(R.id.dropDownMenu);
        // Tab selections change the ids, toggles hide the keyboard, and the filter tab either sets
        // conditions or filters the list text locally.
        dropDownMenu.addMenuSelectListener(new StatisticsMenuSelectListener(this));
        dropDownMenu.addMenuToggleListener(new StatisticsMenuToggleListener(this));
        dropDownMenu.setListener(new StatisticsFilterListener(this));

        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        listView = (ListView) rootView.findViewById(R.id.listView);
        // The same adapter takes new rows from StatisticsQueryCallback and local text filtering
        // from StatisticsFilterListener.
        adapter = new PowerStatisticsAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    private void adjustListTopMargin() {
        try {
            int dropDownMenuHeight = 0;
            if (dropDownMenu != null)
                dropDownMenuHeight = dropDownMenu.getMeasuredHeight();
            int margin40dp = ViewUtil.dip2px(getActivity(), 40f);
            if (dropDownMenuHeight <= margin40dp * 2) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                if (dropDownMenuHeight > 0)
                    lp.setMargins(0, dropDownMenuHeight, 0, 0);
                else
                    lp.setMargins(0, margin40dp, 0, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initData() {
        loadFilters();
        active = true;

        // The timer's callback calls loadStatistics only while active is true; the timer is kept
        // in a field so onDestroy can cancel it.
        refreshTimer = new CallbackTask(getActivity(), 60L, new StatisticsPollListener(this));
    }

    private void loadFilters() {
        // Kept in dataLoader so onDestroy can cancel it before its listener touches dropDownMenu.
        dataLoader = new FilterLoader(getActivity(), new StatisticsDataLoadListener(this));
        dataLoader.start();
    }

    // 按当前筛选条件请求电量统计数据
    final void loadStatistics() {
        // Created once and reused, so pull-to-refresh, polling and the menu listeners all share
        // one manager, and isIdle and cancel apply to the latest request.
        if (statisticsRequest == null)
            statisticsRequest = new SingleRequestManager(getActivity(), new StatisticsQueryCallback(this));
        List<BasicNameValuePair> params = new ArrayList<>();

        // The stored token is sent as userSign; if none is stored, an empty string is sent.
        String userSign = getPrefUtil().getString("token", "");
        params.add(new BasicNameValuePair("userSign", userSign));

        // Example: orgId 5, the other ids zero and no conditions give a ConditionsVo with only a
        // first condition, so the conditions parameter is added.
        ConditionsVo conditionsVo = new ConditionsVo();
        if (orgId != 0)
            conditionsVo.addFirstCondition(orgId);
        if (locationId != 0)
            conditionsVo.addSecondCondition(locationId);
        if (orderId != 0)
            conditionsVo.setThirdCondition(orderId);
        if (conditions != null && conditions.size() > 0)
            conditionsVo.setFourthCondition(conditions);
        // When no condition is set, the conditions parameter is left out and the request carries
        // only userSign.
        if ((conditionsVo.getFirstCondition() != null && conditionsVo.getFirstCondition().size() > 0) ||
                (conditionsVo.getSecondCondition() != null && conditionsVo.getSecondCondition().size() > 0) ||
                (conditionsVo.getThirdCondition() != null && conditionsVo.getThirdCondition() > 0) ||
                (conditionsVo.getFourthCondition() != null && conditionsVo.getFourthCondition().size() > 0)) {
            params.add(new BasicNameValuePair("conditions", conditionsVo.toString()));
        }

        String url = HttpUtil.appendQuery(ApiUrls.ENERGY_STATISTICS_URL, params);
        // The reply and the end of the request both arrive in StatisticsQueryCallback.
        statisticsRequest.execute(url, ApiUrls.MINUTE * 1);
    }
}
