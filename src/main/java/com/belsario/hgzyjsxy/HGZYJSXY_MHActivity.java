/*
 * Launch activity. It initializes JPush, or stops push if initialization throws, then opens
 * IntroductionPage and finishes so it does not stay on the back stack.
 */
package com.belsario.hgzyjsxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.belsario.business.Introduction.IntroductionPage;

/** 启动页 */
public class HGZYJSXY_MHActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
			JPushInterface.init(this);
		} catch (Exception e) {
			JPushInterface.stopPush(this);
		}

        Intent i = new Intent(HGZYJSXY_MHActivity.this, IntroductionPage.class);
        startActivity(i);
        finish();
    }

}
