/*
 * Offers three choice buttons. Each one opens the browse screen with a type code and uses the
 * tapped button's own text as the title.
 */
package com.belsario.business.lostandfound.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belsario.AppBaseActivity;
import com.belsario.R;

/**
 * 失物招领: choose found posts ("1"), lost posts ("0") or my own posts (""), then browse them.
 */
public class ChoiceTypeActivity extends AppBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lf_choicetype);
		findViewById(R.id.lf_back).setOnClickListener(this);
		findViewById(R.id.lf_type_found).setOnClickListener(this);
		findViewById(R.id.lf_type_lost).setOnClickListener(this);
		findViewById(R.id.lf_type_mine).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.lf_back) {
			backView();
			return;
		}
		Intent intent = new Intent(this, LostFoundBrowseActivity.class);
		// lf_type_mine, and any other id, falls through to the empty type.
		intent.putExtra("type", id == R.id.lf_type_found ? "1" : id == R.id.lf_type_lost ? "0" : "");
		// The cast requires every clicked view other than back to be a TextView or a subclass of
		// it, such as Button.
		intent.putExtra("title", ((android.widget.TextView) v).getText().toString());
		startActivity(intent);
	}
}
