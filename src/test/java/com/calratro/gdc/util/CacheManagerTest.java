package com.calratro.gdc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.gdc.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The response cache the app registers serves a body by its url until its seconds run out. */
@RunWith(AppTestRunner.class)
public class CacheManagerTest {

    @Test
    public void bodyIsServedUntilItExpires() throws Exception {
        CacheManager cache = BFactoryHelper.getBFactory().getBean(CacheManager.class);
        cache.put("http://h/a?userSign=1", "[{\"id\":1}]", 60);
        cache.put("http://h/b", "短", 1);

        assertEquals("[{\"id\":1}]", cache.get("http://h/a?userSign=1"));
        assertEquals("短", cache.get("http://h/b"));
        assertNull(cache.get("http://h/a?userSign=2"));

        Thread.sleep(1100);
        assertNull(cache.get("http://h/b"));
        assertEquals("[{\"id\":1}]", cache.get("http://h/a?userSign=1"));

        assertTrue(cache.getCacheSize() > 0);
        cache.clear();
        assertNull(cache.get("http://h/a?userSign=1"));
        assertEquals(0, cache.getCacheSize());
    }
}
