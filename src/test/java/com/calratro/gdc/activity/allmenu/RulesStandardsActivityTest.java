package com.calratro.gdc.activity.allmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ListView;

import com.artifex.mupdflib.MuPDFActivity;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.IndexMenuAllActivity;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;
import com.calratro.gdc.util.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(AppTestRunner.class)
public class RulesStandardsActivityTest {
    @Test
    public void aRulesDocumentDownloadsThenOpens() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Ui.signIn();
        main.findViewById(R.id.btnMenuAll).performClick();
        IndexMenuAllActivity menu = Ui.next(main, IndexMenuAllActivity.class);
        menu.findViewById(R.id.btnOtherRulesStandards).performClick();
        RulesStandardsActivity rules = Ui.next(menu, RulesStandardsActivity.class);
        ListView list = rules.findViewById(R.id.listView);
        Ui.waitForText(rules, "电气安全操作规程");
        int pdf = shadowOf(list).findIndexOfItemContainingText("消防安全管理规定");

        shadowOf(list).performItemClick(pdf);
        assertEquals("开始下载，请稍候...", Ui.toast());
        list.getAdapter().getView(pdf, list.getChildAt(pdf), list);   // 下一帧重绘该行，挂上下载任务
        Ui.waitUntil("the download", () -> "下载完成".equals(Ui.toast()));
        File file = new File(NetworkUtils.getDownloadDir(rules), "消防安全管理规定.pdf");
        assertEquals(new File("stubs/server/files/rules.pdf").length(), file.length());
        shadowOf(list).performItemClick(pdf);
        MuPDFActivity viewer = Ui.next(rules, MuPDFActivity.class);
        assertEquals(file.getPath(), viewer.getIntent().getData().getPath());
        Ui.waitForText(viewer, "消防安全管理规定.pdf");
    }
}
