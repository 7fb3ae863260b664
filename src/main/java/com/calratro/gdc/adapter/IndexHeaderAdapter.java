/*
 * Builds a home-screen list whose row 0 is a header with a banner, a notice area and menu buttons,
 * while later rows show advertisements by name and picture. The item at position 0 is never read,
 * so ads come from position 1 onward. Binding row 0 stores its child views in adapter fields that
 * the getters expose. Callers can fill the banner, first-ad and notice views only after that row
 * has been bound, and every rebind of row 0 hides those parts again. All header buttons share the
 * click listener passed to the constructor.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.EdenTimeHelper;
import com.android.third.util.StringUtils;
import com.android.third.widget.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.gdc.R;
import com.calratro.gdc.util.DateUtils;
import com.calratro.gdc.vo.commuData.AdvertisementVo;
import com.calratro.gdc.widget.CustomMarqueeTextView;

import java.text.ParseException;

public class IndexHeaderAdapter extends BaseListAdapter<AdvertisementVo> {

    /**
     * Set on every header button, so this one listener handles all of them and has to tell them
     * apart by the clicked view.
     */
    private View.OnClickListener clickListener;

    /**
     * This field and the other header view fields below stay null until getView binds position 0,
     * and they are reassigned on every such bind.
     */
    private TextView firstAdTime;

    public TextView getFirstAdTime() {
        return firstAdTime;
    }

    private TextView firstAdTitle;
    private TextView firstAdSubTitle;

    /** 广告区域 */
    private ConvenientBanner banner;
    /** 第一个轮播内容 */
    private View firstAdView;
    /** 立即处理按钮 */
    private View firstAdShowImmediatelyView;
    /** 公告 */
    private CustomMarqueeTextView noticeText;

    /** 自定义广告（第一个广告显示） */
    private TextView firstAdContent;

    public View getFirstAdView() {
        return firstAdView;
    }

    public View getFirstAdShowImmediatelyView() {
        return firstAdShowImmediatelyView;
    }

    public CustomMarqueeTextView getNoticeText() {
        return noticeText;
    }

    public TextView getFirstAdTitle() {
        return firstAdTitle;
    }

    public TextView getFirstAdContent() {
        return firstAdContent;
    }

    public ConvenientBanner getBanner() {
        return banner;
    }


    public TextView getFirstAdContentTime() {
        return firstAdContentTime;
    }

    /** 自定义广告-时间 */
    private TextView firstAdContentTime;
    public IndexHeaderAdapter(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder = null;
        View view = null;
        // A recycled view is reused only if its kind matches the position: header holders have a
        // non-null viewAdNotice, and ad holders leave it null. If position 0 is offered an ad row,
        // true does not equal false and a new header is inflated. Position 3 offered the header
        // row likewise gets a new ad row.
        if (convertView != null && (position == 0) == (((HeaderViewHolder) convertView.getTag()).viewAdNotice != null)){
            holder = (HeaderViewHolder) convertView.getTag();
            view = convertView;
        }else{
            holder = new HeaderViewHolder();
            if(position == 0){
                view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_index_header,null);
                holder.tvNoticeMore = view.findViewById(R.id.tvNoticeMore);
                holder.btnPowerManager = view.findViewById(R.id.btnPowerManager);
                holder.btnPowerSupplyDistribution = view.findViewById(R.id.btnPowerSupplyDistribution);
                holder.btnElectricalFire = view.findViewById(R.id.btnElectricalFire);
                holder.btnMenuAll = view.findViewById(R.id.btnMenuAll);
                holder.btnDeviceInspect = view.findViewById(R.id.btnDeviceInspect);
                holder.btnDeviceRepair = view.findViewById(R.id.btnDeviceRepair);
                holder.btnDeviceArchives = view.findViewById(R.id.btnDeviceArchives);
                holder.btnDeviceMaintenance = view.findViewById(R.id.btnDeviceMaintenance);
                holder.btnDeviceService = view.findViewById(R.id.btnDeviceService);

                holder.viewFirstAd = view.findViewById(R.id.viewFirstAd);
                holder.tvFirstAdShowImmediately = view.findViewById(R.id.tvFirstAdShowImmediately);

                holder.viewAdNotice = view.findViewById(R.id.viewAdNotice);
                holder.tvAdNotice = view.findViewById(R.id.tvAdNotice);

                holder.convenientBanner = view.findViewById(R.id.convenientBanner);
                holder.tvFirstAdTitle = view.findViewById(R.id.tvFirstAdTitle);
                holder.tvFirstAdSubTitle = view.findViewById(R.id.tvFirstAdSubTitle);
                holder.tvFirstAdTime = view.findViewById(R.id.tvFirstAdTime);
                holder.tvFirstAdContent = view.findViewById(R.id.tvFirstAdContent);
                holder.tvFirstAdContentTime = view.findViewById(R.id.tvFirstAdContentTime);
                // The content time is set to today only when the header is inflated, not on later
                // rebinds of the same view.
                holder.tvFirstAdContentTime.setText(DateUtils.getToday());
            }else{
                view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_index_ad,null);
                holder.tvAdTitle = view.findViewById(R.id.tvAdTitle);
                holder.tvAdSubTitle = view.findViewById(R.id.tvAdSubTitle);
                holder.ivAdStarLevel = view.findViewById(R.id.ivAdStarLevel);
                holder.ivAdThumbnails = view.findViewById(R.id.ivAdThumbnails);
            }
            view.setTag(holder);
        }
        // Storing the header views on each bind keeps the getters pointing at the views on screen,
        // since row 0 may be a newly inflated view.
        if(position == 0){
            // 广告区域
            banner = holder.convenientBanner;
            // 第一个Banner内容
            firstAdView = holder.viewFirstAd;
            // 第一个Banner内容-标题
            firstAdTitle = holder.tvFirstAdTitle;
            // 第一个Banner内容-公告内容
            noticeText = holder.tvAdNotice;
            // 第一个Banner内容-自定义内容
            firstAdContent = holder.tvFirstAdContent;
            // 第一个Banner内容-自定义内容=日期
            firstAdContentTime = holder.tvFirstAdContentTime;
            // 第一个Banner内容-时间显示
            firstAdTime = holder.tvFirstAdTime;
            // 第一个Banner内容-立即处理
            firstAdShowImmediatelyView = holder.tvFirstAdShowImmediately;

            // 公告区域
            holder.viewAdNotice.setVisibility(View.GONE);
            holder.tvNoticeMore.setOnClickListener(clickListener);
            holder.btnPowerManager.setOnClickListener(clickListener);
            holder.btnPowerSupplyDistribution.setOnClickListener(clickListener);
            holder.btnElectricalFire.setOnClickListener(clickListener);
            holder.btnMenuAll.setOnClickListener(clickListener);
            holder.btnDeviceInspect.setOnClickListener(clickListener);
            holder.btnDeviceRepair.setOnClickListener(clickListener);
            holder.btnDeviceArchives.setOnClickListener(clickListener);
            holder.btnDeviceMaintenance.setOnClickListener(clickListener);
            holder.btnDeviceService.setOnClickListener(clickListener);

            // 默认隐藏第一个轮播位
            holder.viewFirstAd.setEnabled(false);
            // These views are hidden and disabled again on every bind, so anything the caller
            // showed through getFirstAdView or getFirstAdShowImmediatelyView must be applied again
            // after row 0 is rebound.
            holder.viewFirstAd.setVisibility(View.GONE);
            // 第一个的轮播的立即处理按钮
            holder.tvFirstAdShowImmediately.setVisibility(View.GONE);
            // Today's date string from DateUtils is parsed back with DateUtils.dateFormat into
            // milliseconds for EdenTimeHelper.toTimeString; if parsing fails, the time view keeps
            // its earlier text.
            try {
                firstAdTime.setText(EdenTimeHelper.toTimeString(DateUtils.dateFormat.parse(DateUtils.getToday()).getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }else{
            // 自定义广告处理
            AdvertisementVo data = getItem(position);
            // A blank name clears the subtitle so a reused row drops the previous ad's text.
            if(StringUtils.isNotBlank(data.getName())){
                holder.tvAdSubTitle.setText(data.getName());
            }else{
                holder.tvAdSubTitle.setText("");
            }
            if (StringUtils.isNotBlank(data.getPic_url())) {
                Glide.with(getContext())
                        .asDrawable()
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                        .apply(RequestOptions.priorityOf(Priority.NORMAL))
                        .apply(RequestOptions.fitCenterTransform())
                        .load(data.getPic_url())
                        .into(holder.ivAdThumbnails);
            } else {
                // With no URL, the pending Glide load is cancelled and the drawable is set to
                // null, so a reused row shows no earlier picture.
                Glide.with(getContext()).clear(holder.ivAdThumbnails);
                holder.ivAdThumbnails.setImageDrawable(null);
            }

        }
        return view;
    }

    /**
     * One class serves both row kinds: header rows fill the notice, banner, first-ad and button
     * fields, ad rows fill only the tvAd and ivAd fields, and a null viewAdNotice marks an ad row.
     */
    class HeaderViewHolder{
        /** 公告-背景 */
        View viewAdNotice;
        /** 公告-自定义广告内容-自定义公告内容 */
        CustomMarqueeTextView tvAdNotice;

        /** 自定义轮播 */
        ConvenientBanner convenientBanner;
        /** 第一个轮播-标题 */
        TextView tvFirstAdTitle;
        /** 第一个轮播-子标题 */
        TextView tvFirstAdSubTitle;
        /** 第一个轮播-时间显示 */
        TextView tvFirstAdTime;
        /** 第一个轮播-自定义内容 */
        TextView tvFirstAdContent;
        /** 第一个轮播-自定义内容时间 */
        TextView tvFirstAdContentTime;


        // 一些功能按钮的点击事件
        /** 更多公告 */
        View tvNoticeMore;
        /** 功能icon-电力管理 */
        View btnPowerManager;
        /** 功能icon-供配电 */
        View btnPowerSupplyDistribution;
        /** 功能icon-电气火灾 */
        View btnElectricalFire;
        /** 菜单-全部 */
        View btnMenuAll;
        /** 菜单-设备巡检 */
        View btnDeviceInspect;
        /** 菜单-设备报修 */
        View btnDeviceRepair;
        /** 菜单-设备档案 */
        View btnDeviceArchives;
        /** 菜单-设备保养 */
        View btnDeviceMaintenance;
        /** 菜单-设备服务 */
        View btnDeviceService;

        /** 第一个轮播内容 */
        View viewFirstAd;
        /** 第一个轮播内容立即处理 */
        View tvFirstAdShowImmediately;

        /** 自定义广告-标题 */
        TextView tvAdTitle;
        /** 自定义广告-子标题 */
        TextView tvAdSubTitle;
        /** 自定义广告-等级*/
        ImageView ivAdStarLevel;
        /** 自定义广告-缩略图 */
        ImageView ivAdThumbnails;
    }


}
