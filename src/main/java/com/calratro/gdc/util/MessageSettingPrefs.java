/*
 * Loads and saves the message notification settings as a JSON cache entry of type RINGTONE, keyed
 * by the token stored in these preferences. Both methods fetch CacheDao from the bean factory on
 * every call.
 */
package com.calratro.gdc.util;

import com.alibaba.fastjson.JSONObject;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;
import com.calratro.gdc.activity.setting.vo.MessageSettingCacheVo;
import com.calratro.gdc.database.CacheDao;
import com.calratro.gdc.database.vo.UserCacheType;
import com.calratro.gdc.database.vo.UserCacheVo;

/**
 * 消息推送设置存储
 */
public class MessageSettingPrefs extends PreferUtil {



    private <T> T parseVo(String value, Class<T> clz) {
        T vo = null;
        // Blank text or a JSON parse error yields null instead of throwing.
        if (!StringUtils.isBlank(value)) {
            try {
                vo = JSONObject.parseObject(value, clz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vo;
    }

    /**
     * 加载设置项
     */
    public MessageSettingCacheVo loadSettings() {
        MessageSettingCacheVo setting = null;
        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
        String token = getString("token", "");
        UserCacheVo cacheVo = cacheDao.getCache(token, UserCacheType.RINGTONE);
        // A missing entry and unparseable text both fall back to a fresh default object, so
        // callers never receive null.
        if(cacheVo == null){
            setting = new MessageSettingCacheVo();
        }else{
            setting = parseVo(cacheVo.getCacheValue(), MessageSettingCacheVo.class);
            if(setting == null){
                setting = new MessageSettingCacheVo();
            }
        }
        return setting;
    }

    /**
     * 保存设置项
     */
    public void saveSettings(MessageSettingCacheVo setting){
        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
        // A null setting is ignored. Otherwise the stored text is setting.toString(), which
        // loadSettings later parses as JSON.
        if(setting != null){
            String token = getString("token", "");
            cacheDao.saveCache(token, UserCacheType.RINGTONE, setting.toString());
        }

    }
}
