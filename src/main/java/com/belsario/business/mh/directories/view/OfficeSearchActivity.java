/*
 * A contact search screen: each non-empty edit of the input field posts a message to `handler`
 * after 500 ms, carrying the text typed at that moment. The handler either runs a local contacts
 * query through ContactsLocalAsyncQueryHandler or starts a GetSearchResultConn network request,
 * depending on the search type. The network request reports back through OnConnResult or
 * OnConnErr, and each of those also runs a local query before handing the lists to DSearchAdapter.
 * Earlier delayed messages are not removed, so typing several characters queues several searches.
 * Tapping outside the focused EditText hides the soft keyboard.
 */
package com.belsario.business.mh.directories.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.directories.controller.ContactsLocalAsyncQueryHandler;
import com.belsario.business.mh.directories.controller.DirectoriesFun;
import com.belsario.business.mh.directories.data.Department;
import com.belsario.business.mh.directories.data.Person;
import com.belsario.business.mh.directories.portocol.GetSearchResultConn;
import com.belsario.business.mh.directories.portocol.QueryListener;
import com.belsario.business.mh.directories.view.adapter.DSearchAdapter;
import com.belsario.business.mh.directories.view.adapter.OfficeContactAdapter;
import com.belsario.business.performance.protocol.ConnResultInterface;
import com.belsario.core.utils.FileManager;

import java.util.ArrayList;

public class OfficeSearchActivity extends DirectoriesFun implements TextWatcher, OfficeContactAdapter.onItemClickListener, ConnResultInterface<ArrayList<Person>>{
	public static final int SEARCH_LOCAL = 1;
	public static final int SEARCH_OFFICE = 2;
	public static final int SEARCH_ALL = 3;
	private EditText et;         //输入框
	private ImageButton ibBack;  //返回键
	private TextView tvTitle;    //标题
	private TextView tvNoData;   //暂无数据的提示
	private int mSearchType;     //搜索类型
	
