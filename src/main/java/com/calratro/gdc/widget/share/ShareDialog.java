/*
 * A bottom share sheet in a full-screen PopupWindow that offers the WEIXIN and QQ platforms
 * through the share library's ShareAction, and SMS and email through system intents. The
 * constructor sets a fixed description and URL, builds a thumbnail when a cached preference value
 * is present, then builds the popup, so the fields onClick reads are set before the sheet can be
 * shown. toggle shows or hides the window, and a button click first dismisses it, then starts the
 * chosen share. Share errors reported later go to ShareResultListener, and a tap above the content
 * panel closes the window through DismissTouchListener.
 */
package com.calratro.gdc.widget.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.calratro.gdc.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareDialog implements View.OnClickListener {

    Activity activity;
    private PreferUtil prefs;
    private TextView tvShareToWeixin;
    private TextView tvShareToQQ;
    private TextView tvShareToSms;
    private TextView tvShareToEmail;
    private TextView tvShareCancel;
    private String shareDescription;//分享的描述
    private String shareUrl;//分享的URL
    /**
     * Stays null when no QR URL is cached, and the share actions then send no thumbnail.
     */
    private UMImage shareThumb = null;

    // window相关
    PopupWindow popupWindow;

    /**
     * Field initializer, so the listener exists before the constructor body and before any share
     * can start.
     */
    private UMShareListener shareListener = new ShareResultListener(this);

    public ShareDialog(Activity activity) {
        this.activity = activity;
        this.prefs = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
        String text = "安易云让设备管理变得更简单！ " + "http://a.app.qq.com/o/simple.jsp?pkgname=com.calratro.gdc";
        this.setDescription(text);
        String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.calratro.gdc";
        if (StringUtils.isNotBlank(url)) {
            this.setUrl(url);
        }
        // The thumbnail is built only when the preference holds a non-blank value.
        String qrUrl = prefs.getString("key_cache_app_qr_url");
        if(StringUtils.isNotBlank(qrUrl)) {
            shareThumb = new UMImage(activity, qrUrl);
        }
        this.initPopup();
    }

    /**
     * 初始化窗口
     */
    private void initPopup() {
        // 获取灵活windown布局
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent view, so the popup's MATCH_PARENT size decides the layout.
        View windowContent = inflater.inflate(R.layout.dialog_share, null);

        // 绑定组件
        tvShareToWeixin = (TextView) windowContent.findViewById(R.id.tvShareToWeixin);
        tvShareToWeixin.setOnClickListener(this);

        tvShareToQQ = (TextView) windowContent.findViewById(R.id.tvShareToQQ);
        tvShareToQQ.setOnClickListener(this);

        tvShareToSms = (TextView) windowContent.findViewById(R.id.tvShareToSms);
        tvShareToSms.setOnClickListener(this);

        tvShareToEmail = (TextView) windowContent.findViewById(R.id.tvShareToEmail);
        tvShareToEmail.setOnClickListener(this);

        tvShareCancel = (TextView) windowContent.findViewById(R.id.tvShareCancel);
        tvShareCancel.setOnClickListener(this);

        // create the popup window
        popupWindow = new PopupWindow(windowContent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 点击其他地方消失
        windowContent.setOnTouchListener(new DismissTouchListener(this, windowContent));

        // 背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // The window fills the screen, so the translucent black background dims everything behind
        // the sheet, and taps outside the sheet land on windowContent, where DismissTouchListener
        // handles them.
        popupWindow.setBackgroundDrawable(dw);
        // 设置其实效果
        popupWindow.setAnimationStyle(R.style.ShareDialogStyleBottom);
    }

    /**
     * If starting the chooser throws, for example when no app can handle it, the exception is
     * caught and a toast is shown instead.
     */
    private void shareByEmail(String title) {
        Intent data = new Intent(Intent.ACTION_SEND);
        data.setType("plain/text");
        data.putExtra(Intent.EXTRA_SUBJECT, "");
        data.putExtra(Intent.EXTRA_TEXT, title);
        try {
            activity.startActivityForResult(Intent.createChooser(data, "请选择邮件发送内容"), 1001);
        } catch (Exception e) {
            e.printStackTrace();
            ViewUtil.showToast(activity, "邮件发送出现异常，可能您的设备不支持邮件！");
        }
    }

    private void shareBySms(String title) {
        // smsto: with no number leaves the recipient for the SMS app to ask; the text travels in
        // the sms_body extra, and a failure to start is caught and shown as a toast.
        Uri smsToUri = Uri.parse("smsto:");
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        smsIntent.putExtra("sms_body", title);
        try {
            activity.startActivityForResult(smsIntent, 1002);
        } catch (Exception e) {
            e.printStackTrace();
            ViewUtil.showToast(activity, "短信发送出现异常，可能您的设备不支持短信！");
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * 隐藏/显示分享窗口
     *
     * @param parent
     */
    public void toggle(View parent) {
        // Shown at the bottom of the window that holds parent, with no offset.
        if (popupWindow.isShowing()) {
            dismiss();
        } else {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    public void setDescription(String message) {
        // Blank text falls back to the app name.
        shareDescription = (StringUtils.isBlank(message) ? activity.getString(R.string.app_name) : message);
    }

    public void setUrl(String url) {
        // Null is ignored and the previous URL kept; an empty string is stored.
        if (url != null) {
            shareUrl = url;
        }
    }

    @Override
    public void onClick(View view) {
        // Every button dismisses the window first; for the cancel button that is all that happens,
        // since it has no case below.
        popupWindow.dismiss();
        switch (view.getId()) {
            case R.id.tvShareToWeixin:
                // Only exceptions thrown while building or starting the share are caught here;
                // failures reported later arrive at shareListener.onError.
                try {
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle(activity.getString(R.string.app_name));
                    web.setDescription(shareDescription);
                    if(shareThumb != null) {
                        web.setThumb(shareThumb);
                    }
                    new ShareAction(activity)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .share();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "分享失败啦", Toast.LENGTH_SHORT).show();
                }
                break;
            // Same steps as the WEIXIN branch, with the QQ platform.
            case R.id.tvShareToQQ:
                try{
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle(activity.getString(R.string.app_name));
                    web.setDescription(shareDescription);
                    if(shareThumb != null) {
                        web.setThumb(shareThumb);
                    }
                    new ShareAction(activity)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener)
                            .share();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "分享失败啦", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvShareToSms:
                // SMS and email get only the description text; shareUrl and the thumbnail are not
                // attached separately.
                this.shareBySms(shareDescription);
                break;
            case R.id.tvShareToEmail:
                this.shareByEmail(shareDescription);
                break;
        }
    }
}
