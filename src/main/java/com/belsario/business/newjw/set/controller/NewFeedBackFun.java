/*
 * Base for the feedback screen: it registers itself through addView when constructed, leaves
 * through backView, and has subclasses supply the feedback text and contact field.
 */
package com.belsario.business.newjw.set.controller;

import com.belsario.AppBaseActivity;

public abstract class NewFeedBackFun extends AppBaseActivity {
    public NewFeedBackFun() {
        addView(this);
    }

    // 返回后退
    public void back() {
        backView();
    }

    public void submitFeedBackContent() {

    }

    // 获取意见内容回调
    public abstract String getFeedBackContentCallBack();

    // 获取邮箱或者手机回调
    public abstract String getFeedBackPhoneOrEmailCallBack();
}
