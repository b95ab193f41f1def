/*
 * Activity screen that lists the approval steps of an affair. init binds the views, makes the
 * inner loading layer a retry target and calls getAffairFlow from the base class. The callbacks
 * show or dismiss the loading layer. affairFlowCallback adds one row per step and picks each row's
 * layout by the length of its opinion. A null or empty list puts the error text on the layer, and
 * tapping the layer then calls againGetAffairFlow.
 */
package com.belsario.business.mh.affair.view;

import android.content.Intent;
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
import android.widget.Toast;

import com.belsario.R;
import com.belsario.business.mh.affair.controller.mhAffairFlowFun;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairsFlow;
import com.belsario.core.utils.Logger;
import com.belsario.tokenerr.AppTokenErrActivity;

import java.util.List;

/**
 * @Description:事务详情-事务流程
 */
public class mhAffairsFlowPage extends mhAffairFlowFun 
	implements View.OnClickListener{
	/**
	 * 意见长度超过此值时使用垂直布局
	 */
	private static final int COLUMN_VALUE_MAX_LENGTH = 15;
	
	/**
	 * 模块返回
	 */
	private ImageView btAffairsFlowBack = null;
	/**
	 * 事务流程列表根布局
	 */
	private LinearLayout llAffairsFlow = null;
	/**
	 * 内层Loading层
	 */
	private LinearLayout llPageInnerLoading = null;
	/**
	 * The background of this image is the loading animation. Its visibility separates the loading
	 * state from the error state.
	 */
	private ImageView ivPageInnerLoading = null;
	private AnimationDrawable mInnerLoadingAnim = null;
	private TextView tvNoDataOrErrText = null;
	/**
	 * scrollview
	 */
	private ScrollView svAffairsFlow = null;
	
	/**
	 * The window feature must be requested before setContentView, and init needs the inflated
	 * layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//加载视图
		setContentView(R.layout.page_affairs_flow);
		//执行初始化方法
		init();
	}
	/**
	 * 执行初始化方法
	 */
	private void init() {
		//初始化模块返回
		btAffairsFlowBack = (ImageView) findViewById(R.id.bt_affairs_flow_back);
		btAffairsFlowBack.setOnClickListener(this);
		//初始化列表根布局
		svAffairsFlow=(ScrollView) findViewById(R.id.sv_affairs_flow);
		llAffairsFlow = (LinearLayout) findViewById(R.id.ll_affairs_flow);
		//初始化内层loading
		llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		llPageInnerLoading.setId(R.id.ll_page_inner_loading);
		llPageInnerLoading.setOnClickListener(this);
		ivPageInnerLoading = (ImageView) llPageInnerLoading.findViewById(R.id.iv_page_inner_loading);
		// A measure spec of 0 means UNSPECIFIED, giving the natural height, which the text copies
		// so both states are the same height.
		ivPageInnerLoading.measure(0, 0);
		int height = ivPageInnerLoading.getMeasuredHeight();
		tvNoDataOrErrText = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tvNoDataOrErrText.setHeight(height);
		// This cast requires an AnimationDrawable background. The animation starts in
		// onWindowFocusChanged.
		mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading.getBackground();
		// 获取事务流程
		getAffairFlow();
	}
	
	/**
	 * 单击事件
	 */
	public void onClick(View v) {
		if(v.getId() == R.id.bt_affairs_flow_back) {
			//返回
			back();
		} else if(v.getId() == R.id.ll_page_inner_loading) {
			//重试按钮，单击内层loading
			if(!ivPageInnerLoading.isShown()) {
				// Retries only after the error callback has hidden the spinner.
				againGetAffairFlow();
			}
		}
		
	}
	/**
	 * 设置界面的显示隐藏
	 * 
	 * @param isShow true 显示界面, false 隐藏界面
	 */
	private void showInfo(boolean isShow) {
		if(isShow) {
			svAffairsFlow.setVisibility(View.VISIBLE);
		} else {
			svAffairsFlow.setVisibility(View.GONE);
		}
	}

	public void showPageInnerLoadingCallback() {
		// The null check makes a call after onDestroy do nothing.
		if(llPageInnerLoading != null) {
			showInfo(false);
			llPageInnerLoading.setVisibility(View.VISIBLE);
			ivPageInnerLoading.setVisibility(View.VISIBLE);
			tvNoDataOrErrText.setText(this.getResources().getString(R.string.str_tv_loading_text));
		}
	}

	public void dismissPageInnerLoadingCallback() {
		showInfo(true);
		llPageInnerLoading.setVisibility(View.GONE);
		mInnerLoadingAnim.stop();
	}

	public void affairFlowCallback(List<AlreadyAffairsFlow> affairsFlowList) {
		// A null or empty list shows the error text instead of rows.
		if(affairsFlowList == null || affairsFlowList.size() == 0) {
			getAffairDetailErr_CallBack();
			return;
		}
		for(int i=0 ;i < affairsFlowList.size(); i++){
			AlreadyAffairsFlow affairsFlow=affairsFlowList.get(i);
			// Logs each step name with an empty tag.
			Logger.print("", "name["+i+"] ="+affairsFlow.getName());
			llAffairsFlow.addView(setAffairsItemValue(affairsFlow));
		}
		
	}

	public void getAffairFlowErr_CallBack() {
	}
	
	/**
	 * 动态加载给流程项布局赋值
	 */
	private View setAffairsItemValue(AlreadyAffairsFlow affairFlow) {
		View columnView=null;
		// Opinions of 15 characters or fewer use the horizontal layout, and 16 or more use the
		// vertical one. For example, 15 gives horizontal and 16 gives vertical.
		if(COLUMN_VALUE_MAX_LENGTH>=affairFlow.getOpinion().length()){
			columnView =
				LayoutInflater.from(this).inflate(R.layout.item_affairs_flow_horizontal, null);
		} else {
			columnView =
				LayoutInflater.from(this).inflate(R.layout.item_affairs_flow_vertical, null);
		}
		//设置流程标题
		TextView affairFlowTitle=(TextView) columnView.findViewById(R.id.tv_name);
		affairFlowTitle.setText(affairFlow.getName());
		//设置审批人
		TextView tvPerson=(TextView) columnView.findViewById(R.id.tv_affairs_column_value_person);
		tvPerson.setText(affairFlow.getPerson());
		//设置审批时间
		TextView tvTime=(TextView) columnView.findViewById(R.id.tv_affairs_column_value_person_time);
		tvTime.setText(affairFlow.getTime());
		//设置审批状态
		TextView tvState=(TextView) columnView.findViewById(R.id.tv_affairs_column_value_person_state);
		tvState.setText(affairFlow.getState());
		//设置意见
		TextView tvOption=(TextView) columnView.findViewById(R.id.tv_affairs_column_value_person_opinion);
		tvOption.setText(affairFlow.getOpinion());
		return columnView;
	}
	/**
	 * 获取事务流程失败
	 */
	public void getAffairDetailErr_CallBack() {
		// Acts only while the loading layer is visible. It hides the spinner so a tap on the layer
		// retries.
		if(llPageInnerLoading.isShown()) {
			ivPageInnerLoading.setVisibility(View.GONE);
			tvNoDataOrErrText.setText(this.getResources().getString(R.string.str_tv_get_data_err_text));
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus) {
			//如果Loading层显示，则启动动画
			if(llPageInnerLoading.isShown()) {
				// Stopping and then starting restarts a running animation from its first frame
				// once the window has focus.
				if(mInnerLoadingAnim.isRunning()) {
					mInnerLoadingAnim.stop();
					mInnerLoadingAnim.start();
				} else {
					mInnerLoadingAnim.start();
				}
            }
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// super.onKeyDown still runs, so the default back handling also applies.
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		// Clears the loading references; showPageInnerLoadingCallback checks for this.
		super.onDestroy();
		llPageInnerLoading = null;
		ivPageInnerLoading = null;
		tvNoDataOrErrText = null;
		mInnerLoadingAnim = null;
	}
	
	/**
	 * 安全令牌过期调用方法
	 */
	public void OnAppTokenErr() {
		// Shows a toast, then opens AppTokenErrActivity without finishing this screen.
		Toast.makeText(this, "您的安全令牌已过期，请重新登录", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(this, AppTokenErrActivity.class);
		startActivity(intent);
		}
}
