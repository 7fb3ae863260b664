/*
 * Builds the profile tab fragment. On its first onCreateView it inflates the layout once, binds
 * the views, registers a MineTabCallback when the host is a BaseTabActivity, and fills in the
 * company name, masked account, new-message dot and logo from preferences. Clicks open web pages,
 * the message list, settings or sharing. setNewMsgVisibility is public and tolerates being called
 * before the views exist.
 */
package com.calratro.gdc.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.util.CharacterUtil;
import com.android.third.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.MessagesGroupActivity;
import com.calratro.gdc.activity.SettingsActivity;
import com.calratro.gdc.activity.ShareActivity;
import com.calratro.gdc.activity.WebviewActivity;
import com.calratro.gdc.activity.base.BaseTabActivity;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.vo.commuData.CompanyVo;
import com.calratro.gdc.util.constants.ApiUrls;

/**
 * 我的
 */
public class Fragment_Mine extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private ImageView headImage;
    private TextView companyText,accountText,informationTitle,deviceServiceTitle,messageText,settingText,shareText;
    private ImageView newMsgDot;

    /**
     * A blank URL is skipped and leaves the current image. Otherwise Glide, tied to this
     * fragment's lifecycle, loads the logo with full disk caching, high priority and a circle
     * crop, and shows the default logo while loading and on failure.
     */
    private void loadHeadImage(String url){
        if(!StringUtils.isBlank(url)){
            Glide.with(this).asDrawable()
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.placeholderOf(R.drawable.logo_me))
                    .apply(RequestOptions.errorOf(R.drawable.logo_me))
                    .apply(RequestOptions.priorityOf(Priority.HIGH))
                    .apply(RequestOptions.circleCropTransform())
                    .load(url).into(headImage);
        }
    }

    private void initViews(){
        headImage = (ImageView)rootView.findViewById(R.id.imgHeadSculpture);
        companyText = (TextView)rootView.findViewById(R.id.tvCompany);
        accountText = (TextView)rootView.findViewById(R.id.tvAccount);
        informationTitle = (TextView)rootView.findViewById(R.id.tvInformationTitle);
        informationTitle.setOnClickListener(this);
        deviceServiceTitle = (TextView)rootView.findViewById(R.id.tvDeviceServiceTitle);
        deviceServiceTitle.setOnClickListener(this);
        messageText = (TextView)rootView.findViewById(R.id.tvMessage);
        rootView.findViewById(R.id.viewItemMessage).setOnClickListener(this);
        newMsgDot = (ImageView)rootView.findViewById(R.id.ivHasNewMsg);
        settingText = (TextView)rootView.findViewById(R.id.tvSetting);
        settingText.setOnClickListener(this);
        shareText = (TextView)rootView.findViewById(R.id.tvShare);
        shareText.setOnClickListener(this);
    }

    /**
     * Reads the fields that initViews binds, so it must run after initViews. The account name is
     * shown through CharacterUtil.convertToMasks. The dot is visible only when the cached has-new
     * flag is true, and it defaults to false.
     */
    private void initData(){
        CompanyVo companyVo = parseJsonObject(getPrefUtil().getString("companyVo", ""), CompanyVo.class);
        companyText.setText(companyVo.getName());
        accountText.setText("账号："+CharacterUtil.convertToMasks(getPrefUtil().getString("accName", "")));
        setNewMsgVisibility(getPrefUtil().getBoolean("key_cache_notice_hasnew", false)?View.VISIBLE:View.GONE);
        loadHeadImage(companyVo.getLogoUrl());
    }

    /**
     * The null check covers calls made before initViews has bound the dot, and any exception is
     * printed rather than thrown.
     */
    public void setNewMsgVisibility(int visibility){
        try {
            if(newMsgDot != null){
                newMsgDot.setVisibility(visibility);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()){
            // The information page loads the server root URL and passes key_hidden_title as true
            // to WebviewActivity.
            case R.id.tvInformationTitle:
                intent = new Intent(getActivity(), WebviewActivity.class);
                bundle = new Bundle();
                bundle.putString("key_url", ApiUrls.SERVER_ROOT_URL);
                bundle.putBoolean("key_hidden_title", true);
                bundle.putString("key_title", getString(R.string.title_activity_information));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tvDeviceServiceTitle:
                intent = new Intent(getActivity(), WebviewActivity.class);
                bundle = new Bundle();
                bundle.putString("key_url", ApiUrls.SHOP_URL);
                bundle.putString("key_title", getString(R.string.index_menu_device_service));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.viewItemMessage:
                startActivity(new Intent(getActivity(), MessagesGroupActivity.class));
                break;
            case R.id.tvSetting:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.tvShare:
                startActivity(new Intent(getActivity(), ShareActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation, listener registration and data loading happen only for the first view. The
        // pause listener is therefore added once per fragment instance, and only when the host is
        // a BaseTabActivity.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
            initViews();
            FragmentActivity fa = getActivity();
            if(fa instanceof BaseTabActivity){
                ((BaseTabActivity)fa).addPauseListener(new MineTabCallback(this));
            }
            initData();
        }

        // Detaches the cached root from its old container, because a view can have only one
        // parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

}
