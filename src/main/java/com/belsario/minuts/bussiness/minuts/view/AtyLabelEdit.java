/*
 * Shows the label list for editing and lets the user delete custom labels, sending the custom
 * labels held in labelList back to the server. The list comes from the launch extras. When the
 * extras have no list, a handler message triggers a fetch 1.5 seconds later. A long press past
 * index 4 opens a delete popup. Its click removes the row from the adapter, joins the names and
 * colors of labelList from index 5 on, and submits them. Both requests report back through sucess
 * or err, which close the progress dialog and then either refresh the adapter or show the error.
 */
package com.belsario.minuts.bussiness.minuts.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.minuts.bussiness.minuts.R;
import com.belsario.minuts.bussiness.minuts.adapter.AtyLabelEditAdapter;
import com.belsario.minuts.bussiness.minuts.data.LabelBean;
import com.belsario.minuts.bussiness.minuts.protocol.LabelDataInterface;
import com.belsario.minuts.bussiness.minuts.protocol.impl.AddEditLabelConn;
import com.belsario.minuts.bussiness.minuts.protocol.impl.LabelListConn;
import com.belsario.minuts.bussiness.minuts.view.custom.CustomProgressDialog;
import com.belsario.core.view.DividerLine;

import java.util.ArrayList;
import java.util.List;

/**
 * @title: 标签编辑界面
 * 
 */

