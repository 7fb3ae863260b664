/*
 * Polls the server for change data on each timer run and passes the results to the owning
 * ChangeNotifyTask. With a non-blank session token from the parent's preferences, it queries the
 * supply-power change endpoint. It then loads the cached menu-open flags for that token and
 * queries the fire-power and electrical-fire change endpoints only where the flag is present and
 * true. Each response with result code 0 goes to notifyChanges, tagged with its function code.
 */
package com.calratro.gdc.notifytimer;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.gdc.prefkeys.SessionKeys;
import com.calratro.gdc.database.CacheDao;
import com.calratro.gdc.database.vo.UserCacheType;
import com.calratro.gdc.database.vo.UserCacheVo;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.FuncCode;
import com.calratro.gdc.vo.InitAppMenuOpenKeys;
import com.calratro.gdc.vo.ResData;

import java.util.Map;
import java.util.TimerTask;

/**
 * 变化定时任务
 */
class ChangeTimerTask extends TimerTask {
    final ChangeNotifyTask parent;

    ChangeTimerTask(ChangeNotifyTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        String token = parent.getPrefs().getString(SessionKeys.token, "");
        // With no stored token there is no logged-in session, so the run does nothing and waits
        // for the next tick.
        if (StringUtils.isBlank(token)) return;

        String url;
        ResData responseData;

        // 配电变化
        url = ApiUrls.changeUrl("supplyPower");
        // The token is sent as the userSign query parameter on every request.
        url = HttpUtil.appendParam(url, "userSign", token);
        responseData = HttpUtil.getResData(url);
        // Only result code 0 is forwarded; any other code is dropped for this tick.
        if (responseData.getResultCode() == 0) {
            parent.notifyChanges(FuncCode.FC_SUPPLYDISTRIBUTION, responseData.getData());
        }

        // Stays null unless both the cache read and the parse succeed; null skips the fire-related
        // endpoints, while the supply-power result above still counts.
        Map<String, Boolean> menuOpens = null;
        try {
            CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
            UserCacheVo finalModel = cacheDao.getCache(token, UserCacheType.INITAPP_MENUOPEN);

            // MenuOpenTypeRef carries the Map<String, Boolean> generic type, so the cached JSON is
            // parsed into that map.
            menuOpens = parent.parseWithType(finalModel.getCacheValue(), new MenuOpenTypeRef(this));

        } catch (Exception e) {
            // Exceptions are printed and swallowed, because an exception escaping a TimerTask
            // would stop its java.util.Timer.
            e.printStackTrace();
        }

        if (menuOpens != null) {
            // 消防电源变化
            if (menuOpens.containsKey(InitAppMenuOpenKeys.FIRE_FIREPOWER.getKey())) {
                // The endpoint is hit only when the key is present and its value is true; a false
                // flag leaves it unqueried.
                if (menuOpens.get(InitAppMenuOpenKeys.FIRE_FIREPOWER.getKey())) {
                    url = ApiUrls.changeUrl("firePower");
                    url = HttpUtil.appendParam(url, "userSign", token);
                    responseData = HttpUtil.getResData(url);
                    if (responseData.getResultCode() == 0) {
                        parent.notifyChanges(FuncCode.FC_FIRE_POWER, responseData.getData());
                    }
                }
            }

            // 电气防火变化
            if (menuOpens.containsKey(InitAppMenuOpenKeys.FIRE_ELECTRICALFIRE.getKey())) {
                if (menuOpens.get(InitAppMenuOpenKeys.FIRE_ELECTRICALFIRE.getKey())) {
                    url = ApiUrls.changeUrl("electricalFire");
                    url = HttpUtil.appendParam(url, "userSign", token);
                    responseData = HttpUtil.getResData(url);
                    if (responseData.getResultCode() == 0) {
                        parent.notifyChanges(FuncCode.FC_ELECTRICAL_FIRE, responseData.getData());
                    }
                }
            }
        }
    }
}
