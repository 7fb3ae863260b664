/*
 * Filters Android log output by a process-wide minimum level. Constants a to f rank levels 0 to 5,
 * and a(int) sets the threshold g. The overload groups a, b, c, d, e and f write through Log.v,
 * Log.d, Log.i, Log.w, Log.e and Log.wtf respectively. Each writes only when g is at or below its
 * own rank.
 */
package com.chanven.lib.cptr.c;

import android.util.Log;

public class a {

	//由低到高
	public static final int a = 0;
	public static final int b = 1;
	public static final int c = 2;
	public static final int d = 3;
	public static final int e = 4;
	public static final int f = 5;
	
	/**
	 * Static and unsynchronized, shared by all callers; at 0 every level logs, at 3 only d, e and
	 * f do, and any value above 5 silences everything.
	 */
	private static int g = a; //默认输出级别为详细

	public static void a(int level) {
		// No range check: a negative level behaves like 0.
		g = level;
	}

	//日志输出
	public static void a(String tag, String msg){
		if(g <= a){
			Log.v(tag, msg);
		}
	}

	public static void a(String tag, String msg, Throwable tr){
		if(g <= a){
			Log.v(tag, msg, tr);
		}
	}

	public static void a(String tag, String msg, Object... args){
		if(g <= a){
			// Formatting is skipped when no arguments are passed, so a literal % in msg is logged
			// as is; with arguments, a bad format throws from String.format.
			if(args.length>0) msg = String.format(msg, args);
			Log.v(tag, msg);
		}
	}

	public static void b(String tag, String msg){
		if(g <= b){
			Log.d(tag, msg);
		}
	}

	public static void b(String tag, String msg, Throwable tr){
		if(g <= b){
			Log.d(tag, msg, tr);
		}
	}

	public static void b(String tag, String msg, Object... args){
		if(g <= b){
			if(args.length>0) msg = String.format(msg, args);
			Log.d(tag, msg);
		}
	}

	public static void c(String tag, String msg){
		if(g <= c){
			Log.i(tag, msg);
		}
	}

	public static void c(String tag, String msg, Throwable tr){
		if(g <= c){
			Log.i(tag, msg, tr);
		}
	}

	public static void c(String tag, String msg, Object... args){
		if(g <= c){
			if(args.length>0) msg = String.format(msg, args);
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg){
		if(g <= d){
			Log.w(tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable tr){
		if(g <= d){
			Log.w(tag, msg, tr);
		}
	}

	public static void d(String tag, String msg, Object... args){
		if(g <= d){
			if(args.length>0) msg = String.format(msg, args);
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg){
		if(g <= e){
			Log.e(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr){
		if(g <= e){
			Log.e(tag, msg, tr);
		}
	}

	public static void e(String tag, String msg, Object... args){
		if(g <= e){
			if(args.length>0) msg = String.format(msg, args);
			Log.e(tag, msg);
		}
	}

	public static void f(String tag, String msg){
		if(g <= f){
			Log.wtf(tag, msg);
		}
	}

	public static void f(String tag, String msg, Throwable tr){
		if(g <= f){
			Log.wtf(tag, msg, tr);
		}
	}

	public static void f(String tag, String msg, Object... args){
		if(g <= f){
			if(args.length>0) msg = String.format(msg, args);
			Log.wtf(tag, msg);
		}
	}
}
