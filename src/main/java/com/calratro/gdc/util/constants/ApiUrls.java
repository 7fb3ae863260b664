/*
 * Collects the server endpoint strings the app calls, built by appending fixed REST paths to one
 * base URL, plus a few other hosts and some time constants. The base URL, server IP, version-check
 * URL and object-storage endpoint are read from system properties once, when the class
 * initializes, and fall back to built-in defaults; changing those properties later does not change
 * any constant. Paths containing %s are format templates whose single placeholder is filled by the
 * matching helper method at the end, which returns null for a null code. Static fields initialize
 * top to bottom, so each field derived from another must stay declared below it.
 */
package com.calratro.gdc.util.constants;

import java.util.Locale;

/**
 * API 常量类
 *
 */
public class ApiUrls {

    /**
     * Every REST constant below is BASE_URL plus a relative path with no leading slash, so an
     * overriding gdc.baseUrl value must end with "/"; BASE_HOST_PATH further down also drops the
     * last character on that assumption.
     */
    public static final String BASE_URL = System.getProperty("gdc.baseUrl", "http://203.0.113.10:18084/Android/");

    public static final String POINT_BY_D_URL = BASE_URL + "rest/baseData/pointByD";
    public static final String POINT_BY_T_URL = BASE_URL + "rest/baseData/pointByT";

    //公司信息接口
    public static final String COMPANY_URL = BASE_URL + "rest/baseData/company";

    //公司部门接口
    @Deprecated
    public static final String ORG_URL = BASE_URL + "rest/baseData/org";

    public static final String CHANGE_URL = BASE_URL + "rest/busiData/change";

    //维修信息接口
    public static final String REPAIR_URL = BASE_URL + "rest/busiData/repair";

    public static final String CHECK_URL = BASE_URL + "rest/busiData/check";

    //设备信息接口
    public static final String DEVICE_INFO_URL = BASE_URL + "rest/busiData/getDeviceInfo";

    /**
     * These take their path under busiData directly, while the per-code record endpoints further
     * down put a %s segment in that position instead.
     */
    public static final String CHANGE_REC_BY_D_URL = BASE_URL + "rest/busiData/changeRecByD";
    public static final String REPAIR_REC_BY_D_URL = BASE_URL + "rest/busiData/repairRecByD";

    public static final String BANNER_URL = BASE_URL + "rest/busiData/banner";
    public static final String ADVER_URL = BASE_URL + "rest/busiData/adver";
    public static final String NOTICE_URL = BASE_URL + "rest/busiData/notice";
    public static final String DOCUMENT_URL = BASE_URL + "rest/busiData/document";
    public static final String ER_URL = BASE_URL + "rest/busiData/er";
    public static final String BG_IMG_URL = BASE_URL + "rest/busiData/bgImg";

    //获取组织信息接口
    public static final String ALL_ORG_URL = BASE_URL + "rest/busiData/allOrg";

    public static final String DEVICE_LOCATION_URL = BASE_URL + "rest/busiData/deviceLocation";

    public static final String DEVICE_ORDER_URL = BASE_URL + "rest/busiData/deviceOrder";

    //更多过滤器相关
    public static final String MORE_FILTER_URL = BASE_URL + "rest/busiData/moreFilter";

    //消息相关
    @Deprecated
    public static final String MESSAGE_GROUP_URL = BASE_URL + "rest/busiData/messageGroup";
    public static final String SHOW_MESSAGE_URL = BASE_URL + "rest/busiData/showMessage";

    //APP初始化相关
    public static final String MENU_OPEN_URL = BASE_URL + "rest/initApp/menuOpen";
    public static final String SO_DAY_NUM_URL = BASE_URL + "rest/initApp/soDaynum";
    public static final String IS_ALARM_URL = BASE_URL + "rest/initApp/isAlarm";
    public static final String SHOW_ALARM_GRAPH_URL = BASE_URL + "rest/initApp/showAlarm_graph";

    /**
     * The %s stands for the second path segment: with a code of "firePower", realTimeMonFirstUrl
     * yields BASE_URL + "rest/firePower/realTimeMonFirst".
     */
    public static final String REAL_TIME_MON_FIRST_FORMAT_URL = BASE_URL + "rest/%s/realTimeMonFirst";

