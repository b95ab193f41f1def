/*
 * Shows the processing steps of one affair as a scrolling list of rows. onCreate binds the views,
 * then calls getAffairFlow from the AlreadyAffairFlowFun superclass. That superclass reports back
 * through the loading callbacks and affairFlowCallback, which inflates one row per step into
 * llAffairsFlow. A single panel (llPageInnerLoading) covers three states: loading, error and a tap
 * target for retrying. Its animation is started from onWindowFocusChanged.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belsario.alreadyaffairs.R;
import com.belsario.alreadyaffairs.business.alreadyaffairs.controller.AlreadyAffairFlowFun;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairsFlow;

import java.util.List;

/**
 * @ClassName: AlreadyAffairsFlowPage
 * @Description: 事宜流程触发类为AlreadyAffairsFlowPage.java
 *
 */
public class  AlreadyAffairsFlowPage extends AlreadyAffairFlowFun implements View.OnClickListener{

    /**
     * @Fields COLUMN_VALUE_MAX_LENGTH : 每个事宜详情栏目最好放置的字数
     */
    private final static int COLUMN_VALUE_MAX_LENGTH=15;

    /**
     * @Fields btAffairsFlowBack : 返回键
     */
    private ImageView btAffairsFlowBack = null;

    /**
     * @Fields llAffairsFlow : 事宜流程详情
     */
    private LinearLayout llAffairsFlow = null;

    /**
     * Full-page panel that holds the loading image and the status text; it replaces the scroll
     * view while it is shown.
     */
    private LinearLayout llPageInnerLoading = null;//加载中

    private ImageView ivPageInnerLoading = null;//加载中

    private AnimationDrawable mInnerLoadingAnim = null;//加载中
    
    /**
     * Shows the loading text, or the error text once the image is hidden.
     */
    private TextView tvNoDataOrErrText = null;//错误状态

