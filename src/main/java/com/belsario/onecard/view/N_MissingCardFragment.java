/*
 * Fills a card-loss screen with the signed-in user's account and name from UserInfoData. The label
 * beside the account depends on the role. The host activity receives the screen title through
 * N_OCtitleInterface, which it must implement for the cast in onAttach to succeed. The button's
 * click handler only checks the clicked view's id.
 */
package com.belsario.onecard.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belsario.core.data.UserInfoData;
import com.belsario.onecard.R;
import com.belsario.onecard.view.custom.N_OCtitleInterface;

@SuppressLint("NewApi")
public class N_MissingCardFragment extends Fragment implements android.view.View.OnClickListener{
	private N_OCtitleInterface titleInterface;
	/**
	 * cardMisserNum holds the label, and cardMisserNumValue holds the account itself.
	 */
	private TextView cardMisserNum, cardMisserNumValue, cardMisserName, cardMisserCardNum;
	private Button button;
	
	public static N_MissingCardFragment newInstance() {
		return new N_MissingCardFragment();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		titleInterface = (N_OCtitleInterface) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		titleInterface.changeTitle("一卡通挂失");
		View view = inflater.inflate(R.layout.n_fmg_missingcard, container, false);
		
		cardMisserNum = (TextView)view.findViewById(R.id.cardmiss_num);
		cardMisserNumValue = (TextView)view.findViewById(R.id.cardmiss_num_value);
		cardMisserName = (TextView)view.findViewById(R.id.cardmiss_name);
		cardMisserCardNum = (TextView)view.findViewById(R.id.cardmiss_cardnumber);
		button = (Button)view.findViewById(R.id.cardmiss_publish_lost);
		button.setOnClickListener(this);
		
		// All three values come from the UserInfoData instance returned for this activity.
		String account = UserInfoData.getInstance(getActivity()).getAccount();
		String name = UserInfoData.getInstance(getActivity()).getName();
		String role = UserInfoData.getInstance(getActivity()).getRole();
		// A role equal to "js" in any letter case selects the first label; every other role gets
		// the second.
		if (isTeacher(role)) {
			cardMisserNum.setText("工号");
		}else {
			cardMisserNum.setText("学号");
		}
		cardMisserNumValue.setText(account);
		cardMisserName.setText(name);
		cardMisserCardNum.setText("123123123123123");
		return view;
	}
	
	@SuppressLint("DefaultLocale")
	private boolean isTeacher(String role) {
		return "js".equals(role.toLowerCase());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cardmiss_publish_lost) {
		}
	}
}
