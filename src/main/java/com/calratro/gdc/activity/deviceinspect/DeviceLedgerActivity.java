/*
 * Shows the device ledger as a list grouped by the uppercase pinyin initial of each device name,
 * and looks up device details when an NFC tag is scanned. The views and listeners are wired in
 * initToolbar, and a pull-to-refresh through onRefresh sends the ledger request signed with the
 * stored token. A scanned tag's id is hex-encoded into the base class's card uid and sent as
 * cardId in a detail request. The devices list, once sorted by buildSortKeys, backs the
 * SectionIndexer methods that map between list positions and sort letters.
 */
package com.calratro.gdc.activity.deviceinspect;

import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.bumptech.glide.Glide;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseNFCActivity;
import com.calratro.gdc.activity.devicerepair.DeviceBindingActivity;
import com.calratro.gdc.adapter.DeviceAdapter;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.util.CharacterParser;
import com.calratro.gdc.util.DeviceSortComparator;
import com.calratro.gdc.util.codec.HexUtils;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.commuData.DeviceVO;
import com.calratro.gdc.widget.ImprovedSwipeLayout;
import com.calratro.gdc.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceLedgerActivity extends BaseNFCActivity implements SwipeRefreshLayout.OnRefreshListener,
        SectionIndexer {
    ImprovedSwipeLayout swipeLayout;

    //声明ListView对象
    ListView listView;
    DeviceAdapter adapter;
    private TextView noDataView;
    //声明ListView标题栏
    TextView catalogTitle;
    LinearLayout titleLayout;
    //字母表SideBar
    SideBar sideBar;
    //SideBar旁边那个显示Title那个
    private TextView dialogView;
    //汉字转拼音类
    private CharacterParser pinyin;
    //List<DeviceVO>数据
    List<DeviceVO> devices;
    private ImageView gifView;

    // 设备台账请求
    private SingleRequestManager userSignRequest;
    // 请求设备详细信息
    private SingleRequestManager cardRequest;
    private DeviceSortComparator loader;
    // 列表滚动状态
    int scrollState = -1;

    /**
     * Gives each device a one-character sort key and returns a new list sorted with loader; the
     * device objects themselves are changed in place, not copied. The key is the first letter of
     * the name's pinyin spelling, uppercased, or "#" when the spelling is empty or starts with
     * anything outside A–Z. For example a spelling "shebei" gives "S", while "3hao" gives "#".
     * pinyin and loader must already be set by initToolbar.
     */
    List<DeviceVO> buildSortKeys(List<DeviceVO> devices) {
        List<DeviceVO> devicesList = new ArrayList<DeviceVO>();
        for (DeviceVO device : devices) {
            String spelling = pinyin.getSpelling(device.getDevice_name());
            // Checking isEmpty first keeps substring(0, 1) from throwing on an empty spelling.
            String sortKey = spelling.isEmpty() ? "#" : spelling.substring(0, 1).toUpperCase(Locale.CHINA);
            if (sortKey.matches("[A-Z]")) {
                device.setSortKey(sortKey.toUpperCase(Locale.CHINA));
            } else {
                device.setSortKey("#");
            }
            devicesList.add(device);
        }
        Collections.sort(devicesList, loader);
        return devicesList;
    }

    // 通过卡编号查询设备详细信息
    private void queryByCard(String cardId) {
        // The detail request manager is built once and reused for every later scan.
        if (cardRequest == null) {
            cardRequest = new SingleRequestManager(this, new LedgerDeviceDetailCallback(this));
        }

        // The hex card uid is appended as cardId to the devicePatrol basic-info address.
        String queryUrl = HttpUtil.appendParam(ApiUrls.basicInfoUrl("devicePatrol"), "cardId",
                cardId);

        showBusyCancelable(getString(R.string.load_ing), false);
        cardRequest.execute(queryUrl);
    }

    /**
     * 初始化界面
     */
    private void initNfc() {
        // Uses swipeLayout and gifView, so initToolbar must have assigned them before this runs.
        setTitle(R.string.index_menu_device_archives);
        swipeLayout.autoRefresh();
        Glide.with(this).asGif().load(R.drawable.gif_device_inspect).into(gifView);
    }

    /**
     * 重置列表滚动监听
     */
    final void openNfcSettings() {
        // 设置列表滚动状态
        scrollState = -1;
        // scrollState is put back to -1 before a fresh DeviceListScrollListener is attached, so
        // the new listener starts from a cleared state.
        listView.setOnScrollListener(new DeviceListScrollListener(this));
    }

    /**
     * 刷新设备台账列表
     */
    private void prepareBeep() {
        // One ledger request manager is reused; the token is read again on each refresh, so the
        // current login is used, and a missing token is sent as an empty userSign.
        if (userSignRequest == null) {
            userSignRequest = new SingleRequestManager(this, new DeviceQueryCallback(this));
        }

        SharedPreferences prefs = getPrefs().getSharedPreferences();
        String userSign = prefs.getString("token", "");
        String query = HttpUtil.appendParam(ApiUrls.deviceLedgerUrl("devicePatrol"), "userSign",
                userSign);
        userSignRequest.execute(query);
    }

    @Override
    protected void processIntent(Intent intent, boolean isTechList) {
        // Only intents carrying an NFC tag extra are handled; any other intent just clears the
        // stored card uid. A blank token or account password is treated as an ended session, so
        // the user is logged out before the tag is read.
        if (intent != null && intent.hasExtra(NfcAdapter.EXTRA_TAG)) {
            SharedPreferences prefs = getPrefs().getSharedPreferences();
            String sessionId = prefs.getString("token", "");
            String accPassword = prefs.getString("accPassword", "");
            if (StringUtils.isBlank(sessionId) || StringUtils.isBlank(accPassword)) {
                showToast("登录超时，请重新登录！");
                logout();
                return;
            }
            // 获取标签对象
            Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

            // A tag extra that does not yield a Tag clears all card state held by the base class,
            // so no earlier uid is used.
            if (tagFromIntent == null) {
                setIsoDep(null);
                setMifareClassic(null);
                setCardUid(null);

            } else {
                onTagFound();
                vibrateOnScan();
                // The raw id bytes are hex-encoded and stored first, and the lookup then reads the
                // stored value back through getCardUid.
                byte[] id = tagFromIntent.getId();
                setCardUid(HexUtils.bytesToHex(id));
                queryByCard(getCardUid());
            }

        } else {
            setCardUid(null);
        }
    }

    @Override
    protected void initToolbar(boolean isCanBack) {
        // Android requires window features to be requested before content is set, so the no-title
        // feature comes before setContentView, and the base toolbar setup runs on the new layout.
        super.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.activity_device_inspect_ledger);
        super.initToolbar(isCanBack);

        // 初始化控件
        gifView = (ImageView) super.findViewById(R.id.imageView);

        // 设备数据
        adapter = new DeviceAdapter(this);
        adapter.setDevicesListener(new DeviceSectionUpdater(this));

        // 列表刷新控件
        swipeLayout = (ImprovedSwipeLayout) super.findViewById(R.id.swipeLayout);
        // 设置刷新回调
        swipeLayout.setOnRefreshListener(this);
        // 设置刷新时显示的颜色，可以设置1~4个，会交替显示
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        // 列表控件
        listView = (ListView) super.findViewById(R.id.listView);

        // 无数据显示
        noDataView = (TextView) super.findViewById(R.id.tvNoData);

        // 列表标题栏
        catalogTitle = (TextView) super.findViewById(R.id.title_layout_catalog);
        // The catalog title starts hidden, as does the sidebar below.
        catalogTitle.setVisibility(View.GONE);
        titleLayout = (LinearLayout) super.findViewById(R.id.title_layout);

        // 右侧字母侧边栏
        sideBar = (SideBar) super.findViewById(R.id.sidrbar);
        dialogView = (TextView) super.findViewById(R.id.dialog);

        //实例化汉字转拼音类
        pinyin = CharacterParser.getInstance();

        loader = new DeviceSortComparator();

        //dialogView展示当前选中的字母
        sideBar.setDialogView(dialogView);
        // 隐藏sideBar右侧标示
        sideBar.setVisibility(View.GONE);
        //设置右侧字母触摸监听
        sideBar.setOnLetterChangedListener(new SideBarTouchListener(this));

        //列表项单击事件
        listView.setOnItemClickListener(new DeviceItemClickListener(this));

        listView.setAdapter(adapter);
    }

    /**
     * 重写下面三个方法，在SectionIndexer接口中
     */

    /**
     * 这个方法是根据Section（比如此处sectionIndex字母的ascii码）系统自动计算出来的,返回该section第一次出现的位置
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // Compares the first character of each sort key with sectionIndex read as a character code
        // and returns the first match, which marks the section start when devices holds the sorted
        // output of buildSortKeys. For example sectionIndex 66 ('B') returns the index of the
        // first device keyed "B"; no match or no data gives -1.
        if (null != devices) {
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getSortKey().toUpperCase(Locale.CHINA).charAt(0) == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * 根据position返回该位置数据排序字母的ascii码，无数据时返回-1
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the sort key's first character as its code: key "#" gives 35 and "A" gives 65. A
        // position past the end, a null entry or no data gives -1.
        if (null != devices && position <= devices.size() - 1 && null != devices.get(position)) {
            return devices.get(position).getSortKey().toUpperCase(Locale.CHINA).charAt(0);
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initNfc();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_device_binding, menu);

        return true;
    }

    @Override
    public void onDestroy() {
        // Any pending ledger or detail request is cancelled before the activity is torn down.
        if (userSignRequest != null) {
            userSignRequest.cancel();
        }
        if (cardRequest != null) {
            cardRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The binding item opens DeviceBindingActivity; any other item falls through to the base
        // handler.
        boolean rtnCode = true;
        // 获取action_device_binding
        if (item.getItemId() == R.id.action_device_binding) {
            // 启动一个Activity
            this.startActivity(new Intent(this, DeviceBindingActivity.class));

        } else {
            rtnCode = super.onOptionsItemSelected(item);
        }

        return rtnCode;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Glide loads, including the GIF, are paused while the activity is not in the foreground
        // and resumed in onResume.
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the full ledger.
        prepareBeep();
    }

    @Override
    public void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }
}
