/*
 * Fragment showing the phone-binding status inside N_Relation_Activity, with buttons that pass
 * their clicks to the relate and unbind listeners given to the constructor. It reads the bind
 * state and phone number from the host activity, hides the activity's top-bar next view and sets
 * the top-bar title. When a phone is bound, it swaps in the bound icon and text and shows the
 * unbind button in place of the relate button.
 */
package com.belsario.business.mh.more.view.n_setting;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.R;

public class N_NoPhoneRelate_Fragment extends Fragment {
	private Button btn_gotoRelate;
	private Button btn_gotoUnbunding;
	
	private OnRelateClickListener mListener;
	private OnUnbundingClickListener UnbundListener;

	private TextView tv_phoneNum;
	private TextView tv_log;
	private ImageView iv;

	/**
	 * Width passed in by the host. mWidth is 16% of it, computed in onCreate before onCreateView
	 * uses it to size the icon.
	 */
	private int width;
	private int mWidth;

	public N_NoPhoneRelate_Fragment() {
		super();
	}

	public N_NoPhoneRelate_Fragment(int w,
			OnRelateClickListener listener, OnUnbundingClickListener UnbundingListener) {
		super();
		this.width = w;
		this.mListener = listener;
		this.UnbundListener = UnbundingListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast truncates, so a width of 1080 gives 172.8, stored as 172. With the no-argument
		// constructor, width stays 0 and so does the icon width.
		mWidth = (int) (width * 0.16);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.n_fmg_nophonerelate, container, false);
		getActivity().findViewById(R.id.n_topbar_next).setVisibility(View.GONE);

		btn_gotoUnbunding = (Button) view.findViewById(R.id.btn_goto_unbunding);
		btn_gotoUnbunding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UnbundListener != null) {
					UnbundListener.OnUnbundingClick(v);
				}
			}
		});
		
		
		
		btn_gotoRelate = (Button) view.findViewById(R.id.btn_goto_relate);
		btn_gotoRelate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRelateClick(v);
				}
			}
		});

		tv_phoneNum = (TextView) view.findViewById(R.id.textView);
		tv_log = (TextView) view.findViewById(R.id.textView2);
		iv = (ImageView) view.findViewById(R.id.fmg_phone_iv);
		ViewGroup.LayoutParams params = iv.getLayoutParams();
		params.width = mWidth;
		iv.setLayoutParams(params);
		((TextView) getActivity().findViewById(R.id.n_topbar_title)).setText("绑定手机号");

		if (((N_Relation_Activity) getActivity()).getBindState()) {
			iv.setBackgroundResource(R.drawable.n_binded);
			tv_phoneNum.setText(((N_Relation_Activity) getActivity()).getPhone());
			tv_log.setText(R.string.nstr_phonerelate_msg1);
			btn_gotoRelate.setText(R.string.nstr_phonerelate_msg2);
			// INVISIBLE, unlike GONE, keeps the relate button's space in the layout while the
			// unbind button is shown.
			btn_gotoRelate.setVisibility(View.INVISIBLE);
			btn_gotoUnbunding.setVisibility(View.VISIBLE);

		}

		return view;
	}

	public interface OnRelateClickListener {
		public void onRelateClick(View v);
	}



	public interface OnUnbundingClickListener {
		public void OnUnbundingClick(View v);
	}

}
