// Plain stand-in for Umeng's global settings.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG;
}