    public static final String REAL_TIME_MON_SECOND_FORMAT_URL = BASE_URL + "rest/%s/realTimeMonSecond";

    public static final String PROCESS_SWITCH_P_URL = BASE_URL + "rest/process/switchP";

    //台账
    public static final String DEVICE_LEDGER_FORMAT_URL = BASE_URL + "rest/%s/deviceLedger";

    /**
     * The whole concatenated string, BASE_URL included, is the String.format pattern used by the
     * helpers, so each template here holds exactly one %s, and a % sign inside a configured base
     * URL would be read as a format specifier.
     */
    public static final String ALARM_FORMAT_URL = BASE_URL + "rest/%s/alarm";

    public static final String WARNING_FORMAT_URL = BASE_URL + "rest/%s/warning";

    public static final String REPAIR_FORMAT_URL = BASE_URL + "rest/%s/repair";

    public static final String CHANGE_FORMAT_URL = BASE_URL + "rest/%s/change";

    public static final String CHANGE_DS_FORMAT_URL = BASE_URL + "rest/%s/change_ds";

    public static final String BASIC_INFO_FORMAT_URL = BASE_URL + "rest/%s/basic_info";

    public static final String DEVICE_DOC_FORMAT_URL = BASE_URL + "rest/%s/device_doc";

    public static final String MAIN_PARTS_FORMAT_URL = BASE_URL + "rest/%s/main_parts";

    public static final String REPAIR_REC_FORMAT_URL = BASE_URL + "rest/%s/repairRec";

    public static final String REPAIR_REC_MORE_FORMAT_URL = BASE_URL + "rest/%s/repairRecMore";

    public static final String UPKEEP_REC_FORMAT_URL = BASE_URL + "rest/%s/upkeepRec";

    public static final String UPKEEP_REC_MORE_FORMAT_URL = BASE_URL + "rest/%s/upkeepRecMore";

    public static final String CHECK_REC_FORMAT_URL = BASE_URL + "rest/%s/checkRec";

    public static final String CHECK_REC_MORE_FORMAT_URL = BASE_URL + "rest/%s/checkRecMore";

    public static final String PATROL_REC_FORMAT_URL = BASE_URL + "rest/%s/patrolRec";

    public static final String PATROL_REC_MORE_FORMAT_URL = BASE_URL + "rest/%s/patrolRecMore";

    public static final String ALARM_REC_FORMAT_URL = BASE_URL + "rest/%s/alarmRec";

    public static final String ALARM_REC_MORE_FORMAT_URL = BASE_URL + "rest/%s/alarmRecMore";

    public static final String POSITION_FORMAT_URL = BASE_URL + "rest/%s/position";

    //视频相关
    public static final String VIDEO_SHOW_URL = BASE_URL + "rest/videoMon/videoShow";
    public static final String JUMP_VIDEO_URL = BASE_URL + "rest/videoMon/jumpVideo";

    //设备巡检
    public static final String NORMAL_UPLOAD_URL = BASE_URL + "rest/devicePatrol/normal_upload";
    public static final String GET_POINT_URL = BASE_URL + "rest/devicePatrol/getPoint";
    public static final String FEEDBACK_UPLOAD_URL = BASE_URL + "rest/devicePatrol/feedback_upload";
    public static final String CALL_REPAIR_URL = BASE_URL + "rest/devicePatrol/callRepair";
    public static final String REAL_TIME_MON_URL = BASE_URL + "rest/devicePatrol/realTimeMon";
    public static final String IS_HAVE_SYSTEM_URL = BASE_URL + "rest/devicePatrol/isHaveSystem";

    public static final String BUG_P_URL = BASE_URL + "rest/process/bugP";
    public static final String BUG_S_URL = BASE_URL + "rest/process/bugS";
    public static final String SUP_S_URL = BASE_URL + "rest/process/supS";
    public static final String TODO_P_URL = BASE_URL + "rest/process/todoP";

