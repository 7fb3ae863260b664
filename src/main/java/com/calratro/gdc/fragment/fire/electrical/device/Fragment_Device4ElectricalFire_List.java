/*
 * Shows the electrical-fire device ledger as a letter-indexed list with drop-down filters,
 * pull-to-refresh and a local text filter. onCreateView builds the view once and starts both the
 * filter-option load, answered by DeviceDataCallback, and the first device query. The package's
 * listener classes work on the package-private fields directly: they set orgId, locationId,
 * orderId or submitConditions, cancel request and call loadDeviceList. Each device's one-character
 * sort key drives the side bar, the catalog header and the SectionIndexer methods.
 */
package com.calratro.gdc.fragment.fire.electrical.device;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.third.util.ViewUtil;
import com.calratro.gdc.R;
import com.calratro.gdc.adapter.DeviceAdapter;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.util.CharacterParser;
import com.calratro.gdc.util.DeviceSortComparator;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.util.task.FilterLoader;
import com.calratro.gdc.vo.SerializableMap;
import com.calratro.gdc.vo.commuData.ConditionVo;
import com.calratro.gdc.vo.commuData.ConditionsVo;
import com.calratro.gdc.vo.commuData.DeviceVO;
import com.calratro.gdc.vo.commuData.LocationVo;
import com.calratro.gdc.vo.commuData.OrgVo;
import com.calratro.gdc.widget.ImprovedSwipeLayout;
import com.calratro.gdc.widget.SearchEditText;
import com.calratro.gdc.widget.SideBar;
import com.calratro.gdc.widget.dropdownmenu.FilterQueryDropDownMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class Fragment_Device4ElectricalFire_List extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, SectionIndexer {
    private View rootView;
    private FrameLayout contentFrame;
    ImprovedSwipeLayout swipeLayout;
    FilterQueryDropDownMenu filterMenu;
    SearchEditText searchEdit;
    ListView listView;
    private TextView emptyView;
    /**
     * Set back to -1 by resetScrollListener each time a new StickyHeaderScrollListener is
     * installed.
     */
    int lastScrollPosition = -1;
    TextView catalogView;
    LinearLayout titleLayout;
    private TextView dialogView;
    SideBar sideBar;
    private CharacterParser pinyinHelper;
    DeviceAdapter adapter;
    List<DeviceVO> devices;
    DeviceSortComparator sortComparator;
    SingleRequestManager request;
    private FilterLoader dataLoader;
    /** 单位 */
    List<OrgVo> orgs;
    /** 位置类别 */
    List<LocationVo> locations;
    /**
     * Order options keyed by order id in decimal form; DeviceMenuSelectListener turns a key into
     * orderId with Long.parseLong.
     */
    Map<String,String> orders;
    /**
     * Selected filter ids, where 0 means no filter; loadDeviceList adds a condition only for an id
     * that is not 0.
     */
    long orgId = 0, locationId = 0, orderId = 0;
    List<ConditionVo> submitConditions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, wired and loaded only on the first call; later calls return the
        // same view after removing it from any old parent, since adding a view that already has a
        // parent throws.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_device_list, container, false);
            initViews();
            loadFilterConditions();
            loadDeviceList();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Every listener created here gets this fragment; the side bar starts hidden and
     * DeviceListChangeListener shows it once devices arrive.
     */
    private void initViews() {
        filterMenu = (FilterQueryDropDownMenu) rootView.findViewById(R.id.dropDownMenu);
        filterMenu.addMenuSelectListener(new DeviceMenuSelectListener(this));
        filterMenu.addMenuToggleListener(new DeviceMenuToggleListener(this));
        filterMenu.setListener(new DeviceFilterListener(this));
        adapter = new DeviceAdapter(getActivity());
        adapter.setDevicesListener(new DeviceListChangeListener(this));
        contentFrame = (FrameLayout) rootView.findViewById(R.id.viewContent);
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        searchEdit = (SearchEditText) rootView.findViewById(R.id.filter_edit);
        listView = (ListView) rootView.findViewById(R.id.country_lvcountry);
        emptyView = (TextView) rootView.findViewById(R.id.title_layout_no_friends);
        catalogView = (TextView) rootView.findViewById(R.id.title_layout_catalog);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.title_layout);
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        dialogView = (TextView) rootView.findViewById(R.id.dialog);
        pinyinHelper = CharacterParser.getInstance();
        sortComparator = new DeviceSortComparator();
        sideBar.setDialogView(dialogView);
        sideBar.setVisibility(View.GONE);
        sideBar.setOnLetterChangedListener(new DeviceSideBarListener(this));
        listView.setOnItemClickListener(new DeviceItemClickListener(this));
        listView.setAdapter(adapter);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Places the content frame below the filter menu: a measured height from 1 up to twice 40dp
     * becomes the top margin, an unmeasured menu (height 0) gets 40dp, and a taller menu leaves
     * the margin unchanged; e.g. at density 2, a 60px menu gives 60px and 0 gives 80px.
     */
    final void adjustContentMargin() {
        try {
            int menu = 0;
            if (null != filterMenu) {
                menu = filterMenu.getMeasuredHeight();
            }
            int px72 = ViewUtil.dip2px(getActivity(), 40);
            if (menu <= (px72 * 2)) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentFrame.getLayoutParams();
                if (menu > 0) {
                    lp.setMargins(0, menu, 0, 0);
                } else {
                    lp.setMargins(0, px72, 0, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives each device a one-character sort key from the first letter of its name's spelling: A
     * to Z become upper-case letters, anything else or an empty spelling becomes "#", e.g.
     * "dianbiao" gives "D" and "3hao" gives "#". The same objects go, in input order, into a new
     * list; nothing is sorted here.
     */
    List<DeviceVO> assignSortKeys(List<DeviceVO> orgDevices) {
        List<DeviceVO> orderDevices = new ArrayList<DeviceVO>();
        for (DeviceVO device : orgDevices) {
            String pinyin = pinyinHelper.getSpelling(device.getDevice_name());
            String sortKey = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase(Locale.CHINA);
            // 只取字母
            if (sortKey.matches("[A-Z]")) {
                device.setSortKey(sortKey.toUpperCase(Locale.CHINA));
            } else {
                device.setSortKey("#");
            }
            orderDevices.add(device);
        }
        return orderDevices;
    }

    /**
     * 按名称或拼音首部过滤设备列表
     */
    void filterData(String filterStr) {
        // With no devices loaded nothing changes: the adapter, empty view and header keep their
        // state.
        if (null != devices && devices.size() != 0) {
            List<DeviceVO> filtered = new ArrayList<DeviceVO>();
            if (TextUtils.isEmpty(filterStr)) {
                filtered = devices;
                emptyView.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setVisibility(View.GONE);
                filtered.clear();
                for (DeviceVO device : devices) {
                    String name = device.getDevice_name();
                    // A device matches when its name contains the text or its spelling starts with
                    // it, e.g. "dian" matches a name spelled "dianbiao"; both checks are
                    // case-sensitive.
                    if (name.indexOf(filterStr) != -1 || pinyinHelper.getSpelling(name).startsWith(filterStr)) {
                        filtered.add(device);
                    }
                }
            }
            adapter.clearAndAppendData(filtered);
            if (filtered.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    final void resetScrollListener() {
        lastScrollPosition = -1;
        listView.setOnScrollListener(new StickyHeaderScrollListener(this));
    }

    /**
     * 加载设备列表
     */
    final void loadDeviceList() {
        // One request manager is created on first use and reused, so listeners can cancel the
        // running request through this field before calling again.
        if (null == request)
            request = new SingleRequestManager(getActivity(), new DeviceListLoadCallback(this));
        ConditionsVo conditionsVo = new ConditionsVo();
        if (orgId != 0)
            conditionsVo.addFirstCondition(orgId);
        if (locationId != 0)
            conditionsVo.addSecondCondition(locationId);
        if (orderId != 0)
            conditionsVo.setThirdCondition(orderId);
        if (null != submitConditions && submitConditions.size() > 0)
            conditionsVo.setFourthCondition(submitConditions);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The conditions parameter is sent only when at least one condition is set; with orgId,
        // locationId and orderId all 0 and no submitted conditions, the URL carries userSign
        // alone.
        if ((null != conditionsVo.getFirstCondition() && conditionsVo.getFirstCondition().size() > 0)
                || (null != conditionsVo.getSecondCondition() && conditionsVo.getSecondCondition().size() > 0)
                || (null != conditionsVo.getThirdCondition() && conditionsVo.getThirdCondition() > 0)
                || (null != conditionsVo.getFourthCondition() && conditionsVo.getFourthCondition().size() > 0))
            params.add(new BasicNameValuePair("conditions", conditionsVo.toString()));
        // The saved token is sent as userSign, or an empty string when none is stored.
        String token = getPrefUtil().getString("token", "");
        params.add(new BasicNameValuePair("userSign", token));
        final String url = HttpUtil.appendQuery(ApiUrls.deviceLedgerUrl("electricalFire"), params);
        request.execute(url);
    }

    private void loadFilterConditions() {
        dataLoader = new FilterLoader(getActivity(), new DeviceDataCallback(this));
        dataLoader.start();
    }

    /**
     * Handle activity successful restore
     */
    @Override
    protected void restoreState(Bundle savedState) {
        // Restores what saveState wrote: orgs, locations and submitConditions are parsed from
        // their stored strings and orders comes from a SerializableMap; an absent key leaves its
        // field as it is.
        super.restoreState(savedState);
        if (savedState.containsKey("orgs")) {
            orgs = parseJsonList(savedState.getString("orgs"), OrgVo.class);
        }
        if (savedState.containsKey("locations")) {
            locations = parseJsonList(savedState.getString("locations"), LocationVo.class);
        }
        if (savedState.containsKey("orders")) {
            orders = ((SerializableMap)savedState.getSerializable("orders")).getMap();
        }
        if (savedState.containsKey("submitConditions")) {
            submitConditions = parseJsonList(savedState.getString("submitConditions"), ConditionVo.class);
        }
    }

    @Override
    protected void saveState(Bundle outState) {
        // Only non-null data is saved, and orders also only when it has entries; the lists are
        // stored in string form for restoreState to parse.
        super.saveState(outState);
        if (null != orgs)
            outState.putString("orgs", orgs.toString());
        if (null != locations)
            outState.putString("locations", locations.toString());
        if (null != orders && orders.size() > 0)
            outState.putSerializable("orders", new SerializableMap(orders));
        if (null != submitConditions)
            outState.putString("submitConditions", submitConditions.toString());
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (null != devices) {
            for (int i = 0; i < devices.size(); i++) {
                String sortKey = devices.get(i).getSortKey();
                char firstChar = sortKey.toUpperCase(Locale.CHINA).charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (null != devices && position <= devices.size() - 1
                && null != devices.get(position)) {
            String sortKey = devices.get(position).getSortKey();
            return sortKey.toUpperCase(Locale.CHINA).charAt(0);
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public void onDestroy() {
        if (request != null)
            request.cancel();
        if (null != dataLoader)
            dataLoader.cancel();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        loadDeviceList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            adjustContentMargin();
        } else {
            if (null != filterMenu)
                filterMenu.closeMenu();
        }
    }

}
