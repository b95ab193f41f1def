/*
 * Lists the user's labels, lets one be picked, and hands the choice back as a result to the screen
 * that opened it. Each onResume rebuilds the views and adapter and fetches the list again, so
 * returning from the edit screen shows fresh data. A successful fetch stores the list in dataList
 * and posts message 1, whose handler hands it to the adapter. The edit button passes the same list
 * and the "lab" extra on to AtyLabelEdit. Picking a row sets result code 4 with the chosen label
 * when "lab" is set, then closes the screen.
 */
package com.belsario.minuts.bussiness.minuts.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.minuts.bussiness.minuts.R;
import com.belsario.minuts.bussiness.minuts.adapter.LabelAdapter;
import com.belsario.minuts.bussiness.minuts.data.LabelBean;
import com.belsario.minuts.bussiness.minuts.protocol.AddEditLabelInterface;
import com.belsario.minuts.bussiness.minuts.protocol.LabelDataInterface;
import com.belsario.minuts.bussiness.minuts.protocol.LabelOnClickItemInterface;
import com.belsario.minuts.bussiness.minuts.protocol.impl.LabelListConn;
import com.belsario.minuts.bussiness.minuts.view.custom.CustomProgressDialog;
import com.belsario.core.view.DividerLine;

import java.util.ArrayList;

/**
 * @title:标签类型选择
 * 
 */

public class LabelActivity extends AppBaseActivity implements LabelDataInterface, View.OnClickListener,LabelOnClickItemInterface,AddEditLabelInterface {
	private ImageView minuts_list_back_ibt;
	private LinearLayout back_layout;
	private TextView minuts_title_tv;
	private TextView minuts_edit_tv;
	
	private TextView no_data_tv;
	
	private RecyclerView label_list_recycler;
	private LabelAdapter adapter;
	private CustomProgressDialog dialog;
	private LinearLayoutManager manager;
	/**
	 * Last fetched list. The handler adds it to the adapter and the edit button passes it on;
	 * onDestroy sets it to null.
	 */
	private ArrayList<LabelBean> dataList = new ArrayList<LabelBean>();
	private LinearLayout loading = null;
	
	/**　启动调用类的标签id　**/
	private String memoCatalogId,come,lab;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted only from sucess after dataList has been replaced, so the adapter receives
			// the new list rather than the cleared one.
			case 1:
				adapter.addData(dataList);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_label);
		Intent intent = getIntent();
		memoCatalogId = intent.getStringExtra("memoCatalogId");
		come = intent.getStringExtra("come");
		lab = intent.getStringExtra("lab");
	}

	private void initView() {
		dialog = new CustomProgressDialog(this, "内容加载中，请稍等...",R.anim.frame);
		dialog.setCanceledOnTouchOutside(false);
		no_data_tv = (TextView) findViewById(R.id.no_data_tv);
		loading = (LinearLayout) findViewById(R.id.loading);
		minuts_list_back_ibt = (ImageView) findViewById(R.id.minuts_list_back_ibt);
		minuts_list_back_ibt.setOnClickListener(this);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);
		
		minuts_title_tv = (TextView) findViewById(R.id.minuts_title_tv);
		minuts_title_tv.setVisibility(View.INVISIBLE);
		minuts_edit_tv = (TextView) findViewById(R.id.minuts_edit_tv);
		minuts_edit_tv.setText("编辑");
		minuts_edit_tv.setOnClickListener(this);
		
		label_list_recycler = (RecyclerView) findViewById(R.id.label_list_recycler);
		label_list_recycler.setHasFixedSize(true);
        manager = new LinearLayoutManager(LabelActivity.this, LinearLayoutManager.VERTICAL, false);
        label_list_recycler.setLayoutManager(manager);
        label_list_recycler.setItemAnimator(new DefaultItemAnimator());
        adapter = new LabelAdapter(this);
        // Lets the adapter highlight the label whose id came with the launch intent.
        adapter.setMemoCatalogId(memoCatalogId);
        label_list_recycler.setAdapter(adapter);
        adapter.setOnClickItem(this);
		DividerLine line = new DividerLine(1,15, 15);//分割线
		line.setColor(getResources().getColor(R.color.gainsboro));
		line.setSize(1);
		label_list_recycler.addItemDecoration(line);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initView runs here rather than in onCreate, so every resume builds a new adapter and
		// dialog before fetching.
		initView();
		getData();
	}
	/** 获取标签数据 */
	private void getData() {
		dialog.show();
		// Unlike the edit screen's requests, this one adds the "?wsdl" suffix to the service URL.
		new LabelListConn(this, FileManager.getIp(this)
				+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService"+"?wsdl", PreferenceHelper
				.token_read(getApplicationContext()), this);
	}
	@Override
	public void sucess(ArrayList<LabelBean> data) {
		if(dialog.isShowing()){
			dialog.dismiss();
		}
		// The old list is cleared even when the new one is empty. In that case only a toast
		// appears and dataList stays the emptied list.
		if (dataList != null) {
			dataList.clear();
		}
		if (data != null && data.size() > 0) {
			if(loading.getVisibility() == View.VISIBLE)loading.setVisibility(View.GONE);
			if(no_data_tv.getVisibility() == View.VISIBLE)no_data_tv.setVisibility(View.GONE);
			dataList = data;
			handler.sendEmptyMessage(1);
		} else {
			Toast.makeText(LabelActivity.this, R.string.no_data_more, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void err(String msg) {
		if(dialog.isShowing()){
			dialog.dismiss();
		}
		//获取数据失败，删除加载界面
		if(loading.getVisibility() == View.VISIBLE)loading.setVisibility(View.GONE);
		// On failure the loading view is hidden and the empty-state text is shown, in addition to
		// the toast.
		if(no_data_tv.getVisibility() == View.GONE)no_data_tv.setVisibility(View.VISIBLE);
		Toast.makeText(LabelActivity.this, R.string.no_data,
				Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.minuts_list_back_ibt) {
			this.finish();
		} else if (id == R.id.back_layout) {
			this.finish();
		} else if (id == R.id.minuts_edit_tv) {
			Bundle bundle = new Bundle();
			// The list goes under "dataList", which the edit screen reads back. If the key is
			// missing there, that screen fetches the list itself.
			if(dataList != null){
				bundle.putSerializable("dataList", dataList);
			}
			bundle.putString("lab", lab);
			showActivity(LabelActivity.this, AtyLabelEdit.class,bundle);
		}
	}
	
	@Override
	public void labelOnClick(int position, LabelBean bean) {
		/** 设置便签选中样式*/
		adapter.setSelectIcon(position);
		//选择标签后执行处理事件
		if(bean != null){
			Bundle bundle = new Bundle();
			bundle.putSerializable("label", bean);
			Class<?> cls = null;
			if(lab != null){
				if(lab.equals("add")){
					cls = AddMinutsActivity.class;
				}else if(lab.equals("detail")){
					cls = MinutsDetailActivity.class;
				}
				Intent labInt = new Intent(this, cls);
				labInt.putExtras(bundle);
				// Result code 4 carries the chosen bean under "label". When lab is null, the
				// selection is only highlighted and the screen stays open.
				setResult(4, labInt);
				this.finish();
			}
		}
		
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dataList = null;
	}

	@Override
	public void addLabelSuccess(String hint) {
	}
}