    //用户相关
    //修改密码
    public static final String CHANGE_PSW_URL = BASE_URL + "rest/process/changePSW";
    //提交异常
    public static final String ERROR_LOG_SUBMIT_URL = BASE_URL + "rest/process/errorLogSubmit";
    //绑定帐号
    public static final String BINDING_URL = BASE_URL + "rest/process/binding";

    //能耗相关
    public static final String LOAD_MONITOR_FIRST_URL = BASE_URL + "rest/energyData/loadMonitorFirst";
    public static final String LOAD_MONITOR_SECOND_URL = BASE_URL + "rest/energyData/loadMonitorSecond";
    public static final String ENERGY_STATISTICS_URL = BASE_URL + "rest/energyData/energyStatistics";

    public static final String DOUBLE_GRAPH_URL = BASE_URL + "rest/busiData/doubleGraph";
    public static final String SINGLE_GRAPH_URL = BASE_URL + "rest/busiData/singleGraph";
    public static final String RULE_LIST_URL = BASE_URL + "rest/doc/ruleList";

    //平台标识
    public static final String BUSI_DATA = "busiData";
    /**
     * Together with BUSI_DATA above, these are bare path segments with no slashes; busiData,
     * initApp and devicePatrol also appear as the fixed segment in endpoint paths higher up, so
     * such tags fit the %s slot of the format templates.
     */
    public static final String FIRE_POWER = "firePower";
    public static final String ELECTRICAL_FIRE = "electricalFire";
    public static final String SUPPLY_POWER = "supplyPower";
    public static final String INIT_APP = "initApp";
    public static final String DEVICE_PATROL = "devicePatrol";

    /**
     * 是否启用缓存
     */
    public static final boolean ENABLE_CACHE = true;

    /**
     * 是否启用日志
     */
    public static final boolean ENABLE_LOG = true;

    /**
     * Pieces used to assemble the URLs below by concatenation, independent of BASE_URL.
     */
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";
    public static final String SLASH = "/";

    public static final String BASE_HOST_PATH = BASE_URL.substring(BASE_URL.indexOf("//") + 2, BASE_URL.length() - 1);
    /**
     * Host for the web pages below; it does not follow gdc.baseUrl, so pointing the app at another
     * base URL leaves these links unchanged unless gdc.serverIp is set as well.
     */
    public static final String SERVER_IP = System.getProperty("gdc.serverIp", "203.0.113.20");

    /**
     * HELP_URL ends without a slash, while the thinksaas and shop URLs end with one.
     */
    public static final String HELP_URL = HTTP_PREFIX + SERVER_IP + SLASH + "help";
    public static final String THINKSAAS_URL = HTTP_PREFIX + SERVER_IP + SLASH + "thinksaas/";
    public static final String SHOP_URL = HTTP_PREFIX + SERVER_IP + SLASH + "shop/";
    /**
     * Scheme plus host only, with no trailing slash.
     */
    public static final String SERVER_ROOT_URL = HTTP_PREFIX + SERVER_IP;

    public static final String APP_SERVICE_HOST = "appcenter.example";
    public static final String UNDERSCORE = "_";

    public static final String LOGIN_URL = BASE_URL + "action/api/login_validate";
    public static final String LOGIN_HTTPS_URL = HTTPS_PREFIX + BASE_HOST_PATH + SLASH + "action/api/login_validate";

    public static final String HAS_MSG_URL = BASE_URL + "rest/app/hasMsg";
    /**
     * Built only from literal constants, so this is a compile-time constant that other classes get
     * inlined when they are compiled, whereas APP_VERSION_CHECK_URL can be replaced at run time
     * through gdc.versionCheckUrl.
     */
    public static final String VERSION_CHECK_URL = HTTP_PREFIX + APP_SERVICE_HOST + SLASH + "APPService/versionCheck";
    public static final String APP_VERSION_CHECK_URL = System.getProperty("gdc.versionCheckUrl", "http://appservice.example/APPService/versionCheck");
    //记录上传图片的 OSS 地址
    public static final String OSS_ENDPOINT = System.getProperty("gdc.ossEndpoint", "https://oss-cn-hangzhou.aliyuncs.com");

