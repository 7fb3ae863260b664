package com.calratro.gdc.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.ResData;

import org.apache.http.message.BasicNameValuePair;
import org.apache.shiro.crypto.hash.Sha256Hash;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改密码：原密码与新密码以 SHA-256 提交，成功后更新本地保存的登录密码
 */
public class ModifyPasswordActivity extends BaseCompatActivity implements View.OnClickListener, TaskCallback {

    private EditText oldEdit;
    private EditText newEdit;
    private SingleRequestManager request;
    private String newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modify_password);
        initToolbar(true);
        setTitle("修改密码");
        oldEdit = (EditText) findViewById(R.id.etOldPassword);
        newEdit = (EditText) findViewById(R.id.etNewPassword);
        findViewById(R.id.btnConfirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String oldPassword = oldEdit.getText().toString();
        String password = newEdit.getText().toString();
        if (StringUtils.isBlank(oldPassword)) {
            oldEdit.setError("请输入原密码");
        } else if (StringUtils.isBlank(password)) {
            newEdit.setError("请输入新密码");
        } else {
            if (request == null) {
                request = new SingleRequestManager(this, this);
            }
            newPassword = password;
            showBusy("正在提交，请稍候...");
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("userSign", getPrefs().getString("token", "")));
            params.add(new BasicNameValuePair("oldPsw", new Sha256Hash(oldPassword).toString()));
            params.add(new BasicNameValuePair("newPsw", new Sha256Hash(password).toString()));
            request.execute(HttpUtil.appendQuery(ApiUrls.CHANGE_PSW_URL, params));
        }
    }

    @Override
    public void onResult(ResData resData) {
        if (resData.getResultCode() != 0) {
            showToast(resData.getResultMessage());
        } else if ("true".equals(resData.getData())) {
            getPrefs().saveString("accPassword", newPassword);
            showToast("密码修改成功！");
            finish();
        } else {
            oldEdit.setError("原密码不正确");
        }
    }

    @Override
    public void onFinished() {
        dismissProgress();
    }
}
