/*
 * Lets the user start a new questionnaire: the add button checks the title, stores a new row
 * through QnDbUtil.insertQN and hands the returned id to the host activity. That activity must
 * implement both RightTopTVInterface and FmgSkipListener, because onAttach casts it to each and a
 * missing interface fails there with a ClassCastException. The title and content fields are kept
 * as members so the click listener reads their text at click time, not at view creation.
 */
package com.belsario.questionnaire.view.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belsario.core.utils.OnceClickListener;
import com.belsario.questionnaire.R;
import com.belsario.questionnaire.data.db.QnDbUtil;
import com.belsario.core.utils.DateUtils;
import com.belsario.questionnaire.view.custom.FmgSkipListener;
import com.belsario.questionnaire.view.custom.RightTopTVInterface;

import java.util.Calendar;

/**
 * 点击新建后进入的新建界面
 */
public class QnAdd_NewQnFragment extends Fragment{
	private RightTopTVInterface rightTopTV;
	private FmgSkipListener skipListener;
	
	private EditText et_title;
	private EditText et_content;
	
	public static QnAdd_NewQnFragment newInstance(){
 		 QnAdd_NewQnFragment fragment = new QnAdd_NewQnFragment();
 		 return fragment;
 	} 
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts run on attach, so a host that lacks either interface fails here rather than
		// later, when a click first uses it.
		rightTopTV = (RightTopTVInterface)activity;
		skipListener = (FmgSkipListener)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Sets the host's top-right text to mode 1 each time the view is built.
		rightTopTV.setRightTopTV(1);
		View view  = inflater.inflate(R.layout.fmg_qnadd_newqn, container, false);
		 et_title = (EditText) view.findViewById(R.id.newqn_title);
		 et_content = (EditText) view.findViewById(R.id.newqn_content);
		Button btn_addnew = (Button) view.findViewById(R.id.btn_newadd);
		btn_addnew.setOnClickListener(new OnceClickListener() {
				
				@Override
				public void onOnceClick(View v) {

					// Only an exactly empty title is rejected, so a title made only of spaces
					// still passes and is saved.
					if("".equals(et_title.getText().toString())){
						Toast.makeText(	getActivity(), 
										R.string._str_qsrtoast, 
										Toast.LENGTH_SHORT).show();
					}else{
						ContentValues cv = new ContentValues();
						cv.put("qn_name",	et_title.getText().toString());
						cv.put("qn_intro",	et_content.getText().toString());
						cv.put("savetime",	DateUtils.getMTimeStr(Calendar.getInstance()));
						// The remark column is written as an empty string when the row is created;
						// QnSubmitFragment later sets a separate remark on the submitted object.
						cv.put("qn_remark",	"");
						int qn_id = QnDbUtil.insertQN(getActivity(), cv);
						Bundle bundle = new Bundle();
						// The new row id goes under "qnid", the key that QnPreviewFragment and
						// QnSubmitFragment read with getInt.
						bundle.putInt("qnid", qn_id);
						skipListener.SkipFragment(bundle, 2);
					}
									}
			});
		return view;
	}


}
