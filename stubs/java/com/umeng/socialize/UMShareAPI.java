/*
 * Stand-in for Umeng share's UMShareAPI (the Umeng share SDK is not served). A sign-in service is
 * not rebuilt: isInstall tells truthfully whether the platform's app is on this device, and an
 * authorisation completes at once for this device's test account of the platform
 * ("test_<platform>"), so the app's own code after it runs.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private final Context context;

    private UMShareAPI(Context context) { this.context = context.getApplicationContext(); }

    public static UMShareAPI get(Context context) { return new UMShareAPI(context); }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> data = new HashMap<>();
        String uid = "test_" + platform.name().toLowerCase();
        data.put(platform == SHARE_MEDIA.SINA ? "accessToken" : "access_token", uid + "_token");
        data.put(platform == SHARE_MEDIA.SINA ? "uid" : "openid", uid);
        listener.onComplete(platform, 0, data);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> data = new HashMap<>();
        String uid = "test_" + platform.name().toLowerCase();
        if (platform == SHARE_MEDIA.SINA) {
            data.put("id", uid);
            data.put("name", uid);
            data.put("avatar_hd", "");
        } else {
            data.put("openid", uid);
            data.put("screen_name", uid);
            data.put("profile_image_url", "");
        }
        listener.onComplete(platform, 2, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { }
}
