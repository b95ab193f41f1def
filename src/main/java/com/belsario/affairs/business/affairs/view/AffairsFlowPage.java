/*
 * Shows the circulation history of one document as a stack of inflated rows inside a scroll view,
 * with an in-page loading panel that also serves as the error and retry area. init binds the views
 * and then calls the inherited getAffairFlow, whose outcome comes back through the callback
 * methods below. showPageInnerLoadingCallback hides the rows and shows the panel,
 * affairFlowCallback appends one row per entry, and dismissPageInnerLoadingCallback swaps back.
 * The spinner's visibility is the shared state: it is hidden only after an error or empty result,
 * and a tap on the panel then retries.
 */
package com.belsario.affairs.business.affairs.view;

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

import com.belsario.affairs.R;
import com.belsario.affairs.business.affairs.controller.AffairFlowFun;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairsFlow;
import com.belsario.core.utils.Logger;

import java.util.List;

/**
 * 公文流转详情界面
 */
public class AffairsFlowPage extends AffairFlowFun implements View.OnClickListener
{
	/** 意见文字长度不超过此值时使用左右布局，否则使用上下布局 */
	private final static int COLUMN_VALUE_MAX_LENGTH = 15;
	
	/** 返回按钮 */
	private ImageView btAffairsFlowBack = null;
	/** 获取到的流转数据填充到里面 */
	private LinearLayout llAffairsFlow = null;
	/** 内部加载中按钮 */
	private LinearLayout llPageInnerLoading = null;
	/** 内部加载中图片 */
	private ImageView ivPageInnerLoading = null;
	/** 内部加载中动画，如："正在加载中..."文字右边小图标帧动画 */
	private AnimationDrawable mInnerLoadingAnim = null;
	/** 没有数据或者服务器出现异常时使用，如："暂无数据"或"服务器连接超时" */
	private TextView tvNoDataOrErrText = null;
	/**
	 * Hidden by showInfo while the loading panel is up and shown again when the panel is
	 * dismissed.
	 */
	private ScrollView svAffairsFlow = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects a window feature request once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_affairs_flow);
		init();
	}
	
	/**
	 * 初始化xml界面控件，及相关数据
	 */
	private void init()
	{
		btAffairsFlowBack = (ImageView) findViewById(R.id.bt_affairs_flow_back);
		btAffairsFlowBack.setOnClickListener(this);
		
		svAffairsFlow = (ScrollView) findViewById(R.id.sv_affairs_flow);
		
		llAffairsFlow = (LinearLayout) findViewById(R.id.ll_affairs_flow);
		
		llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		llPageInnerLoading.setId(R.id.ll_page_inner_loading);
		llPageInnerLoading.setOnClickListener(this);
		ivPageInnerLoading = (ImageView) llPageInnerLoading.findViewById(R.id.iv_page_inner_loading);
		// measure(0, 0) passes an unspecified spec, so the image reports its natural height before
		// any layout pass; that height is copied onto the status text below.
		ivPageInnerLoading.measure(0, 0);
		int height = ivPageInnerLoading.getMeasuredHeight();
		tvNoDataOrErrText = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		//通过设置此TextView的高度，让此TextView垂直居中显示
		tvNoDataOrErrText.setHeight(height);
		mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading.getBackground();
		// Called only after every view field above is assigned, because the callback methods read
		// those fields without null checks.
		getAffairFlow();
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.bt_affairs_flow_back)
		{
			back();
		}
		// 加载中图片可见时表示正在请求网络，点击无效
		else if(v.getId() == R.id.ll_page_inner_loading)
		{
			// Only getAffairDetailErr_CallBack hides the spinner, so this branch is the retry
			// after a failed or empty result.
			if(!ivPageInnerLoading.isShown())
			{
				againGetAffairFlow();
			}
		}
	}
	
	/**
	 * 显示公文流转信息
	 * true显示，false不显示
	 */
	private void showInfo(boolean isShow)
	{
		if(isShow)
		{
			svAffairsFlow.setVisibility(View.VISIBLE);
		}
		else
		{
			svAffairsFlow.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void showPageInnerLoadingCallback()
	{
		if(llPageInnerLoading != null)
		{
			showInfo(false);
			// The frame animation is not started here; onWindowFocusChanged starts it when the
			// window has focus and this panel is shown.
			llPageInnerLoading.setVisibility(View.VISIBLE);
			// 当数据请求错误时，ivPageInnerLoading被设置为不可见状态，此时要设置为可见
			ivPageInnerLoading.setVisibility(View.VISIBLE);
			tvNoDataOrErrText.setText(getResources().getString(R.string.str_tv_loading_text));
		}
	}

	@Override
	public void dismissPageInnerLoadingCallback()
	{
		showInfo(true);
		llPageInnerLoading.setVisibility(View.GONE);
		// Stopping the animation here keeps it from running while the panel is gone.
		mInnerLoadingAnim.stop();
	}
	
	@Override
	public void affairFlowCallback(List<AlreadyAffairsFlow> affairsFlowList)
	{
		// A null or empty list is shown with the same error text as a failed request.
		if(affairsFlowList != null && affairsFlowList.size() != 0)
		{
			for (int i = 0; i < affairsFlowList.size(); i++)
			{
				AlreadyAffairsFlow affairsFlow = affairsFlowList.get(i);
				
				Logger.print("", "name[" + i + "] =" + affairsFlow.getName());
				
				// Rows are appended in list order to whatever llAffairsFlow already holds.
				View view = setAffairsItemValue(affairsFlow);
				
				
				llAffairsFlow.addView(view);
			}
		}
		else
		{
			getAffairDetailErr_CallBack();
		}
	}

	@Override
	public void getAffairFlowErr_CallBack()
	{
		
	}
	
	private View setAffairsItemValue(AlreadyAffairsFlow affairFlow)
	{
		View view;
		// Opinions of up to 15 characters use the side-by-side row and longer ones the stacked
		// row: a 15-character opinion goes horizontal, a 16-character one vertical. getOpinion
		// must return non-null here, since its length is read.
		if (COLUMN_VALUE_MAX_LENGTH >= affairFlow.getOpinion().length())
		{
			// Inflated without a parent, so the root's layout attributes are not read; addView
			// gives it the container's default parameters.
			view = LayoutInflater.from(this).inflate(R.layout.item_affairs_flow_horizontal, null);
		}
		else
		{
			view = LayoutInflater.from(this).inflate(R.layout.item_affairs_flow_vertical, null);
		}
		
		TextView name = (TextView) view.findViewById(R.id.tv_name);
		name.setText(affairFlow.getName());
		
		TextView person = (TextView) view.findViewById(R.id.tv_affairs_column_value_person);
		person.setText(affairFlow.getPerson());
		
		TextView time = (TextView) view.findViewById(R.id.tv_affairs_column_value_person_time);
		time.setText(affairFlow.getTime());
		
		TextView state = (TextView) view.findViewById(R.id.tv_affairs_column_value_person_state);
		state.setText(affairFlow.getState());
		
		TextView option = (TextView) view.findViewById(R.id.tv_affairs_column_value_person_opinion);
		option.setText(affairFlow.getOpinion());
		
		return view;
	}
	
	/**
	 * 获取公文失败
	 */
	public void getAffairDetailErr_CallBack()
	{
		// Acts only while the panel is on screen: the spinner is hidden and the text switched to
		// the error message, which also enables tap-to-retry in onClick.
		if(llPageInnerLoading.isShown())
		{
			ivPageInnerLoading.setVisibility(View.GONE);
			tvNoDataOrErrText.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		/**
		 * 当当前界面获取焦点时，若请求耗时操作显示进度动画，则开始播动画
		 */
		if(hasFocus)
		{
			if(llPageInnerLoading.isShown())
			{
				// stop followed by start rewinds a running frame animation to its first frame;
				// start alone on a running AnimationDrawable does nothing.
				if(mInnerLoadingAnim.isRunning())
				{
					mInnerLoadingAnim.stop();
					mInnerLoadingAnim.start();
				}
				else
				{
					mInnerLoadingAnim.start();
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			// back() runs first, and the default key handling still receives the event afterwards.
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// showPageInnerLoadingCallback checks llPageInnerLoading and skips its work once it is
		// null.
		llPageInnerLoading = null;
		ivPageInnerLoading = null;
		tvNoDataOrErrText = null;
		mInnerLoadingAnim = null;
	}
}
