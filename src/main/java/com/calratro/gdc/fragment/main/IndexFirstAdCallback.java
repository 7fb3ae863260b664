/*
 * Fills the first-ad card in the index fragment's header view from a task result, and only on code
 * 0. A remaining time of -1 turns the card into a red notice with an extra prompt. Any other value
 * shows a green panel with the formatted duration and starts the countdown, while other result
 * codes change nothing.
 */
package com.calratro.gdc.fragment.main;

import android.text.Html;
import android.util.TypedValue;
import android.view.View;

import com.calratro.gdc.R;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

import java.util.Locale;

class IndexFirstAdCallback implements TaskCallback {
    final Fragment_Index indexFragment;

    IndexFirstAdCallback(Fragment_Index indexFragment) {
        this.indexFragment = indexFragment;
    }

    @Override
    public void onResult(ResData result) {
        if (result.getResultCode() == 0) {
            indexFragment.headerView.findViewById(R.id.viewFirstAd).setVisibility(View.VISIBLE); // 显示第一个广告

            // The remaining time comes from the trans param and must be a non-null Long, or the
            // unboxing cast throws.
            long remainTime = (Long) result.getTransParam();
            if (remainTime == -1L) {
                indexFragment.firstAdTitle.setBackgroundResource(R.drawable.bg_roundedcorners_red);
                indexFragment.headerView.findViewById(R.id.viewFirstAd).setEnabled(true);
                indexFragment.firstAdContent.setText("您有新消息了");
                indexFragment.firstAdContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                indexFragment.headerView.findViewById(R.id.tvFirstAdShowImmediately).setVisibility(View.VISIBLE);
            } else {
                indexFragment.firstAdTitle.setBackgroundResource(R.drawable.bg_roundedcorners_green);
                indexFragment.headerView.findViewById(R.id.viewFirstAd).setEnabled(true);
                // formatDuration formats the same value that startCountdown receives a few lines
                // below, so the label and the countdown start from one number.
                indexFragment.firstAdContent.setText(Html.fromHtml(String.format(Locale.CHINA, "示例平台已为您服务<br/><b><tt><font color=\"#5aca8d\"><big>%s</big></font></tt></b>", indexFragment.formatDuration(remainTime))));
                indexFragment.firstAdContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                indexFragment.headerView.findViewById(R.id.tvFirstAdShowImmediately).setVisibility(View.GONE);
                indexFragment.startCountdown(remainTime);
            }
        }
    }

    @Override
    public void onFinished() {
    }
}
