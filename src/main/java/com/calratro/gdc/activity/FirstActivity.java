/*
 * Runs the launch screen: it shows a default or cached splash image, plays a chain of fade-in
 * animations over eleven word images, then routes the user onward. A cached splash picture is
 * loaded through Glide, and SplashRequestListener posts REQUEST_CODE_SPLASH to splashHandler after
 * the GIF's one-pass length or the configured play time. ApkUpdateListener either shows an update
 * dialog or calls checkLoginState, which logs in with saved credentials. LoginCallback then opens
 * the main or login screen, and both routes finish this activity. Login and version-check tasks
 * are kept in fields so onDestroy can cancel them.
 */
package com.calratro.gdc.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.activity.notice.LoginManager;
import com.calratro.gdc.activity.notice.TaskCallback;
import com.calratro.gdc.update.AppUpdater;
import com.calratro.gdc.update.CheckUpdateTask;
import com.calratro.gdc.update.VersionCheckCallback;
import com.calratro.gdc.service.DataSynService;
import com.calratro.gdc.service.MessageService;
import com.calratro.gdc.start.SystemApplication;
import com.calratro.gdc.util.DeviceUtil;
import com.calratro.gdc.util.ServiceUtil;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.BgImgVo;
import com.calratro.gdc.vo.commuData.CompanyVo;
import com.calratro.gdc.vo.permission.UserAgentVo;
import com.calratro.gdc.vo.update.ApkInfo;

import java.util.Locale;

