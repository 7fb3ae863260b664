/*
 * Validates an account number and password entered on the login form, sends them through
 * LoginManager with the device id, and swaps the form for a progress view while the request runs.
 * The reply arrives in LoginResultCallback. onComplete restores the form. onResult either shows an
 * error toast or saves the credentials, token and company data to preferences, starts
 * DataSynService and MessageService when they are not already running, opens MainActivity and
 * finishes this screen. attemptLogin is the entry point, reached from the editor-action and
 * sign-in button listeners set up in initViews.
 */
package com.calratro.gdc.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.activity.notice.LoginManager;
import com.calratro.gdc.activity.notice.TaskCallback;
import com.calratro.gdc.service.DataSynService;
import com.calratro.gdc.service.MessageService;
import com.calratro.gdc.util.DeviceUtil;
import com.calratro.gdc.util.ServiceUtil;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.permission.UserAgentVo;

/**
 * 登录Activity（A login screen that offers login via account/password.）.
 * 
 */
public class LoginActivity extends BaseCompatActivity {
	
	/**
	 * Replaced on every login attempt by startLogin, so only the latest attempt's manager is held.
	 */
	private LoginManager loginRequest;

	// UI references.
	private AutoCompleteTextView accountInput;
	private EditText passwordInput;
	/**
	 * Both views are looked up in initViews, which onCreate calls before any listener can reach
	 * setupToolbar.
	 */
	View loginForm;
	View progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any items, so the menu has no entries.
		return true;
	}

    /**
     * Shows the progress UI and hides the login form.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void setupToolbar(boolean isProgressing) {
		// On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
		// for very easy animations. If available, use these APIs to fade-in
		// the progress spinner.
    	float progressViewAlpha;
		float loginFormAlpha;
		int progressVisibility;
		int loginFormVisibility;
		
		// From Honeycomb MR2 on, visibility is set at once and alpha is also animated over the
		// platform's short animation time. LoginViewAnimListener and LoginPanelAnimListener are
		// attached to the two fades with the same isProgressing flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);

			// true gives progress alpha 1 and form alpha 0, and false gives the reverse, so
			// exactly one of the two views is faded in.
			progressViewAlpha = isProgressing ? 1 : 0;
			loginFormAlpha = isProgressing ? 0 : 1;

			progressVisibility = isProgressing ? View.VISIBLE : View.GONE;
			loginFormVisibility = isProgressing ? View.GONE : View.VISIBLE;

			loginForm.setVisibility(loginFormVisibility);
			loginForm.animate().setDuration(shortAnimTime)
					.alpha(loginFormAlpha)
					.setListener(new LoginViewAnimListener(this, isProgressing));

			progressView.setVisibility(progressVisibility);
			progressView.animate().setDuration(shortAnimTime)
					.alpha(progressViewAlpha)
					.setListener(new LoginPanelAnimListener(this, isProgressing));
		} else {
			// The ViewPropertyAnimator APIs are not available, so simply show
			// and hide the relevant UI components.
			
			progressVisibility = isProgressing ? View.VISIBLE : View.GONE;
			// Below that API level only the visibility flips, with no fade.
			loginFormVisibility = isProgressing ? View.GONE : View.VISIBLE;
			
			progressView.setVisibility(progressVisibility);
			loginForm.setVisibility(loginFormVisibility);
		}		
	}
	
	/**
	 * Holds the account and password of the attempt it was created for, because saveLoginInfo
	 * stores the values typed for that attempt, not anything taken from the reply.
	 */
	class LoginResultCallback implements TaskCallback{
    	
    	String account;
    	String password;
    	
		public LoginResultCallback(String account, String password) {
			this.account = account;
			this.password = password;
		}

		/**
		 * token, accName, accPassword and companyVo are the keys MainActivity reads back.
		 * companyId and cTime, the current epoch milliseconds, are stored alongside them.
		 */
		private void saveLoginInfo(String accName,String accPwd,String token,String companyId,String userVo){
			getPrefs().saveString("accName",accName);
			getPrefs().saveString("accPassword",accPwd);
			getPrefs().saveString("token",token);
			getPrefs().saveString("companyId",companyId);
			getPrefs().saveString("companyVo",userVo);
			getPrefs().saveLong("cTime",System.currentTimeMillis());
		}
		
		private void startServicesAndMain(){
			// 开启监听、轮询服务
			try{
				// Each service is checked by its fully qualified class name and started only if
				// not running. The two try blocks are separate, so an exception with one service
				// neither stops the other from starting nor blocks the move to MainActivity.
				if(!ServiceUtil.isServiceRunning(LoginActivity.this,"com.calratro.gdc.service.DataSynService")){
					Intent service = new Intent(LoginActivity.this.getApplicationContext(),DataSynService.class);
					startService(service);
				}
			}catch(Exception e){
				e.printStackTrace();
			}			
			try{
				if(!ServiceUtil.isServiceRunning(LoginActivity.this,"com.calratro.gdc.service.MessageService")){
					Intent msgService = new Intent(LoginActivity.this.getApplicationContext(),MessageService.class);
					startService(msgService);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			// 跳转至主Activity
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			// finish removes the login screen, so back from MainActivity does not return here.
			finish();
		}
		
		@Override
		public void onComplete() {
			// Passing false brings the form back and hides the progress view.
			setupToolbar(false);
		}
		
		@Override
        public void onResult(ResData resData) {
			// Failure is checked at two levels. A nonzero outer result code shows the server's
			// message. A zero code still needs the data to parse into UserAgentVo, and a null
			// parse gives the generic retry message.
			if(resData.getResultCode()!=0){
				showToast(resData.getResultMessage());
			}else{
				UserAgentVo userAgent = parseJsonObject(resData.getData(),UserAgentVo.class);
				if(userAgent==null){
					showToast("服务数据异常，请稍后重试！");
				}else{
					// errorCode 0 stores the user id as the token, along with the company id and
					// the company object's string form. 101 and 103 map to the wrong-credentials
					// and uninitialised-account messages, and any other code falls back to the
					// generic retry message.
					if(userAgent.getErrorCode()==0){
						String token = userAgent.getId();
						String comId = userAgent.getComId();
						String comVo = userAgent.getCompanyVo().toString();
						saveLoginInfo(account, password, token, comId, comVo);
						startServicesAndMain();
					}else if(userAgent.getErrorCode()==101){
						showToast("验证错误:账号或密码错误。");
					}else if(userAgent.getErrorCode()==103){
						showToast("验证错误:账号未初始化。");
					}else {
						showToast("服务数据异常，请稍后重试！");
					}
				}
			}
		}
		
	}

	private boolean isMobileNumber(String phone) {
		// Accepts exactly 11 digits: a three-digit prefix from the listed ranges followed by eight
		// more digits. matches must cover the whole string, so spaces or a leading plus sign fail.
		String telRegex = "^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[0|1|3|6|7|8]|18[0-9])\\d{8}$";
		return phone.matches(telRegex);
	}

	/**
	 * The password is checked before the account, so when both are invalid focusView ends on the
	 * account field, which takes focus, while both fields show errors. Example: an empty password
	 * with account "123" sets two errors and focuses the account input.
	 */
	final void attemptLogin() {

		// Reset errors.
		accountInput.setError(null);
		passwordInput.setError(null);

		// Store values at the time of the login attempt.
		String accName = accountInput.getText().toString();
		String accPwd = passwordInput.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// Check for an empty password.
		if (TextUtils.isEmpty(accPwd)) {
			passwordInput.setError(getString(R.string.error_incorrect_password));
			focusView = passwordInput;
			cancel = true;
		}

		// Check for a valid account (mobile number).
		if (TextUtils.isEmpty(accName)) {
			accountInput.setError(getString(R.string.error_field_required));
			focusView = accountInput;
			cancel = true;
		} else if (!isMobileNumber(accName)) {
			accountInput.setError(getString(R.string.error_invalid_email));
			focusView = accountInput;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt login and focus the first form
			// field with an error.
			focusView.requestFocus();
		} else {
			// Show a progress spinner, and kick off a background task to
			// perform the login attempt.
			setupToolbar(true);
			// setupToolbar runs before startLogin so the form is already hidden when the request
			// can report back.
			startLogin(accName, accPwd);
		}
	}

	private void startLogin(String accName,String accPwd){
		// A new LoginResultCallback captures this attempt's account and password for saving on
		// success.
		loginRequest = new LoginManager(this, new LoginResultCallback(accName,accPwd));
		// The device id is sent together with the credentials.
		loginRequest.login(accName,accPwd,DeviceUtil.getDeviceId(context));
	}
	
	private void initViews() {
		// Set up the login form.
		accountInput = (AutoCompleteTextView) findViewById(R.id.account);

		passwordInput = (EditText) findViewById(R.id.password);
		// The keyboard action on the password field and a tap on the sign-in button are the two
		// routes into a login attempt, via their listener classes.
		passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));

		Button sign_in_button = (Button) findViewById(R.id.sign_in_button);
		sign_in_button.setOnClickListener(new LoginClickListener(this));

		loginForm = findViewById(R.id.login_form);
		progressView = findViewById(R.id.login_progress);

	}
	
	

}
