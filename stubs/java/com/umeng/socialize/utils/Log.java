/* Stand-in for Umeng share's utils.Log (the Umeng share SDK is not served). */
package com.umeng.socialize.utils;

public class Log {
    public static boolean LOG = true;
}
