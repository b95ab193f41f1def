/*
 * Shows a dialog with a fixed grid of five office entries, built from parallel name and icon
 * arrays. Tapping an entry starts the matching screen by its position. showDialog positions the
 * window at the given offsets, lets an outside touch cancel it and then shows it. The title view
 * is looked up, but its text is not set here.
 */
package com.belsario.business.mh.appcenter.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.affairs.business.affairs.view.AffairsListPage;
import com.belsario.business.mh.appcenter.view.adapter.CategoryAppAdapter;
import com.belsario.business.mh.directories.view.DirectoriesActivity;
import com.belsario.email.business.email.view.EmailListPage;
import com.belsario.meeting.business.meeting.view.MeetingListPage;

public class OACategoryDialog extends Dialog	implements View.OnClickListener,View.OnFocusChangeListener,
		AdapterView.OnItemClickListener {	
	private Context context = null;
	private Window window = null;	
	/**
	 * The order of these names fixes the positions used by the switch in onItemClick. Reordering
	 * them, or the icons, changes which screen each tile opens.
	 */
	String[] defaultAppName = new String[]{"邮件系统","通讯录","会议管理","办公日程","待办事宜"};
	Integer[] defaultAppImage = new Integer[]{R.drawable.ico_yjxt,R.drawable.ico_txl,R.drawable.ico_hygl,R.drawable.ico_bgrc,
			R.drawable.ico_jxkh};
	private TextView   tv_category_title;
	public  GridView    gv_category;   
	public  CategoryAppAdapter cateAppAdapterGrid;        
	
	public OACategoryDialog(Context context, int theme) {		
		super(context, theme);
		this.context = context;
		
		setContentView(R.layout.categorywindow);		
		tv_category_title = (TextView) findViewById(R.id.tv_categrory_title);			
		gv_category = (GridView) findViewById(R.id.gv_category);		
		cateAppAdapterGrid = new CategoryAppAdapter(context);

		// The loop is bounded by defaultAppName.length, so defaultAppImage must have at least as
		// many entries.
		for(int i = 0;i < defaultAppName.length;i++){
			cateAppAdapterGrid.addItem(defaultAppName[i], defaultAppImage[i]);
		}

		gv_category.setAdapter(cateAppAdapterGrid);		
		gv_category.setSelector(R.drawable.gv_bg);
		gv_category.setOnItemClickListener(this); 
	}	
	
	public void showDialog(int x,int y){
		windowDeploy(x,y);
		setCanceledOnTouchOutside(true);
		show();		
	}
	
	public void windowDeploy(int x,int y){
		// The window must be positioned before show(). x and y are offsets relative to the
		// window's gravity.
		window = getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		WindowManager.LayoutParams wl = window.getAttributes();	
		//设置位置
		wl.x = x;
		wl.y = y;		
		window.setAttributes(wl);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	}	

	@Override
	public void dismiss() {
	  super.dismiss();
	}	
 	

	@Override
	public void onClick(View arg0) {
		
	}

	@Override
	public void onFocusChange(View arg0, boolean arg1) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {		
		// Dispatch uses the grid position, arg2. Position 3 ("办公日程") has no case and falls to
		// default, so tapping it does nothing.
		switch(arg2){
		case 0: //邮件系统
		{			
			// Screens start from the context given to the constructor. The dialog is not
			// dismissed, so it stays open behind the new screen.
			context.startActivity(new Intent(context,EmailListPage.class));
		}
		break;
		case 1: //通讯录
		{	
			context.startActivity(new Intent(context,DirectoriesActivity.class));
		}
		break;
		case 2: //会议管理
		{
			context.startActivity(new Intent(context,MeetingListPage.class));
		} 
		break;
		case 4: //待办事宜
		{
			context.startActivity(new Intent(context,AffairsListPage.class));
		} 
		break;
		default:
		break;
		}
	}	
}
