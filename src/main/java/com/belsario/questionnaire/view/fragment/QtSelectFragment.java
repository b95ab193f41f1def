/*
 * Shows four tappable text options and turns a tap into a numeric question type that is sent to
 * the host activity, which moves on to another fragment. The host activity must implement both
 * RightTopTVInterface and FmgSkipListener, because onAttach casts it to each and the stored
 * references are used later. onAttach runs before onCreateView, so the host is already known when
 * the view asks it to set its top-right text with code 3.
 */
package com.belsario.questionnaire.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsario.core.utils.OnceClickListener;
import com.belsario.questionnaire.R;
import com.belsario.questionnaire.view.custom.FmgSkipListener;
import com.belsario.questionnaire.view.custom.RightTopTVInterface;

/**
 * 此Fragment 填写问卷 调查 投票 的列表  选择
 *
 */
public class QtSelectFragment extends Fragment{
	
	private RightTopTVInterface rightTopTV;
	private FmgSkipListener  skipListener;
	private TextView tv_dx,tv_dxt,tv_tk,tv_df;
	
	public QtSelectFragment(){
		
	}
	public static QtSelectFragment newInstance(){
		QtSelectFragment fragment =  new QtSelectFragment();
		
		return fragment;
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each cast throws ClassCastException if the activity does not implement that interface.
		rightTopTV = (RightTopTVInterface) activity;
		skipListener = (FmgSkipListener) activity ;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rightTopTV.setRightTopTV(3);
		View view = inflater.inflate(R.layout.fmg_qtselect, container,false);
		tv_dx = (TextView) view.findViewById(R.id.qts_tv_dx);
		tv_dxt = (TextView) view.findViewById(R.id.qts_tv_dxt);
		tv_tk = (TextView) view.findViewById(R.id.qts_tv_tk);
		tv_df = (TextView) view.findViewById(R.id.qts_tv_df);
		
		tv_dx.setOnClickListener(onceClickListener);
		tv_dxt.setOnClickListener(onceClickListener);
		tv_tk.setOnClickListener(onceClickListener);
		tv_df.setOnClickListener(onceClickListener);
		return view;
	}
	
	/**
	 * One listener serves all four options and tells them apart by view id.
	 */
	OnceClickListener onceClickListener = new OnceClickListener() {
		
		@Override
		public void onOnceClick(View v) {
			Bundle b = new Bundle();
			// Stays -1 when the id matches none of the four; otherwise, for example, tapping
			// qts_tv_dxt gives 16.
			int type = -1;
			if (v.getId() == R.id.qts_tv_dx) {
				type = 8;
				
			}else if (v.getId() == R.id.qts_tv_dxt) {
				type = 16;
				
			}else if (v.getId() == R.id.qts_tv_tk) {
				type = 12;
				
			}else if (v.getId() == R.id.qts_tv_df) {
				type = 24;
			}
			b.putInt("q_type",type );
			// The chosen type travels under the key "q_type", and 4 is passed through to the host
			// as given.
			skipListener.SkipFragment(b, 4);
		}
	};

}
