// Plain stand-in for Umeng's work queue setting.
package com.umeng.socialize.common;

public class QueuedWork {
    public static boolean isUseThreadPool;
}