public class AtyLabelEdit extends AppBaseActivity implements LabelDataInterface,AtyLabelEditAdapter.SureClickListener, View.OnClickListener{
	private ImageView minuts_list_back_ibt;
	private LinearLayout back_layout;
	private TextView minuts_title_tv;
	private TextView minuts_edit_tv;
	private RecyclerView recycler;
	private AtyLabelEditAdapter adapter;
	/**
	 * Label list shown by the adapter. sucess replaces it wholesale, and the delete menu reads it,
	 * treating entries from index 5 on as custom labels.
	 */
	private ArrayList<LabelBean> labelList = new ArrayList<LabelBean>();
	private CustomProgressDialog dialog;
	private Bundle bundle;
	/** 启动调用类 **/
	private String come,lab;
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				getData();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_labeledit);
		bundle = getIntent().getExtras();
		lab = bundle.getString("lab");
		initView();
	}
	/** 初始化 */
	private void initView() {
		dialog = new CustomProgressDialog(this, "内容加载中，请稍等...",
				R.anim.frame);
		dialog.setCanceledOnTouchOutside(false);
		minuts_list_back_ibt = (ImageView) findViewById(R.id.minuts_list_back_ibt);
		minuts_list_back_ibt.setOnClickListener(this);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);
		minuts_title_tv = (TextView) findViewById(R.id.minuts_title_tv);
		minuts_title_tv.setVisibility(View.INVISIBLE);
		minuts_edit_tv = (TextView) findViewById(R.id.minuts_edit_tv);
		minuts_edit_tv.setText("完成");
		minuts_edit_tv.setOnClickListener(this);
		recycler = (RecyclerView) findViewById(R.id.le_recycler);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
		recycler.setLayoutManager(layoutManager);
		adapter = new AtyLabelEditAdapter(this);
		adapter.setSureClickListener(this);
		recycler.setAdapter(adapter);
		DividerLine line = new DividerLine(1,15, 15);//分割线
		line.setColor(getResources().getColor(R.color.gainsboro));
		line.setSize(1);
		recycler.addItemDecoration(line);
		// Cast back from the serializable extra; it is null when the extra is absent, which
		// triggers the delayed fetch below.
		labelList = (ArrayList<LabelBean>) bundle.getSerializable("dataList");
		if(labelList != null){
			adapter.setData(labelList);
		}else{
			handler.sendEmptyMessageDelayed(0, 1500);
		}
		adapter.setOnLongListener(new com.belsario.minuts.bussiness.minuts.adapter.AtyLabelEditAdapter.OnItemLongListener() {
			
			@Override
			public void onItemLongOnClick(View view, int pos) {
				// Positions 0 to 4 count as default labels and only get a toast, so a list with 7
				// rows offers deletion on rows 5 and 6 only.
				if(pos > 4){
					showPopMenu(view,pos);
				}else{
					Toast.makeText(AtyLabelEdit.this, "默认标签不能删除！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/** 获取标签数据 */
	private void getData() {
		// The request object is not kept. This activity is passed as its listener, so the result
		// comes back through sucess or err.
		dialog.show();
		new LabelListConn(this, FileManager.getIp(this)
				+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService", PreferenceHelper
				.token_read(getApplicationContext()), this);
	}
	/** 操作标签 */
	private void sumbit(String memoCatalogNameList,String memoCatalogColorList) {
		dialog.show();
		new AddEditLabelConn(this, FileManager.getIp(this)
				+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService", PreferenceHelper
				.token_read(getApplicationContext()), memoCatalogNameList,memoCatalogColorList, this);
	}
	@Override
	public void sucess(ArrayList<LabelBean> dataList) {
		// The previous list is cleared before the new one is swapped in. The adapter then gets
		// dataList, and labelList points at it so later deletes read the refreshed rows.
		if(labelList != null ){
			labelList.clear();
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		adapter.setData(dataList);
		labelList = dataList;
	}
	@Override
	public void err(String msg) {
		// Failure path for both fetch and submit: the dialog closes and the message text is shown
		// as a long toast, while labelList is left as it was.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	@Override
	public void onSureClick(String nameListStr, String colorListStr) {
		sumbit(nameListStr,colorListStr);
	}
	/** 显示操作菜单窗体 */
	@SuppressLint("NewApi")
	public void showPopMenu(View view,final int pos) {
		PopupMenu popupMenu = new PopupMenu(this, view);
		// 利用menuinflator添加
		MenuInflater menuInflater = popupMenu.getMenuInflater();
		// 填充menu
		menuInflater.inflate(R.menu.delete_label, popupMenu.getMenu());
		// 菜单的点击事件
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				String memoCatalogNameList = "";
				String memoCatalogColorList = "";
				List<String> labName = new ArrayList<String>();
				List<String> labColor = new ArrayList<String>();
				// The row is removed from the adapter first. The lists below are then built from
				// labelList starting at index 5, skipping the default labels.
				adapter.removeItem(pos);
				if(labelList != null && labelList.size() >= 5 ){
					// Example: with custom labels ("work", "red") at index 5 and ("home", "blue")
					// at index 6, the request sends "work,home" and "red,blue".
					for(int i=5;i < labelList.size();i++){
						String name = labelList.get(i).memoCatalogName;
						String color = labelList.get(i).catalogColor;
						labName.add(name);
						labColor.add(color);
					}
					// Joined with commas, as the add row sends them, so ["a b", "c"] becomes "a b,c";
					// names and colors keep their own spaces and brackets.
					if(labName != null){
						memoCatalogNameList = TextUtils.join(",", labName);
					}else{
						
						Toast.makeText(AtyLabelEdit.this, "便签名不能为空", Toast.LENGTH_SHORT).show();
					}
					if(labColor != null){
						memoCatalogColorList = TextUtils.join(",", labColor);
					}else{
						Toast.makeText(AtyLabelEdit.this, "请选择颜色!", Toast.LENGTH_LONG).show();
					}
					// A mismatch between the name and color counts, or a missing joined string,
					// ends the click without a request.
					if(labName.size() != labColor.size() || memoCatalogNameList == null || memoCatalogColorList == null){
						return false;
					}
					// TextUtils.join writes a null element as the text "null". When both joined
					// strings contain it, for example from a label whose name and color are null,
					// only the format toast is shown.
					if(memoCatalogNameList.contains("null") && memoCatalogColorList.contains("null")){
						Toast.makeText(AtyLabelEdit.this, "增加标签失败，格式不正确！", Toast.LENGTH_LONG).show();
						return false;
					}
					sumbit(memoCatalogNameList,memoCatalogColorList);
					return false;
				}
				return false;
			}
		});
		// PopupMenu关闭事件
		popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
			public void onDismiss(PopupMenu menu) {
				Toast.makeText(getApplicationContext(), "关闭删除窗口", Toast.LENGTH_SHORT).show();
			}
		});
		popupMenu.show();	
	}
	@Override
	public void onClick(View v) {
		// All three header controls close the screen with the same slide animation. The "完成"
		// button submits nothing, because deletions and additions are sent as they happen.
		int id = v.getId();
		if(id == R.id.minuts_list_back_ibt){
			this.finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}else if(id == R.id.back_layout){
			this.finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}else if(id == R.id.minuts_edit_tv){
			this.finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}
}
