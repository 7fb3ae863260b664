// Stand-in for the MuPDF viewer activity: opens the PDF named by the Intent's data and shows its name and page count.
package com.artifex.mupdflib;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFActivity extends Activity {
    /** 页对象：/Type /Page（不含 /Pages） */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    /** 数出文件中的页对象个数 */
    static int countPages(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        Matcher m = PAGE.matcher(new String(out.toByteArray(), "ISO-8859-1"));
        int pages = 0;
        while (m.find()) pages++;
        return pages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        TextView pages = new TextView(this);
        layout.addView(name);
        layout.addView(pages);
        setContentView(layout);
        Uri data = getIntent().getData();
        File file = new File(data == null || data.getPath() == null ? "" : data.getPath());
        name.setText(file.getName());
        setTitle(file.getName());
        try {
            pages.setText("共 " + countPages(file) + " 页");
        } catch (IOException e) {
            pages.setText("无法打开文件");
        }
    }
}
