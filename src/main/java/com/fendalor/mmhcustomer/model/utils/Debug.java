/*
 * Wraps android.util.Log and System.out behind two public static flags, both true by default.
 * isDebug gates most methods, isPringBleData gates only the full BLE dump, and closeLog clears
 * both. log and printStack ignore the flags and read the current thread's stack trace to name the
 * code that called them.
 */
package com.fendalor.mmhcustomer.model.utils;

import android.util.Log;

public final class Debug {

	private static final String TAG = "YXH";
	private static final boolean DEBUG = true;

	/**
	 * Public, so callers can also switch output back on by assigning it directly.
	 */
	public static boolean isDebug = true;
	/**
	 * Lets the full BLE data dump be silenced separately from the other output.
	 */
	public static boolean isPringBleData = true;

	//关闭调试信息
	public static void closeLog() {
		isDebug = false;
		isPringBleData = false;
	}

	//蓝牙日志
	public static final String BLELOGTAG = "bleTag";

	public static void logBle(String msg) {
		if (isDebug)
			Log.i(BLELOGTAG, msg);
	}
	public static void logBleAllDataByTag(String tag, String msg) {
		if (isPringBleData)
			Log.i(tag, msg);
	}

	public static void logBleByTag(String Tag, String msg) {
		if (isDebug)
			Log.i(Tag, msg);
	}

	//以INFO级别输出调用者的类名、方法名和行号
	public static void log(String msg) {
		// Always logs. The stack is fetched three times and index pos is taken as the caller of
		// log, so calling log through another helper would report that helper instead.
		String className = Thread.currentThread().getStackTrace()[pos].getClassName();
		className = className.substring(className.lastIndexOf(".") + 1);    //使用StackTraceElement对象获取调用者信息
		String methodName = Thread.currentThread().getStackTrace()[pos].getMethodName();
		int lineNumber = Thread.currentThread().getStackTrace()[pos].getLineNumber();
		Log.i(TAG + " - " + className + "." + methodName + "():" + lineNumber, msg);
	}

	public static void logD(String Tag, String msg) {
		if (isDebug)
			Log.d(Tag, msg);
	}

	public static void logE(String Tag, String msg) {
		if (isDebug)
			Log.e(Tag, msg);
	}

	public static void logV(String Tag, String msg) {
		if (isDebug)
			Log.v(Tag, msg);
	}

	public static void logI(String Tag, String msg) {
		if (isDebug)
			Log.i(Tag, msg);
	}

	public static void printStack() {
		// Also ignores the flags. It logs one class.method line per frame, including printStack's
		// own frame.
		int deep = Thread.currentThread().getStackTrace().length;
		for (int i = 0; i < deep; i++) {
			String className = Thread.currentThread().getStackTrace()[i].getClassName();
			className = className.substring(className.lastIndexOf(".") + 1);
			String methodName = Thread.currentThread().getStackTrace()[i].getMethodName();
			Log.i(TAG, className + "." + methodName + "()");
		}
	}

	public static void println(String msg) {
		if (isDebug)
			System.out.println(msg);
	}

	public static void logW(String Tag, String msg) {
		if (isDebug)
			Log.w(Tag, msg);
	}

	//输出当前线程的调用栈
	public static void logAllThreads() {
		if (isDebug) {
			StackTraceElement[] steArray = Thread.currentThread().getStackTrace();
			int SIZE = steArray.length;
			Log.i("Threads", "The stackTraceElements length: " + SIZE);
			for (int i = 0; i < SIZE; i++) {
				Log.i("Threads", "\n\n----  the " + i + " element  ----");
				Log.i("Threads", "toString: " + steArray[i].toString());
				Log.i("Threads", "ClassName: " + steArray[i].getClassName());
				Log.i("Threads", "FileName: " + steArray[i].getFileName());
				Log.i("Threads", "LineNumber: " + steArray[i].getLineNumber());
				Log.i("Threads", "MethodName: " + steArray[i].getMethodName());
			}
		}
	}

	/**
	 * Index into the stack trace that log treats as its caller's frame.
	 */
	private static final int pos = 3;


}
