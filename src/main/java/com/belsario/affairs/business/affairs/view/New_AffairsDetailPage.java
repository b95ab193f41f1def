/*
 * Shows one affair's detail rows and, for affairstype 0, the submit and return actions and a
 * tappable task list. onCreate starts the detail request; a success callback hides the loading
 * panel, enables the buttons and fills the list. It then builds collapsible "正文" and "附件" sections
 * from the last row when that row is an attachment row. The inherited mAttachmentIdArray,
 * mAttachmentSizeArray and mAttachmentNameArray are filled by position, and each shown file keeps
 * its position, so later download calls can map it back. Task responses reload the task list
 * through getBeforeSubmitInfo, and getdosubmitbeforecallback rebuilds its section in place.
 */
package com.belsario.affairs.business.affairs.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.affairs.R;
import com.belsario.affairs.business.affairs.controller.NewAffairsDetailFun;
import com.belsario.affairs.business.affairs.data.AffairAttachData;
import com.belsario.business.mh.affair.data.mhAffairs;
import com.belsario.affairs.business.affairs.data.NewBackInfo;
import com.belsario.affairs.business.affairs.data.Respond;
import com.belsario.affairs.business.affairs.data.TaskCode;
import com.belsario.affairs.business.affairs.view.adapter.NewAffairsDetailAdapter;
import com.belsario.affairs.business.affairs.view.adapter.ShowAttachedFileAdapter;
import com.belsario.affairs.business.affairs.view.adapter.TaskListAdapter;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairInfoItem;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairs;
import com.belsario.core.view.MyAlertDialog;
import com.belsario.core.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the header icons, the action buttons and the loading panel, and
 * handles the download dialog's buttons and back key.
 */