/**
 * 开屏组件
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FirstActivity extends BaseCompatActivity {
	/** 闪屏请求标识 */
     private static final int REQUEST_CODE_SPLASH = 1;
	 /** 默认的开屏图是否展示的标识 */
	 private boolean showDefaultSplash = true;
	 /** 超时[播放完毕]的延迟消息 */
	 private Handler splashHandler;
	 /** 闪屏页GIF图 */
	 private ImageView splashGif;
	 /**
	  * Shown with the default splash image, hidden again when a cached splash image is about to
	  * load; its visibility also selects the timer branch at the end of showSplash.
	  */
	 View splashView;
	 private TextView logoText;
	 /**
	  * Shows the company name read from the companyVo preference written by
	  * LoginCallback.saveLoginInfo.
	  */
	 private TextView companyText;
	 /**
	  * These eleven image views are revealed one at a time, in this declaration order, by the
	  * SplashAnimationListener chain that starts at rangImage.
	  */
	 private ImageView rangImage;
	 private ImageView sheImage;
	 private ImageView beiImage;
	 private ImageView guanImage;
	 private ImageView liImage;
	 private ImageView bianImage;
	 private ImageView deImage;
	 private ImageView gengImage;
	 private ImageView jianImage;
	 private ImageView danImage;
	 private ImageView ganTanMarkImage;

	 /**
	  * 动画
	  *
	  * @param animationListener 动画监听器
	  * @return 返回一个Animation对象
	  */
	 private Animation createAnimation(Animation.AnimationListener animationListener){
	 	// A fresh Animation is loaded on each call so every word image has its own instance; one
	 	// shared instance would keep only the last listener set on it.
	 	Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
	 	animation.setAnimationListener(animationListener);
	 	return animation;
	 }

	 /**
	 * 登录服务
	 */
    private LoginManager loginTask;
	/**
	 * 检查版本更新的异步任务
	 */
	private CheckUpdateTask versionCheckTask;

	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		 super.onActivityResult(requestCode, resultCode, data);
	 }

	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		//去除状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_first);
		// The views must be bound before showSplash, which reads every one of these fields.
		initViews();
		//展示开屏页
		showSplash();
	}

	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 return true;
	 }

	 /**
	 * 登录回调事件
	 */
	class LoginCallback implements TaskCallback{

		@Override
		public void onResult(ResData result) {
			// A non-zero result code sends the user to the login screen with the returned message;
			// the payload is parsed only when the code is 0.
			if(result.getResultCode() != 0){
				showToast(result.getResultMessage());
				goToLogin();
			}else{
                // A null parse result and any error code other than 0, 101 or 103 end with the
                // same generic message and the login screen.
                UserAgentVo userAgentVo = parseJsonObject(result.getData(), UserAgentVo.class);
                if(userAgentVo == null){
                    showToast("服务数据异常，请稍后重试！");
                    goToLogin();
                }else if(userAgentVo.getErrorCode() == 0){
                	// The user's id is stored under the key "token", which IndexMenuAllActivity
                	// reads back for its cache lookup, and the company object as its toString
                	// text, which showSplash later parses as CompanyVo JSON; this runs before
                	// goToMain so the next screens find it.
                	saveLoginInfo(userAgentVo.getId(), userAgentVo.getComId(), userAgentVo.getCompanyVo().toString());
                    goToMain();
                }else if(userAgentVo.getErrorCode() == 101){
                    showToast("验证错误:账号或密码错误。");
                    goToLogin();
                }else if(userAgentVo.getErrorCode() == 103){
                    showToast("验证错误:账号未初始化。");
                    goToLogin();
                }else{
                    showToast("服务数据异常，请稍后重试！");
                    goToLogin();
                }
            }
		}

		@Override
		public void onComplete() {

		}

		/**
		 * 保存登录信息
		 * @param companyId 企业Id
		 */
		private void saveLoginInfo(String token, String companyId, String companyVo){
			getPrefs().saveString("token", token);
			getPrefs().saveString("companyId", companyId);
			getPrefs().saveString("companyVo", companyVo);
			// cTime records when the login was saved, in milliseconds since the epoch.
			getPrefs().saveLong("cTime", System.currentTimeMillis());
		}
	}
	 
	 /**
	 * APK版本更新回调
	 */
	class ApkUpdateListener implements VersionCheckCallback{
	     final FirstActivity activity = FirstActivity.this;
	     class ApkDialogClickListener implements DialogInterface.OnClickListener{
	    	 
	    	 private ApkInfo apkInfo;
	    	 final ApkUpdateListener owner = ApkUpdateListener.this;
	    	 public ApkDialogClickListener(boolean forceUpdate, ApkInfo apkInfo){
	    		 // Field initializers run before a constructor body, so the forceExit default of
	    		 // false declared below is set first and then replaced by this argument.
	    		 this.forceExit = forceUpdate;
	    		 this.apkInfo = apkInfo;
	    	 }
	    	 
	         //是否强制更新
	         boolean forceExit = false;
	         @Override
	         public void onClick(DialogInterface dialog, int which) {
	             dialog.dismiss();
	             // The positive button starts the download through AppUpdater; any other button
	             // only acts for a forced update, where it clears the activity stack instead of
	             // continuing to the login check.
	             if(which == DialogInterface.BUTTON_POSITIVE){
	            	 new AppUpdater(FirstActivity.this, apkInfo.getDownloadUrl(), apkInfo.getApkSize(), apkInfo.getApkName(),
	                         new UpdateCallback(this));
	             }else if(forceExit){
	                 SystemApplication.getInstance().clearActivitiesFromStack();
	             }
	         }
	     }
	
	     class NotNowClickListener implements DialogInterface.OnClickListener{
	         ApkInfo apkInfo;
	         public NotNowClickListener(ApkInfo apkInfo){
	        	 this.apkInfo = apkInfo;
	         }
	
	         @Override
	         public void onClick(DialogInterface dialog, int which) {
	             // Saving this apk code makes showOptionalUpdateDialog skip the prompt for the
	             // same version on later checks; e.g. code 42 saved here suppresses the dialog
	             // until the server offers a different code.
	             getPrefs().saveInt("app_lastcheck_ver", apkInfo.getApkCode());
	             dialog.dismiss();
	             checkLoginState();
	         }
	     }
	     @Override
	     public void onCancelled() {
	
	     }
	     		
		@Override
	     public void onResult(ApkInfo apkInfo) {
	         // Result code 0 offers an update, 101 lets startup continue to the login check, and
	         // any other code shows the message and closes the launch screen without routing
	         // anywhere.
	         if (apkInfo.getResultCode() == 0){
	             if (apkInfo.isForce()) {
	                 showForceUpdateDialog(apkInfo);
	             } else {
	                 showOptionalUpdateDialog(apkInfo);
	             }
	         }else if (apkInfo.getResultCode() == 101){
	         	checkLoginState();
	        }else {
	        	ViewUtil.showToast(context, apkInfo.getResultMessage());
	         	finish();
	         }
	     }
		 private void showForceUpdateDialog(ApkInfo apkInfo){
		     ViewUtil.showAlert(context, true, new ApkDialogClickListener(true, apkInfo),
		     		"版本更新", AppUpdater.describe(apkInfo), "现在更新");
	
		 }
		
		 private void showOptionalUpdateDialog(ApkInfo apkInfo){
	         // 已选择不再提示的版本不再弹出提示
	         if (getPrefs().getInt("app_lastcheck_ver", 0) == apkInfo.getApkCode()) {
	             checkLoginState();
	         } else {
	             AlertDialog.Builder updateDialog = new AlertDialog.Builder(context, R.style.DialogLightTheme);
	             updateDialog.setTitle("版本更新");
	             updateDialog.setMessage(AppUpdater.describe(apkInfo));
	             updateDialog.setPositiveButton("现在更新", new ApkDialogClickListener(false, apkInfo));
	             updateDialog.setNegativeButton("不再提示", new NotNowClickListener(apkInfo));
	             updateDialog.setNeutralButton("下次再说", new UpdateDismissListener(this));
	             AlertDialog dialog = updateDialog.create();
	             // Back and outside touches are ignored, so startup moves on only through one of
	             // the three button listeners.
	             dialog.setCancelable(false);
	             dialog.setCanceledOnTouchOutside(false);
	             dialog.show();
	         }
	     }
	}

	/**
	 * 初始化控件
	 */
    private void initViews(){
		setupUiVisibilityListener();
		splashGif = (ImageView) findViewById(R.id.gifSplash);
		splashView = findViewById(R.id.viewSplash);
		logoText = (TextView) findViewById(R.id.tvLogo);
		companyText = (TextView) findViewById(R.id.tvCompany);
		rangImage = (ImageView) findViewById(R.id.ivWordRang);
		sheImage = (ImageView) findViewById(R.id.ivWordShe);
		beiImage = (ImageView) findViewById(R.id.ivWordBei);
		guanImage = (ImageView) findViewById(R.id.ivWordGuan);
		liImage = (ImageView) findViewById(R.id.ivWordLi);
		bianImage = (ImageView) findViewById(R.id.ivWordBian);
		deImage = (ImageView) findViewById(R.id.ivWordDe);
		gengImage = (ImageView) findViewById(R.id.ivWordGeng);
		jianImage = (ImageView) findViewById(R.id.ivWordJian);
		danImage = (ImageView) findViewById(R.id.ivWordDan);
		ganTanMarkImage = (ImageView) findViewById(R.id.ivWordGanTanMark);
	}
	 @Override
	 protected void onDestroy() {
		 //取消异步任务检查版本
		 if(versionCheckTask != null && versionCheckTask.getStatus() == AsyncTask.Status.RUNNING)
			 versionCheckTask.cancel(true);
		//取消登录检查
		 if(loginTask != null)
			loginTask.cancel();
		//清除Glide内存缓存
		 Glide.get(getApplicationContext()).clearMemory();
		 super.onDestroy();
	 }

	/**
	 * 检查登录状态
	 */
	final void checkLoginState() {
		// Both saved values must be non-blank for an automatic login; otherwise the user goes
		// straight to the login screen.
		String accName = getPrefs().getString("accName", "");
		String password = getPrefs().getString("accPassword", "");
		if (!StringUtils.isBlank(accName) && !StringUtils.isBlank(password)) {
			startLogin(accName, password);
		}else{
			goToLogin();
		}
	}
	/**
	 * 转向登录页
	 */
    private void goToLogin(){
    	 //强制取消通知
	     cancelNotifications();
    	 // Calling finish after startActivity keeps the launch screen out of the back stack, so
    	 // back from the login screen doesn't return here.
    	 Intent intent=new Intent();
		 intent.setClass(FirstActivity.this, LoginActivity.class);//启动登录页
		 startActivity(intent);
		 overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		 FirstActivity.this.finish();
     }
	 /**
	  * 转向主页
	  */
	private void goToMain(){
		 /**启动数据同步服务*/
		 try{
			 // Each service is started in its own try block so a failure with one doesn't stop the
			 // other or the move to the main screen; startService is skipped when a service with
			 // that class name is already running.
			 if(!ServiceUtil.isServiceRunning( this, "com.calratro.gdc.service.DataSynService")){
				 Intent dataSynService = new Intent(getApplicationContext(), DataSynService.class); 
				 startService(dataSynService);
			 }			
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 
		 /**启动Service接收消息*/	 
		 try{
			 if(!ServiceUtil.isServiceRunning( this, "com.calratro.gdc.service.MessageService")){
				 Intent messageService = new Intent(getApplicationContext(), MessageService.class); 
				 startService(messageService);
			 }				
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 
		 // 转向主页
		 Intent intent=new Intent();
		 intent.setClass(FirstActivity.this, MainActivity.class);//启动主页面MainActivity   
		 FirstActivity.this.startActivity(intent);
		 overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		 FirstActivity.this.finish();
	 }	 
	 /*
	  * StartLogin操作 
	  */	
	 private void startLogin(String accName, String passWord) {
		 // Kept in loginTask so onDestroy can cancel a login still in flight; the result arrives
		 // in LoginCallback.onResult.
		 loginTask = new LoginManager(FirstActivity.this, new LoginCallback());
		 loginTask.login(accName, passWord, DeviceUtil.getDeviceId(context));
	 }
	 
	 /*
	  * 启动版本检查任务
	  */	  
	 final void startVersionCheck(){
		 int currentapiVersion = android.os.Build.VERSION.SDK_INT;	
		 // ApkUpdateListener receives the result and chooses between the update dialogs and
		 // checkLoginState.
		 versionCheckTask = new CheckUpdateTask(this, new ApkUpdateListener());
		 // Below API 11 plain execute is used; from 11 on, THREAD_POOL_EXECUTOR runs the check in
		 // parallel instead of queuing it behind other AsyncTasks on the serial default executor.
		 if (currentapiVersion < 11) {
			 versionCheckTask.execute(new Integer[]{});
		 } else {
			 versionCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{});
		 }	
	 }

	/**
	 * 取消前台进程创建的所有通知
	 */ 
 	final void cancelNotifications(){
		 NotificationManager nm = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		 // getSystemService can return null, so cancelAll runs only when a manager was returned.
		 if (nm != null) {
		 	 nm.cancelAll();
		 }
	 }

	/**
	 * 显示开屏页
	 */
	private void showSplash() {
		// showDefaultSplash starts true, so the default image is set and splashView shown before
		// any cached image is considered.
		if(showDefaultSplash){
			splashGif.setImageResource(R.drawable.bg_splash_default);
			splashView.setVisibility(View.VISIBLE);
		}

		// A blank preference or a null parse result leaves companyText unchanged.
		String companyVoString = getPrefs().getString("companyVo", "");
		if(StringUtils.isNotBlank(companyVoString)){
			CompanyVo companyVo = parseJsonObject(companyVoString, CompanyVo.class);
			if(companyVo != null){
				companyText.setText(companyVo.getName());
			}
		}

		// Starts the word animation chain; each SplashAnimationListener starts the next image when
		// its own animation ends.
		rangImage.setAnimation(createAnimation(new SplashAnimationListener(R.id.ivWordRang)));
		rangImage.setVisibility(View.VISIBLE);

		/**开屏超时定时器*/
		splashHandler = new UiHandler(this, getMainLooper());

		//判断是否需要加载Glide图
		String splashString = getPrefs().getString("key_cache_splash_img_vo", "");
		BgImgVo splashVo = parseJsonObject(splashString, BgImgVo.class);
		boolean success = getPrefs().getBoolean("key_cache_splash_img_down_success", false);

		// The cached image is used only when its download flag is set, the VO parsed, its version
		// isn't 0 and its URL isn't blank; otherwise the default splash stays.
		if(success && splashVo != null && splashVo.getVersion() != 0 && StringUtils.isNotBlank(splashVo.getUrl())){
			splashView.setVisibility(View.INVISIBLE);
			// The version is appended as a query parameter, so a new version gives a new URL and a
			// new cache entry; e.g. version 3 loads the URL with ?version=3 added.
			// DiskCacheStrategy.ALL keeps both source data and decoded result on disk.
			Glide.with(getApplicationContext())
					.asDrawable()
					.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
					.apply(RequestOptions.priorityOf(Priority.HIGH))
					.apply(RequestOptions.fitCenterTransform())
					.load(String.format(Locale.CHINA, "%s?version=%d", splashVo.getUrl(), splashVo.getVersion()))
					.listener(new SplashRequestListener(splashVo.getPlayTime()))
					.into(splashGif);
		}else if(splashView.getVisibility() == View.INVISIBLE
				&& !showDefaultSplash){
			// Reached only when splashView is invisible and the default splash is off; the play
			// time is in seconds, e.g. 3 becomes a 3000 ms delay.
			splashHandler.sendEmptyMessageDelayed(REQUEST_CODE_SPLASH, splashVo.getPlayTime() * 1000L);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	 class SplashRequestListener implements RequestListener{

		 private long playTime;

		 public SplashRequestListener(long playTime){
			 this.playTime = playTime;
		 }

		 @Override
		 public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
			 Drawable drawable = (Drawable) resource;
			 return onSplashReady(drawable, model, target, dataSource, isFirstResource);
		 }

		 @Override
		 public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
			 // A failed load posts the splash message at once; returning false leaves Glide's
			 // normal failure handling on the target in place.
			 splashHandler.sendEmptyMessageDelayed(REQUEST_CODE_SPLASH, 0);
			 return false;
		 }

		 public boolean onSplashReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource){
			 if(null == drawable || !(drawable instanceof GifDrawable)){
				 // Null or non-GIF drawables wait the configured play time in seconds, or 1000 ms
				 // when it is 0 or negative; e.g. playTime 2 gives 2000 ms.
				 splashHandler.sendEmptyMessageDelayed(REQUEST_CODE_SPLASH, playTime > 0 ? playTime * 1000 : 1000);
			 }else{
				 GifDrawable resource = (GifDrawable) drawable;
				 // A loop count of 1 plays the GIF once, so the delay computed below matches what
				 // is on screen.
				 resource.setLoopCount(1);
				 // Only the first resource posts the message, so a later resource from the same
				 // request doesn't post a second one.
				 if(isFirstResource){
					 // GIF播放一遍的总时长
					 int playTimes = 0;
					 // A separate decoder over the GIF's raw bytes exposes each frame's delay;
					 // summing them gives one pass in milliseconds, e.g. 20 frames of 50 ms yield
					 // 1000 ms.
					 GifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(Glide.get(FirstActivity.this).getBitmapPool()), new GifHeaderParser().setData(resource.getBuffer()).parseHeader(), resource.getBuffer());
					 for(int i = 0; i < resource.getFrameCount(); i++){
						 playTimes += decoder.getDelay(i);
					 }
					 splashHandler.sendEmptyMessageDelayed(REQUEST_CODE_SPLASH, playTimes);
				 }
			 }
			 // Returning false lets Glide put the drawable into splashGif itself.
			 return false;
		 }
	 }

	class SplashAnimationListener implements Animation.AnimationListener {

		final FirstActivity activity = FirstActivity.this;

		private int resId;

		public SplashAnimationListener(int resId){
			this.resId = resId;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Each case reveals the next word image and gives it a listener carrying that image's
			// id, so the chain advances one image per finished animation.
			switch(resId){
				case R.id.ivWordRang:
					sheImage.setAnimation(createAnimation(new SplashAnimationListener(R.id.ivWordShe)));
					sheImage.setVisibility(View.VISIBLE);
					break;
				case R.id.ivWordShe:
					beiImage.setAnimation(createAnimation(new SplashAnimationListener(R.id.ivWordBei)));
					beiImage.setVisibility(View.VISIBLE);
					break;
				case R.id.ivWordBei:
					guanImage.setAnimation(createAnimation(new SplashAnimationListener(R.id.ivWordGuan)));
					guanImage.setVisibility(View.VISIBLE);
					break;
				case R.id.ivWordGuan:
					liImage.setAnimation(createAnimation(new SplashAnimationListener(R.id.ivWordLi)));
					liImage.setVisibility(View.VISIBLE);
					break;
				case R.id.ivWordLi:
					bianImage.setAnimation(createAnimation(new SplashAnimationListener(R.id.ivWordBian)));
					bianImage.setVisibility(View.VISIBLE);
					break;
				case R.id.ivWordBian:
					deImage.setAnimation(createAnimation(new SplashAnimationListener(R.id.ivWordDe)));
					deImage.setVisibility(View.VISIBLE);
					break;
				case R.id.ivWordDe:
					gengImage.setAnimation(createAnimation(new SplashAnimationListener(R.id.ivWordGeng)));
					gengImage.setVisibility(View.VISIBLE);
					break;
				case R.id.ivWordGeng:
					jianImage.setAnimation(createAnimation(new SplashAnimationListener(R.id.ivWordJian)));
					jianImage.setVisibility(View.VISIBLE);
					break;
				case R.id.ivWordJian:
					danImage.setAnimation(createAnimation(new SplashAnimationListener(R.id.ivWordDan)));
					danImage.setVisibility(View.VISIBLE);
					break;
				case R.id.ivWordDan:
					ganTanMarkImage.setAnimation(createAnimation(new SplashAnimationListener(R.id.ivWordGanTanMark)));
					ganTanMarkImage.setVisibility(View.VISIBLE);
					break;
				case R.id.ivWordGanTanMark:
					// After the last image another 1000 ms passes before DelayedRouteRunnable
					// runs; the Handler binds to the current thread's looper, which is the main
					// one for animation callbacks.
					Handler handler = new Handler();
					handler.postDelayed(new DelayedRouteRunnable(this), 1000);
					break;
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

}
