package com.android.third.widget.tabLayout.util.v4;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的页面清单：每页一个标题、一个 Fragment 类和可选参数
 */
public class FragmentPagerItems {
    final Context context;
    final List<CharSequence> titles = new ArrayList<>();
    final List<String> classNames = new ArrayList<>();
    final List<Bundle> args = new ArrayList<>();

    private FragmentPagerItems(Context context) {
        this.context = context;
    }

    public static FragmentPagerItems with(Context context) {
        return new FragmentPagerItems(context);
    }

    public FragmentPagerItems add(int titleRes, Class<? extends Fragment> clazz) {
        return add(titleRes, clazz, null);
    }

    public FragmentPagerItems add(int titleRes, Class<? extends Fragment> clazz, Bundle bundle) {
        titles.add(context.getString(titleRes));
        classNames.add(clazz.getName());
        args.add(bundle);
        return this;
    }

    public FragmentPagerItems create() {
        return this;
    }
}
