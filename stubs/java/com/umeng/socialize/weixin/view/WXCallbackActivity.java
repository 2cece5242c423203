/* Stand-in for Umeng share's WXCallbackActivity (the Umeng share SDK is not served): WeChat's reply screen, which hands nothing on here and closes. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
