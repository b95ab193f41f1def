/*
 * First phone-binding step: the user types a phone number into this fragment. The host's top-bar
 * next view is made visible and given a click handler here; that handler checks the number and
 * asks for confirmation before passing it to the listener set through setOnTvNextClickListener.
 * The title and the two message lines depend on the host's bind state.
 */
package com.belsario.business.mh.more.view.n_setting;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.R;
import com.belsario.core.view.AlertDialog;

public class N_Relating_Phone_Fragment extends Fragment {
	private TextView tv_next;
	private TextView tv_msg1;
	private TextView tv_msg2;
	private OnGetYZMClickListener mListener;
	private EditText et;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 校验手机号码界面1
		View view = inflater.inflate(R.layout.n_fmg_relating_phone, container, false);
		tv_next = (TextView) getActivity().findViewById(R.id.n_topbar_next);
		tv_next.setVisibility(View.VISIBLE);
		tv_msg1 = (TextView) view.findViewById(R.id.n_tvmsg1);
		tv_msg2 = (TextView) view.findViewById(R.id.n_tvmsg2);
		TextView title = ((TextView) getActivity().findViewById(R.id.n_topbar_title));
		// When a phone is already bound, the title changes, both messages show and the top-bar
		// more view is hidden; otherwise only the title is set.
		if (((N_Relation_Activity) getActivity()).getBindState()) {
			title.setText(R.string.nstr_phonerelate_msg2);
			tv_msg1.setVisibility(View.VISIBLE);
			tv_msg2.setVisibility(View.VISIBLE);
			getActivity().findViewById(R.id.n_topbar_more).setVisibility(View.GONE);
		}else{
			title.setText(R.string.nstr_phonerelate_msg5);
		}
		et = (EditText) view.findViewById(R.id.fmg_et_phone);
		// This replaces any click handler already on the activity's next view.
		tv_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phoneNumber = et.getText().toString().trim();

				// Only the character count of the trimmed text is checked. "12345678901" passes,
				// while ten or twelve characters get the error toast; the characters are not
				// checked to be digits.
				if (phoneNumber.length() == 11) {
					new AlertDialog(getActivity()).builder().setTitle("获取验证码")
							.setMsg("我们将会向您的手机发送验证码,继续?")
							.setPositiveButton("确定", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (mListener != null) {
										// The number is read again when the dialog is confirmed
										// rather than reused from the earlier check. If no
										// listener has been set, confirming does nothing.
										mListener.OnGetYZMClick(v, et.getText()
												.toString().trim());
									}
								}
							}).setNegativeButton("取消", new View.OnClickListener() {

								@Override
								public void onClick(View v) {

								}
							}).show();
				} else {
					Toast.makeText(getActivity(), "手机号码格式错误", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		return view;
	}

	public void setOnTvNextClickListener(OnGetYZMClickListener listener) {
		this.mListener = listener;
	}

	public interface OnGetYZMClickListener {
		public void OnGetYZMClick(View v, String phoneNumber);
	}

}
