package com.calratro.gdc.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.RadioButton;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.SettingsActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Provider;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class MessageSettingActivityTest {

    /** The device's media store: two notification sounds of the system. */
    public static class MediaStoreSounds extends Provider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            String[] titles = MediaStore.Audio.Media.INTERNAL_CONTENT_URI.equals(uri) ? new String[] {"Bell", "Chime"} : new String[0];
            for (int i = 0; i < titles.length; i++) {
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    row[c] = columns[c].equals(MediaStore.Audio.Media._ID) ? i + 1 : columns[c].equals(MediaStore.Audio.Media.TITLE_KEY) ? titles[i].toLowerCase() : titles[i];
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    private static boolean shownChecked(ListView list, int position) {
        return ((RadioButton) list.getAdapter().getView(position, null, list).findViewById(R.id.rbtnChecked)).isChecked();
    }

    @Test
    public void theChosenRingtoneAndCleaningAreKept() {
        Robolectric.setupContentProvider(MediaStoreSounds.class, MediaStore.AUTHORITY);
        SettingsActivity settings = Ui.settings();
        settings.findViewById(R.id.viewMessageSetting).performClick();
        MessageSettingActivity first = Ui.next(settings, MessageSettingActivity.class);
        ListView list = first.findViewById(R.id.lvAudio);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(shownChecked(list, 0));
        shadowOf(list).performItemClick(2);
        first.findViewById(R.id.rbtnCleanDays).performClick();
        first.finish();

        settings.findViewById(R.id.viewMessageSetting).performClick();
        MessageSettingActivity again = Ui.next(settings, MessageSettingActivity.class);
        list = again.findViewById(R.id.lvAudio);
        assertTrue(shownChecked(list, 2) && !shownChecked(list, 0));
        assertTrue(((RadioButton) again.findViewById(R.id.rbtnCleanDays)).isChecked());
    }
}
