/*
 * Shows the fire-power device ledger as a list with pull-to-refresh, drop-down filters, a keyword
 * filter and a letter side bar. On first view creation it builds the widgets, wires the listener
 * classes of this package to its package-private fields, and starts both the filter-option load
 * and the device list load. The listeners write orgId, locationId, orderId and fourthConditions,
 * then call loadDeviceList, which turns them into one query on the shared httpTask. Filter options
 * and conditions survive recreation through saveState and restoreState.
 */
package com.calratro.gdc.fragment.fire.power.device;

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

/**
 * 设备列表，支持下拉菜单筛选、关键字过滤与首字母索引
 */
public class Fragment_Device4FirePower_List extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SectionIndexer {
    private View rootView;
    private FrameLayout contentView;
    /**
     * The views the listener classes touch directly are package-private; the rest stay private.
     */
    ImprovedSwipeLayout swipeLayout;
    private TextView emptyView;
    ListView listView;
    TextView catalogView;
    LinearLayout titleLayout;
    SideBar sideBar;
    private TextView dialogView;
    SearchEditText filterEdit;
    
    FilterQueryDropDownMenu dropDownMenu;
    
    DeviceAdapter adapter;
    /**
     * The section methods and filterDevices scan this list. It is not assigned in this class, so
     * both treat null as no data.
     */
    List<DeviceVO> devices;
    
    /**
     * Created lazily by loadDeviceList and reused for every query. The menu and filter listeners
     * cancel it before reloading, and onDestroy cancels it at the end.
     */
    SingleRequestManager httpTask;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser pinyinHelper;
    
    DeviceSortComparator textHelper;
    
    private FilterLoader loader;
    
    /**
     * Filled by FilterDataLoadCallback or restoreState; DeviceMenuSelectListener reads ids from
     * these by menu position.
     */
    List<OrgVo> orgs;
    List<LocationVo> locations;
    Map<String, String> orders;
    List<ConditionVo> fourthConditions;
    
    /**
     * Reset to -1 whenever resetScrollListener installs a new FireDeviceScrollListener.
     */
    int lastPosition = -1;
    /**
     * A value of 0 means the filter is off; loadDeviceList adds a condition only for nonzero ids.
     */
    long orgId = 0L;
    long locationId = 0L;
    long orderId = 0L;
    
    /**
     * 按名称拼音的首字母设置排序键
     * @param list
     * @return
     */
    List<DeviceVO> assignSortKeys(List<DeviceVO> list) {
        // Sets each device's sort key in place to the upper-cased first letter of its name's
        // spelling. The key is "#" when the spelling is empty or starts outside A-Z; for example,
        // spelling "shebei" gives "S" and "3hao" gives "#". The returned list is new but holds the
        // same objects.
        List<DeviceVO> result = new ArrayList<DeviceVO>();
        for (int i = 0; i < list.size(); i ++) {
            DeviceVO vo = list.get(i);
            String pinyin = pinyinHelper.getSpelling(vo.getDevice_name());
            
            String sortKey = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase(Locale.CHINA);
            // 正则表达式，判断首字母是否是英文字母
            if (sortKey.matches("[A-Z]")) {
                vo.setSortKey(sortKey.toUpperCase(Locale.CHINA));
            } else {
                vo.setSortKey("#");
            }
            
            result.add(vo);
        }
        return result;
    }
    
    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * 
     * @param filterStr
     */
    void filterDevices(String filterStr) {
        // Nothing happens, not even view updates, while no devices are loaded.
        if (devices == null || devices.size() == 0) {
            return;
        }
        List<DeviceVO> filteredDateList = new ArrayList<DeviceVO>();
        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter hands devices itself to the adapter and shows the letter title
            // again; a non-empty filter hides the title.
            filteredDateList = devices;
            emptyView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
            filteredDateList.clear();
            for (DeviceVO vo : devices) {
                String name = vo.getDevice_name();
                // A device matches if its name contains the text or its spelling starts with it.
                // With spelling "shebei", the filter "sh" matches and "eb" does not.
                if (name.indexOf(filterStr.toString()) != -1 || pinyinHelper.getSpelling(name).startsWith(filterStr.toString())) {
                    filteredDateList.add(vo);
                }
            }
        }
        adapter.clearAndAppendData(filteredDateList);
        if (filteredDateList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化组件，并监听相关事件
     */
    private void initViews() {
        // The menu listeners are attached first. The adapter must exist before
        // listView.setAdapter, and the pinyin helper must exist before any filtering runs.
        dropDownMenu = (FilterQueryDropDownMenu) rootView.findViewById(R.id.dropDownMenu);
        // 当菜单选中时，触发请求数据
        dropDownMenu.addMenuSelectListener(new DeviceMenuSelectListener(this));
        // 当菜单被收缩扩展时，界面的其他部分禁用状态
        dropDownMenu.addMenuToggleListener(new MenuToggleListener(this));
        // 当筛选条件发生改变时，触发请求数据
        dropDownMenu.setListener(new FilterResultListener(this));
        
        adapter = new DeviceAdapter(getActivity());
        // SectionUpdateListener shows or hides the side bar and catalog header each time the
        // adapter reports loaded devices.
        adapter.setDevicesListener(new SectionUpdateListener(this));
        
        contentView = (FrameLayout) rootView.findViewById(R.id.viewContent);
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        
        filterEdit = (SearchEditText) rootView.findViewById(R.id.filter_edit);
        listView = (ListView) rootView.findViewById(R.id.country_lvcountry);
        emptyView = (TextView) rootView.findViewById(R.id.title_layout_no_friends);
        catalogView = (TextView) rootView.findViewById(R.id.title_layout_catalog);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.title_layout);
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        dialogView = (TextView) rootView.findViewById(R.id.dialog);
        
        // 实例化汉字转换成拼音的类
        pinyinHelper = CharacterParser.getInstance();
        textHelper = new DeviceSortComparator();
        
        
        sideBar.setDialogView(dialogView);
        // The side bar stays hidden until SectionUpdateListener sees a non-empty device list.
        sideBar.setVisibility(View.GONE);
        sideBar.setOnLetterChangedListener(new SideBarListener(this));
        listView.setOnItemClickListener(new DeviceItemClickListener(this));
        listView.setAdapter(adapter);
        
        filterEdit.addTextChangedListener(new FilterTextWatcher(this));
    }

