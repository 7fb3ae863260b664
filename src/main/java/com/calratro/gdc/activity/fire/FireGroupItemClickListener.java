/*
 * Decides, on each tap in the fire menu grid, whether the tapped entry may open. The user's
 * menu-open flags come from the cache stored under the saved token and are parsed as a JSON map of
 * key to boolean. The entry is then matched by its display name. Only the electrical fire and fire
 * power entries can start an activity, and each only when its own key maps to true. Every other
 * case shows the 暂未开通 toast.
 */
package com.calratro.gdc.activity.fire;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.TypeReference;
import com.android.third.bcache.BFactoryHelper;
import com.calratro.gdc.R;
import com.calratro.gdc.database.CacheDao;
import com.calratro.gdc.database.vo.UserCacheType;
import com.calratro.gdc.database.vo.UserCacheVo;
import com.calratro.gdc.vo.InitAppMenuOpenKeys;
import com.calratro.gdc.vo.commuData.AppMenuVo;

import java.util.Map;

class FireGroupItemClickListener implements AdapterView.OnItemClickListener {
    final FireGroupActivity activity;

    FireGroupItemClickListener(FireGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        AppMenuVo item = (AppMenuVo) parent.getItemAtPosition(position);
        if (item != null) {
            Map<String, Boolean> menuOpens = null;
            // Any failure here, such as no cached entry for the token, is caught. It leaves
            // menuOpens null, which makes every entry show the toast.
            try {
                String token = activity.getPrefs().getString("token", "");
                UserCacheVo userCache = BFactoryHelper.getBFactory().getBean(CacheDao.class).getCache(token, UserCacheType.INITAPP_MENUOPEN);
                //初始化菜单开通属性转换
                menuOpens = (Map<String, Boolean>) activity.parseJson(userCache.getCacheValue(), new TypeReference<Map<String, Boolean>>(){});

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Matching uses the localized name, so it depends on the same string resource used
            // when the grid was built.
            if (item.getName().equals(activity.getString(R.string.title_menu_fire_dianqihuozaijiankong))) {
                if (menuOpens != null && menuOpens.containsKey(InitAppMenuOpenKeys.FIRE_ELECTRICALFIRE.getKey()) && menuOpens.get(InitAppMenuOpenKeys.FIRE_ELECTRICALFIRE.getKey())) {
                    intent = new Intent(activity.context, ElectricalFireActivity.class);
                    // The tapped menu item travels to the next screen under extra_data.
                    intent.putExtra("extra_data", item);
                    activity.startActivity(intent);
                } else {
                    activity.showToast("暂未开通");
                }
            } else if (item.getName().equals(activity.getString(R.string.title_menu_fire_xiaofangdianyuanjiankong))) {
                if (menuOpens != null && menuOpens.containsKey(InitAppMenuOpenKeys.FIRE_FIREPOWER.getKey()) && menuOpens.get(InitAppMenuOpenKeys.FIRE_FIREPOWER.getKey())) {
                    intent = new Intent(activity.context, FirePowerActivity.class);
                    intent.putExtra("extra_data", item);
                    activity.startActivity(intent);
                } else {
                    activity.showToast("暂未开通");
                }
            } else {
                activity.showToast("暂未开通");
            }
        }
    }
}
