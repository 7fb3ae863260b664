package com.calratro.gdc.widget.filtermenu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import com.calratro.gdc.R;
import com.calratro.gdc.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** New menu data replaces the heads built from the old. */
@RunWith(AppTestRunner.class)
public class FilterMenuTest {

    @Test
    public void newDataReplacesTheHeads() {
        FilterMenu menu = new FilterMenu(Robolectric.buildActivity(Activity.class).setup().get());
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888));
        menu.setMenuData(Arrays.asList(new String[]{"全部区域", "1号楼"}, new String[]{"默认排序"}));
        menu.draw(canvas);
        menu.setMenuData(Arrays.asList(new String[]{"全部单位", "一公司"}, new String[]{"按名称"}));
        menu.draw(canvas);

        assertEquals(2, menu.getChildCount());
        assertEquals("全部单位", ((TextView) menu.getChildAt(0).findViewById(R.id.tv_menu_title)).getText().toString());
        assertEquals("一公司", menu.menus.get(0).getItem(1));
    }
}
