/*
 * Empty subclass; all behavior comes from WXCallbackActivity.
 */
package com.belsario.hgzyjsxy.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
