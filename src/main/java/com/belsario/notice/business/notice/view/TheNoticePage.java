/*
 * Shows the notice list in R.id.content and opens NoticeDetailPage when a row is tapped. onCreate
 * gets the fragment manager and reattaches the click listener to a fragment restored from saved
 * state. show() then adds a new fragment or shows the existing one. onResume registers a receiver
 * that swaps in a new list fragment and clears pushed notifications of type "301". onDestroy
 * unregisters that receiver.
 */
package com.belsario.notice.business.notice.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import cn.jpush.android.api.JPushInterface;

import com.belsario.af.af_notice.data.TypeData;
import com.belsario.af.af_notice.view.NoticeFragment;
import com.belsario.af.af_notice.view.NoticeFragmentTest;
import com.belsario.core.pushmessage.PushMessageUtil;
import com.belsario.notice.R;
import com.belsario.notice.business.notice.data.Notice;

import java.util.List;

/**
 * Activity that hosts the notice list fragment in R.id.content and swaps in a fresh one whenever
 * the "com.belsario.notice.business.notice.view" broadcast arrives while resumed.
 */
public class TheNoticePage extends FragmentActivity {

	private FragmentManager fragmentManager = null;
	private NoticeFragment noticefragment = null;
	private NoticeFragmentTest noticefragmenttest = null;
	/**
	 * Created anew in each onResume and kept so the previous instance can be unregistered before
	 * the next one is registered, and again in onDestroy.
	 */
	private BroadcastReceiver mbr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.notice_main_page);

		// init must run before the restore lookup below, because that lookup reads
		// fragmentManager.
		init();
		super.onCreate(savedInstanceState);
		// After a recreation the system restores the fragment but not the listener, which lives in
		// this activity, so the fragment is found by container id and the listener is set again.
		// show() then sees a non-null fragment and shows it rather than adding a second one.
		if (savedInstanceState != null) {
			noticefragment = (NoticeFragment) fragmentManager.findFragmentById(R.id.content);
			if (noticefragment != null) {
				noticefragment.setOnListViewItemClickListener(listItemClickListener);
			}
		}
		show();
	}

	private void init() {
		fragmentManager = getSupportFragmentManager();

	}

	/**
	 * 监听选项点击事件
	 */
	private android.widget.AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@SuppressLint("NewApi")
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			// The list fragment is expected to have stored the top type, the type and the source
			// list on the AdapterView under these three tag keys before a click arrives.
			String toptype = (String) arg0.getTag(R.id.tag_notice_list_itemclick_0);

			String type = (String) arg0.getTag(R.id.tag_notice_list_itemclick_1);

			List<TypeData> list = (List<TypeData>) arg0.getTag(R.id.tag_notice_list_itemclick_2);

			// The ids array is built from the same list that is bundled below, so ids and bundled
			// notices share positions.
			String ids[] = TypeData.getIdArray(list);

			// 点击位置减一作为索引，最小为 0
			int index = arg2 - 1;
			// For example, a tap at position 3 gives index 2, while position 0 would give -1 and
			// is clamped to 0.
			if (index < 0)
				index = 0;

			// The detail page receives the index, the ids array, the type, the notices packed as a
			// Bundle, and the top type.
			Intent intent = new Intent(TheNoticePage.this,
					NoticeDetailPage.class);

			intent.putExtra("n_index", index);
			intent.putExtra("n_id", ids);
			intent.putExtra("n_type", type);
			intent.putExtra("noticeBundles", getNoticeBundles(list));
			intent.putExtra("type", toptype);

			TheNoticePage.this.startActivity(intent);
		}

		/**
		 * 报存notice的数据源，以Notice为单位打包
		 * */
		private Bundle getNoticeBundles(List<TypeData> list) {
			// Keys are list positions as strings ("0", "1" and so on), so entries can be read back
			// in order. A null list yields an empty Bundle.
			Bundle data = new Bundle();
			if (list != null) {
				int nSize = list.size();
				for (int i = 0; i < nSize; i++) {
					TypeData td = list.get(i);
					// The boolean new and top flags are stored in the Notice as 1 or 0.
					Notice notice = new Notice(td.getNoticeTitle(),
							td.getNoticeSource(), td.getNoticeReleaseDate(),
							td.getNoticeContent(), td.getNoticeIsNew() ? 1 : 0,
							td.getNoticeIsTop() ? 1 : 0, td.getAttNames(),
							td.getAttIds(), td.getAttSizes());
					data.putSerializable(String.valueOf(i), notice);
				}

				return data;
			} else {
				return data;
			}
		}
	};

	public void show() {
		FragmentTransaction transation = fragmentManager.beginTransaction();

		// The fragment is null on first creation, or when no fragment was restored, so a new one
		// is added with the listener attached.
		if (noticefragment == null) {
			noticefragment = new NoticeFragment();
			noticefragment.setOnListViewItemClickListener(listItemClickListener);
			transation.add(R.id.content, noticefragment);
		} else {
			transation.show(noticefragment);
		}
		transation.commit();
	}
	
	@Override
    protected void onResume() {
        super.onResume();

        // onResume can run many times during the activity's life, so the previous receiver is
        // unregistered first to keep only one registered.
        if (mbr != null) {
            unregisterReceiver(mbr);
        }

        mbr = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A new fragment replaces the current one so the list is rebuilt from scratch. The
                // listener must be set again because the old instance held it.
                noticefragment = new NoticeFragment();
                noticefragment.setOnListViewItemClickListener(listItemClickListener);
                fragmentManager.beginTransaction().replace(R.id.content, noticefragment).commit();
                
                // "301" is the code NotificationListAdapter labels as an announcement. The
                // matching pushed notifications are removed once the list is refreshed.
                delateJpushNotificationByType("301");
            }
        };

        IntentFilter mif = new IntentFilter("com.belsario.notice.business.notice.view");
        registerReceiver(mbr, mif);
        
    }
	
	/**
	   * 删除对应FUNC_TYPE的推送通知消息
	   */
	private void delateJpushNotificationByType(String FUNC_TYPE) {
				Context mContext = getApplicationContext();
				// The singleton is obtained with the application context before the static lookups
				// below run.
				PushMessageUtil.getInstance(mContext);
				if(PushMessageUtil.getNotificationIDs(FUNC_TYPE)!=null)
				{
					List<Integer> ID_list = PushMessageUtil.getNotificationIDs(FUNC_TYPE);
					// Each recorded notification id is cancelled through JPush, and then the ids
					// recorded for the type are cleared.
					for (Integer notificationIDI : ID_list) {
						JPushInterface.clearNotificationById(mContext, notificationIDI);
					}
					PushMessageUtil.clearNotificationIDsByType(FUNC_TYPE);
				}
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the last registerReceiver call made in onResume.
        unregisterReceiver(mbr);//注销监听器
    }

}
