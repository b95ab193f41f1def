/*
 * Sets up the list, then makes one asynchronous web-service call whose JSON reply fills the
 * adapter. The adapter is built with the type and reports taps through onLostFoundItemClick, which
 * shows the full post in a dialog.
 */
package com.belsario.business.lostandfound.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.lostandfound.data.LostFoundMsg;
import com.belsario.business.lostandfound.view.adapter.LostFoundAdapter;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 失物招领列表: the posts of one type (extra "type"; empty = my posts), from getLostFoundList
 * (a JSON array of LostFoundMsg). A tap shows the whole post.
 */
public class LostFoundBrowseActivity extends AppBaseActivity implements LostFoundAdapter.LostFoundClickListener {
	private LostFoundAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lf_browse);
		String type = getIntent().getStringExtra("type");
		((TextView) findViewById(R.id.lf_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.lf_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backView();
			}
		});
		RecyclerView recycler = (RecyclerView) findViewById(R.id.lf_recycler);
		recycler.setLayoutManager(new LinearLayoutManager(this));
		adapter = new LostFoundAdapter(this, type);
		recycler.setAdapter(adapter);
		// The stored token is used both as the key for encoding the account and type and as the
		// apptoken value.
		String token = PreferenceHelper.token_read(this);
		List<DataObject> params = new ArrayList<DataObject>();
		try {
			params.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(), token)));
			// A missing type extra is sent as the empty string, the same value the mine choice
			// sends.
			params.add(new DataObject("type", CodeUtil.encode(type == null ? "" : type, token)));
			params.add(new DataObject("apptoken", token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		new WebServiceUtil() {
			@Override
			public void taskexecute(String result, boolean timeOut) throws Exception {
				// A null result or a timeout means there is no usable reply; ErrDeal turns either
				// case into the message shown.
				if (result == null || timeOut) {
					Toast.makeText(LostFoundBrowseActivity.this, ErrDeal.getConnErr(result, timeOut), Toast.LENGTH_SHORT).show();
					return;
				}
				// The TypeToken keeps the generic element type, so Gson builds LostFoundMsg
				// objects rather than maps.
				ArrayList<LostFoundMsg> list = new Gson().fromJson(result, new TypeToken<ArrayList<LostFoundMsg>>() {
				}.getType());
				// An empty array, or a reply that Gson reads as null, shows a no-data message and
				// leaves the list unchanged.
				if (list == null || list.isEmpty()) {
					Toast.makeText(LostFoundBrowseActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
				} else {
					adapter.addData(list);
				}
			}
		}.asyncConnect("http://service.login.newmobile.com/", "getLostFoundList",
				FileManager.getIp(this) + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService", params, this);
	}

	@Override
	public void onLostFoundItemClick(LostFoundMsg item) {
		// The creation time and the content are joined with a blank line between them.
		new AlertDialog.Builder(this).setTitle(item.title).setMessage(item.timecreatestr + "\n\n" + item.content)
				.setPositiveButton("确定", null).show();
	}
}
