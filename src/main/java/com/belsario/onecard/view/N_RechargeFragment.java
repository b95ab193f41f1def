/*
 * Shows the card number stored in the "onecard" preferences under "ocid", and a recharge button
 * that only reports that the payment service is unavailable. The host activity must implement
 * N_OCtitleInterface: onAttach casts it, and onCreateView sets the title through it.
 */
package com.belsario.onecard.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.core.utils.PreferenceHelper;
import com.belsario.onecard.R;
import com.belsario.onecard.view.custom.N_OCtitleInterface;

/**
 * 卡片充值：显示卡号，充值需要的支付服务在此不可用
 */
public class N_RechargeFragment extends Fragment {
	private N_OCtitleInterface titleInterface;

	public static N_RechargeFragment newInstance() {
		return new N_RechargeFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// N_OCtitleInterface.
		titleInterface = (N_OCtitleInterface) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title is set each time the view is created, so coming back to this fragment restores
		// it.
		titleInterface.changeTitle("卡片充值");
		View view = inflater.inflate(R.layout.card_fmg_recharge, container, false);
		TextView tvOcid = (TextView) view.findViewById(R.id.recharge_ocid);
		tvOcid.setText(PreferenceHelper.readString(getActivity().getApplicationContext(), "onecard", "ocid"));
		view.findViewById(R.id.recharge_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "支付服务不可用", Toast.LENGTH_SHORT).show();
			}
		});
		return view;
	}
}
