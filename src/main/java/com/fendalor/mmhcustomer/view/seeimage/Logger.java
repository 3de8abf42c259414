/*
 * Declares a logging abstraction with five level methods, each taking a tag and a message,
 * optionally with a Throwable, and returning an int.
 */
package com.fendalor.mmhcustomer.view.seeimage;

/**
 * @Class 日志类
 */
public interface Logger {

	public int d(String tag, String msg);

	public int d(String tag, String msg, Throwable throwable);

	public int i(String tag, String msg);

	public int i(String tag, String msg, Throwable throwable);

	public int e(String tag, String msg);

	public int e(String tag, String msg, Throwable throwable);

	public int w(String tag, String msg);

	public int w(String tag, String msg, Throwable throwable);

	public int v(String tag, String msg);

	public int v(String tag, String msg, Throwable throwable);
}