public class New_AffairsDetailPage extends NewAffairsDetailFun implements
		View.OnClickListener, MyAlertDialog.MyAlertDialogOnClickListener,
		MyAlertDialog.MyAlertDialogOnKeyDownListener {
	
	private NoScrollListView mListview;
	private ImageView page_back;
	private String affairsID="";
	/**
	 * 0 keeps the submit and return buttons and requests the task list; any other value hides both
	 * buttons and skips that request.
	 */
	protected int affairstype=0;
	private TextView top_title; //标题
	ImageView iv_show;
	private NewAffairsDetailAdapter adapter;
	NoScrollListView taskList;
	private TextView affairtoback,affairsubmint;
	private LinearLayout llPageInnerLoading = null;
	private TextView tvNoDataOrErrText = null;
	private ImageView ivPageInnerLoading = null;
	private AnimationDrawable mInnerLoadingAnim = null;
	private ScrollView svAffairsDetail = null;
	private MyAlertDialog mAttachmentDownLoadAlertDialog = null;
	private LinearLayout layout_button;//按钮布局
	/**
	 * MianFile gets entries whose name contains "正文", attachdate gets the rest; getFileDate
	 * recreates both whenever it finds attachment data.
	 */
	private ArrayList<AffairAttachData> attachdate,MianFile;
	private LinearLayout attatchitem;
	private String affairsTitle;
	ArrayList<TaskCode> task_list;
	private ImageView iv_flowbutton;
	TaskListAdapter tasklistadp;
	/**
	 * isshowattch and isshowword only track which arrow image is shown; isFirstGetdosubmintbefore
	 * stays true until the task section has been inflated once.
	 */
	private boolean isshowattch=true,isshowword=true,isFirstGetdosubmintbefore=true;
	/**
	 * Position of the last tapped task row, set right after respond is called for it.
	 */
	int delete_task_index;
	View taskview;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_affairdetail_new);
		mListview=(NoScrollListView)findViewById(R.id.page_affairdetail_newlist);
		top_title = (TextView)findViewById(R.id.tv_affairs_common_title);
		top_title.setText(R.string.str_tv_affairs_detailtitel);
		attatchitem=(LinearLayout)findViewById(R.id.attachitem);  
		affairsTitle=getIntent().getStringExtra("AffairsTitle");//跳转页面传回标题
		iv_flowbutton=(ImageView)findViewById(R.id.new_affairs_flow);
	    // 0 is the value of View.VISIBLE.
	    iv_flowbutton.setVisibility(0);
	    iv_flowbutton.setOnClickListener(this);
	    //返回按钮
		page_back = (ImageView)findViewById(R.id.bt_affairs_common_back);
		page_back.setOnClickListener(this);
		affairstype=getIntent().getIntExtra("affairstype", 0);//跳转页面传回类型
		layout_button=(LinearLayout)findViewById(R.id.layout_button);
		// The row stays hidden until the mhAffairs success callback shows it; the AlreadyAffairs
		// callback never shows it.
		layout_button.setVisibility(View.GONE);
		affairtoback=(TextView)findViewById(R.id.new_affairs_detail_doback);
		affairsubmint=(TextView)findViewById(R.id.new_affairs_detail_submit);
		affairtoback.setOnClickListener(this);
		affairsubmint.setOnClickListener(this);
		if(affairstype!=0){
			affairtoback.setVisibility(View.GONE);
			affairsubmint.setVisibility(View.GONE);
		}
		// Buttons stay disabled until a success callback enables them, so submit and return can't
		// be used before the detail has loaded.
		setButtonUnclickble();
		svAffairsDetail = (ScrollView)findViewById(R.id.newaffair_detail_scrollview);
		llPageInnerLoading = (LinearLayout)findViewById(R.id.ll_page_inner_loading);
		llPageInnerLoading.setId(R.id.ll_page_inner_loading);
		llPageInnerLoading.setOnClickListener(this);
		ivPageInnerLoading = (ImageView)llPageInnerLoading.findViewById(R.id.iv_page_inner_loading);
		// Measuring with a zero spec (unspecified) gives the spinner image's natural height before
		// layout, so the message text below can be given the same height.
		ivPageInnerLoading.measure(0, 0);
		int height = ivPageInnerLoading.getMeasuredHeight();
		tvNoDataOrErrText = (TextView)findViewById(R.id.tv_page_inner_loading_text);
		tvNoDataOrErrText.setHeight(height);
		// The spinner image's background must be an AnimationDrawable, or this cast throws.
		mInnerLoadingAnim = (AnimationDrawable)ivPageInnerLoading.getBackground();
		// The callbacks below take the result; the task list is requested in parallel only for
		// type 0.
		getAffairDetailList(affairstype);	
		if(affairstype==0){
			getBeforeSubmitInfo();
		}
	}

	
	/**
	 * Empty data goes through the error path, which toasts and leaves the page. Otherwise this
	 * sets mAffairs and affairsID, which later becomes the "id" extra for the return page.
	 * Exceptions are printed and swallowed here despite the throws clause.
	 */
	@Override
	public void getAffairInfoSucces(mhAffairs affairs) throws Exception {
		try{
		if(affairs == null || affairs.getAffairInfoItems() == null || affairs.getAffairInfoItems().size() == 0){
			getAffairInfoErr("暂无数据");
		}else{
			dismissPageInnerLoadingCallback();
			//更新按钮是否可点击
			layout_button.setVisibility(View.VISIBLE);
			setButtonClickble();
			mAffairs=affairs;
			ArrayList<AlreadyAffairInfoItem> affairInfoItemList = (ArrayList<AlreadyAffairInfoItem>)affairs.getAffairInfoItems();	
			int columnCount = affairInfoItemList.size();
			affairsID=affairs.getId();
		 adapter = new NewAffairsDetailAdapter(this);
		  adapter.addAffairsInfo(affairInfoItemList,affairsTitle);
		  mListview.setAdapter(adapter);
		   //最后一条是否是附件条目
		  AlreadyAffairInfoItem affairInfo = affairInfoItemList.get(columnCount-1);
			if(affairInfo != null && affairInfo.isAttachmentItem()){
				getFileDate(affairInfo, null);
			}	
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	@Override
	public void getAffairInfoErr(String msg) {
		// The page is left after every error, including the "no data" case.
		gotoBottomToast(this, msg);
		backView();
	}

	/**
	 * Unlike the mhAffairs overload, this neither shows the button row nor sets mAffairs or
	 * affairsID, and it passes the attachment row as the second argument.
	 */
	@Override
	public void getAffairInfoSucces(AlreadyAffairs data)throws Exception {
		try{
			if(data == null || data.getAffairInfoItems() == null || data.getAffairInfoItems().size() == 0){
				getAffairInfoErr("暂无数据");	
			}else{
				//更新按钮可点击
				setButtonClickble();
				dismissPageInnerLoadingCallback();
				ArrayList<AlreadyAffairInfoItem> affairInfoItemList = (ArrayList<AlreadyAffairInfoItem>)data.getAffairInfoItems();
				int columnCount = affairInfoItemList.size();
				adapter = new NewAffairsDetailAdapter(this);
				  adapter.addAlreadyAffairsInfo(affairInfoItemList,affairsTitle);
				  mListview.setAdapter(adapter);
				//最后一条是否是附件条目
				  AlreadyAffairInfoItem affairInfo = affairInfoItemList.get(columnCount-1);
					if(affairInfo != null && affairInfo.isAttachmentItem()){
						getFileDate(null, affairInfo);
						}	
					}
				}catch(Exception e){
					e.printStackTrace();
				}
		
	}
	@SuppressLint("NewApi")
	private void getFileDate(AlreadyAffairInfoItem item,AlreadyAffairInfoItem affairInfo){
		if(item!=null){
			if(item.getColumnName() == null || "".equals(item.getColumnName()) || item.getColumnValue() == null || "".equals(item.getColumnValue())){
				// 没有附件，则不显示附件条目
				return;
			}
			
			attachdate=new ArrayList<AffairAttachData>();
			MianFile=new ArrayList<AffairAttachData>();
			//设置附件ID
			mAttachmentIdArray =  item.getColumnName().split(",");
			//设置附件大小（此值为服务器返回的值）
			mAttachmentSizeArray = item.getAttSize().split(",");
		}else{
			if(affairInfo.getColumnName() == null || "".equals(affairInfo.getColumnName()) || affairInfo.getColumnValue() == null || "".equals(affairInfo.getColumnValue())){
				// 没有附件，则不显示附件条目
				return;
			}
			attachdate=new ArrayList<AffairAttachData>();
			MianFile=new ArrayList<AffairAttachData>();
			//设置附件ID
			mAttachmentIdArray = affairInfo.getColumnName().split(",");
			//设置附件大小（此值为服务器返回的值）
			mAttachmentSizeArray = affairInfo.getAttSize().split(",");
		}
		String attachmentNameStr;
		if(item!=null){
		attachmentNameStr = item.getColumnValue().trim();
		}else attachmentNameStr = affairInfo.getColumnValue().trim();
		
		// Only one leading "|" is removed. The split takes a regex, so the pipe is escaped, and
		// trailing empty pieces are dropped. Example: ids "a1,a2,a3" and names
		// "|main正文.doc|report.pdf" give cuts ["main正文.doc","report.pdf"]. Index 0 then goes to
		// MianFile, index 1 goes to attachdate, and a3 has no name, so it is not shown.
		int index = attachmentNameStr.indexOf("|");
		if(index == 0){
			attachmentNameStr = attachmentNameStr.substring(1);
		}
		String[] cuts =attachmentNameStr.split("\\|");
		
		
		// Loops over ids and indexes cuts by the same position; ids without a name at that
		// position are not shown. Size is left blank even though sizes were parsed.
		for(int i=0;i<mAttachmentIdArray.length && i<cuts.length;i++){
			if("".equals(cuts[i].trim())){
				continue;
			}
			AffairAttachData data=new AffairAttachData();
			String name = mAttachmentIdArray[i];
			data.setId(name);
			data.setName(cuts[i]);
			data.setSize("");
			// The stored index is the position in the full id and name arrays, not in the filtered
			// list, so a click can be mapped back.
			data.setIndex(i);
			if(cuts[i].contains("正文")){
				MianFile.add(data);
			}else{
				attachdate.add(data);
			}
		}
		//更新附件名称
		mAttachmentNameArray = cuts;
		// Added first, the "正文" section appears above the attachments in attatchitem.
		addAttachFileView(false,MianFile);
		addAttachFileView(true,attachdate);
	}
	/** 
	  * @param isFile 
	  * true 附件  false 正文
	 * @param Filedata 
	  *
	 */

	private void addAttachFileView(boolean isFile,final ArrayList<AffairAttachData> Filedata){	
		 if(Filedata.size() > 0){
			final  View view = LayoutInflater.from(this).inflate(R.layout.show_hide_file_layout, null);
			TextView tv_title=(TextView)view.findViewById(R.id.show_hide_text);
			 final ImageView iv_show=(ImageView)view.findViewById(R.id.file_show_or_hide);
			 final ImageView iv_shows=(ImageView)view.findViewById(R.id.word_show_or_hide);
			final NoScrollListView show_hide_list=(NoScrollListView)view.findViewById(R.id.show_hide_list);
			if(isFile){
				iv_show.setVisibility(View.VISIBLE);
				tv_title.setText("附件:");
			}else{
				iv_shows.setVisibility(View.VISIBLE);
				tv_title.setText("正文:");
			}
			ShowAttachedFileAdapter adp=new ShowAttachedFileAdapter(this);
			adp.addAttachedFile(Filedata);
			show_hide_list.setAdapter(adp);
			show_hide_list.setVisibility(View.GONE);
			attatchitem.addView(view);
			show_hide_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					 //查看附件
					getAttachmentFile(Filedata.get(pos).getIndex());
									
				}
			});

			iv_show.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The arrow image and the list visibility flip together on every tap.
					if(isshowattch){
					iv_show.setBackgroundResource(R.drawable.contact_close);
					isshowattch=false;
				    }else{
				    	iv_show.setBackgroundResource(R.drawable.contact_open); 
				    	isshowattch=true;
				    }
					if(show_hide_list.getVisibility()==View.GONE){
						show_hide_list.setVisibility(View.VISIBLE);
					}else if(show_hide_list.getVisibility()==View.VISIBLE){
						show_hide_list.setVisibility(View.GONE);
					} 
				}
			});	
			iv_shows.setOnClickListener(new View.OnClickListener() {
					
			@Override
		    public void onClick(View v) {
			if(isshowword){
				iv_shows.setBackgroundResource(R.drawable.contact_close);
				isshowword=false;
			}else{
				iv_shows.setBackgroundResource(R.drawable.contact_open);
		        isshowword=true;
				}
			if(show_hide_list.getVisibility()==View.GONE){
				show_hide_list.setVisibility(View.VISIBLE);
			}else if(show_hide_list.getVisibility()==View.VISIBLE){
				show_hide_list.setVisibility(View.GONE);
			}
		       }
			});	


		 }					
	}


	@Override
	public void onClick(View v) {
		// Back and flow return at once. Submit and return fall through to the loading-panel check,
		// which can't match their ids.
		int viewId = v.getId();
		if(viewId == R.id.bt_affairs_common_back){
			backView();
			return;
		}else if(viewId == R.id.new_affairs_flow){
			// The flow page receives affairstype.
			changetoflowpage(affairstype);
			return;
		}else if(viewId == R.id.new_affairs_detail_submit){//提交操作
			changetosubmitpage();
		}else if(viewId == R.id.new_affairs_detail_doback){
			getDoBackBefore();
		}if (v.getId() == R.id.ll_page_inner_loading) {
			// A tap on the panel retries only while the spinner image is hidden, so taps during
			// loading do nothing.
			if(!ivPageInnerLoading.isShown()){
				getAffairDetailList(affairstype);
			}
		}
	}
	@Override
	protected void getdosubmitbeforecallback(
			List<TaskCode> tasklists) {
			task_list=new ArrayList<TaskCode>();
			task_list=(ArrayList)tasklists;
			if(!isFirstGetdosubmintbefore){
				tasklistadp.clearTaskList();
				tasklistadp.addTaskList(task_list);
				taskList.setAdapter(tasklistadp);
				tasklistadp.notifyDataSetChanged();}
			if(task_list.size()>0&&task_list.get(0).getTaskCodeDec()!=null&&task_list.get(0).getTaskCodeDec()!=""){
			// Code "007" carries a message to show as a toast, not a task.
			for(int i=task_list.size()-1;i>=0;i--){
				if(task_list.get(i).getTaskCode().equals("007")){
					Toast.makeText(this, task_list.get(i).getTaskCodeDec(), Toast.LENGTH_SHORT).show();
					task_list.remove(i);
				}
			}
			}
			if(task_list.size()>0&&task_list.get(0).getTaskCodeDec()!=null&&task_list.get(0).getTaskCodeDec()!=""){
				// The view and adapter are created only on the first call that has tasks. If
				// earlier calls had none, taskList is still null, hence the null check in the else
				// branch.
				if(isFirstGetdosubmintbefore){
				taskview= LayoutInflater.from(this).inflate(R.layout.show_hide_file_layout, null);
				TextView tv_title=(TextView)taskview.findViewById(R.id.show_hide_text);
				iv_show=(ImageView)taskview.findViewById(R.id.file_show_or_hide);
				taskList=(NoScrollListView)taskview.findViewById(R.id.show_hide_list);
				tv_title.setText("任务:");
				isFirstGetdosubmintbefore=false;
				tasklistadp=new TaskListAdapter(this);
				}
				tasklistadp.clearTaskList();
				tasklistadp.addTaskList(task_list);
				taskList.setAdapter(tasklistadp);
				tasklistadp.notifyDataSetChanged();
				taskList.setVisibility(View.VISIBLE);
				// Reads the task_list field at tap time, so it uses the list from the latest
				// callback. A successful response without password check reloads the tasks.
				taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						respond(task_list.get(pos).getTaskCode());
				         delete_task_index=pos;
						
					}
				});
				// 任务视图只需添加一次
				if(taskview.getParent()==null){
				attatchitem.addView(taskview);
				}
				// iv_show is reassigned here to the task section's arrow, so this listener toggles
				// the task list only.
				iv_show.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(taskList.getVisibility()==View.GONE){
							taskList.setVisibility(View.VISIBLE);
						}else if(taskList.getVisibility()==View.VISIBLE){
							taskList.setVisibility(View.GONE);
						}
					}
				});
			}else if(taskList!=null){
				// With no tasks left, only the list is hidden; the "任务:" header stays.
				taskList.setVisibility(View.GONE);
			}
	 }	
	
    private void setButtonClickble(){
		layout_button.setEnabled(true);
		affairtoback.setEnabled(true);
		affairsubmint.setEnabled(true);		
	}
	private void setButtonUnclickble(){
		layout_button.setEnabled(false);
		affairtoback.setEnabled(false);
		affairsubmint.setEnabled(false);
	}
	
	@Override
	public void showPageInnerLoadingCallback() {
		if(llPageInnerLoading != null){
			showInfo(false);
			llPageInnerLoading.setVisibility(View.VISIBLE);
			ivPageInnerLoading.setVisibility(View.VISIBLE);
			tvNoDataOrErrText.setText(getResources().getString(R.string.str_tv_loading_text));
		}
		
	}

	@Override
	public void dismissPageInnerLoadingCallback() {
		showInfo(true);
		llPageInnerLoading.setVisibility(View.GONE);
		mInnerLoadingAnim.stop();
	}
	
	private void showInfo(boolean isShow){
		if(isShow){
			svAffairsDetail.setVisibility(View.VISIBLE);
		}else{
			svAffairsDetail.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void showAttachmentDownLoadAlertDialogCallBack(int index) {
		if(mAttachmentDownLoadAlertDialog == null){
			mAttachmentDownLoadAlertDialog = new MyAlertDialog(this);
			mAttachmentDownLoadAlertDialog.setMessageContent(R.string.msg_affairs_attachment_downlaod_alert_text);
			mAttachmentDownLoadAlertDialog.setMyAlertDialogOnClickListener(this);
			mAttachmentDownLoadAlertDialog.setMyAlertDialogOnKeyDownListener(this);
		}
		mAttachmentDownLoadAlertDialog.setTag(index);
		mAttachmentDownLoadAlertDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		svAffairsDetail = null;
		llPageInnerLoading = null;
		ivPageInnerLoading = null;
		tvNoDataOrErrText = null;
		mInnerLoadingAnim = null;
	}

	@Override
	public void onMyAlertDialogOkClick(View view) {
		int index = (Integer)mAttachmentDownLoadAlertDialog.getTag();
		int mode = 0;
		if(isZWAttachment(index)){
			mode = 1;
		}else{
			mode = 0;
		}
		startFileDownLoadPage(index, mode);
	}
	
	@Override
	public void onMyAlertDialogCancelClick(View view) {
		mAttachmentDownLoadAlertDialog.cancel();
	}

	@Override
	public boolean MyAlertDialogOnKeyDownClick(int keyCode, KeyEvent event
			) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			mAttachmentDownLoadAlertDialog.cancel();
			return true;
		}
		return false;
	}

	@Override
	public void GetRespondSuccess(Respond info,Boolean isCheckpassword) {
		info.getCode();
       String msg=info.getMessage();
       if(!isCheckpassword){
    	   Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    	   getBeforeSubmitInfo();
       }
	}

	@Override
	public void GetRespondErr(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void getdoBackBeforeByReturnNodeS(List<NewBackInfo> info) {
		if(info==null){
			getdoBackBeforeByReturnNodeE("没有可退回的环节！");
		}else if(info.size()<1){
			getdoBackBeforeByReturnNodeE("没有可退回的环节！");
		}else{
			Intent intent=new Intent(this, NewAffarirBackActivity.class);
			intent.putExtra("id", affairsID);
			intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) info);
			startActivity(intent);
		}
		
	}

	@Override
	public void getdoBackBeforeByReturnNodeE(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		stopDialog();
	}

	
}
