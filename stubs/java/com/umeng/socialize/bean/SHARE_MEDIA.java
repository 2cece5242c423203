/* Stand-in for Umeng share's SHARE_MEDIA (the Umeng share SDK is not served). */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"), QQ("com.tencent.mobileqq"), SINA("com.sina.weibo");

    private final String packageName;

    SHARE_MEDIA(String packageName) { this.packageName = packageName; }

    public String getPackageName() { return packageName; }
}
