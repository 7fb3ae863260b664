/*
 * Shows the detail record of one device as a set of text fields. On the first view creation it
 * looks up every field view, reads the device id from the fragment arguments and requests the
 * device-info URL. BaseDetailCallback later parses the reply and either calls showDetail or shows
 * the empty-state view. The inflated view is kept across view recreation, and a started request is
 * cancelled when the fragment is destroyed.
 */
package com.calratro.gdc.fragment.devicedetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.commuData.DeviceDetailVo;
import com.calratro.gdc.util.constants.ApiUrls;

public class Fragment_Device_Detail_Base extends BaseFragment {
    private View rootView;
    /**
     * Package-visible so BaseDetailCallback can switch between this empty-state view and dataView.
     */
    View noDataView;
    View dataView;

    private TextView nameText;
    private TextView idText;
    private TextView modelText;
    private TextView typeText;
    private TextView makerText;
    private TextView sellerText;
    private TextView buyTimeText;
    private TextView buyWayText;
    private TextView ownerText;
    private TextView ownerOrgText;
    private TextView siteText;
    private TextView positionText;
    private TextView originalValueText;
    private TextView netValueText;
    private TextView discardText;
    private TextView surplusText;

    /**
     * Held so onDestroy can cancel the request. It stays null until the first request starts.
     */
    private SingleRequestManager requester;

    /**
     * Fills every field from the parsed record, so initViews must already have looked up the
     * views. Numeric values are turned into text by concatenating them with an empty string. The
     * surplus field is always cleared.
     */
    void showDetail(DeviceDetailVo detail) {
        nameText.setText(detail.getSign());
        idText.setText(detail.getAssetId());
        modelText.setText(detail.getModle());
        typeText.setText(detail.getKindValue());
        makerText.setText(detail.getMakerName());
        sellerText.setText(detail.getSellerName());
        // A null or blank purchase time is shown as an empty field.
        if (StringUtils.isNotBlank(detail.getPurchaseTime())) {
            buyTimeText.setText(detail.getPurchaseTime());
        } else {
            buyTimeText.setText("");
        }
        buyWayText.setText(detail.getPurchaseMethod());
        ownerText.setText(detail.getaManagerName());
        ownerOrgText.setText(detail.getOrgName());
        siteText.setText(detail.getInstallationSite());
        positionText.setText(detail.getPosition());
        originalValueText.setText(detail.getOriginalValue() + "");
        netValueText.setText(detail.getNetValue() + "");
        discardText.setText(detail.getDiscarded() + "");
        surplusText.setText("");
    }

    /**
     * Builds the URL by appending the deviceId parameter to the device-info endpoint, then runs it
     * with a new callback bound to this fragment.
     */
    private void requestDetail(String deviceId) {
        TaskCallback callback = new BaseDetailCallback(this);
        requester = new SingleRequestManager(getActivity(), callback);
        String uri = HttpUtil.appendParam(ApiUrls.DEVICE_INFO_URL, "deviceId", deviceId);
        requester.execute(uri);
    }

    /**
     * Must run before any response arrives, because the callback and showDetail use these fields
     * directly.
     */
    private void initViews() {
        noDataView = rootView.findViewById(R.id.tvNoDataNotify);
        dataView = rootView.findViewById(R.id.viewData);

        nameText = (TextView) rootView.findViewById(R.id.tv_device_detail_name);
        idText = (TextView) rootView.findViewById(R.id.tv_device_detail_id);
        modelText = (TextView) rootView.findViewById(R.id.tv_device_detail_model);
        typeText = (TextView) rootView.findViewById(R.id.tv_device_detail_type);
        makerText = (TextView) rootView.findViewById(R.id.tv_device_detail_maker);
        sellerText = (TextView) rootView.findViewById(R.id.tv_device_detail_seller);
        buyTimeText = (TextView) rootView.findViewById(R.id.tv_device_detail_buyTime);
        buyWayText = (TextView) rootView.findViewById(R.id.tv_device_detail_buyWay);
        ownerText = (TextView) rootView.findViewById(R.id.tv_device_detail_owner);
        ownerOrgText = (TextView) rootView.findViewById(R.id.tv_device_detail_ownerOrg);
        siteText = (TextView) rootView.findViewById(R.id.tv_device_detail_site);
        positionText = (TextView) rootView.findViewById(R.id.tv_device_detail_position);
        originalValueText = (TextView) rootView.findViewById(R.id.tv_device_detail_oValue);
        netValueText = (TextView) rootView.findViewById(R.id.tv_device_detail_nValue);
        discardText = (TextView) rootView.findViewById(R.id.tv_device_detail_discard);
        surplusText = (TextView) rootView.findViewById(R.id.tv_device_detail_surplus);
    }

    private void initData() {
        // The id is stored as a long in the arguments and sent as its decimal text. A missing key
        // reads as 0, so "0" is sent. The fragment must be created with an arguments bundle.
        String deviceId = String.valueOf(this.getArguments().getLong("deviceId"));
        this.requestDetail(deviceId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, view lookup and the request happen only once per fragment instance. Later
        // calls reuse the cached view, so the detail is not fetched again when the view is
        // recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_device_detail_base, container, false);
            this.initViews();
            this.initData();
        }
        // A view can have only one parent, so the cached view is detached from its previous
        // container before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // requester is still null if onCreateView never ran, hence the check.
        if (requester != null) {
            requester.cancel();
        }
        super.onDestroy();
    }

}
