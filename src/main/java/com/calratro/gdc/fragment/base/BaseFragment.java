/*
 * Base fragment that measures the screen and derives dp-based paddings in onCreate. It parks those
 * values in a Bundle inside the fragment's arguments whenever the view is destroyed or instance
 * state is saved, then reads them back in onActivityCreated. Subclasses also get a single reusable
 * progress dialog, toasts shown only while the fragment is visible, vibration, keyboard hiding,
 * and JSON parsing helpers. Parse failures flow through logCrash into submitErrorLog, which sends
 * the report to the server. A host activity that implements BaseFragmentListener is captured in
 * onCreate and told each time the fragment starts.
 */
package com.calratro.gdc.fragment.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.DebugUtil;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.android.third.widget.snackbar.SnackBar;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.util.net.HttpUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;
import com.calratro.gdc.util.constants.ApiUrls;

public class BaseFragment extends Fragment{

	/**
	 * Uses the runtime subclass's simple name, so vibrate failures are logged under the concrete
	 * fragment's name.
	 */
	private final String logTag = getClass().getSimpleName();

	/**
	 * Fragment生命周期回调接口
	 */
	public interface BaseFragmentListener {
		/**
		 * Called from onStart on every start, but only when the host activity implemented this
		 * interface at the time onCreate ran.
		 */
		void onFragmentStarted(BaseFragment fragment);
	}
	
	/**
	 * Key inside the arguments Bundle under which the saveState output survives view destruction
	 * and recreation.
	 */
	private static final String cacheKey = "key_fragment_cache_data";
	
	protected BaseFragmentListener callback;
	
	private ProgressDialog progressDialog;
	
	/**
	 * Holds the last bundle built while a view existed; saveCacheState writes it again when the
	 * view is already gone.
	 */
	Bundle cacheBundle;

	View.OnClickListener clickListener;

	/**
	 * *********************************************************************
	 * 以下都是共用参数
	 * *********************************************************************
	 */
	private int screenWidth = 480;
	/**
	 * These defaults apply only until initScreenSize in onCreate replaces them.
	 */
	private int screenHeight = 800;
	private double density = 1.5;

	private int padding5;
	private int padding10;
	private int padding15;
	private final String padding5Key = "KEY_PARAM_PADDING5";
	private final String padding10Key = "KEY_PARAM_PADDING10";
	private final String padding15Key = "KEY_PARAM_PADDING15";
	/**
	 * Written by onResume, onPause and setUserVisibleHint, whichever ran last.
	 */
	private boolean visibleToUser; // 是否对用户可见
	private PreferUtil prefUtil;
	
	private SnackBar snackBar;

	/**
	 * Needs an attached activity, so it runs from onCreate.
	 */
	private void initPaddings(){
		padding5 = ViewUtil.dip2px(getActivity(), 5);
		padding10 = ViewUtil.dip2px(getActivity(), 10);
		padding15 = ViewUtil.dip2px(getActivity(), 15);
	}

	private void initScreenSize() {
		int SDK_INT = Build.VERSION.SDK_INT;
		DisplayMetrics dm = new DisplayMetrics();
		Display dp = getActivity().getWindowManager().getDefaultDisplay();
		dp.getMetrics(dm);
		if (dm != null) {
			this.screenWidth = dm.widthPixels;
			this.density = dm.density;
			
			// On API 13 to 16 the height comes from a display method looked up by name; if that
			// lookup or call throws, screenHeight keeps its current value (800 at first). Every
			// other level uses heightPixels.
			if (SDK_INT >= 13 && SDK_INT <= 16){
				// API 13~16 通过反射获取屏幕高度
				if(SDK_INT == 13){
					try {
						Method mt = dp.getClass().getMethod("getRealHeight"); 
						this.screenHeight = (Integer) mt.invoke(dp);  
					} catch (Exception e) { 
						e.printStackTrace(); 
					}
				} else if(SDK_INT > 13){
					try {
						Method mt = dp.getClass().getMethod("getRawHeight"); 
						this.screenHeight = (Integer) mt.invoke(dp); 
					} catch (Exception e) { 
						e.printStackTrace(); 
					}
				}
			} else {
				this.screenHeight = dm.heightPixels;
			}
		}

	}

