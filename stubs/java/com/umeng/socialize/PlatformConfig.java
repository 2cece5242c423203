/* Stand-in for Umeng share's PlatformConfig (the Umeng share SDK is not served): keeps the platform keys. */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    public static final Map<String, String[]> configs = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) { configs.put("WEIXIN", new String[]{appId, appSecret}); }
    public static void setQQZone(String appId, String appKey) { configs.put("QQ", new String[]{appId, appKey}); }
    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) { configs.put("SINA", new String[]{appKey, appSecret, redirectUrl}); }
}
