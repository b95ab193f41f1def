/*
 * Abstract activity base that wraps a request for performance data. requestData starts a
 * PerFormanceConn whose callback routes the result to one of three abstract hooks that subclasses
 * implement: empty list, non-empty list, or error. finish also plays a slide animation when the
 * screen closes.
 */
package com.belsario.business.performance.controll;

import android.support.v4.app.FragmentActivity;

import com.belsario.business.performance.data.Performance;
import com.belsario.business.performance.protocol.ConnResultInterface;
import com.belsario.business.performance.protocol.PerFormanceConn;

import java.util.ArrayList;

/**
 * 
 * @ClassName: PerformanceFun
 * @Description:绩效接口封装类
 *
 */
public abstract class PerformanceFun extends FragmentActivity{

	/**
	 * 请求绩效数据
	 * @Title: requestData 
	 */
    public void requestData(){
        new PerFormanceConn(this,new ConnResultInterface<ArrayList<Performance>>() {
			
			@Override
			public void OnConnResult(ArrayList<Performance> data) {
				// An empty list goes only to OnRequestNoData, so OnRequestSucess is only called
				// with at least one item.
				if(data.size()==0){
					OnRequestNoData();
				}else{
					OnRequestSucess(data);
				}
			}
			
			@Override
			public void OnConnErr(String err) {
				OnRequestErr(err);
			}
		});
    }
    
    public abstract void OnRequestErr(String err);
    
    public abstract void OnRequestNoData();
    
    public abstract void OnRequestSucess(ArrayList<Performance> data);
    
    @Override
	public void finish() {
		super.finish();
		// Called right after super.finish, which is when Android applies the close transition.
		overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	}
    
}
