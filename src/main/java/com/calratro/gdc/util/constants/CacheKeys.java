/*
 * Shared constants with no behaviour. The key_cache_ strings name cached values, and the EXTRA_
 * and KEY_ constants are further string keys. The class also holds a few plain camel-case names
 * such as userSign and pageNum, and the coordinate system setting for the Baidu map SDK.
 */
package com.calratro.gdc.util.constants;

import com.baidu.mapapi.CoordType;

public class CacheKeys {
    /**
     * All values in this class are distinct strings. A changed or added key must stay unique, or
     * two constants would address the same entry.
     */
    public static final String CACHE_ALARM_FIRE_ID = "key_cache_alarm_fire_id";
    public static final String CACHE_WARNING_ID = "key_cache_warning_id";
    public static final String CACHE_WARNING_FIRE_ID = "key_cache_warning_fire_id";
    public static final String CACHE_OUTLINE_ID = "key_cache_outline_id";
    public static final String CACHE_CHANGE_ID = "key_cache_change_id";
    public static final String CACHE_CHANGE_FIRE_ID = "key_cache_change_fire_id";
    public static final String CACHE_REPAIR_ID = "key_cache_repair_id";
    public static final String CACHE_REPAIR_FIRE_ID = "key_cache_repair_fire_id";
    public static final String CACHE_INDEX_NOTIFIES = "key_cache_index_notifies";
    public static final String CACHE_QRCODE_NAME = "key_cache_qrcode_name";
    public static final String CACHE_NOTICE_HAS_NEW = "key_cache_notice_hasnew";
    public static final String CACHE_REMOTE_VERSION_CODE = "key_cache_remote_versioncode";
    public static final String CACHE_SPLASH_IMG_VO = "key_cache_splash_img_vo";
    public static final String CACHE_INIT_APP_MENU_OPEN = "key_cache_init_app_menu_open";
    public static final String CACHE_SPLASH_IMG_DOWN_SUCCESS = "key_cache_splash_img_down_success";
    public static final String CACHE_APP_DOWNLOAD_URL = "key_cache_app_download_url";
    public static final String CACHE_APP_QR_URL = "key_cache_app_qr_url";
    public static final String CACHE_NAME = "gcache";
    /**
     * This is the string form of the same GCJ-02 system as the SDK enum below, so changing one
     * without the other would leave them disagreeing.
     */
    public static final String COORD_TYPE_NAME = "gcj02";
    public static final CoordType COORD_TYPE = CoordType.GCJ02;// 坐标类型
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_DATAS = "extra_datas";
    public static final String EXTRA_DEVICE_ID = "extra_deviceid";
    public static final String EXTRA_ARCHIVES_TYPE = "extra_archivestype";
    public static final String EXTRA_FEEDBACK_TYPE = "extra_feedbackType";
    public static final String EXTRA_NAV_TYPE = "extra_navtype";
    /**
     * Lower-case suffixes separated by "|", with a trailing "|" after the last one as well.
     */
    public static final String IMAGE_SUFFIXES = ".jpg|.gif|.png|.bmp|.jpeg|";
    /**
     * These four are plain camel-case names without the key_ or extra_ prefix.
     */
    public static final String USER_SIGN="userSign";
    public static final String COMPANY_ID="companyId";
    public static final String PAGE_NUM="pageNum";
    public static final String PAGE_SIZE="pageSize";
    public static final String KEY_TITLE="key_title";
    public static final String KEY_URL="key_url";
    public static final String KEY_WEBVIEW_SHOW_TITLE="key_webview_showtitle";
    public static final String KEY_REQUERY_URL="key_requeryurl";
    public static final String KEY_TAB_ID="key_tab_id";
    public static final String KEY_HIDDEN_TITLE="key_hidden_title";
    public static final String KEY_MSG_COUNT="key_msgcount";
    public static final String KEY_MSG_COUNT_NEW="key_msgcount_new";
    public static final String KEY_TYPE="key_type";
    public static final String KEY_NOTIFIES="key_notifies";
    public static final String KEY_POINT_ID="key_pointid";
    public static final String KEY_CACHE_BANNERS="key_cache_banners";
    public static final String KEY_CACHE_ALARM_ID="key_cache_alarm_id";
}
