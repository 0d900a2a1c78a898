// Stand-in for the Umeng share SDK (not served): the debug switch MyApplication sets.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
