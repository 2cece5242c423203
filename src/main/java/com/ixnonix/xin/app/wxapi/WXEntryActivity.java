/*
 * Activity that keeps WXCallbackActivity's behaviour unchanged, adding no members.
 */
package com.ixnonix.xin.app.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
