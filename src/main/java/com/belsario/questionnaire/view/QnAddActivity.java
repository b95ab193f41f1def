/*
 * Hosts the whole create-and-edit flow for one questionnaire in a single frame by swapping
 * fragments. With no "PREVIEWQNID" extra it opens the new-questionnaire fragment; otherwise "TAB"
 * 1, 2 or 3 opens the question list, the submit page or the preview. The fragments drive
 * navigation by calling SkipFragment and set the title and top-right button through setRightTopTV.
 * The button's text then decides what a tap does. mArgs carries the questionnaire id from screen
 * to screen, and backToList decides whether back returns to the question list or closes the
 * activity.
 */
package com.belsario.questionnaire.view;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belsario.core.utils.OnceClickListener;
import com.belsario.questionnaire.R;
import com.belsario.questionnaire.control.QuestionNaireFun;
import com.belsario.questionnaire.data.Topic;
import com.belsario.questionnaire.data.db.QnDbUtil;
import com.belsario.core.utils.DateUtils;
import com.belsario.questionnaire.view.custom.FmgSkipListener;
import com.belsario.questionnaire.view.custom.RightTopTVInterface;
import com.belsario.questionnaire.view.fragment.QnAdd_NewQnFragment;
import com.belsario.questionnaire.view.fragment.QnPreviewFragment;
import com.belsario.questionnaire.view.fragment.QnSubmitFragment;
import com.belsario.questionnaire.view.fragment.QtEditForComplFragment;
import com.belsario.questionnaire.view.fragment.QtEditForCqFragment;
import com.belsario.questionnaire.view.fragment.QtEditForMarkingFmg;
import com.belsario.questionnaire.view.fragment.QtListFragment;
import com.belsario.questionnaire.view.fragment.QtSelectFragment;

import java.util.Calendar;

/**
 * 
  * @ClassName: QnAddActivity
  * @Description: 问卷新增、编辑页
 */