    /**
     * @Fields svAffairsFlow : 事宜流程详细滚动列表
     */
    private ScrollView svAffairsFlow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取消标题显示
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 为该Activity显示布局文件
        setContentView(R.layout.page_affairs_flow);
        // 初始化
        this.init();
    }

    /**
     * 初始化所有订件
     */
    private void init() {
        btAffairsFlowBack = (ImageView) this.findViewById(R.id.bt_affairs_flow_back);
        btAffairsFlowBack.setOnClickListener(this);

        svAffairsFlow = (ScrollView)this.findViewById(R.id.sv_affairs_flow);
        llAffairsFlow = (LinearLayout) this.findViewById(R.id.ll_affairs_flow);

        llPageInnerLoading = (LinearLayout) this.findViewById(R.id.ll_page_inner_loading);
        llPageInnerLoading.setId(R.id.ll_page_inner_loading);
        llPageInnerLoading.setOnClickListener(this);
        ivPageInnerLoading = (ImageView) llPageInnerLoading.findViewById(R.id.iv_page_inner_loading);
        //获取ivLoading的实际高度
        ivPageInnerLoading.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs, so this is the image's natural height before
        // layout; the status text is then given the same height.
        final int height = ivPageInnerLoading.getMeasuredHeight();
        tvNoDataOrErrText = (TextView) this.findViewById(R.id.tv_page_inner_loading_text);
        tvNoDataOrErrText.setHeight(height);
        // The cast requires the image background to be an animation-list drawable; any other
        // drawable throws ClassCastException here.
        mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading.getBackground();
        //获取事宜流程数据
        getAffairFlow();
    }

    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.bt_affairs_flow_back) {
            this.back();
        }else if(v.getId()==R.id.ll_page_inner_loading && !ivPageInnerLoading.isShown()){
            // The panel image is hidden only in the error state, so taps while loading are ignored
            // and only the error state triggers a reload.
            againGetAffairFlow();
        }
    }

    /**
     * 显示或隐藏滚动列表
     */
    private void showInfo(boolean isShow){
        if(isShow){
            svAffairsFlow.setVisibility(View.VISIBLE);
        }else{
            svAffairsFlow.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPageInnerLoadingCallback() {
        // The fields are nulled in onDestroy, so a callback arriving after destruction does
        // nothing here.
        if(llPageInnerLoading != null){
            showInfo(false);
            llPageInnerLoading.setVisibility(View.VISIBLE);
            ivPageInnerLoading.setVisibility(View.VISIBLE);
            // Resets the text after an earlier error; the animation itself is started in
            // onWindowFocusChanged.
            tvNoDataOrErrText.setText(getResources().getString(R.string.str_tv_loading_text));
        }
    }

    @Override
    public void dismissPageInnerLoadingCallback() {
        showInfo(true);
        llPageInnerLoading.setVisibility(View.GONE);
        mInnerLoadingAnim.stop();
    }

    @Override
    public void affairFlowCallback(List<AlreadyAffairsFlow> affairsFlowList) {
        // A null or empty result is treated as a failure and shown through the same error path as
        // a failed load.
        if(affairsFlowList!=null && affairsFlowList.size()!=0){
            for (int i = 0; i < affairsFlowList.size(); i++) {
                AlreadyAffairsFlow affairsFlow = affairsFlowList.get(i);
                com.belsario.core.utils.Logger.print("", "name[" + i + "] ="
                        + affairsFlow.getName());

                // Rows are appended in list order and nothing is cleared first, so a second
                // successful callback adds its rows after the existing ones.
                llAffairsFlow.addView(setAffairsItemValue(affairsFlow));
            }
        }else{
            getAffairDetailErr_CallBack();
        }
    }

    @Override
    public void getAffairFlowErr_CallBack() {

    }

    /**
     * 设置事宜流程项的值
     *
     * @param affairFlow
     * @return
     */
    private View setAffairsItemValue(AlreadyAffairsFlow affairFlow) {
        View v = null;
        
        // Opinions of up to 15 characters use the horizontal row and longer ones use the vertical
        // row: 15 characters gives horizontal, 16 gives vertical. getOpinion must not return null
        // here.
        if(COLUMN_VALUE_MAX_LENGTH>=affairFlow.getOpinion().length()){
            v = LayoutInflater.from(this).inflate(R.layout.item_affairs_flow_horizontal, null);
        }else{
            v = LayoutInflater.from(this).inflate(R.layout.item_affairs_flow_vertical, null);
        }
        
        // Both item layouts must define every id looked up below, because either one may have been
        // inflated.
        TextView tvName = (TextView)v.findViewById(R.id.tv_name);
        tvName.setText(affairFlow.getName());
        
        TextView tvKey = null;
            // Each text view receives the field that matches its id suffix, whatever the local
            // variable is called.
            tvKey = (TextView)v.findViewById(R.id.tv_affairs_column_value_person);
            tvKey.setText(affairFlow.getPerson());
       
        
        TextView tvPersonKey = (TextView)v.findViewById(R.id.tv_affairs_column_value_person_time);
        tvPersonKey.setText(affairFlow.getTime());
        
        TextView tvPersonStateKey = (TextView)v.findViewById(R.id.tv_affairs_column_value_person_state);
        tvPersonStateKey.setText(affairFlow.getState());
        
        TextView tvPersonTimeKey = (TextView)v.findViewById(R.id.tv_affairs_column_value_person_opinion);
        tvPersonTimeKey.setText(affairFlow.getOpinion());
        
        return v;
    }

    /**
     * Only acts while the panel is visible. Hiding the image here is what makes a later tap on the
     * panel count as a retry in onClick.
     */
    public void getAffairDetailErr_CallBack() {
        // 数据未获取到时提示
        if (llPageInnerLoading.isShown()) {
            ivPageInnerLoading.setVisibility(View.GONE);
            tvNoDataOrErrText.setText(getResources().getString(R.string.str_tv_get_data_err_text));
        }
    }
    
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	// An AnimationDrawable cannot run before the window is attached, so it is started once
    	// focus arrives and the panel is still showing.
    	if(hasFocus && llPageInnerLoading.isShown()){
    		if(mInnerLoadingAnim.isRunning()){
    			// Stopping first makes a running animation restart from its first frame.
    			mInnerLoadingAnim.stop();
    			mInnerLoadingAnim.start();
    		}else{
    			mInnerLoadingAnim.start();
    		}
    	}
    }
    

    /**
     * (non-Javadoc)
     * @Description: 监听手机按键返回事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            this.back();
        }
        // The key event is not consumed, so the default back handling still runs after back().
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing these lets the null check in showPageInnerLoadingCallback skip callbacks that
        // arrive after destruction.
        llPageInnerLoading = null;//加载中
        ivPageInnerLoading = null;//加载中
        tvNoDataOrErrText = null;//错误状态
        mInnerLoadingAnim = null;//加载中
    }

}
