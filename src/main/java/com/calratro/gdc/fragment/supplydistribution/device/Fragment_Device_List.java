/*
 * Shows the power-supply device ledger as a pull-to-refresh list with a four-column filter
 * drop-down, a letter side bar and a search box. onCreateView builds the views once, then starts
 * the filter-condition load and the first list request. The package-level listeners write into
 * this fragment's package-private fields (filter ids, orgs, locations, orders, selectedConditions)
 * and call loadDeviceList, which turns those fields into query parameters. saveState and
 * restoreState carry the filter data across instance-state round trips, and onDestroy cancels both
 * pending loads.
 */
package com.calratro.gdc.fragment.supplydistribution.device;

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
 * 设备列表
 */
public class Fragment_Device_List extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SectionIndexer {

	private View rootView;
	private FrameLayout contentView;
	ImprovedSwipeLayout swipeLayout;
	ListView listView;
	FilterQueryDropDownMenu dropDownMenu;
	TextView catalogText;
	private TextView emptyText;
	LinearLayout titleLayout;
	SearchEditText filterEdit;
	SideBar sideBar;
	private TextView dialogText;
	DeviceAdapter adapter;
	private CharacterParser characterParser;
	List<DeviceVO> deviceList;
	DeviceSortComparator dataHelper;
	SingleRequestManager deviceRequest;
	/**
	 * Reset to -1 each time resetScrollListener installs a new scroll listener.
	 */
	int lastScrollPosition = -1;
	/**
	 * 0 means no organisation filter. loadDeviceList adds a condition only for non-zero ids, and
	 * the same holds for locationFilterId and orderFilterId.
	 */
	long orgFilterId = 0L;
	/**
	 * Menu row r maps to orgs.get(r - 1), because row 0 is "all".
	 */
	List<OrgVo> orgs;
	long locationFilterId = 0L;
	List<LocationVo> locations;
	long orderFilterId = 0L;
	/**
	 * Keys are numeric id strings; DeviceMenuSelectListener picks one by the menu row, in
	 * iteration order, and parses it with Long.parseLong.
	 */
	Map<String, String> orders;
	/**
	 * The last non-text condition set chosen in the drop-down. It is sent as the fourth query
	 * condition.
	 */
	List<ConditionVo> selectedConditions;
	private FilterLoader conditionLoader;

	/**
	 * Gives each device a one-character sort key from the first character of its name's spelling
	 * from CharacterParser. The key is an uppercase letter A–Z, or "#" for an empty spelling or
	 * any other first character. Example: spelling "beijing" gives "B", and "3a" gives "#". The
	 * same objects are modified and added, in input order, to a new list.
	 */
	List<DeviceVO> assignSortKeys(List<DeviceVO> localDeviceList) {
		List<DeviceVO> renderList = new ArrayList<>();
		for (DeviceVO deviceVO : localDeviceList) {
			String name = deviceVO.getDevice_name();
			// 取出首字母，并转成大写
			String spelling = characterParser.getSpelling(name);
			String sortKey = spelling.isEmpty() ? "#" : spelling.substring(0, 1)
					.toUpperCase(Locale.CHINA);
			if (sortKey.matches("[A-Z]")) {    // 正则表达式判断首字母是否是英文字母
				deviceVO.setSortKey(sortKey.toUpperCase(Locale.CHINA));
			} else {
				deviceVO.setSortKey("#");      // 假如不是字母，则将sortKey赋值为“#”
			}
			renderList.add(deviceVO);
		}
		return renderList;
	}

