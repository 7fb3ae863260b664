/*
 * Abstract base for card-reading screens. onCreate checks whether the device has an NFC adapter
 * and whether it is on. If there is no adapter it shows a toast and finishes; if NFC is off it
 * also opens settings. If NFC is usable it builds a single-top PendingIntent with NDEF and tech
 * filters, then passes the launching intent to processIntent with init set to true. Between
 * onResume and onPause, foreground dispatch sends scanned tags back through onNewIntent into
 * processIntent with init set to false. Subclasses store the tag handles and UID through the
 * setters and may call onTagFound for a beep or vibrateOnScan for a 200 ms vibration.
 */
package com.calratro.gdc.activity.base;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.calratro.gdc.R;

import java.io.IOException;

/**
 * <p>
 * NFC刷卡界面基类
 * </p>
 *
 */
public abstract class BaseNFCActivity extends BaseCompatActivity {
	/**
	 * Static, so all instances share these; each successful initNfc rebuilds them and onResume
	 * hands them to enableForegroundDispatch.
	 */
	private static String[][] techLists;
	private static IntentFilter[] intentFilters;
	private PendingIntent pendingIntent;
	private NfcAdapter nfcAdapter;
	private IsoDep isoDep;
	private MifareClassic mifareClassic;
	private boolean beepEnabled;
	private MediaPlayer mediaPlayer;
	/**
	 * Saved only when not blank, and restored as "" when the saved state has no entry.
	 */
	private String cardUid;

	/**
	 * Used for both the left and right channels on MediaPlayer.setVolume's 0.0 to 1.0 scale.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	
	private final MediaPlayer.OnCompletionListener completionListener = new PlayerRewindListener(
			this);

	private static final long VIBRATE_DURATION = 200L;
	private static Vibrator vibrator;
	/**
	 * Only ever set to true, on the first onResume, so vibrateOnScan does nothing only before the
	 * activity has first resumed.
	 */
	private boolean resumed;

	private void initNfc() {
		// 首先判断nfc是否存在
		final Intent intent = getIntent();
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (nfcAdapter == null) {
			ViewUtil.showToast(this, "您的设备不支持NFC！");
			finish();
		} else if (!nfcAdapter.isEnabled()) {
			ViewUtil.showToast(this, "您的设备NFC未开启！");
			openNfcSettings();
			finish();
		} else {
			// SINGLE_TOP makes a tag scanned while this activity is on top arrive in onNewIntent
			// instead of starting a second instance.
			final Intent toItent = new Intent(this,
			this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			pendingIntent = PendingIntent.getActivity(this, 0, toItent, 0);
			IntentFilter intentFilter = new IntentFilter(
					NfcAdapter.ACTION_TECH_DISCOVERED);
			IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
			try {
				ndef.addDataType("*/*");
			} catch (IntentFilter.MalformedMimeTypeException e) {
				throw new RuntimeException("fail", e);
			}
			// Each inner tech array below has one entry, so a tag that supports any single listed
			// technology matches the dispatch.
			intentFilters = new IntentFilter[] { ndef, intentFilter, };
			// 支持的卡片技术类型
			techLists = new String[][] {
					new String[] { IsoDep.class.getName() },
					new String[] { MifareClassic.class.getName() },
					new String[] { Ndef.class.getName() },
					new String[] { NfcA.class.getName() },
					new String[] { NfcB.class.getName() },
					new String[] { NfcF.class.getName() },
					new String[] { NfcV.class.getName() },
					new String[] { MifareUltralight.class.getName() } };

			// 处理刷卡唤醒操作
			processIntent(intent, true);
		}
	}

	/**
	 * 显示打开Nfc连接界面
	 */
	private void openNfcSettings() {
		try {
			// If no activity handles the NFC settings action, starting it throws, and the general
			// settings screen is opened instead.
			startActivityForResult(new Intent("android.settings.NFC_SETTINGS"), 0);
		} catch (Exception e) {
			startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
		}
	}

	/**
	 * 子类实现，处理刷卡信息
	 *
	 * @param intent
	 * @param init
	 *            通过NFC唤醒和刷卡唤醒两个入口
	 */
	protected abstract void processIntent(Intent intent, boolean init);

	public void setIsoDep(IsoDep isoDep) {
		this.isoDep = isoDep;
	}

	public void setMifareClassic(MifareClassic mifareClassic) {
		this.mifareClassic = mifareClassic;
	}

	public IsoDep getIsoDep() {
		return isoDep;
	}

	public MifareClassic getMifareClassic() {
		return mifareClassic;
	}

	public void setCardUid(String cardUid) {
		this.cardUid = cardUid;
	}

	/**
	 * 用extra产生一个意图，无论刷卡多少次都不会有新的Activity.
	 *
	 * @param pSavedInstanceState
	 */
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		initToolbar(true);
		// Runs after initToolbar, so a subclass's processIntent(init=true) can already use the
		// toolbar views.
		initNfc();
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			// Releases the beep player built lazily by prepareBeep; it stays null if no tag was
			// ever found with sound enabled.
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		// 处理刷卡唤醒操作
		Log.i("Foreground dispatch", "Discovered tag with intent: " + intent);
		processIntent(intent, false);

	}

	@Override
	public void onPause() {
		super.onPause();
		if (nfcAdapter != null) {
			// Foreground dispatch has to be turned off before the activity leaves the foreground;
			// onResume turns it on again.
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// onSaveInstanceState skips blank UIDs, so a missing key is restored here as "".
		cardUid = savedInstanceState.containsKey("cardUid") ? savedInstanceState.getString("cardUid") : "";
	}

	@Override
	public void onResume() {
		super.onResume();
		if (nfcAdapter != null) {
			nfcAdapter.enableForegroundDispatch(this, pendingIntent,
					intentFilters, techLists);
		}
		resumed = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (StringUtils.isNotBlank(cardUid)) {
			outState.putString("cardUid", cardUid);
		}
	}
	
	public String getCardUid() {
		return cardUid;
	}

	/**
	 * 刷到卡时播放提示音，静音或振动模式下不响
	 */
	protected void onTagFound() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The beep plays only in normal ringer mode; silent and vibrate modes leave beepEnabled
		// false, and prepareBeep then builds nothing.
		beepEnabled = audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
		prepareBeep();
		if (beepEnabled && mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	protected void vibrateOnScan() {
		if (resumed) {
			vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * The argument, not the class constant with the same name, is the vibration length in
	 * milliseconds.
	 */
	protected void vibrate(long VIBRATE_DURATION) {
		try {
			if (vibrator == null) {
				// Cached in a static field on the first call and reused by every instance
				// afterward.
				vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			}
			vibrator.vibrate(VIBRATE_DURATION);
		} catch (Exception e) {
			// Don't crash if something's wrong with the Vibrator service.
			e.printStackTrace();
		}
	}

	private void prepareBeep() {
		// The player is built only once and then reused; PlayerRewindListener seeks it back to 0
		// after each play so that start() replays the sound.
		if (beepEnabled && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(completionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.zxing_beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The descriptor can be closed once setDataSource has taken it.
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// On failure the player is released and set to null, so the next onTagFound tries
				// to prepare it again.
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}
}
