/*
 * Thin wrappers over android.util.Log in two groups. v, d, i, w and e are gated by constants that
 * all copy isDebug. The o methods log at debug level only while the mutable isOpenDebug flag is
 * set at run time. Each message has an empty string appended, so a null msg is logged as the text
 * null.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.util.Log;

public class JLog {

	private static final String TAG = "JDSmartSDK";
	/**
	 * Off by default; it must be set to true at run time before any o method prints.
	 */
	public static boolean isOpenDebug = false;
	/**
	 * Setting this to false silences every v, d, i, w and e call at once, since V through E copy
	 * it.
	 */
	public static final boolean isDebug = true;//是否显示日志，可用于上线前关闭日志
	
	private static final boolean V = isDebug;
	private static final boolean D = isDebug;
	private static final boolean I = isDebug;
	private static final boolean W = isDebug;
	private static final boolean E = isDebug;

	public static void v(String tag, String msg) {
		if (V) {
			android.util.Log.v(tag, msg+"");
		}
	}

	public static void v(String tag, String msg, Throwable tr) {
		if (V) {
			android.util.Log.v(tag, msg+"", tr);
		}
	}

	public static void d(String tag, String msg) {
		if (D) {
			android.util.Log.d(tag, msg+"");
		}
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (D) {
			android.util.Log.d(tag, msg+"", tr);
		}
	}

	public static void i(String tag, String msg) {
		if (I) {
			android.util.Log.i(tag, msg+"");
		}
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (I) {
			android.util.Log.i(tag, msg+"", tr);
		}
	}

	public static void w(String tag, String msg) {
		if (W) {
			android.util.Log.w(tag, msg+"");
		}
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (W) {
			android.util.Log.w(tag, msg+"", tr);
		}
	}

	public static void e(String tag, String msg) {
		if (E) {
			android.util.Log.e(tag, msg+"");
		}
	}

	/**
	 * Prints to standard error through printStackTrace rather than under a log tag; a null
	 * throwable is ignored.
	 */
	public static void e(Throwable tr) {
		if (tr != null && E) {
			tr.printStackTrace();
		}
	}
	
	public static void e(String tag, String msg, Throwable tr) {
		if (E) {
			android.util.Log.e(tag, msg+"", tr);
		}
	}

	/**
	 * Uses the fixed tag JDSmartSDK.
	 */
	public static void o(String msg) {
		o(JLog.TAG, msg);
	}

	public static void o(String tag, String msg) {
		if (!isOpenDebug) {
			return;
		}

		android.util.Log.d(tag, msg+"");
	}

	public static void o(Throwable tr) {
		if (!isOpenDebug) {
			return;
		}

		if (tr != null) {
			tr.printStackTrace();
		}
	}

	public static void o(String tag, String msg, Throwable tr) {
		if (!isOpenDebug) {
			return;
		}

		android.util.Log.d(tag, msg+"", tr);
	}
}
