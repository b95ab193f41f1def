/*
 * Shows the return steps passed in through the "list" extra as a selectable list, and opens
 * New_AffairsBackPage for the tapped step. The affair id from the "id" extra is forwarded
 * unchanged as "AffairsID", and the chosen NewBackInfo goes as "data". The back icon just finishes
 * this screen.
 */
package com.belsario.affairs.business.affairs.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.affairs.R;
import com.belsario.affairs.business.AppBaseActivity;
import com.belsario.affairs.business.affairs.data.NewBackInfo;
import com.belsario.affairs.business.affairs.view.adapter.NewAffairBackAdapter;

import java.util.ArrayList;

public class NewAffarirBackActivity extends AppBaseActivity implements
		AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newaffairback);
		list = (ListView) findViewById(R.id.list_new_affair_back);
		list.setOnItemClickListener(this);
		iv_back = (ImageView) findViewById(R.id.bt_affairs_common_back);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_affairs_common_title);
		tv_title.setText("退回流程选择");
		// The same list backs both the adapter and onItemClick, so a row position can be used
		// directly as an index into it.
		listinfo = this.getIntent()
				.getParcelableArrayListExtra("list");
		// Kept only so onItemClick can forward it to the next screen.
		affariId = getIntent().getStringExtra("id");
		adapter = new NewAffairBackAdapter(this, listinfo);
		list.setAdapter(adapter);

	}

	ImageView iv_back;
	TextView tv_title;
	ListView list;
	NewAffairBackAdapter adapter;
	ArrayList<NewBackInfo> listinfo;
	String affariId;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, New_AffairsBackPage.class);
		// Passing the parcelable item lets New_AffairsBackPage read the target node without
		// another lookup.
		intent.putExtra("data", listinfo.get(position));
		intent.putExtra("AffairsID", affariId);
		this.startActivity(intent);
		

	}

	

}
