/*
 * Fragment step that shows the host's email address and collects a verification code typed by the
 * user, then passes the non-empty trimmed code to the listener given in the constructor. The host
 * activity must be an N_Relation_Activity, since the view reads the email address from it.
 */
package com.belsario.business.mh.more.view.n_setting;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.R;

public class N_Email_YZM_Fragment extends Fragment {
	
	/**
	 * This is set only by the one-argument constructor. The no-argument constructor leaves it
	 * null, and then even a valid code is not passed anywhere.
	 */
	private OnPostYzmClickListener mListener;
	
	private Button btn_post_yzm;
	private EditText editText_yzm;

	private TextView emailText;

	public N_Email_YZM_Fragment(OnPostYzmClickListener listener) {
		super();
		this.mListener = listener;
	}

	public N_Email_YZM_Fragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.n_fmg_email_yzm, container, false);
		emailText = (TextView) view.findViewById(R.id.emailText);
		emailText.setText(((N_Relation_Activity) getActivity()).getEmail());
		editText_yzm = (EditText) view.findViewById(R.id.fmg_et_yzm);

		editText_yzm.requestFocus();
		editText_yzm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the box moves the cursor to the end of the text already entered.
				editText_yzm.setSelection(editText_yzm.getText().toString().length());
			}
		});
		
		btn_post_yzm = (Button) view.findViewById(R.id.btn_post_yzm);
		btn_post_yzm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only input trims to empty and gets the toast instead.
				String yzm = editText_yzm.getText().toString().trim();
				// The code must be non-empty, otherwise it is not passed on.
				if(TextUtils.isEmpty(yzm)){
					Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
				}else if (mListener != null) {
					mListener.OnPostYzmClick(yzm);
				}
			}
		});

		return view;
	}

	public interface OnPostYzmClickListener {
		public void OnPostYzmClick(String yzm);
	}

}