public class QnAddActivity extends  QuestionNaireFun implements FmgSkipListener,RightTopTVInterface {
	private QnAdd_NewQnFragment newQnFragment;
	/**
	 * Shared arguments holding "qnid". It is replaced when editing starts, and by SkipFragment
	 * case 2 when that call passes non-null args.
	 */
	private Bundle mArgs=new Bundle();
	private TextView tv_qnadd_title,tv_next;
	private final String SAVE="保存",SUBMIT="发布";
	/**
	 * -1 means a new questionnaire is being created rather than an existing one edited.
	 */
	private int previewQnid=-1;
	/**
	 * True while a screen reached from the question list is showing; both back handlers then
	 * reopen QtListFragment instead of finishing.
	 */
	private boolean backToList=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The framework requires requestWindowFeature to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aty_qnadd);
		previewQnid=getIntent().getIntExtra("PREVIEWQNID", -1);
		tv_qnadd_title=(TextView) findViewById(R.id.qnadd_title);
		tv_next=(TextView) findViewById(R.id.qnadd_next);
		//创建数据表
		QnDbUtil.createTable(this);
		if (previewQnid==-1) {
			// 问卷新增
			newQnFragment=QnAdd_NewQnFragment.newInstance();
			getSupportFragmentManager().beginTransaction()
							.add(R.id.qnadd_frame, newQnFragment).commit();
			backToList=false;
		}else {
			// 问卷编辑
			int tab=getIntent().getIntExtra("TAB", -1);
			Bundle bundle=new Bundle();
			bundle.putInt("qnid", previewQnid);
			// A "TAB" value other than 1, 2 or 3 commits no fragment, but mArgs still receives the
			// id.
			if (tab==1) {
				// Clears any back stack so the question list becomes the root screen.
				getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				commitTransaction(R.id.qnadd_frame, QtListFragment.newInstance(bundle));
				backToList=false;
			} else if (tab==2) {
				commitTransaction(R.id.qnadd_frame, QnSubmitFragment.newInstance(bundle));
				backToList=false;
			} else if (tab==3) {
				commitTransaction(R.id.qnadd_frame, QnPreviewFragment.newInstance(bundle));
				backToList=false;
			}
			mArgs=bundle;
		}
	
		//右上角点击逻辑
		tv_next.setOnClickListener(new OnceClickListener() {			
			@Override
			public void onOnceClick(View v) {
				// The action is chosen from the visible text, which setRightTopTV sets: the save
				// text stamps "savetime" on the questionnaire and opens the preview, and the
				// publish text opens the submit page.
				if (SAVE.equals(tv_next.getText().toString())) {
					ContentValues cv=new ContentValues();
					cv.put("savetime", DateUtils.getMTimeStr(Calendar.getInstance()));
					// Bundle.getInt yields 0 when "qnid" is absent, as it is in the
					// new-questionnaire path until SkipFragment case 2 supplies args.
					QnDbUtil.updateQN(QnAddActivity.this,cv,mArgs.getInt("qnid"));
					commitTransaction(R.id.qnadd_frame, QnPreviewFragment.newInstance(mArgs));
					backToList=true;
				} else if (SUBMIT.equals(tv_next.getText().toString())) {
					commitTransaction(R.id.qnadd_frame, QnSubmitFragment.newInstance(mArgs));
					backToList=true;
				}
			}
		});
		
	}
	

	@Override
	public void SkipFragment(Bundle args, int fmgType) {
		
		// Case 2 opens the question list, case 3 opens question-type selection, case 4 opens a
		// question editor, case 6 closes the activity, and any other code does nothing.
		switch (fmgType) {
			case 2:// 问题列表界面
				if (args!=null) {
					mArgs=args;
				}
				getSupportFragmentManager().popBackStackImmediate(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
				commitTransaction(R.id.qnadd_frame, QtListFragment.newInstance(mArgs));
				backToList=false;
				break;
			case 3: // 添加新问题界面
				QtSelectFragment qtSelectFragment=QtSelectFragment.newInstance();
				// Case 3 is the only step put on the back stack, with custom animations; the back
				// handlers pop the whole stack inclusively anyway.
				getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_up, 0, R.anim.push_left_in,
								R.anim.push_left_out).replace(R.id.qnadd_frame, qtSelectFragment).addToBackStack(null).commit();
				backToList=true;
				break;
			case 4: // 修改问题界面
				// args must be non-null here. A q_type outside 8, 16, 12 and 24 opens no editor
				// but still sets backToList.
				int qt = args.getInt("q_type", -1);
				if (qt == 8||qt == 16) {// 编辑选择题,生成条件判断 
					// Case 4 passes the shared mArgs with false, while modifyTopic builds a bundle
					// from the stored question and passes true.
					commitTransaction(R.id.qnadd_frame, QtEditForCqFragment.newInstance(mArgs,qt,false));
				} else if (qt==12) {// 编辑完型填空题
					commitTransaction(R.id.qnadd_frame, QtEditForComplFragment.newInstance(mArgs,qt,false));
				}else if (qt==24) {// 编辑评价题
					commitTransaction(R.id.qnadd_frame, QtEditForMarkingFmg.newInstance(mArgs,qt,false));
				}
				backToList=true;
				break;
			case 6:
				finish();
				break;

			default:
				break;
		}
	}
	
	@Override
	public void setRightTopTV(int FmgType) {
		// Only codes 2 and 5 show the top-right button, with the save and publish texts that the
		// click listener compares against; the other codes hide it.
		switch (FmgType) {
			case 1: //新建问卷
				tv_qnadd_title.setText("新建问卷");
				tv_next.setVisibility(View.GONE);				
				break;
			case 2: //问卷列表
				tv_qnadd_title.setText("编辑问卷");
				tv_next.setVisibility(View.VISIBLE);
				tv_next.setText(SAVE);
				break;
			case 3: //新建题目
				tv_qnadd_title.setText("选择题目类型");
				tv_next.setVisibility(View.GONE);
				break;
			case 4: //编辑题目
				tv_qnadd_title.setText("编辑题目");
				tv_next.setVisibility(View.GONE);
				break;
			case 5: //预览题目
				tv_qnadd_title.setText("预览问卷");
				tv_next.setVisibility(View.VISIBLE);
				tv_next.setText(SUBMIT);
				break;
			case 6: //提交问卷
				tv_qnadd_title.setText("提交问卷");
				tv_next.setVisibility(View.GONE);
				break;
		
		}
	}
	
	/**
	 * 
	  * @Description: 返回键点击事件
	 */
	public void qnAdd_BackView(View view){
		// Empties the fragment back stack first, so returning to the list never leaves stacked
		// screens below it.
		getSupportFragmentManager().popBackStackImmediate(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
		if (backToList) {
			commitTransaction(R.id.qnadd_frame, QtListFragment.newInstance(mArgs));
			backToList=false;
		} else {
			finish();
		}
	}
	
	
	/** 
	 * @Title: onKeyDown 
	 * @Description: 点击虚拟返回键的处理事件
	 */  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same rule as qnAdd_BackView: reopen the list when backToList is
		// set, otherwise finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getSupportFragmentManager().popBackStackImmediate(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			if (backToList) {
				commitTransaction(R.id.qnadd_frame, QtListFragment.newInstance(mArgs));
				backToList=false;
			} else {
				finish();
			}
		}
		return false;
	}
	

	@Override
	public void modifyTopic(int qtID) {
		// Loads the question from the database and copies its questionnaire id, its own id, max
		// selections, options and text into a new bundle for the editor.
		Topic topic=QnDbUtil.queryQtdetail(this, qtID);
		int _Type=topic.get_Type();
		Bundle bundle=new Bundle();
		bundle.putInt("qnid", topic.getQn_id());
		bundle.putInt("modifyqtid", qtID);
		bundle.putInt("maxsel",topic.getMaxSel());
		bundle.putString("selection", topic.getQt_selection());
		bundle.putString("content", topic.getQt_name());
		// The type values are distinct, so at most one of these separate checks opens an editor.
		if (_Type==8||_Type==16) {// 编辑选择题,生成条件判断 
			commitTransaction(R.id.qnadd_frame, QtEditForCqFragment.newInstance(bundle,_Type,true));
		}
		 if (_Type==12) {// 编辑完型填空题
			commitTransaction(R.id.qnadd_frame, QtEditForComplFragment.newInstance(bundle,_Type,true));
		}
		 if (_Type==24) {// 编辑评价题
			commitTransaction(R.id.qnadd_frame, QtEditForMarkingFmg.newInstance(bundle,_Type,true));
		}
		backToList=true;
	}


}
