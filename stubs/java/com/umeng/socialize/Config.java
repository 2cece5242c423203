/* Stand-in for Umeng share's Config (the Umeng share SDK is not served). */
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
