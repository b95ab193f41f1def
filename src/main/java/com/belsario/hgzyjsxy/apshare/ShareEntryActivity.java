package com.belsario.hgzyjsxy.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

/** 执行分享主入口类 */
public class ShareEntryActivity extends ShareCallbackActivity {
}
