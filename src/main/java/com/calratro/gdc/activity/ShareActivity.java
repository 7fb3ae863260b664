/*
 * Share screen that shows the app's cached QR code image and its version name, and opens a share
 * panel from the toolbar menu. onCreate binds views and creates the ShareDialog in initToolbar,
 * then initData loads the content. onActivityResult passes results on to UMShareAPI so the Umeng
 * share flow can finish.
 */
package com.calratro.gdc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.widget.share.ShareDialog;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

public class ShareActivity extends BaseCompatActivity {

    private ImageView qrCodeView;
    private View contentView;
    private TextView versionView;
    private ShareDialog shareHelper;

    private void initData () {
        setTitle(R.string.title_activity_share);

        // The file name comes from preferences and is looked up in NetworkUtils.getQrCodeDir. A
        // blank name or a missing file leaves the image view as laid out.
        String qrCodeName = getPrefs().getString("key_cache_qrcode_name", "");
        if (StringUtils.isNotBlank(qrCodeName)) {
            File dir = NetworkUtils.getQrCodeDir(this);
            File file = new File(dir, qrCodeName);
            if (file.exists()) {
                // decodeFile returns null for an image it cannot decode, and setImageBitmap(null)
                // then shows nothing.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                qrCodeView.setImageBitmap(bitmap);
            }
        }
        String versionName = NetworkUtils.getVersionName(this);
        versionView.setText("当前版本号为: V" + versionName);
    }

    @Override
    protected void initToolbar (boolean isInDecorWindowFeature) {
        super.initToolbar(isInDecorWindowFeature);
        qrCodeView = (ImageView) findViewById(R.id.imageView);
        contentView = findViewById(R.id.viewContent);
        versionView = (TextView) findViewById(R.id.tv_app_version);
        shareHelper = new ShareDialog(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; views are bound before
        // initData uses them.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);
        initToolbar(true);
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        int id = item.getItemId();
        // Only action_share is handled here; it toggles the share panel, passing contentView.
        // Other items go to the superclass.
        if (id == R.id.action_share) {
            shareHelper.toggle(contentView);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
