/*
 * Activity that shows one meeting's details and lets the user step to the previous or next
 * meeting. Loading and navigation logic comes from MeetingDetailFun, which this page drives
 * through calls such as getMeetingDetail, upwardMeeting and nextMeeting. The overridden callback
 * methods fill the text views, update the navigation icons and page text, and show, hide or fail
 * the in-page loading overlay. Page views are reported to Umeng analytics between onResume and
 * onPause, and onDestroy drops the view references.
 */
package com.belsario.meeting.business.meeting.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belsario.core.utils.Logger;
import com.belsario.meeting.R;
import com.belsario.meeting.business.meeting.controller.MeetingDetailFun;

public class MeetingDetailPage extends MeetingDetailFun implements
        View.OnClickListener {

    /**
     * 页面名称
     */
    private final String mPageName = "MeetingDetailPage";

    /**
     * Back button; a click on it and the back key both lead to backView.
     */
    private Button btBack = null;

    /**
     * 上一个
     */
    private ImageView btUpward = null;

    /**
     * 下一个
     */
    private ImageView btNext = null;

    /**
     * 会议的标题
     */
    private TextView tvTitle = null;

    /**
     * 参会人员
     */
    private TextView tvPersonnelInv = null;

    /**
     * 会议时间
     */
    private TextView tvDate = null;

    /**
     * 会议地点
     */
    private TextView tvPlace = null;

    /**
     * 会议内容
     */
    private TextView tvContent = null;

    /**
     * 显示隐藏
     */
    private TextView tvShoworhide = null;

    /**
     * 会议数目标题
     */
    private TextView tvMeetingCountText = null;

    /**
     * 页面内加载界面布局
     */
    private LinearLayout llPageInnerLoading = null;

    /**
     * 页面内加载界面图片
     */
    private ImageView ivPageInnerLoading = null;

    /**
     * 页面内加载动画
     */
    private AnimationDrawable mInnerLoadingAnim = null;

    /**
     * 页面内加载文字
     */
    private TextView tvNoDataOrErrText = null;

    /**
     * 返回顶部
     */
    private RelativeLayout rlMeetingBacktop = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView, because Android rejects window
        // feature requests once content has been set.
        setContentView(R.layout.page_meeting_detail);
        // init runs after the layout is set, since it looks up views in that layout.
        init();

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        /** 友盟的统计功能 */
        MobclickAgent.onPageStart(mPageName);
        // onPageStart here pairs with onPageEnd in onPause under the same page name.
        MobclickAgent.onResume(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        /** 友盟的统计功能 */
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    /**
     * Binds the views, registers this activity as the click listener, sizes the overlay text and
     * finally starts loading. Loading comes last because the callbacks use these views.
     */
    private void init() {

        // 返回顶部 设置监听
        rlMeetingBacktop = (RelativeLayout) findViewById(R.id.rl_meeting_backtop);
        rlMeetingBacktop.setOnClickListener(this);

        btBack = (Button) findViewById(R.id.bt_meeting_date_back);
        btBack.setId(R.id.bt_meeting_date_back);
        btBack.setOnClickListener(this);

        // 获取上一个
        btUpward = (ImageView) findViewById(R.id.bt_meeting_detail_upward);
        btUpward.setId(R.id.bt_meeting_detail_upward);
        btUpward.setOnClickListener(this);

        // 获取下一个
        btNext = (ImageView) findViewById(R.id.bt_meeting_detail_next);
        btNext.setId(R.id.bt_meeting_detail_next);
        btNext.setOnClickListener(this);

        // 获取会议的标题
        tvTitle = (TextView) findViewById(R.id.tv_meeting_detial_title);
        // 参会人员
        tvPersonnelInv = (TextView) findViewById(R.id.tv_detail_sender);
        // 时间
        tvDate = (TextView) findViewById(R.id.tv_meeting_detail_date);
        // 地点
        tvPlace = (TextView) findViewById(R.id.tv_meeting_detail_place);
        // 内容
        tvContent = (TextView) findViewById(R.id.tv_meeting_detail_content);

        // 显示隐藏
        tvShoworhide = (TextView) findViewById(R.id.tv_showorhide);
        tvShoworhide.setText(getResources().getString(
                R.string.str_btn_showdetail));
        tvShoworhide.setOnClickListener(this);

        tvMeetingCountText = (TextView) findViewById(R.id.tv_meeting_count_text);
        // The count text comes from getPageText and is refreshed in updateButtonCallback.
        tvMeetingCountText.setText(getPageText());

        // 获取页面内加载界面
        llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
        llPageInnerLoading.setOnClickListener(this);
        ivPageInnerLoading = (ImageView) llPageInnerLoading
                .findViewById(R.id.iv_page_inner_loading);
        // measure(0, 0) passes UNSPECIFIED specs, so the image reports its natural height before
        // layout; the overlay text is then given the same height.
        ivPageInnerLoading.measure(0, 0);
        int height = ivPageInnerLoading.getMeasuredHeight();
        tvNoDataOrErrText = (TextView) findViewById(R.id.tv_page_inner_loading_text);
        tvNoDataOrErrText.setHeight(height);

        // 获取动画
        mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading
                .getBackground();
        // Loading starts only once every view and the animation are bound, because the loading and
        // result callbacks touch them.
        getMeetingDetail(0);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Clicks are routed by view id to the base class's navigation, detail and retry actions.
        if (v.getId() == R.id.bt_meeting_date_back) {
            backView();
        } else if (v.getId() == R.id.bt_meeting_detail_upward) {
            upwardMeeting();
        } else if (v.getId() == R.id.bt_meeting_detail_next) {
            nextMeeting();
        } else if (v.getId() == R.id.tv_showorhide) {
            changeShowDetial();
        } else if (v.getId() == R.id.ll_page_inner_loading) {
            // Tapping the overlay retries only after an error, when getMeetingDetailErrCallback
            // has hidden the spinner image; while loading, taps are ignored.
            if (!ivPageInnerLoading.isShown()) {
                againGetMeetingDetail();
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls backView and still returns super's result, so the default back handling runs
        // too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backView();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 打开会议的参会人员详情
     */
    public void changeShowDetial() {
        // Opens the participant details through gotoMeetingPersonnelInv.
        gotoMeetingPersonnelInv();

    }

    /**
     * 更改显示和隐藏的
     */
    public void changeShowAndHide() {
        // Sets the show flag to 1 and puts the label back to the show-detail text it got in init.
        setIsShow(1);
        tvShoworhide
                .setText(getResources().getString(R.string.str_btn_showdetail));
    }

    @Override
    public void updateShowAndHindCallback() {
        changeShowAndHide();
    }

    @Override
    public void meetingDetailCallback() {
        tvTitle.setText(getMeetingTitle());
        String persons = getPersonnelInv(tvPersonnelInv);
        tvPersonnelInv.setText(persons);
        tvDate.setText(getMeetingTime());
        tvPlace.setText(getMeetingPlace());
        tvContent.setText(getContent());
    }

    @Override
    public void updateButtonCallback() {

        tvMeetingCountText.setText(getPageText());
        // The first meeting gets a fixed upward icon instead of the pressable selector; the next
        // button follows the same rule for the last meeting.
        if (isFirstMeeting()) {
            btUpward.setBackgroundResource(R.drawable.mail_ico_upward02);
        } else {
            btUpward
                    .setBackgroundResource(R.drawable.email_detail_upward_button_selector);
        }
        if (isLastMeeting()) {
            btNext.setBackgroundResource(R.drawable.mail_ico_next02);
        } else {
            btNext.setBackgroundResource(R.drawable.email_detail_next_button_selector);
        }

    }

    /**
     * 设置是否在HEAD显示按钮显示还是隐藏
     */
    @Override
    public void updateIsShowCallback(boolean isShowButton) {
        // INVISIBLE rather than GONE keeps the label's space, so the header layout does not shift.
        if (isShowButton) {
            tvShoworhide.setVisibility(View.VISIBLE);
        } else {
            tvShoworhide.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showPageInnerLoadingCallback() {
        // The null check skips this work after onDestroy has cleared the fields.
        if (llPageInnerLoading != null) {
            // 隐藏内容
            tvContent.setVisibility(View.INVISIBLE);
            llPageInnerLoading.setVisibility(View.VISIBLE);
            ivPageInnerLoading.setVisibility(View.VISIBLE);
            tvNoDataOrErrText.setText(getResources().getString(
                    R.string.str_tv_loading_text));
            mInnerLoadingAnim.start();
        }

    }

    @Override
    public void dismissPageInnerLoadingCallback() {
        if (llPageInnerLoading != null) {
            // GONE takes the overlay out of the layout, unlike the INVISIBLE used for the content.
            llPageInnerLoading.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
            mInnerLoadingAnim.stop();
        }
    }

    @Override
    public void getMeetingDetailErrCallback() {
        // The error text replaces the loading text only while the overlay is on screen; hiding the
        // image is what lets a tap on the overlay retry.
        if (llPageInnerLoading.isShown()) {
            ivPageInnerLoading.setVisibility(View.GONE);
            tvNoDataOrErrText.setText(getResources().getString(
                    R.string.str_tv_get_data_err_text));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // When focus returns with the overlay showing, the animation restarts from its first
        // frame, and it is stopped first if it is already running.
        if (hasFocus && llPageInnerLoading.isShown()) {
            Logger.print("zhc", "ll_pageInnerLoading.isShown()="
                    + llPageInnerLoading.isShown());
            if (mInnerLoadingAnim.isRunning()) {
                mInnerLoadingAnim.stop();
                mInnerLoadingAnim.start();
            } else {
                mInnerLoadingAnim.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing llPageInnerLoading makes the show and dismiss callbacks do nothing if they run
        // after destruction.
        btBack = null;
        btUpward = null;
        btNext = null;
        tvTitle = null;
        tvPersonnelInv = null;
        tvDate = null;
        tvPlace = null;
        tvContent = null;

        tvShoworhide = null;
        tvMeetingCountText = null;

        llPageInnerLoading = null;
        ivPageInnerLoading = null;
        mInnerLoadingAnim = null;
        rlMeetingBacktop = null;
    }
}
