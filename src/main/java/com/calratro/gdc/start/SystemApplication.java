package com.calratro.gdc.start;

import android.content.Context;

import com.android.third.database.BaseDBHelper;
import com.android.third.start.BaseApplication;
import com.calratro.gdc.database.CacheDao;
import com.calratro.gdc.database.DatabaseHelper;
import com.calratro.gdc.database.MessageDao;
import com.calratro.gdc.database.MessageProcessedDao;
import com.calratro.gdc.database.MessageVersionDao;
import com.calratro.gdc.util.CacheManager;
import com.calratro.gdc.util.MessageSettingPrefs;

import blq.ssnb.upanddownload.manager.FileUpAndDownManager;

/**
 * 应用入口：注册全局使用的数据库、DAO、缓存和设置
 */
public class SystemApplication extends BaseApplication {

    public static SystemApplication getInstance2() {
        return (SystemApplication) getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context ctx = getApplicationContext();
        // DAO从BaseDBHelper取数据库，须先注册
        addBean(BaseDBHelper.class, new DatabaseHelper(ctx));
        addBean(CacheDao.class, new CacheDao());
        addBean(MessageDao.class, new MessageDao());
        addBean(MessageVersionDao.class, new MessageVersionDao());
        addBean(MessageProcessedDao.class, new MessageProcessedDao());
        addBean(CacheManager.class, new CacheManager(ctx));
        MessageSettingPrefs settingPrefs = new MessageSettingPrefs();
        settingPrefs.setContext(ctx);
        addBean(MessageSettingPrefs.class, settingPrefs);
        FileUpAndDownManager.initContext(ctx);
    }
}
