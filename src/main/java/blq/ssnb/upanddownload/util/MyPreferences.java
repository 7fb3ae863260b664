package blq.ssnb.upanddownload.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreferences {
    private SharedPreferences preferences;

    public MyPreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String readString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /** 返回是否写入成功 */
    public boolean save(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }
}