	/**
	 * 根据输入框中的值过滤数据并更新ListView
	 *
	 */
	void filterDevices(String filterStr) {
		// Does nothing until deviceList holds data. An empty filter shows the whole list and the
		// title bar. Otherwise a device is kept when its name contains the text or its spelling
		// starts with it, so "zh" matches any name whose spelling begins "zh". Both checks are
		// case-sensitive.
		if (deviceList != null && deviceList.size() != 0) {
			List<DeviceVO> filterDateList = new ArrayList<>();  // filterDateList用来接收过滤后listView要显示的数据
			// 当用户清空编辑框的时候
			if (TextUtils.isEmpty(filterStr)) {
				// Here filterDateList refers to deviceList itself, not a copy.
				filterDateList = deviceList;
				emptyText.setVisibility(View.GONE);
				titleLayout.setVisibility(View.VISIBLE);
			} else {
				titleLayout.setVisibility(View.GONE);
				filterDateList.clear();
				for (DeviceVO sortModel : deviceList) {
					String name = sortModel.getDevice_name();
					if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSpelling(name).startsWith(filterStr.toString())) {
						filterDateList.add(sortModel);
					}
				}
			}
			adapter.clearAndAppendData(filterDateList);
			if (filterDateList.size() == 0) {  // 过滤后没有数据时显示提示
				emptyText.setVisibility(View.VISIBLE);
			} else {
				emptyText.setVisibility(View.GONE);
			}
		}
	}

	// 1.从视图中查找组件
	// 2.设置组件的渲染数据
	// 3.设置组件点击事件
	private void initViews() {
		// Each listener gets this fragment and works on its fields. initViews runs once per
		// rootView, before onCreateView starts loadFilterConditions and loadDeviceList.
		dropDownMenu = (FilterQueryDropDownMenu) rootView.findViewById(R.id.dropDownMenu);
		dropDownMenu.addMenuSelectListener(new DeviceMenuSelectListener(this));
		dropDownMenu.addMenuToggleListener(new DeviceMenuToggleListener(this));
		dropDownMenu.setListener(new DeviceFilterListener(this));

		adapter = new DeviceAdapter(getActivity());
		adapter.setDevicesListener(new DeviceSectionListener(this));

		contentView = (FrameLayout) rootView.findViewById(R.id.viewContent);
		swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred,
				R.color.green);
		filterEdit = (SearchEditText) rootView.findViewById(R.id.filter_edit);
		listView = (ListView) rootView.findViewById(R.id.country_lvcountry);
		emptyText = (TextView) rootView.findViewById(R.id.title_layout_no_friends);
		catalogText = (TextView) rootView.findViewById(R.id.title_layout_catalog);
		titleLayout = (LinearLayout) rootView.findViewById(R.id.title_layout);
		sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);       // 右边提示的控件
		dialogText = (TextView) rootView.findViewById(R.id.dialog);  // 中间提示的控件

		characterParser = CharacterParser.getInstance();
		dataHelper = new DeviceSortComparator();

		sideBar.setDialogView(dialogText);
		// The side bar starts hidden; DeviceSectionListener shows it once devices arrive.
		sideBar.setVisibility(View.GONE);
		sideBar.setOnLetterChangedListener(new DeviceSideBarListener(this));

		listView.setOnItemClickListener(new DeviceClickListener(this));

		listView.setAdapter(adapter);
		filterEdit.addTextChangedListener(new DeviceFilterTextWatcher(this));
	}

	final void adjustContentMargin() {
		try {

			// Sets the content's top margin to the menu's measured height, or to minHeight while
			// the menu is unmeasured (0). A height above twice minHeight leaves the margin
			// unchanged. Example: with minHeight 80 px, a 100 px menu gives a 100 px margin, 0
			// gives 80, and 170 keeps the old margin.
			int menuHeight = this.dropDownMenu != null ? this.dropDownMenu.getMeasuredHeight() : 0;
			int minHeight = ViewUtil.dip2px(getActivity(), 40.0F);
			if (menuHeight <= minHeight * 2) {
				// The cast assumes contentView sits in a RelativeLayout. This exception, and the
				// null contentView before the views exist, are caught and only printed.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.contentView.getLayoutParams();
				if (menuHeight > 0) {
					// 内容区上边距设为菜单高度
					params.setMargins(0, menuHeight, 0, 0);
				} else {
					params.setMargins(0, minHeight, 0, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void resetScrollListener() {
		lastScrollPosition = -1;
		listView.setOnScrollListener(new DeviceListScrollListener(this));
	}

	/**
	 * 按当前筛选条件请求设备列表
	 *
	 */
	final void loadDeviceList() {
		// The request manager is created once and reused for every reload, so callers cancel it
		// before calling here again.
		if (deviceRequest == null) {
			deviceRequest = new SingleRequestManager(getActivity(), new DeviceListCallback(this));
		}
		ConditionsVo queryVo = new ConditionsVo();
		// Only non-zero ids become conditions, since 0 stands for the "all" row of each column.
		if (orgFilterId != 0L) {
			queryVo.addFirstCondition(orgFilterId);
		}
		if (locationFilterId != 0L) {
			queryVo.addSecondCondition(locationFilterId);
		}
		if (orderFilterId != 0L) {
			queryVo.setThirdCondition(orderFilterId);
		}
		if (selectedConditions != null && selectedConditions.size() > 0) {
			queryVo.setFourthCondition(selectedConditions);
		}
		// HTTP
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The "conditions" parameter is added only when at least one part is set; the third part
		// counts only when it is greater than 0. With every filter at 0 and no selected
		// conditions, only userSign is sent.
		if ((queryVo.getFirstCondition() != null && queryVo.getFirstCondition().size() > 0)
				|| (queryVo.getSecondCondition() != null && queryVo.getSecondCondition().size() > 0)
				|| (queryVo.getThirdCondition() != null && queryVo.getThirdCondition() > 0)
				|| (queryVo.getFourthCondition() != null && queryVo.getFourthCondition().size() > 0)) {
			params.add(new BasicNameValuePair("conditions", queryVo.toString()));
		}
		// The stored token is used as the user sign, or an empty string when none is stored.
		String userSign = this.getPrefUtil().getString("token", "");
		params.add(new BasicNameValuePair("userSign", userSign));

		String url = HttpUtil.appendQuery(ApiUrls.deviceLedgerUrl("supplyPower"), params);
		deviceRequest.execute(url);
	}

	private void loadFilterConditions() {
		// The loader reports to DeviceConditionsLoadCallback, which fills orgs, locations, orders
		// and the menu. The reference is kept so that onDestroy can cancel it.
		conditionLoader = new FilterLoader(getActivity(), new DeviceConditionsLoadCallback(this));
		conditionLoader.start();
	}

	/**
	 * 恢复保存的筛选数据
	 *
	 * @param savedInstanceState
	 * @see #saveState(Bundle)
	 */
	@Override
	protected void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		// Each key is optional and read only if saveState wrote it. Fields without a saved value
		// keep their current contents.
		if (savedInstanceState.containsKey("orgs")) {
			// The string is the list's toString() from saveState, parsed back as JSON. The element
			// types' toString output must therefore stay parseable by parseJsonList, and the same
			// applies to locations and conditions.
			this.orgs = parseJsonList(savedInstanceState.getString("orgs"), OrgVo.class);
		}
		if (savedInstanceState.containsKey("locations")) {
			this.locations = parseJsonList(savedInstanceState.getString("locations"), LocationVo.class);
		}
		if (savedInstanceState.containsKey("orders")) {
			SerializableMap serializableMap = (SerializableMap) savedInstanceState
					.getSerializable("orders");
			orders = serializableMap.getMap();
		}

		if (savedInstanceState.containsKey("submitConditions")) {
			this.selectedConditions = parseJsonList(savedInstanceState.getString("submitConditions"), ConditionVo.class);
		}
	}

	/**
	 * 保存筛选数据
	 *
	 * @param outState
	 * @see #restoreState(Bundle)
	 */
	@Override
	protected void saveState(Bundle outState) {
		super.saveState(outState);
		if (this.orgs != null) {
			outState.putString("orgs", this.orgs.toString());
		}
		if (this.locations != null) {
			outState.putString("locations", this.locations.toString());
		}
		// An empty order map is not saved, so a restore then leaves orders as it was.
		if (this.orders != null && this.orders.size() > 0) {
			SerializableMap serializableMap = new SerializableMap(orders);
			outState.putSerializable("orders", serializableMap);
		}
		if (this.selectedConditions != null) {
			outState.putString("submitConditions", this.selectedConditions.toString());
		}
	}

	@Override
	public int getPositionForSection(int section) {
		// A linear scan that compares the first character of each sort key with the section's char
		// code. Example: section 'C' (67) returns the index of the first device whose key starts
		// with C. The result is -1 when no key matches or deviceList is null.
		if (deviceList != null) {
			for (int i = 0; i < deviceList.size(); i++) {
				String sortStr = deviceList.get(i).getSortKey();
				char firstLetter = sortStr.toUpperCase(Locale.CHINA).charAt(0);
				if (firstLetter == section) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Returns the char code of the sort key at that position; for example, "#" gives 35. A
		// position past the end, a null entry or a null list gives -1.
		if (deviceList != null) {
			if (position <= deviceList.size() - 1
					&& deviceList.get(position) != null) {
				String sortStr = deviceList.get(position).getSortKey();
				char firstLetter = sortStr.toUpperCase(Locale.CHINA).charAt(0);
				return firstLetter;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	// 1.加载视图
	@Override
	public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
		// Views are built and the first loads started only on the first call. Later calls reuse
		// rootView with its state and do not reload.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_device_list,
					container, false);
			// 加载视图
			initViews();

			// 加载筛选条件
			loadFilterConditions();

			// 请求设备列表
			loadDeviceList();
		}
		/*
		 * rootView已有父容器时先移除，下次获取时rootView不为空就不再加载
		 */
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A view can have only one parent, so rootView is detached from its previous container
		// before being returned for the new one.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Both loaders are cancelled so that their callbacks stop reaching this fragment after
		// destruction.
		if (deviceRequest != null) {
			deviceRequest.cancel();
		}
		if (conditionLoader != null) {
			conditionLoader.cancel();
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
		// This can run before onCreateView. The try in adjustContentMargin then absorbs the null
		// views, and the menu is closed only once it exists.
		if (isVisibleToUser) {
			adjustContentMargin();
		} else if (dropDownMenu != null) {
			//隐藏过滤下拉菜单
			dropDownMenu.closeMenu();
		}
	}
}
