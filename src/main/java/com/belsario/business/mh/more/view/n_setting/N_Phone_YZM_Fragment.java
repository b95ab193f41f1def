/*
 * Fragment where the user enters the code for the phone number shown from N_Relation_Activity. At
 * view creation it checks the host's unbinding flag once and wires the submit button to either the
 * reget listener or the post listener, passing the trimmed text in both cases. It also hides the
 * top-bar next view and sets the top-bar title.
 */
package com.belsario.business.mh.more.view.n_setting;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belsario.R;

public class N_Phone_YZM_Fragment extends Fragment {

	private OnPostBtnClickListener btnListener;
	private OnRegetYZMClickListener tvListener;

	private Button btn_post_yzm;
	private EditText et;
	private TextView tv_no_yzm;
	private TextView phoneText;
	/**
	 * Width from the host, used to size the code box; it is 0 after the no-argument constructor.
	 */
	private int width;
	private String yzm;

	public N_Phone_YZM_Fragment() {
		super();
	}

	public N_Phone_YZM_Fragment(int w, OnPostBtnClickListener btnlistener,
			OnRegetYZMClickListener regetlistener) {
		super();
		this.btnListener = btnlistener;
		this.tvListener = regetlistener;
		this.width = w;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 绑定手机界面2
		View view = inflater.inflate(R.layout.n_fmg_phone_yzm, container, false);
		getActivity().findViewById(R.id.n_topbar_next).setVisibility(View.GONE);
		phoneText = (TextView) view.findViewById(R.id.phone);
		phoneText.setText(((N_Relation_Activity) getActivity()).getPhone());
		btn_post_yzm = (Button) view.findViewById(R.id.btn_post_yzm);
		tv_no_yzm = (TextView) view.findViewById(R.id.tv_no_yzm);
		et = (EditText) view.findViewById(R.id.fmg_et_yzm);
		ViewGroup.LayoutParams params = et.getLayoutParams();
		// The code box takes 45% of the width, truncated, so a width of 1080 gives 486.
		params.width = (int) (width * 0.45);
		et.setLayoutParams(params); 
		et.requestFocus();
		et.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et.setSelection(et.getText().toString().length());
			}
		});
		// This branch is chosen once, when the view is created. The button keeps the listener
		// picked here until the view is rebuilt.
		if (((N_Relation_Activity) getActivity()).getIsUnbundingCommit()) {
			btn_post_yzm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// There is no empty check here, so an empty trimmed string is still passed on,
					// and yzm keeps the last value submitted.
					yzm = et.getText().toString().trim();
					if (tvListener != null) {
						tvListener.OnRegetYZMClick(yzm);
					}
				}
			});
		} else {
			btn_post_yzm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					yzm = et.getText().toString().trim();
					if (btnListener != null) {
						btnListener.OnPostYZMClick(yzm);
					}
				}
			});
		}

		((TextView) getActivity().findViewById(R.id.n_topbar_title)).setText("填写验证码");

		return view;
	}

	public interface OnPostBtnClickListener {
		public void OnPostYZMClick(String yzm);
	}

	public interface OnRegetYZMClickListener {
		public void OnRegetYZMClick(String yzm);
	}

}
