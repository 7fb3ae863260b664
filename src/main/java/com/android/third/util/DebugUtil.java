package com.android.third.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

/**
 * 调试 || 测试输出
 *
 */
public class DebugUtil
{
	public static final String TAG = "DebugUtil";

	/**
	 * Public and mutable; setDEBUG or direct assignment changes it for every caller.
	 */
	public static boolean DEBUG = true;

	/**
	 * 错误信息调试 .<br /> DebugUtil.debug("ccccc");<br />
	 * Log.d("DebugUtil", "msg");<br />
	 *
	 * @param str
	 */
	public static void debug( String str ) {
		// Nothing is logged when DEBUG is false, and blank messages are dropped.
		if ( DEBUG ) {
			if ( StringUtils.isBlank( str ) ) {
				return;
			}
			Log.d( "DebugUtil", str );
		}
	}

	/**
	 * 错误信息调试 .<br /> DebugUtil.debug("ccccc");<br />
	 * Log.d("DebugUtil", "msg");<br />
	 *
	 * @param str
	 */
	public static void debug( String tag, String str ) {
		if ( DEBUG ) {
			if ( StringUtils.isBlank( str ) ) {
				return;
			}
			Log.d( tag, str );
		}
	}

	/**
	 * 错误信息输出 .<br />
	 * DebugUtil.error("ccccc");<br />
	 * Log.e("DebugUtil", "msg");<br />
	 *
	 * @param str
	 */
	public static void error( String str ) {
		// error output ignores the DEBUG flag.
		Log.e( "DebugUtil", str );
	}

	/**
	 * 错误信息输出 .<br />
	 * DebugUtil.error("ccccc");<br />
	 * Log.e("DebugUtil", "msg");<br />
	 *
	 * @param str
	 */
	public static void error( String tag, String str ) {
		Log.e( tag, str );
	}

	/**
	 * 错误信息输出 .<br />
	 * DebugUtil.error("ccccc");<br />
	 * Log.e("DebugUtil", "msg");<br />
	 * @param tag
	 * @param str
	 * @param throwable
	 */
	public static void error( String tag, String str, Throwable throwable ) {
		if ( throwable != null ) {
			Log.e( tag, str, throwable );
		} else {
			Log.e( tag, str );
		}
	}

	/**
	 * 错误信息输出 .<br />
	 * DebugUtil.error(tag, throwable);<br />
	 * Log.e(tag, "msg");<br />
	 * @param tag
	 * @param throwable
	 */
	public static void error( String tag, Throwable throwable ) {
		// A missing or blank message falls back to a fixed text, and the throwable is then not
		// logged.
		if ( throwable != null && StringUtils.isNotBlank( throwable.getMessage() ) ) {
			Log.e( tag, throwable.getMessage(), throwable );
		} else {
			Log.e( tag, "数据处理错误！" );
		}
	}

	/**
	 * 异常信息输出 .<br />
	 * DebugUtil.error(tag, throwable, obj...);<br />
	 * Log.e(tag, "msg");<br />
	 * @param tag
	 * @param throwable
	 * @param objects
	 */
	public static void error( String tag, Throwable throwable, String... objects ) {
		try {
			// E.g. "boom" with {"a","b"} gives "boom ==== [a, b]"; a null throwable gives "Error".
			// No stack trace is logged.
			String msg = String.format( "%s ==== %s", throwable == null ? "Error" : throwable.getMessage(), Arrays.toString( objects ) );
			error( tag, msg );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	public static String getCrashInfo( Throwable ex ) {
		StringWriter sw = null;
		PrintWriter pw = null;
		String result;
		try {
			sw = new StringWriter();
			pw = new PrintWriter( sw );
			ex.printStackTrace( pw );
			Throwable cause = ex.getCause();
			// 循环着把所有的异常信息写入writer中
			while ( cause != null ) {
				cause.printStackTrace( pw );
				cause = cause.getCause();
			}
			result = sw.toString();
		} catch ( Exception e ) {
			e.printStackTrace();
			// If printing fails, only the throwable's toString is returned.
			result = ex.toString();
		} finally {
			// 记得关闭
			try {
				if ( sw != null ) {
					sw.close();
				}
				if ( pw != null ) {
					pw.close();
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static void setDEBUG( boolean DEBUG ) {
		DebugUtil.DEBUG = DEBUG;
	}
}