	/**
	 * With a view present a fresh bundle is built; without one the previous bundle is stored
	 * again. Nothing is cached when the fragment has no arguments Bundle.
	 */
	private void saveCacheState() {
		if (getView() != null)
			cacheBundle = buildCacheBundle();
		if (cacheBundle != null) {
			Bundle args = getArguments();
			if (args != null)
				args.putBundle(cacheKey, cacheBundle);
		}
	}

	/**
	 * Returns true only when a cached bundle was found and passed to restoreState.
	 */
	private boolean restoreCacheState() {
		boolean restored = false;
		Bundle args = getArguments();
		if (args != null) {
			cacheBundle = args.getBundle(cacheKey);
			if (cacheBundle != null) {
				restoreCache();
				restored = true;
			}
		}
		return restored;
	}

	private void restoreCache() {
		if (cacheBundle != null)
			restoreState(cacheBundle);
	}

	/**
	 * Collects the data through saveState, so subclass overrides of saveState are included in the
	 * cache.
	 */
	private Bundle buildCacheBundle() {
		Bundle state = new Bundle();
		saveState(state);
		return state;
	}


	protected void showProgressRes(int resId){
		showProgress(getString(resId), true);
	}

	/**
	 * The Vibrator is static, fetched once and shared by every instance; any failure is logged
	 * rather than thrown.
	 */
	protected void vibrate(long time){
		try {
			if(vibrator == null){
				vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
			}
			vibrator.vibrate(time);
		} catch (Exception e) {
			DebugUtil.error(logTag, e.getMessage(), e);
		}
	}

	/**
	 * Missing metrics fall back to 480, 800 and density 1.
	 */
	protected void restoreState(Bundle savedInstanceState) {
		screenWidth = savedInstanceState.getInt("screenWidth", 480);
		screenHeight = savedInstanceState.getInt("screenHeight", 800);
		density = savedInstanceState.getDouble("density", 1);
		
		// Padding keys exist only when the saved value was positive; when one is absent, the value
		// from initPaddings stays.
		if(savedInstanceState.containsKey(padding5Key)){
			padding5 = savedInstanceState.getInt(padding5Key);
		}
		if(savedInstanceState.containsKey(padding10Key)){
			padding10 = savedInstanceState.getInt(padding10Key);
		}
		if(savedInstanceState.containsKey(padding15Key)){
			padding15 = savedInstanceState.getInt(padding15Key);
		}
	}
	
	/**
	 * A padding of 0 is not written, e.g. padding5 == 0 leaves padding5Key absent, so restoreState
	 * keeps whatever it already has.
	 */
	protected void saveState(Bundle outState) {
		outState.putInt("screenWidth", this.screenWidth);
		outState.putInt("screenHeight", this.screenHeight);
		outState.putDouble("density", this.density);

		if(this.padding5 > 0){
			outState.putInt(padding5Key, this.padding5);
		}
		if(this.padding10 > 0){
			outState.putInt(padding10Key, this.padding10);
		}
		if(this.padding15 > 0){
			outState.putInt(padding15Key, this.padding15);
		}
	}
	
	public void setClickListener(View.OnClickListener clickListener){
		this.clickListener = clickListener;
	}

