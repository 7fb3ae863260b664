package com.android.third.database.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.gdc.database.CacheDao;
import com.calratro.gdc.database.vo.UserCacheType;
import com.calratro.gdc.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The DAO base, as SystemApplication wires it, writes rows to SQLite and reads them back through a mapper. */
@RunWith(AppTestRunner.class)
public class AbstractBaseDaoTest {

    @Test
    public void cacheDaoWritesUpdatesAndReadsRows() {
        CacheDao dao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
        assertNull(dao.getCache("u1", UserCacheType.INDEX_BANNER));

        dao.saveCache("u1", UserCacheType.INDEX_BANNER, "a");
        dao.saveCache("u2", UserCacheType.INDEX_BANNER, "other user");
        dao.saveCache("u1", UserCacheType.INDEX_BANNER, "b");

        assertEquals("b", dao.getCache("u1", UserCacheType.INDEX_BANNER).getCacheValue());
        assertEquals(UserCacheType.INDEX_BANNER, dao.getCache("u1", UserCacheType.INDEX_BANNER).getCacheType());
        assertEquals("other user", dao.getCache("u2", UserCacheType.INDEX_BANNER).getCacheValue());
        assertNull(dao.getCache("u1", UserCacheType.RINGTONE));
    }
}
