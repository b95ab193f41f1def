/*
 * A fragment for binding or unbinding an email, hosted in N_Relation_Activity. onCreateView asks
 * that activity whether an email is already bound. If so, it shows the stored address and an
 * unbind button; if not, it shows an editable field and a bind button. Each button passes the
 * trimmed address and the tapped view to a listener given through the two-argument constructor.
 */
package com.belsario.business.mh.more.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.more.view.n_setting.N_Relation_Activity;

public class N_EmailRelate_Fragment extends Fragment {

	private OnEmailRelateClickListener mListener;
	private onEmailUnbundingClicklintener unListener;
	private EditText editText_et_email;
	private TextView textView_tv_email;
	private TextView textView_tip;
	private Button button_goto_relate;
	private Button button_goto_unbunding;
	private TextView txnext;

	/**
	 * Empty constructor used by the framework when it rebuilds this fragment.
	 */
	public N_EmailRelate_Fragment() {
	}

	/**
	 * Listeners come in through this constructor.
	 */
	public N_EmailRelate_Fragment(OnEmailRelateClickListener mListener,
			onEmailUnbundingClicklintener unListener) {
		this.mListener = mListener;
		this.unListener = unListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.n_fmg_noemailrelate, container,
				false);
		editText_et_email = (EditText) view.findViewById(R.id.fmg_et_email);
		editText_et_email.requestFocus();
		textView_tv_email = (TextView) view.findViewById(R.id.fmg_tv_email);
		textView_tip = (TextView) view.findViewById(R.id.textView_tip);
		button_goto_relate = (Button) view.findViewById(R.id.btn_goto_relate);
		button_goto_unbunding = (Button) view.findViewById(R.id.btn_goto_unbunding);

		// getActivity is cast to N_Relation_Activity here and below, so hosting this fragment in
		// any other activity throws ClassCastException. The host's top-bar "next" view is hidden
		// while this fragment is shown.
		txnext = (TextView) ((N_Relation_Activity) getActivity()).findViewById(R.id.n_topbar_next);
		txnext.setVisibility(View.INVISIBLE);
		if (((N_Relation_Activity) getActivity()).getEmailIsbinded()) {
			// In the bound state the address cannot be edited. It is shown in textView_tv_email,
			// which the unbind handler later reads back.
			editText_et_email.setVisibility(View.INVISIBLE);
			textView_tv_email.setText(((N_Relation_Activity) getActivity()).getEmail());
			textView_tip.setText(R.string.email_isundbunded);
			button_goto_relate.setVisibility(View.INVISIBLE);
			button_goto_unbunding.setVisibility(View.VISIBLE);
		} else {
			editText_et_email.setVisibility(View.VISIBLE);
			textView_tv_email.setVisibility(View.INVISIBLE);
			textView_tip.setText(R.string.email_notundbunded);
			button_goto_relate.setVisibility(View.VISIBLE);
			button_goto_unbunding.setVisibility(View.INVISIBLE);
			
			// Tapping the field moves the cursor to the end of its current text.
			editText_et_email.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					editText_et_email.setSelection(editText_et_email.getText().toString().length());
				}
			});
		}

		button_goto_relate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mListener != null) {
					// The address is sent trimmed, so a blank entry reaches the listener as an
					// empty string.
					mListener.onEmailRelateClick(editText_et_email.getText().toString().trim(), v);
				}
			}
		});
		button_goto_unbunding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(unListener != null){
					unListener.onEmailUnbundingClick(textView_tv_email.getText().toString().trim(), v);
				}
			}
		});
		
		
		return view;
	}

	public interface OnEmailRelateClickListener {
		public void onEmailRelateClick(String email, View v);
	}
	public interface onEmailUnbundingClicklintener{
		public void onEmailUnbundingClick(String email, View v);
	}

}
