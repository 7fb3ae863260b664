/*
 * Shared base for the app's AppCompat screens. On creation it tints the system bars, pushes the
 * activity onto the application's activity stack, loads the preference helper and measures the
 * screen; on destruction it removes itself from that stack. Subclasses call initToolbar after
 * setting their layout, then use the toolbar, menu, dialog and progress helpers, which act on
 * fields this class owns, so only one message dialog and one progress dialog are tracked at a
 * time. The options menu opens a help web page or a bottom feedback dialog whose submission runs
 * through submitFeedback. JSON parse failures can be reported through logException and
 * reportError, and push alias and tag registration goes through a Handler that holds the activity
 * weakly.
 */
package com.calratro.gdc.activity.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.start.BaseApplication;
import com.android.third.util.DebugUtil;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.LoginActivity;
import com.calratro.gdc.activity.WebviewActivity;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.start.SystemApplication;
import com.calratro.gdc.util.CacheManager;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.widget.dialog.TitleCancelDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import com.calratro.gdc.util.constants.ApiUrls;

/**
 * 基本Activity
 */
@SuppressLint("NewApi")
public abstract class BaseCompatActivity extends AppCompatActivity {
    /**
     * The only message code AliasMessageHandler acts on; any other code is logged and ignored.
     */
    private static final int MSG_SET_ALIAS = 1003;
    /**
     * Points at the activity itself and is used wherever a Context is needed, such as toasts,
     * dialogs and intents.
     */
    public Context context = this;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    /**
     * Defaults kept if measurement fails: 480 wide, 800 high, density 1.0.
     */
    private int screenWidth = 480;
    private int screenHeight = 800;
    private float density = 1.0f;
    private Menu menu;
    private PreferUtil prefs = null;
    private TitleCancelDialog messageDialog;
    private SingleRequestManager httpTask;
    private ProgressDialog progressDialog;
    private View toolbarContent;
    Handler handler;
    /**
     * Built at construction but only run once setupUiVisibilityListener posts it.
     */
    Runnable hideBarRunnable = new HideSystemUiRunnable(this);
    /**
     * Passed by the feedback menu item to createFeedbackDialog, where 3 is the only value that
     * builds a dialog.
     */
    private final int feedbackType = 3;
    /**
     * Holds the last feedback dialog built; createFeedbackDialog returns this field.
     */
    Dialog dialog;
    View.OnClickListener clickListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later both bars take the title bar color; the system-bar-background flag
        // must be set for the two color calls to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.titleBarBgColor));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.titleBarBgColor));
        }
        // Pairs with the removal in onDestroy.
        BaseApplication.getInstance().push(this);  //把Activity放入Stack中

        // prefs stays null until this runs, so getPrefs, reportError, submitFeedback and logout
        // rely on onCreate having run.
        prefs = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
        int sdk_version = android.os.Build.VERSION.SDK_INT;
        // 获取当前分辨率
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        density = dm.density;
        screenWidth = dm.widthPixels;
        // Height is preset to 800 so it stays there if the reflective lookup below throws.
        screenHeight = 800;

        // Height source by API level: 13 calls getRealHeight and 14 to 16 call getRawHeight, both
        // found by reflection on the Display; every other level uses dm.heightPixels. For example
        // API 15 goes to getRawHeight and API 21 to heightPixels.
        if (sdk_version >= 13 && sdk_version <= 16) {
            if (sdk_version == 13) {
                try {
                    Method mt = display.getClass().getMethod("getRealHeight");
                    screenHeight = (Integer) mt.invoke(display);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (sdk_version > 13) {
                try {
                    Method mt = display.getClass().getMethod("getRawHeight");
                    screenHeight = (Integer) mt.invoke(display);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            screenHeight = dm.heightPixels;
        }
        System.out.println(screenWidth + "\t" + screenHeight);
        Log.d("DefaultDisplay", screenWidth + "\t" + screenHeight + "\t" + density);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu1) {
        // Keeps the inflated menu for the hide and show helpers, which do nothing until this has
        // run.
        menu = menu1;
        Object title = getTitle();

        // A screen whose title equals the help title gets menu_nohelp; every other screen gets
        // menu_main.
        if (getString(R.string.title_activity_help).equals(title)) {
            getMenuInflater().inflate(R.menu.menu_nohelp, menu1);
        } else {
            getMenuInflater().inflate(R.menu.menu_main, menu1);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // Only removes when the stack is not empty.
        if (!BaseApplication.getInstance().isEmptyStack()) {
            BaseApplication.getInstance().remove(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        Bundle bundle;
        // Handled items return true; any other id is passed to super.
        switch (item.getItemId()) {
            case R.id.action_help:    //帮助
                intent = new Intent(context, WebviewActivity.class);
                bundle = new Bundle();
                // The help URL and title travel as extras under key_url and key_title.
                bundle.putString("key_url", ApiUrls.HELP_URL);
                bundle.putString("key_title", getString(R.string.title_activity_help));
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.action_feedback://意见反馈
                createFeedbackDialog(feedbackType);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * 创建意见反馈对话框
     *
     * @param type 意见反馈类型
     */
    private Dialog createFeedbackDialog(int type) {
        // Only type 3 builds a dialog; any other value goes straight to the return with whatever
        // the dialog field already holds, which may be null.
        switch (type) {
            case 3:
                dialog = new Dialog(context, R.style.MyDialogStyleBottom);
                dialog.setCanceledOnTouchOutside(true);
                View contentView = getLayoutInflater().inflate(R.layout.dialog_feedback, null);
                dialog.setContentView(contentView);
                dialog.show();
                //显示可输入字数
                final TextView num = (TextView) contentView.findViewById(R.id.tvCounter);
                final EditText etSuggest = (EditText) contentView.findViewById(R.id.etSuggest);
                etSuggest.addTextChangedListener(new MaxLengthTextWatcher(this, etSuggest, num));
                //关闭对话框
                View.OnClickListener clickListener = new PopupDismissClickListener(this);
                View btnBack = contentView.findViewById(R.id.btnBack);  //返回（取消）
                btnBack.setOnClickListener(clickListener);
                //提交
                View.OnClickListener submitClickListener = new SubmitClickListener(this, etSuggest);
                View btnConfirm = contentView.findViewById(R.id.btnConfirm);
                btnConfirm.setOnClickListener(submitClickListener);
                break;
        }
        return dialog;
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only density is read back, with 1.0 as default; width and height come from the fresh
        // measurement in onCreate, which runs before this.
        density = savedInstanceState.getFloat("density", 1.0f);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("screenWidth", screenWidth);
        outState.putInt("screenHeight", screenHeight);
        outState.putFloat("density", density);
    }


    /**
     * 根据ID显示进度消息
     *
     * @param res_id 资源ID
     */
    protected void showProgressById(int res_id) {
        showProgress(getString(res_id));
    }

    /**
     * 显示进度消息
     *
     * @param msg 内容
     */
    protected void showProgress(String msg) {
        // Always replaces any visible progress dialog with a new cancelable one, unlike showBusy,
        // which reuses a dialog that is already showing.
        showProgressCancelable(msg, true);
    }

    public void showToast(String msg) {
        ViewUtil.showToast(context, msg);
    }

    /**
     * 显示仅包含信息和确定按钮的对话框
     *
     * @param msg 消息内容
     * @return 对话框
     */
    protected TitleCancelDialog showMessageOnlyDialog(String msg) {
        // The chain ends in showFullDialog; showMessageOnlyDialog("Saved") becomes
        // showFullDialog(null, "Saved", null, null, 0, null), so title, buttons and message color
        // keep the dialog's defaults.
        return showMessageDialog(null, msg);
    }

    /**
     * 显示仅包含信息和确定按钮的对话框
     *
     * @param title 标题
     * @param msg   消息内容
     * @return 对话框
     */
    protected TitleCancelDialog showMessageDialog(String title, String msg) {
        return showButtonDialog(title, msg, null, null);
    }

    public TitleCancelDialog showButtonDialog(String title, String msg, String button_text, View.OnClickListener listener) {
        return showTitledButtonDialog(title, msg, null, button_text, listener);
    }

    protected TitleCancelDialog showTitledButtonDialog(String title, String msg, String cancel_text, String confirm_text, View.OnClickListener listener) {
        return showFullDialog(title, msg, cancel_text, confirm_text, 0, listener);
    }

    protected void hideToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * 记录异常
     *
     * @param title 名称
     * @param error 异常
     */
    protected void reportError(String title, String error) {
        try {
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            // Content is the title, a full-width colon and the error text, with a fixed
            // placeholder when the error is blank; the user token from prefs, empty if absent, is
            // sent as userSign.
            pairs.add(new BasicNameValuePair("content", String.format(Locale.CHINA, "%s：%s", title, StringUtils.isBlank(error) ? "无报错内容" : error)));
            String token = getPrefs().getString("token", "");
            pairs.add(new BasicNameValuePair("userSign", token));
            String url1 = HttpUtil.appendQuery(ApiUrls.ERROR_LOG_SUBMIT_URL, pairs);
            // A new request with a null result handler is made for each report, so nothing reads
            // the response; any exception while building or starting it is printed and dropped.
            SingleRequestManager task = new SingleRequestManager(this, null);
            task.execute(url1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示并发消息
     *
     * @param msg 内容
     */
    public void showBusy(String msg) {
        showBusyCancelable(msg, true);
    }

    /**
     * 根据ID显示并发消息
     *
     * @param res_id 资源ID
     */
    public void showBusyById(int res_id) {
        showBusy(getString(res_id));
    }

    protected void setToolbarSubtitle(CharSequence msg) {
        toolbar.setSubtitle(msg);
    }

    protected void setToolbarLogo(Drawable drawable) {
        if (toolbar != null) {
            toolbar.setLogo(drawable);
        }
    }

    protected void setToolbarLogoRes(int res_id) {
        if (toolbar != null) {
            toolbar.setLogo(res_id);
        }
    }

    protected void setNavigationIcon(Drawable drawable) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(drawable);
        }
    }

    /**
     * Must run after the layout containing R.id.toolbar has been set; until then toolbar is null
     * and the null-checked toolbar setters do nothing.
     */
    protected void initToolbar(boolean hasBack) {
        setupToolbar(hasBack);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Prefers the custom title TextView when the layout has one, falls back to the Toolbar's
        // own title, and before initToolbar only the activity title changes.
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        } else if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (toolbarTitle != null) {
            toolbarTitle.setText(titleId);
        } else if (toolbar != null) {
            toolbar.setTitle(titleId);
        }
    }

    private void setupToolbar(boolean hasBack) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // After this getSupportActionBar returns the toolbar-backed action bar, which the home-up
        // call relies on.
        setSupportActionBar(toolbar);
        if (hasBack) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Navigation clicks and clicks on the toolbar itself go to listener objects that receive
        // this activity.
        toolbar.setNavigationOnClickListener(new BaseActivityClickListener(this));
        toolbar.setOnClickListener(new RetryClickListener(this));

        toolbarContent = findViewById(R.id.viewToolbarContent);
        if (toolbarContent != null) {
            toolbarContent.setOnClickListener(new ReloadClickListener(this));
        }
        toolbarTitle = (TextView) findViewById(R.id.tvToolbarTitle);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(hasBack);
            // With a custom title view present, the action bar's own title is turned off so the
            // text is shown once.
            if (toolbarTitle != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
    }

    protected void onInitData() {
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public float getDensity() {
        return density;
    }

    /**
     * 显示信息确定对话框
     *
     * @param title        标题
     * @param msg          信息
     * @param cancel_text  取消按钮文字
     * @param confirm_text 确定按钮文字
     * @param msg_color    信息颜色，0为不设置
     * @param listener     按钮点击监听
     * @return 对话框
     */
    protected TitleCancelDialog showFullDialog(String title, String msg, String cancel_text, String confirm_text, int msg_color, View.OnClickListener listener) {
        // Only one message dialog is tracked; a visible one is dismissed before it is replaced.
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog = new TitleCancelDialog(this);
        if (listener != null) {
            messageDialog.setClickListener(listener);
        }
        // Blank arguments leave the TitleCancelDialog defaults in place, and a msg_color of 0 sets
        // no color.
        if (StringUtils.isNotBlank(title)) {
            messageDialog.setTitle(title);
        }
        if (StringUtils.isNotBlank(msg)) {
            messageDialog.setMessage(msg);
        }
        if (StringUtils.isNotBlank(cancel_text)) {
            messageDialog.setCancelText(cancel_text);
        }
        if (StringUtils.isNotBlank(confirm_text)) {
            messageDialog.setConfirmText(confirm_text);
        }
        if (msg_color != 0) {
            messageDialog.setMessageColor(msg_color);
        }
        messageDialog.show();
        return messageDialog;
    }

    /**
     * 关闭提示信息对话框
     */
    public void dismissMessageDialog() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
    }

    @Deprecated
    private void toggleImmersiveMode() {
        try {
            final int flags = getWindow().getDecorView().getSystemUiVisibility();
            // isImmersive is true when the sticky bit is already set, since OR-ing it in leaves
            // flags unchanged; it only chooses the log line. Each flag below is then flipped by
            // XOR, so two calls restore the original value, e.g. flags 0 become HIDE_NAVIGATION,
            // FULLSCREEN and IMMERSIVE_STICKY on JELLY_BEAN_MR2 and later, and the next call
            // clears all three.
            boolean isImmersive = (flags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == flags;
            if (isImmersive) {
                Log.i("toggleHideyBar", "Turning immersive mode mode off. ");
            } else {
                Log.i("toggleHideyBar", "Turning immersive mode mode on.");
            }
            // Navigation bar hiding:  Backwards compatible to ICS.
            int newUiOptions = flags;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            // Status bar hiding: Backwards compatible to Jellybean
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

            getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setupUiVisibilityListener() {
        // The Handler binds to the calling thread's looper; the runnable is posted once now, and
        // the listener below handles later visibility changes.
        handler = new Handler();
        handler.post(hideBarRunnable);
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
        }
    }

    // 两次点击间隔不超过500毫秒时视为双击
    void checkDoubleTap() {
        // clickTimes keeps the last two tap times, oldest first: shift left, store now, and
        // compare the oldest to now minus 500. Taps at 1000 and 1300 ms give clickTimes[0]=1000 ≥
        // 800, a double tap; taps at 1000 and 1600 give 1000 < 1100, none.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (clickTimes[0] >= (SystemClock.uptimeMillis() - 500)) {
            onDoubleTap();
        }
    }

    public static void setInputLimit(Context context, EditText editText, int maxLength, String message) {
        // Replaces any filters already on the field with this single length filter.
        editText.setFilters(new InputFilter[]{new MaxLengthInputFilter(maxLength, editText, maxLength, message)});
    }

    public void hideKeyboard(View text) {
        if (text != null) {
            // Uses the view's window token to close the keyboard; a null view returns without
            // touching the input method.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
        }
    }

    protected void onReady() {
    }

    protected void onDoubleTap() {
    }

    protected void hideMenuItem(int action_id) {
        // Only top-level items are searched by id and the loop stops at the first match; the item
        // is both hidden and disabled. Before onCreateOptionsMenu has run, menu is null and this
        // does nothing.
        if (menu != null && menu.size() > 0) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.getItemId() == action_id) {
                    item.setVisible(false);
                    item.setEnabled(false);
                    break;
                }
            }
        }
    }

    protected void showMenuItem(int action_id) {
        if (menu != null && menu.size() > 0) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.getItemId() == action_id) {
                    item.setVisible(true);
                    item.setEnabled(true);
                    break;
                }
            }
        }
    }

    protected void hideMenuItemAt(int menuIndex) {
        // An index at or past menu.size() does nothing.
        if (menu != null && menu.size() > menuIndex) {
            MenuItem item = menu.getItem(menuIndex);
            item.setVisible(false);
            item.setEnabled(false);
        }
    }

    protected void hideAllMenuItems() {
        if (menu != null && menu.size() > 0) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                item.setVisible(false);
                item.setEnabled(false);
            }
        }
    }

    protected void showAllMenuItems() {
        if (menu != null && menu.size() > 0) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                item.setVisible(true);
                item.setEnabled(true);
            }
        }
    }

    public <T> T parseJson(String json, TypeReference<T> reference) {
        // Blank or unparsable input returns null; a failure here is only printed, whereas
        // parseJsonObject and parseJsonArray also send it through logException.
        if (!StringUtils.isBlank(json)) {
            try {
                T result = JSON.parseObject(json, reference);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public <T> T parseJsonObject(String json, Class<T> clazz) {
        if (!StringUtils.isBlank(json)) {
            try {
                T result = JSONObject.parseObject(json, clazz);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                // The report title is the class name plus a suffix, so a bad payload also starts
                // an error-report request; the caller still gets null.
                logException(getClass().getName() + "json4Obj", e);
            }
        }
        return null;
    }

    public <T> java.util.List<T> parseJsonArray(String json, Class<T> clazz) {
        if (!StringUtils.isBlank(json)) {
            try {
                List<T> result = JSONArray.parseArray(json, clazz);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                logException(getClass().getName() + "json4Objs", e);
            }
        }
        return null;
    }


    public void logException(String title, Throwable e) {
        if (e != null) {
            // Nothing is sent for a null throwable or when DebugUtil yields blank text.
            String msg = DebugUtil.getCrashInfo(e);
            if (!StringUtils.isBlank(msg)) {
                reportError(title, msg);
            }
        }
    }

    protected void exit() {
        finish();
    }

    public void showBusyCancelable(String msg, boolean cancelable) {
        updateProgressDialog(null, msg, cancelable);
    }


    protected void updateProgressDialog(String title, String msg, boolean cancelable) {
        // If a progress dialog is visible only its text and cancelability change, and the title
        // changes only when non-blank, so a null title keeps the old one; otherwise a new dialog
        // is created.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (StringUtils.isNotBlank(title)) {
                progressDialog.setTitle(title);
            }
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(cancelable);
        } else {
            showProgressDialog(title, msg, cancelable);
        }
    }

    protected void showProgressDialog(String title, String msg, boolean cancelable) {
        // Any visible dialog is dismissed first so at most one is tracked. ProgressDialog.show
        // gets cancelable true, then setCancelable applies the caller's choice; touching outside
        // never dismisses it, and a blank title becomes "".
        dismissProgress();
        progressDialog = ProgressDialog.show(this, !StringUtils.isNotBlank(title) ? "" : title, msg, true, true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(cancelable);
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showProgressCancelable(String msg, boolean cancelable) {
        showProgressDialog(null, msg, cancelable);
    }

    /**
     * 提交反馈
     *
     * @param content 反馈内容
     */
    void submitFeedback(String content) {
        // The busy dialog is shown before the request starts.
        showBusy("正在提交...");
        // The request manager is created on the first submission and reused afterwards, so every
        // submission shares the same FeedbackResultHandler.
        if (httpTask == null) {
            httpTask = new SingleRequestManager(this, new FeedbackResultHandler(this));
        }
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        pairs.add(new BasicNameValuePair("type", "1"));
        pairs.add(new BasicNameValuePair("content", content));
        String token = getPrefs().getString("token", "");
        pairs.add(new BasicNameValuePair("userSign", token));
        String url1 = HttpUtil.appendQuery(ApiUrls.SUP_S_URL, pairs);
        httpTask.execute(url1);
    }


    private static final String TAG = "handlerJpush";

    /**
     * handler for setting alias and tags
     */
    static class AliasMessageHandler extends Handler {

        /**
         * Held weakly so queued messages do not keep a finished activity reachable; if it has been
         * collected, reading activity.aliasCallback throws inside the try and the message is
         * dropped after the stack trace prints.
         */
        WeakReference<BaseCompatActivity> activityRef;

        AliasMessageHandler(BaseCompatActivity activity) {
            activityRef = new WeakReference<BaseCompatActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseCompatActivity activity = activityRef.get();
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");

                    try {
                        Bundle bundle = msg.getData();
                        // buildAliasMessage always puts the alias key, possibly with a null value,
                        // but puts tags only for a non-null set, so absent tags become null here.
                        String alias = bundle.containsKey("alias") ? bundle.getString("alias") : null;
                        Set<String> tags = bundle.containsKey("tags") ? new HashSet<String>(bundle.getStringArrayList("tags")) : null;
                        JPushInterface.setAliasAndTags(activity, alias, tags, activity.aliasCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    }

    public void sendAliasAndTags(String alias, Set<String> tags) {
        // Alias and tags are applied by aliasHandler on the thread whose looper it was built with,
        // the one that constructed the activity.
        aliasHandler.sendMessage(buildAliasMessage(alias, tags));
    }

    Message buildAliasMessage(String alias, Set<String> tags) {
        Message message = aliasHandler.obtainMessage(MSG_SET_ALIAS);
        Bundle bundle = message.getData();
        bundle.putString("alias", alias);
        if (tags != null) {
            // The set is copied into an ArrayList because Bundle stores string lists, not sets;
            // the handler turns it back into a HashSet.
            bundle.putStringArrayList("tags", new ArrayList<String>(tags));
        }
        message.setData(bundle);
        return message;
    }

    /**
     * Instance initializers run in textual order before the constructor body, so these exist
     * before onCreate even though they are declared after the methods.
     */
    Handler aliasHandler = new AliasMessageHandler(this);
    private final TagAliasCallback aliasCallback = new TagAliasCallback2(this);
    /**
     * Starts as zeros, so the first tap alone cannot count as a double tap unless uptime is under
     * 500 ms.
     */
    long[] clickTimes = new long[2];

    protected void logout() {
        //清空缓存数据
        try {
            // Each step has its own try, so a failure clearing the cache does not stop the rest of
            // the logout.
            BFactoryHelper.getBFactory().getBean(CacheManager.class).clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //清空通知栏
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }

        try {
            //清除密码
            getPrefs().deleteForKey("accPassword");
            SystemApplication.getInstance2().shutdownActivities();
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Null until onCreate has loaded it.
     */
    public PreferUtil getPrefs() {
        return prefs;
    }
}