    public static final String REPORT_URL = BASE_URL + "rest/page/report";

    public static final String MONTH_REPORT_URL = BASE_URL + "rest/page/monthReport";

    public static final String ANDROID_LOGIN_URL = BASE_URL + "rest/androidLogin";

    // 时长，单位：秒
    public static final Long ONE_SECOND = 1L;
    /**
     * Durations in seconds held as Long; for example ONE_WEEK is 7 × 86400 = 604800.
     */
    public static final Long ONE_MINUTE = 60L;
    public static final Long ONE_HOUR = 3600L;
    public static final Long ONE_DAY = 86400L;
    public static final Long ONE_WEEK = 604800L;
    // 缓存时长（秒），int 形式：getWithCache 的参数
    public static final Integer CACHE_TIME_BASE = ONE_SECOND.intValue();
    /**
     * DAY is 86400, well inside int range, so intValue() loses nothing; only the second, minute
     * and day durations have int copies here.
     */
    public static final Integer MINUTE = ONE_MINUTE.intValue();
    public static final Integer DAY = ONE_DAY.intValue();

    /**
     * A null soCode returns null rather than "rest/null/realTimeMonFirst", which String.format
     * would produce since %s renders null as "null". Any other value is inserted as given, without
     * URL encoding, so it must already be a valid path segment; the fixed locale has no effect on
     * a plain %s string.
     */
    public static String realTimeMonFirstUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, REAL_TIME_MON_FIRST_FORMAT_URL, soCode);
    }

    /**
     * Same null rule and substitution as realTimeMonFirstUrl; each helper below differs only in
     * the template it fills.
     */
    public static String realTimeMonSecondUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, REAL_TIME_MON_SECOND_FORMAT_URL, soCode);
    }

    public static String deviceLedgerUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, DEVICE_LEDGER_FORMAT_URL, soCode);
    }

    public static String alarmUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, ALARM_FORMAT_URL, soCode);
    }

    public static String warningUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, WARNING_FORMAT_URL, soCode);
    }

    public static String repairUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, REPAIR_FORMAT_URL, soCode);
    }

    public static String changeUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, CHANGE_FORMAT_URL, soCode);
    }

    public static String changeDsUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, CHANGE_DS_FORMAT_URL, soCode);
    }

    public static String basicInfoUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, BASIC_INFO_FORMAT_URL, soCode);
    }

    public static String deviceDocUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, DEVICE_DOC_FORMAT_URL, soCode);
    }

    public static String mainPartsUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, MAIN_PARTS_FORMAT_URL, soCode);
    }

    /**
     * repairRecUrl and repairRecMoreUrl take the same code and differ only in the final segment,
     * repairRec versus repairRecMore; the upkeep, check, patrol and alarm pairs follow the same
     * split.
     */
    public static String repairRecUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, REPAIR_REC_FORMAT_URL, soCode);
    }

    public static String repairRecMoreUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, REPAIR_REC_MORE_FORMAT_URL, soCode);
    }

    public static String upkeepRecUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, UPKEEP_REC_FORMAT_URL, soCode);
    }

    public static String upkeepRecMoreUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, UPKEEP_REC_MORE_FORMAT_URL, soCode);
    }

    public static String checkRecUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, CHECK_REC_FORMAT_URL, soCode);
    }

    public static String checkRecMoreUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, CHECK_REC_MORE_FORMAT_URL, soCode);
    }

    public static String patrolRecUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, PATROL_REC_FORMAT_URL, soCode);
    }

    public static String patrolRecMoreUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, PATROL_REC_MORE_FORMAT_URL, soCode);
    }

    public static String alarmRecUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, ALARM_REC_FORMAT_URL, soCode);
    }

    public static String alarmRecMoreUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, ALARM_REC_MORE_FORMAT_URL, soCode);
    }

    /**
     * Templates have no shared lookup; each one gets its null check only through its own helper
     * like this one.
     */
    public static String positionUrl(String soCode) {
        return soCode == null ? null : String.format(Locale.CHINA, POSITION_FORMAT_URL, soCode);
    }

}