    /**
     * Sets the content's top margin below the drop-down menu. mintopOff is 40dp after
     * ViewUtil.dip2px; if that is 80, an unmeasured menu (height 0) gives a margin of 80, height
     * 120 gives 120, and any height above 160 leaves the margin unchanged. Exceptions, such as a
     * null contentView before the views exist, are printed and ignored.
     */
    final void adjustContentMargin() {
        try {
            //根据下拉菜单的高度调整内容布局的顶部边距
            int height = dropDownMenu != null ? dropDownMenu.getMeasuredHeight() : 0;
            int mintopOff = ViewUtil.dip2px(getActivity(), 40.0F);
            if (height <= mintopOff * 2) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                if (height > 0) {
                    params.setMargins(0, height, 0, 0);
                } else {
                    params.setMargins(0, mintopOff, 0, 0);
                }                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts scroll tracking afresh by clearing lastPosition and attaching a new
     * FireDeviceScrollListener.
     */
    final void resetScrollListener() {
        lastPosition = -1;
        listView.setOnScrollListener(new FireDeviceScrollListener(this));
    }

    /**
     * Builds the query from the current filter state and runs it on httpTask, which is created
     * with DeviceListLoadCallback on first use. For orgId 5 and the other ids 0, only the first
     * condition is set, so the URL gets a conditions parameter from ConditionsVo.toString plus
     * userSign. With no filters set, only userSign is sent.
     */
    final void loadDeviceList() {
        if (httpTask == null) {
            httpTask = new SingleRequestManager(getActivity(), new DeviceListLoadCallback(this));
        }
        ConditionsVo conditions = new ConditionsVo();
        // 构建分组过滤数据
        if (orgId != 0) {
            conditions.addFirstCondition(orgId);
        }
        if (locationId != 0) {
            conditions.addSecondCondition(locationId);
        }
        if (orderId != 0) {
            conditions.setThirdCondition(orderId);
        }
        // 智能过滤条件
        if (fourthConditions != null && fourthConditions.size() > 0) {
            conditions.setFourthCondition(fourthConditions);
        }

        List<BasicNameValuePair> params4Http = new ArrayList<BasicNameValuePair>();
        if ((conditions.getFirstCondition() != null && conditions.getFirstCondition().size() > 0) || 
                (conditions.getSecondCondition() != null && conditions.getSecondCondition().size() > 0) || 
                (conditions.getThirdCondition() != null && conditions.getThirdCondition() > 0) || 
                (conditions.getFourthCondition() != null && conditions.getFourthCondition().size() > 0)) {
            params4Http.add(new BasicNameValuePair("conditions", conditions.toString()));
        }
        // 获取令牌字符串
        String token = getPrefUtil().getString("token", "");
        params4Http.add(new BasicNameValuePair("userSign", token));

        // 查询
        String url = ApiUrls.deviceLedgerUrl("firePower");
        url = HttpUtil.appendQuery(url, params4Http);
        httpTask.execute(url);
    }
    
    private void loadFilterConditions() {
        loader = new FilterLoader(getActivity(), new FilterDataLoadCallback(this));
        loader.start();
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState.containsKey("orgs")) {
            orgs = parseJsonList(savedInstanceState.getString("orgs"), OrgVo.class);
        }
        if (savedInstanceState.containsKey("locations")) {
            locations = parseJsonList(savedInstanceState.getString("locations"), LocationVo.class);
        }
        if (savedInstanceState.containsKey("orders")) {
            orders = ((SerializableMap)savedInstanceState.getSerializable("orders")).getMap();
        }
        if (savedInstanceState.containsKey("submitConditions")) {
            fourthConditions = parseJsonList(savedInstanceState.getString("submitConditions"), ConditionVo.class);
        }
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        if (orgs != null) {
            outState.putString("orgs", orgs.toString());
        }
        if (locations != null) {
            outState.putString("locations", locations.toString());
        }
        if (orders != null && orders.size() > 0) {
            outState.putSerializable("orders", new SerializableMap(orders));
        }
        if (fourthConditions != null) {
            outState.putString("submitConditions", fourthConditions.toString());
        }
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (devices != null)
            for (int i = 0; i < devices.size(); i++) {
                String sortKey = devices.get(i).getSortKey();
                char firstChar = sortKey.toUpperCase(Locale.CHINA).charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (devices == null || position > devices.size() - 1 || devices.get(position) == null)
            return -1;
        return devices.get(position).getSortKey().toUpperCase(Locale.CHINA).charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept across calls, so widgets are built and data loaded only on the
        // first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_device_list, container, false);
            initViews();
            loadFilterConditions();
            loadDeviceList();
        }
        // A reused rootView is detached from its previous parent, because Android rejects adding a
        // view that already has one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
    
    @Override
    public void onDestroy() {
        if (httpTask != null) {
            httpTask.cancel();
        }
        if (loader != null) {
            loader.cancel();
        }
        super.onDestroy();
    }

    
    @Override
    public void onRefresh() {
        loadDeviceList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            adjustContentMargin();
        } else {
            if (dropDownMenu != null) {
                dropDownMenu.closeMenu();
            }
        }
    }
}