	public void hideKeyboard(View v) {
		// Does nothing for a null view or a detached fragment; errors from the input method
		// service are only printed.
		if (v != null && isAdded()) {
			try {
				InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(v.getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * json转化为对象
	 * @param json
	 * @param clz
	 * @return
	 */
	public <T> T parseJsonObject(String json, Class<T> clz){
		// Returns null for blank input or a parse failure, and a failure is also reported through
		// logCrash with keyword "<class name>json4Obj".
		T result = null;
		if(!StringUtils.isBlank(json)){
			try{
				result = JSONObject.parseObject(json, clz);
			} catch(Exception e){
				e.printStackTrace();
				logCrash(getClass().getName() + "json4Obj", e);
			}
		}
		return result;
	}
	
	/**
	 * json转化为数组列表
	 * @param json
	 * @param clz
	 * @return
	 */
	public <T> List<T> parseJsonList(String json, Class<T> clz){
		// Same contract as parseJsonObject but for arrays: null on blank or bad input, reported as
		// "<class name>json4Objs".
		List<T> result = null;
		if(!StringUtils.isBlank(json)){
			try{
				result = JSONArray.parseArray(json, clz);
			} catch(Exception e){
				e.printStackTrace();
				logCrash(getClass().getName() + "json4Objs", e);
			}
		}
		return result;
	}

	protected <T> T parseJsonRef(String json, TypeReference<T> type) {
		// Unlike the other two parsers, a failure here is only printed and not sent to the server.
		T result = null;
		if(!StringUtils.isBlank(json)){
			try {
				result = JSON.parseObject(json, type);
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 提交错误日志，内容为空时提交“无报错内容”
	 * 
	 * @param keyword
	 * @param logs
	 */
	protected void submitErrorLog(String keyword, String logs){
		// Fire-and-forget. Any exception while building or sending the request is swallowed.
		try{
			List<BasicNameValuePair> conditionNVP = new ArrayList<BasicNameValuePair>();
			/*
			 * log日志内容
			 */
			String logContent = String.format(Locale.CHINA, "%s：%s", keyword, 
					(StringUtils.isBlank(logs) ? "无报错内容" : logs));
			// Content is "keyword：logs" with a full-width colon, e.g. keyword "A" and logs "trace"
			// give "A：trace". Blank logs are replaced by the placeholder text.
			conditionNVP.add(new BasicNameValuePair("content", logContent));
			// Relies on prefUtil having been set in onCreate.
			conditionNVP.add(new BasicNameValuePair("userSign", 
					getPrefUtil().getString("token", "")));
			String url = HttpUtil.appendQuery(ApiUrls.ERROR_LOG_SUBMIT_URL, conditionNVP);
			SingleRequestManager singleRequestManager = new SingleRequestManager(getActivity(), null);
			singleRequestManager.execute(url);
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Submits only when the throwable is non-null and getCrashInfo produces non-blank text.
	 */
	public void logCrash(String keyword, Throwable e){
		// 提交异常日志
		if(e != null){
			String logs = DebugUtil.getCrashInfo(e);
			if(!StringUtils.isBlank(logs)){
				submitErrorLog(keyword, logs);
			}
		}
	}
	
	protected void showProgress(String content, boolean cancelable){
		// Any dialog already showing is dismissed first, so at most one dialog from this fragment
		// is on screen.
		dismissProgress();
		progressDialog = ProgressDialog.show(getActivity(), "", content, true, true);
		// Taps outside never close the dialog; only the back key can, and only when cancelable is
		// true.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(cancelable);
	}

	protected void showLoading(String content) {
		showProgress(content, true);
	}

	protected void updateProgress(String content, boolean cancelable){
		// Reuses a showing dialog by changing its text and cancelability, and opens a new one
		// otherwise.
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.setMessage(content);
			progressDialog.setCancelable(cancelable);
		} else {
			showProgress(content, cancelable);
		}
	}
	
	public void showLoadingMessage(final String content){
		updateProgress(content, true);
	}
	
	public void showToast(String message) {
		try {
			// Skipped unless the fragment is attached and last marked visible, so background pages
			// stay silent.
			if (isAdded() && isVisibleToUser()) {
				ViewUtil.showToast(getActivity(), message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void vibrateShort() {
		vibrate(50);
	}
	
	public void dismissProgress(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	public boolean allowsBlockingBack() {
		// The base answer is false; subclasses override it to return their own value.
		return false;
	}
	
	/**
	 * 获取布局的常用边距
	 * @return
	 */
	public int getPadding5() {
		return padding5;
	}

	public int getPadding10() {
		return padding10;
	}

	public int getPadding15() {
		return padding15;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}
	
	public double getDensity() {
		return density;
	}

	public PreferUtil getPrefUtil() {
		return prefUtil;
	}
	
	public boolean isVisibleToUser(){
		return this.visibleToUser;
	}

	private static Vibrator vibrator;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreate, so cached metrics and paddings overwrite the values measured there.
		restoreCacheState();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// prefUtil is set first; submitErrorLog reads the token through it.
		prefUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
		initScreenSize();
		initPaddings();
		// The listener is resolved once here. A later change of host activity is not picked up
		// until onCreate runs again.
		if (getActivity() instanceof BaseFragmentListener){
			callback = (BaseFragmentListener) getActivity();
		} else {
			callback = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Fragment's default returns null, so a subclass must inflate its own layout.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Dismissing before super keeps the dialog from outliving the fragment.
		dismissProgress();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		saveCacheState();
	}

	@Override
	public void onPause() {
		super.onPause();
		this.visibleToUser = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		this.visibleToUser = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cache goes into the arguments, not outState. outState carries only what super adds.
		saveCacheState();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (callback != null) {
			callback.onFragmentStarted(this);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.visibleToUser = isVisibleToUser;
	}
	
}
