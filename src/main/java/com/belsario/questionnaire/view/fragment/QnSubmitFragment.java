/*
 * Last step of creating a questionnaire: the user may check the box and enter a remark of up to
 * 100 characters, then taps submit. Submit loads the full questionnaire for "qnid" from the local
 * database, sets the owner flag and the remark, turns it into JSON with Gson and sends it through
 * QnSubmitConn. The result comes back to submitSucess or submitErr, and both leave through
 * SkipFragment(null, 6), but only success deletes the local draft. The host activity must
 * implement RightTopTVInterface and FmgSkipListener.
 */
package com.belsario.questionnaire.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.OnceClickListener;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.questionnaire.R;
import com.belsario.questionnaire.data.Questionnaire;
import com.belsario.questionnaire.data.db.QnDbUtil;
import com.belsario.questionnaire.protocol.QnSubmitConn;
import com.belsario.questionnaire.protocol.impl.QnSubmitInterface;
import com.belsario.questionnaire.view.custom.FmgSkipListener;
import com.belsario.questionnaire.view.custom.RightTopTVInterface;

/**
 * 关于提交问卷的参数设置
 */
public class QnSubmitFragment extends Fragment implements QnSubmitInterface, 
												      CompoundButton.OnCheckedChangeListener{

	public  static QnSubmitFragment newInstance(Bundle args){
		QnSubmitFragment fragment = new QnSubmitFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Becomes "1" while the box is checked and "0" otherwise; it starts at "0" to match the box
	 * being set unchecked in onCreateView.
	 */
	private String 							qn_owner = "0";
	private int								qnID;
	private CheckBox						checkBox;
	private EditText						et;
	private TextView 						btn_comp_mas;
	private TextView 						tv;
	
	private RightTopTVInterface 			rightTopTV;
	private FmgSkipListener 				skipListener;
	/** Outlives the page, so an answer that comes after the user left still removes the draft. */
	private Context							appContext;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		rightTopTV = (RightTopTVInterface)activity;
		skipListener = (FmgSkipListener)activity;
		appContext = activity.getApplicationContext();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		qnID =	getArguments().getInt("qnid");
		rightTopTV.setRightTopTV(6);
		View view = inflater.inflate(R.layout.fmg_compl, container, false);
		view.setOnClickListener(new View.OnClickListener() {//空监听，消耗根布局上的点击事件
			@Override
			public void onClick(View v) {
			}
		});
		checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		// Set to unchecked before the listener is attached, so this call does not reach
		// onCheckedChanged.
		checkBox.setChecked(false);
		checkBox.setOnCheckedChangeListener(this);
		
		tv = (TextView) view.findViewById(R.id.cmppl_tv);
		tv.setText("填写备注");
		
		et = (EditText) view.findViewById(R.id.et_comp_timu);
		et.setHint(R.string._hint_burabura);
		// Caps the remark at 100 characters, for typed and pasted text alike.
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
		btn_comp_mas = (TextView) view.findViewById(R.id.btn_comp_mas);
		btn_comp_mas.setText(R.string._str_tijiao);
		btn_comp_mas.setOnClickListener(new OnceClickListener() {
			
			@Override
			public void onOnceClick(View v) {		
				Gson gson = new Gson();
				// The questionnaire is read fresh from the database at click time, so it holds
				// whatever was saved for qnID up to that moment.
				Questionnaire qn = QnDbUtil.qnDetailQuery(getActivity(), qnID);	
				qn.setQn_owner(qn_owner);
				// The remark goes into qn_marking on the submitted object, not into the qn_remark
				// column written when the row was created.
				qn.setQn_marking(et.getText().toString());
				String str = gson.toJson(qn);
				new QnSubmitConn(	
						getActivity(), 
						UserInfoData.getInstance(getActivity()).getAccount(),
						str, 
						QnSubmitFragment.this,
						FileManager.getIp(getActivity())+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService",
						PreferenceHelper.token_read(getActivity().getApplicationContext()));
			}
		});
		
		return view;
	}
	
	@Override
	public void submitSucess() {
		// Uses the application context stored in onAttach, so this callback does not need
		// getActivity().
		Toast.makeText(appContext, "提交成功", Toast.LENGTH_SHORT).show();
		// The local draft is removed only after the server accepts it; after a failure it stays
		// and still shows in the draft list.
		QnDbUtil.delateQnById(appContext, qnID);
		skipListener.SkipFragment(null, 6);
	}
	@Override
	public void submitErr(String msg) {
		Toast.makeText(appContext, "提交失败", Toast.LENGTH_SHORT).show();	
		// A failed submit also leaves this page through the same code 6, so the user is not kept
		// here to retry.
		skipListener.SkipFragment(null, 6);
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked)	qn_owner = "1";
		else			qn_owner = "0";
	}	
}
