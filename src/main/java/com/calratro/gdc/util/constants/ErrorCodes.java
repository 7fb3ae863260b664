/*
 * Numeric result codes and fixed Chinese user-facing error messages, held as constants. This class
 * defines no mapping between the codes and the messages.
 */
package com.calratro.gdc.util.constants;

public class ErrorCodes {
    /**
     * Zero marks success, and every other code in this class is nonzero.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int CODE_101 = 101;
    public static final int CODE_10000 = 10000;
    public static final int CODE_10001 = 10001;
    public static final int CODE_10002 = 10002;
    public static final int CODE_10003 = 10003;
    public static final int CODE_10004 = 10004;
    public static final int CODE_10005 = 10005;
    public static final int CODE_10006 = 10006;
    public static final int CODE_NEG_6 = -6;
    public static final int CODE_NEG_7 = -7;
    public static final int CODE_NEG_8 = -8;
    public static final int CODE_NEG_9 = -9;
    public static final int CODE_NEG_11 = -11;
    /**
     * The messages cover no available network, a server failure, bad service data, no response, a
     * timeout, no records found, a cancelled operation and a card read failure.
     */
    public static final String ERROR_MESSAGE_1 = "没有检测到可用网络，请检查网络是否开启！";
    public static final String ERROR_MESSAGE_2 = "抱歉，服务器开小差了~";
    public static final String ERROR_MESSAGE_3 = "服务数据异常，请稍后重试！";
    public static final String ERROR_MESSAGE_4 = "抱歉，请求无应答，请稍后重试！";
    public static final String ERROR_MESSAGE_5 = "抱歉，请求超时，请稍后重试！";
    public static final String ERROR_MESSAGE_6 = "暂时没有查询到记录，请稍后重试";
    public static final String ERROR_MESSAGE_7 = "操作已取消！";
    public static final String ERROR_MESSAGE_8 = "读卡失败，请重新放卡！";
    public static final int CODE_116 = 116;
}
