/*
 * Fills the fragment's first-ad card from a task result, and only on result code 0. It shows the
 * card, then either a red notice with an extra prompt or a green panel with a formatted remaining
 * time and a running countdown. The time comes from the result's trans param, not its data, and
 * other result codes leave the card untouched.
 */
package com.calratro.gdc.fragment.main;

import android.text.Html;
import android.util.TypedValue;
import android.view.View;

import com.calratro.gdc.R;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

import java.util.Locale;

class Index20170718FirstAdCallback implements TaskCallback {
    final Fragment_Index_20170718 index20170718Fragment;

    Index20170718FirstAdCallback(Fragment_Index_20170718 index20170718Fragment) {
        this.index20170718Fragment = index20170718Fragment;
    }

    @Override
    public void onResult(ResData result) {
        if (result.getResultCode() == 0) {
            // Views are looked up through rootView each time, so the fragment's view must still
            // exist when the result arrives.
            index20170718Fragment.rootView.findViewById(R.id.viewFirstAd).setVisibility(View.VISIBLE); // 显示第一个广告

            // The trans param must be a non-null Long, or the unboxing cast throws here. The value
            // -1 selects the notice branch, and any other value is formatted and then passed to
            // startCountdown.
            long remainTime = (Long) result.getTransParam();
            if (remainTime == -1L) {
                index20170718Fragment.firstAdTitle.setBackgroundResource(R.drawable.bg_roundedcorners_red);
                index20170718Fragment.rootView.findViewById(R.id.viewFirstAd).setEnabled(true);
                index20170718Fragment.firstAdContent.setText("您有新消息了");
                index20170718Fragment.firstAdContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                index20170718Fragment.rootView.findViewById(R.id.tvFirstAdShowImmediately).setVisibility(View.VISIBLE);
            } else {
                index20170718Fragment.firstAdTitle.setBackgroundResource(R.drawable.bg_roundedcorners_green);
                index20170718Fragment.rootView.findViewById(R.id.viewFirstAd).setEnabled(true);
                index20170718Fragment.firstAdContent.setText(Html.fromHtml(String.format(Locale.CHINA, "您的系统已安全运行<br/><b><tt><font color=\"#5aca8d\"><big>%s</big></font></tt></b>", index20170718Fragment.formatCountdown(remainTime))));
                index20170718Fragment.firstAdContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                index20170718Fragment.rootView.findViewById(R.id.tvFirstAdShowImmediately).setVisibility(View.GONE);
                index20170718Fragment.startCountdown(remainTime);
            }
        }
    }

    @Override
    public void onFinished() {
    }
}
