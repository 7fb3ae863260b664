package com.calratro.gdc.database;

import static org.junit.Assert.assertEquals;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.vo.commuData.IndexNotifies;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** Notices the loaders store go through the app's DAO bean: per user and type, newest first, read state kept. */
@RunWith(AppTestRunner.class)
public class MessageDaoTest {

    @Test
    public void storedNoticesComeBackPerUserNewestFirst() {
        MessageDao dao = BFactoryHelper.getBFactory().getBean(MessageDao.class);
        dao.insertMessage("u1", 105, "m1", "停电通知", "周六停电", 0, 1000L);
        dao.insertMessage("u1", 105, "m2", "检修通知", "周日检修", 0, 2000L);
        dao.insertMessage("u2", 105, "m3", "别人的", "x", 0, 3000L);
        dao.insertMessage("u1", 101, "m4", "告警", "y", 0, 4000L);

        List<IndexNotifies> list = dao.getMessages("u1", 105);
        assertEquals(2, list.size());
        assertEquals("m2", list.get(0).getId());
        assertEquals("周日检修", list.get(0).getContent());
        assertEquals(Long.valueOf(2000L), list.get(0).getCtime());

        dao.markRead("u1", "m2", 105);
        assertEquals(1, dao.getUnreadCount("u1", 105));
        assertEquals("m1", dao.getUnreadMessages("u1", 105).get(0).getId());
        assertEquals(1, dao.getMessages("u1", 105).get(0).getReadState());
    }
}
