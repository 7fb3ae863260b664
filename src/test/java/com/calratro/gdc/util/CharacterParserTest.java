package com.calratro.gdc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.vo.commuData.DeviceVO;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Locale;

/** The device lists sort and filter by the pinyin of a device name. */
@RunWith(AppTestRunner.class)
public class CharacterParserTest {

    private static String sortKey(String name) {
        // as Fragment_Device_List / DeviceLedgerActivity build it
        String key = CharacterParser.getInstance().getSpelling(name).substring(0, 1).toUpperCase(Locale.CHINA);
        return key.matches("[A-Z]") ? key : "#";
    }

    @Test
    public void sortKeyIsTheFirstPinyinLetter() {
        assertEquals("zhangjiangbiandianzhan", CharacterParser.getInstance().getSpelling("张江变电站"));
        assertEquals("Z", sortKey("张江变电站"));
        assertEquals("A", sortKey("安防配电柜"));
        assertEquals("P", sortKey("pump 2"));
        assertEquals("#", sortKey("1号楼配电室"));
        assertTrue(CharacterParser.getInstance().getSpelling("1号楼配电室").startsWith("1haolou"));
        assertEquals("zjbdz", new DeviceVO(1L, "张江 变电站", "B1", "s").getSortKey());
    }
}
