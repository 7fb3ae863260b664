/*
 * Completion listener that seeks the finished beep back to position 0, so the same prepared
 * MediaPlayer replays from the start on its next start().
 */
package com.calratro.gdc.activity.base;

import android.media.MediaPlayer;

/**
 * 刷卡提示音播放完成后回到开头
 * @see com.calratro.gdc.activity.base.BaseNFCActivity
 * @see android.media.MediaPlayer.OnCompletionListener
 */
class PlayerRewindListener implements MediaPlayer.OnCompletionListener {

    final BaseNFCActivity activity;

    PlayerRewindListener(BaseNFCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
    }
}