	private RecyclerView recycler;
	private DSearchAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.office_search);
		
		//找到标题
		tvTitle=(TextView) findViewById(R.id.search_title);
		tvTitle.setText("搜索");
		//找到返回键，并添加点击事件
		ibBack=(ImageButton) findViewById(R.id.search_back);
		ibBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//获取搜索类型
		mSearchType = getIntent().getIntExtra("search_type", SEARCH_ALL);
		tvNoData = (TextView) findViewById(R.id.search_nodata);
		
		//设置RecyclerView
		recycler = (RecyclerView) findViewById(R.id.search_recycler);
		recycler.setLayoutManager(new LinearLayoutManager(OfficeSearchActivity.this, LinearLayoutManager.VERTICAL, false));
		adapter = new DSearchAdapter(OfficeSearchActivity.this);
		adapter.setOnItemClickListener(OfficeSearchActivity.this);
		recycler.setAdapter(adapter);
        
        //设置输入框
		et=(EditText) findViewById(R.id.search_pfet);
		// Registered last because afterTextChanged uses adapter and tvNoData, which must already
		// exist when the first edit arrives.
		et.addTextChangedListener(this);
	}

	
	/*
	 * 监听搜索框的变化
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		//隐藏暂无数据提示
		if (tvNoData.getVisibility() == View.VISIBLE) {
			tvNoData.setVisibility(View.GONE);
		}
		
		//查询
		String target = s.toString();
		if (!TextUtils.isEmpty(target)) {
			Message msg = Message.obtain();
			msg.obj = target;
			// msg.what 2 selects the handler's local-only branch; SEARCH_OFFICE and SEARCH_ALL
			// both take branch 1, the network search.
			if (mSearchType == SEARCH_LOCAL) {
				msg.what = 2;
			} else {
				msg.what = 1;
			}
			// The query text travels in msg.obj, so the handler searches for the text as it was
			// when this edit happened, not as it is 500 ms later.
			handler.sendMessageDelayed(msg, 500);
		} else {
			// Empty input clears both result lists at once and posts no message.
			adapter.setData(null, null);
		}
	}
	
	
	/*
	 * 搜索通讯录
	 */
	private void search(String target){
		 //网络获取查询结果
		 new GetSearchResultConn(OfficeSearchActivity.this,
				                 target,
				                 FileManager.getIp(OfficeSearchActivity.this)+"/zftal-mobile/webservice/oa/EmailInformationXMLService",
				                 OfficeSearchActivity.this);
	}
	/**
	 * Called with the network list; the local query uses the current text of et rather than the
	 * text sent to the network. SEARCH_OFFICE shows only the network list, while SEARCH_ALL shows
	 * both lists. SEARCH_LOCAL never reaches here, because search is called only from the
	 * handler's branch 1.
	 */
	@Override
	public void OnConnResult(final ArrayList<Person> data) {
		// 网络搜索成功，重装数据，显示
		searchQueryLocal(new ContactsLocalAsyncQueryHandler(this.getContentResolver(), new QueryListener() {
			
			@Override
			public void onQueryFinished(ArrayList<Person> result) {
				if (mSearchType == SEARCH_OFFICE) {
					adapter.setData(data, null);
				} else if (mSearchType == SEARCH_ALL) {
					adapter.setData(data, result);
				}
				
				// getItemCount is 0 only when both lists are empty, since a header row is counted
				// only alongside a non-empty list.
				if (adapter.getItemCount() == 0) {
					tvNoData.setVisibility(View.VISIBLE);
				}
			}
			
		}), et.getText().toString());
	}
	/**
	 * The network list is treated as empty, so SEARCH_OFFICE always ends with no rows and the
	 * hint. SEARCH_ALL still shows any local matches.
	 */
	@Override
	public void OnConnErr(String msg) {
		// 网络搜索失败，重装数据，显示
		searchQueryLocal(new ContactsLocalAsyncQueryHandler(this.getContentResolver(), new QueryListener() {
			
			@Override
			public void onQueryFinished(ArrayList<Person> result) {
				if (mSearchType == SEARCH_OFFICE) {
					adapter.setData(null, null);
				} else if (mSearchType == SEARCH_ALL) {
					adapter.setData(null, result);
				}
				
				if (adapter.getItemCount() == 0) {
					tvNoData.setVisibility(View.VISIBLE);
				}
			}
			
		}), et.getText().toString());
	}

	
	@Override
	public void onItemClick(Department dep, Person per) {
		//跳转
		itemChangeView(dep, per);
	}
	
	/**
	 * Created in a field initializer on the UI thread, so it uses that thread's Looper and its
	 * callbacks may touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: // 网络搜索
				String target = (String) msg.obj;
				search(target);
				break;
			case 2: // 本地搜索
				// Local-only results go in the second argument of setData, so the adapter builds
				// just the local section.
				searchQueryLocal(new ContactsLocalAsyncQueryHandler(getContentResolver(), new QueryListener() {
					@Override
					public void onQueryFinished(ArrayList<Person> result) {
						adapter.setData(null, result);
						if (adapter.getItemCount() == 0) {
							tvNoData.setVisibility(View.VISIBLE);
						}
					}
				}), (String) msg.obj);
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		};
	};
	
	
	/*
	 * 软键盘操作相关代码
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checked only on ACTION_DOWN, so a drag or lift never hides the keyboard.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		// The event is always passed on, so hiding the keyboard never swallows the tap.
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * Returns true only when the focused view is an EditText and the touch lies strictly outside
	 * its window rectangle. For example, an EditText at (0,100) sized 300x50 spans y 100–150, so a
	 * touch at y=200 hides the keyboard. A touch exactly on an edge also counts as outside.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	private void hideSoftInput(IBinder token) {
		// getWindowToken may be null for a detached view; in that case nothing is hidden.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
