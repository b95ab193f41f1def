/*
 * Shows a dialog titled "移动教务" with a fixed grid of five entries, pairing each name with an icon
 * by index. showDialog positions the window at the given offsets, lets an outside touch cancel it
 * and then shows it. Item clicks are received, but the handler does nothing.
 */
package com.belsario.business.mh.appcenter.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.appcenter.view.adapter.JWCategoryAppAdapter;

public class JWCategoryDialog extends Dialog	implements View.OnFocusChangeListener,
		AdapterView.OnItemClickListener {	
	private Context context = null;
	private Window window = null;	
	/**
	 * The name and icon arrays are parallel. The constructor loop is bounded by
	 * defaultAppName.length, so the icon array must be at least that long or indexing it throws.
	 */
	String[] defaultAppName = new String[]{"成绩查询","课表查询","学生信息","培养计划","考试安排"};
	Integer[] defaultAppImage = new Integer[]{R.drawable.ico_query_results,R.drawable.ico_schedule_inquiry,R.drawable.ico_student_information,R.drawable.ico_curriculum_plan,
			R.drawable.ico_exam};
	private TextView   tv_category_title;
	public  GridView    gv_category;   
	public  JWCategoryAppAdapter cateAppAdapterGrid;        
	
	public JWCategoryDialog(Context context, int theme) {		
		super(context, theme);		
		this.context = context;
		// The content view is set in the constructor so the findViewById calls that follow already
		// find the title and grid.
		setContentView(R.layout.categorywindow);		
		tv_category_title = (TextView) findViewById(R.id.tv_categrory_title);			
		tv_category_title.setText("移动教务");
		gv_category = (GridView) findViewById(R.id.gv_category);		
		cateAppAdapterGrid = new JWCategoryAppAdapter(context);

		for(int i = 0;i < defaultAppName.length;i++){
			cateAppAdapterGrid.addItem(defaultAppName[i], defaultAppImage[i]);
		}

		gv_category.setAdapter(cateAppAdapterGrid);		
		gv_category.setSelector(R.drawable.gv_bg);
		gv_category.setOnItemClickListener(this); 
	}	
	
	public void showDialog(int x,int y){
		// The window must be positioned before show(). windowDeploy can also be called alone to
		// reposition it.
		windowDeploy(x,y);
		setCanceledOnTouchOutside(true);
		show();		
	}
	
	public void windowDeploy(int x,int y){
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
	public void onFocusChange(View arg0, boolean arg1) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {		
	}	
}
