/*
 * Shows the signed-in user's portal: avatar, name, department and one grid of app entries per
 * category. Each resume reloads the avatar from a local folder, or shows a default and fetches it
 * from the server, then refreshes the profile text and calls the inherited getPortalInfo, whose
 * result arrives in appInfo_callback to rebuild the grids. Tapping the avatar calls
 * ShowPickDialog; camera or gallery results go through startPhotoZoom, and the cropped result is
 * uploaded by a background task that reports back through a Handler. checkicon and downloadAvatar
 * share the visiter and NOavatar fields, and the download task writes the fetched bitmap back into
 * the avatar view.
 */
package com.belsario.business.mh.myportal.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.belsario.R;
import com.belsario.archives.business.archives.data.DepartmentInfo;
import com.belsario.archives.business.archives.view.CategoryListPage;
import com.belsario.archives.business.archives.view.PersonnelListPage;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.appcenter.controller.AppCenterFun;
import com.belsario.business.mh.appcenter.data.AppItem;
import com.belsario.business.mh.appcenter.data.AppItemList;
import com.belsario.business.mh.appcenter.data.AppItemTop;
import com.belsario.business.mh.appcenter.view.adapter.PortalItemGridAdapter;
import com.belsario.business.mh.login.view.N_MHLoginAty;
import com.belsario.business.mh.more.view.n_setting.New_Setting_Activity;
import com.belsario.business.mh.myportal.protocol.GetVisitorAvatarURLConn;
import com.belsario.business.mh.myportal.protocol.impl.GetVisitorAvatarInterface;
import com.belsario.minuts.bussiness.minuts.util.TextUploadUtil;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.MyURLEncodeUtil;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.view.MyAvatarView;
import com.belsario.core.view.NoScrollGridView;
import com.belsario.vote.business.vote.view.custom.LoadingView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the item listener for every grid it inflates and the click listener for the
 * settings button and the avatar, so onItemClick routes by grid tag and onClick routes by view id.
 */
public class MyPortalPage_new extends  AppCenterFun implements AdapterView.OnItemClickListener,View.OnClickListener {

	private final String mPageName = "MyPortalPage_new";

	private Button mSettingButton = null;
	private MyAvatarView mUserAvatarImageView = null;
	private TextView mUserNickNameTextView = null;
	private TextView mUserDepartmentTextView = null;
	private LinearLayout mPortalItemListLayout = null;
	/**
	 * Screen width in pixels, read in onCreate and handed to each PortalItemGridAdapter built in
	 * appInfo_callback.
	 */
	private int mWidth = 0;
	private PortalItemGridAdapter mOfficeAppGridAdapter;
	private int backCount = 0;
	private LoadingView loading;
	private ScrollView nptsv;
	private TextView nnn;
	/**
	 * Account name set in checkicon; it is the avatar file's base name, the lookup key for the
	 * server and the upload user id.
	 */
	private String visiter = "";
	private int sDpi;
	/**
	 * Lets the global layout listener resize the avatar once per activity instance; listeners
	 * added on later resumes do nothing.
	 */
	private boolean isFirst = true;
	/**
	 * Set false only when a local avatar matches; downloadAvatar resets it to true, so each
	 * checkicon starts by assuming none.
	 */
	private boolean NOavatar = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_my_portal_new);
		mWidth = getResources().getDisplayMetrics().widthPixels;
		 // init must run here because onResume writes into the views it binds.
		 init();
		 nnn = (TextView) findViewById(R.id.nnn);
         // appInfo_callback hides this loading view and shows the scroll view once portal data
         // arrives.
         loading = (LoadingView) findViewById(R.id.npt_loading);
         nptsv=(ScrollView) findViewById(R.id.sv_appcenter_app_list_scrollview);
         initSize();
	
		
	}
	private void initSize(){
		TextView tv_top=(TextView) findViewById(R.id.tv_portal_topbar_title);
		sDpi= getResources().getDisplayMetrics().densityDpi;
		
		
	}
	
	  @Override
		protected void onActivityResult(final int requestCode, final int resultCode,
				final Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Request 0 is the login screen started from onClick; a successful login reloads the
			// portal data.
			if (resultCode == RESULT_OK && requestCode == 0) {
				getPortalInfo();
			}
			// The camera may return no Intent data, so request 2 is handled here with or without
			// it. The photo is read back from DCIM using the inherited curtime, which must match the
			// name used when the camera was started.
			if (data == null || requestCode == 2){
				if(requestCode == 2 && resultCode == RESULT_OK){

					File temp = new File(Environment.getExternalStorageDirectory() 
							+ "/DCIM/" + "P"+curtime + ".jpg");
					startPhotoZoom(Uri.fromFile(temp));
			         
				}
				return;
			}
			
			// Request 1 is a gallery pick whose Uri goes to cropping; request 3 is the crop
			// result, shown in the avatar view and then uploaded from ydxy_avatars/<visiter>.jpg,
			// the same folder and naming that checkicon scans.
			switch (requestCode) {

			case 1:
				startPhotoZoom(data.getData());
				break;
			case 3:	
				mUserAvatarImageView.ShowView(data,mUserAvatarImageView,MyPortalPage_new.this);
				
	            String url = FileManager.getIp(this)+ "/zftal-mobile/servlet/FileServlet"; // 传图片的url
				new postImageAsyncTask().execute(Environment.getExternalStorageDirectory() + "/ydxy_avatars/" +
						visiter +".jpg", url ,visiter);
				break;
			}
		}
		@Override
		protected void onRestart() {
			super.onRestart();
		}

		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd(mPageName);
	        MobclickAgent.onPause(this);

		}

		@Override
		protected void onResume() {
			
			MobclickAgent.onPageStart(mPageName);
			MobclickAgent.onResume(this);
            // Runs on every resume, so a changed account or a newly saved avatar is picked up.
            checkicon();
			final LinearLayout ll = (LinearLayout) findViewById(R.id.vertical);
			ViewTreeObserver vto = ll.getViewTreeObserver(); 

			// A new listener is added on each resume; the isFirst guard keeps all but the first
			// one from resizing.
			vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener(){

					@Override
					public void onGlobalLayout() {
						if (isFirst){
						isFirst = false;	
						 
					     // The avatar becomes a square 14 px taller than the vertical layout
					     // beside it; a measured height of 120 gives 134 by 134 px.
					     int avatarpx =  ll.getMeasuredHeight()+14;
					     ViewGroup.LayoutParams params = mUserAvatarImageView.getLayoutParams();
					     params.height = avatarpx;
					     params.width = avatarpx;
					     mUserAvatarImageView.setLayoutParams(params); 
					
						}
						
					}

			 }); 
			// When the user is not logged in, this refreshes the unread count on the activity
			// registered as "logic", creates a cache folder named after the account, and switches
			// that activity to its home page.
			if(!UserInfoData.getInstance(this).getLogin()) {
				LogicActivity logicActivity = (LogicActivity) ComData.getInstance().screenManager.getActivity("logic");
				logicActivity.refreshUnreadCountView();

				// 创建缓存的路径
				FileManager.createPath(FileManager.getCacheFileRootPath(this)
						+ UserInfoData.getInstance(this).getAccount());

				logicActivity.gotoHomePage();
			}
			super.onResume();

			// 设置昵称
			mUserNickNameTextView.setText(UserInfoData.getInstance(this).getName());

			// 设置部门
			String dep = UserInfoData.getInstance(getApplicationContext())
					.getDepartment();
			// A department stored as the text "null" is shown as blank.
			mUserDepartmentTextView.setText("null".equals(dep) ? "" : dep);
			Log.e("onResume", "onResumeonResumeonResumeonResumeonResumeonResumeonResumeonResumeonResume");
			// Called on every resume, so appInfo_callback rebuilds the grids each time the page
			// returns to the foreground.
			getPortalInfo();
		}

		/**
		 * 我的档案
		 * @param view 控件
		 */
		public void gotoMyArchives(View view ){
			//  跳转到档案信息目录
			 Intent i = new Intent(this, CategoryListPage.class);
			 // Opens the archive category list without asking for a result; the View parameter
			 // lets a layout bind this method as a click handler.
			 startActivity(i);

		}

		private void init() {
			TextView tv_top = (TextView) findViewById(R.id.tv_portal_topbar_title);
			tv_top.setText(R.string.str_tv_my_portal);
			// The top bar's login button is reused as the settings button: its text is cleared,
			// the settings icon is set as background, and clicks go to onClick.
			mSettingButton = (Button) findViewById(R.id.btn_commmon_top_bar_login);
			mSettingButton.setVisibility(View.VISIBLE);
			mUserAvatarImageView = (MyAvatarView) findViewById(R.id.iv_my_portal_user_avatar);
			
			mUserAvatarImageView.setOnClickListener(this);
			mUserNickNameTextView = (TextView) findViewById(R.id.tv_my_portal_user_nickname);
			mUserDepartmentTextView = (TextView) findViewById(R.id.tv_my_portal_user_department);
			mPortalItemListLayout = (LinearLayout) findViewById(R.id.ll_myportal_item_list);
			mSettingButton.setText("");
			mSettingButton.setBackgroundResource(R.drawable.ico_my_portal_setting);
			mSettingButton.setOnClickListener(this);
		}

		/**
		 * Hides the loading view, shows the list, then inflates one two-column grid per non-null
		 * category in mAppCenterItemList.
		 */
		@Override
		protected void appInfo_callback() {
			 if(loading.getVisibility()==View.VISIBLE){
	             loading.setVisibility(View.GONE);
	             
	          }
			 if(nptsv.getVisibility()==View.GONE){
				 nptsv.setVisibility(View.VISIBLE);
			 }
			 System.out.println("---------getinappInfo_callback--------------");
			if (mPortalItemListLayout.getChildCount() > 0) {
				// Without this, each resume would append a second copy of every grid.
				mPortalItemListLayout.removeAllViews();
			}
			if (mAppCenterItemList != null) {
				System.out.println("---------mAppCenterItemList != null--------------");
				for (int i = 0; i < mAppCenterItemList.size(); i++) {
					AppItemList appItemList = mAppCenterItemList.get(i);
					if (appItemList != null) {
						ArrayList<AppItem> temp = appItemList.getAppItemList();
						System.out.println("-----------appItemList-------------");
						for(AppItem item:temp){
							System.out.println(item);
						}
						System.out.println("-----------appItemList-------------");
						View itemView = LayoutInflater.from(this).inflate(
								R.layout.item_appcnter_app_list, null);
						NoScrollGridView itemGridView = (NoScrollGridView) itemView
								.findViewById(R.id.gv_appcenter_app_item_grid);
						itemGridView.setNumColumns(2);
						itemGridView.setAdapter(new PortalItemGridAdapter(this,
								appItemList.getAppItemList(), mWidth));
						itemGridView.setOnItemClickListener(this);
						// The tag is the index in mAppCenterItemList, not the child position,
						// because null categories are skipped while i still advances; for [A,
						// null, B] the two grids are tagged 0 and 2.
						itemGridView.setTag(i);
						mPortalItemListLayout.addView(itemView);
					}
				}
				System.out.println("---------mAppCenterItemList != null end--------------");
			}
		}

		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The grid's category index and the tapped item id go to the inherited
			// changeAppItemAcitvity.
			changeAppItemAcitvity((Integer)parent.getTag(), id);
		}

		@Override
		public void AppItemTypeDataErr_callback(String message) {
			
		}

		@Override
		public void AppItemDataListErr_callback(String message) {
			
		}
		 /**
		  * Only errors from the portal item request are shown to the user; the other error
		  * callbacks here are empty.
		  */
		 @Override
		public void PortalItemDataListErr_callback(String message) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.btn_commmon_top_bar_login){
				startActivity(new Intent(this, New_Setting_Activity.class));
			}else if(v.getId() == R.id.iv_my_portal_user_avatar){
				ShowPickDialog();
			}else if(v.getId() == R.id.tv_my_portal_user_nickname || v.getId() == R.id.iv_my_portal_user_avatar){
				
		    	if (!UserInfoData.getInstance(this).getLogin()) {
					Intent intent = new Intent(this,N_MHLoginAty.class);
					intent.putExtra("type", "MorePage");
					startActivityForResult(intent, 0);
				} 
		    	
			    }
		}

		
		 @Override
		public boolean onTouchEvent(MotionEvent event) {
			return super.onTouchEvent(event);
		}

			@Override
			public void getAppCenterTopTypeErr(String message) {

			}
		
			@Override
			public void getAppCenterTopTypeScuessCallback(List<AppItemTop> listType) {
			
				
			}
			@Override
			public void getAppCenterTopTypeErrCallback(String message) {

				
			}


			
			 /**
			  * Looks for a file in ydxy_avatars whose name, without extension, equals the account,
			  * and decodes it into the avatar view. In every case it then calls downloadAvatar,
			  * which fetches from the server only when no match was found. If the folder is
			  * missing, it is created first.
			  */
			 private void checkicon()
			    {
			        visiter = UserInfoData.getInstance(this).getAccount();
			        Log.e("MyAvatarView", "**the visiter is " + visiter);
			        File f = new File(Environment.getExternalStorageDirectory() + "/ydxy_avatars");
			        if (f.exists())
			        {
			            File[] files = f.listFiles();
			            Log.e("MyAvatarView", "file exist, Ergodic");
			            for (int i = 0; i < files.length; i++)
			            {
			                // Strips the extension at the last dot, so "u1001.jpg" becomes "u1001"
			                // and is compared to the account.
			                String fileName = files[i].getName().substring(0, files[i].getName().lastIndexOf("."));
			                if (visiter.equals(fileName))
			                {
			                    Log.e("MyAvatarView", "getting visiter's avatar");
			                    NOavatar = false;
			                    Bitmap local_icon = BitmapFactory.decodeFile(files[i].getAbsolutePath());
			                    mUserAvatarImageView.setImageBitmap(local_icon);
			                }
			            }
			            downloadAvatar();
			            return;
			        }

			        f.mkdirs();
			        Log.e("MyAvatarView", "file not exist, mkdirs");
			        downloadAvatar();

			    }
			 /**
			  * When no local avatar matched, shows the default image and starts the server lookup.
			  * Either way NOavatar ends as true, ready for the next checkicon.
			  */
			 private void downloadAvatar()
			    {
			        if (NOavatar)
			        {
			            Log.e("MyAvatarView", "NO visiter's avatar,set default");
			            mUserAvatarImageView.setImageResource(R.drawable.ico_user_avatar_default);
			            this.downLoadAvatar();
			        }
			        NOavatar = true;
			    }		
			/**
			 * 下载头像
			 */
			private void downLoadAvatar()
			{	

				// Sends the account, the login service address and the stored token. A success
				// message is treated as the image URL and downloaded. Errors are only logged, so
				// the default image stays.
				new GetVisitorAvatarURLConn(this, visiter, new GetVisitorAvatarInterface()
				{

					@Override
					public void getAvatarSucess(String msg)
					{
						new MyAsyncImageTask().execute(msg);
					}

					@Override
					public void getAvatarErr(String msg)
					{
						Logger.print("MyPortalPage_new", msg);
					}
				}, FileManager.getIp(this) + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService", PreferenceHelper.token_read(getApplicationContext()));

			}
			   /**
			    * Fetches the avatar image off the main thread. onPostExecute runs on the UI
			    * thread, saves the bitmap through the avatar view under the visiter name and
			    * displays it.
			    */
			   private class MyAsyncImageTask extends AsyncTask<String, Void, Bitmap>
			    {
			        private Bitmap bitmap;

			        @Override
			        protected Bitmap doInBackground(String... params)
			        {
			            try
			            {
			                // The URL text is encoded before it is parsed, so characters the
			                // server puts in the path do not break new URL.
			                String url = MyURLEncodeUtil.encodeURL(params[0]);
			                URL imageurl = new URL(url);
			                System.out.println("imageurl-----------------" + imageurl);
			                HttpURLConnection conn = (HttpURLConnection) imageurl.openConnection();
			                // The connection gives up after 5 seconds and a read after 15 seconds;
			                // either raises an IOException that the catch below handles.
			                conn.setConnectTimeout(5000);
			                conn.setReadTimeout(15000);
			                conn.setDoInput(true);
			                conn.connect();
			                InputStream inputStream = conn.getInputStream();

			                bitmap = BitmapFactory.decodeStream(inputStream);
			            }
			            catch (MalformedURLException e)
			            {
			                e.printStackTrace();
			            }
			            catch (IOException e)
			            {
			                e.printStackTrace();
			            }
			            // Stays null after any exception or an undecodable stream, and
			            // onPostExecute then leaves the current image in place.
			            return bitmap;
			        }

			        @Override
			        protected void onPostExecute(Bitmap result)
			        {

			            if (result != null)
			            {
			                try
			                {
			                    System.out.println("下载完成");
			                    mUserAvatarImageView.SaveBitmap(result, visiter);
			                    mUserAvatarImageView.setImageBitmap(result);
			                }
			                catch (IOException e)
			                {
			                    e.printStackTrace();
			                }
			            }

			            super.onPostExecute(result);
			        }
			    }
			   /**
			    * Expects three parameters in order: local file path, upload URL and user id. The
			    * result string is returned but not handled after execution; user feedback comes
			    * through the handler.
			    */
			   public class postImageAsyncTask extends AsyncTask<String, Void, String>
			    {
			        public String picPath;

			        public String url;

			        public String userId;

			        @Override
			        protected String doInBackground(String... prams)
			        {
			            picPath = prams[0];
			            url = prams[1];
			            userId = prams[2];

			            File file = new File(picPath);

			            // The handler passed here shows a toast for any message whose what is 11.
			            TextUploadUtil webService = new TextUploadUtil(handler);
			            String result = null;
			            if (file != null)
			            {
			                result = webService.uploadFile(file, url, userId);
			            }

			            return result;
			        }
			    }
			   
			   /**
			    * Created when the activity is constructed, so handleMessage runs on the main
			    * thread; messages with what 11 show msg.obj as a toast, and all others are
			    * ignored.
			    */
			   private Handler handler = new Handler()
			    {

			        @Override
			        public void handleMessage(Message msg)
			        {
			            switch (msg.what)
			            {
			                case 11:
							Toast.makeText(MyPortalPage_new.this, "" + msg.obj,Toast.LENGTH_SHORT).show();
			                    break;
			            }
			        }
			    };
			

			@Override
			public void getDepartmentDataSuccess(
					ArrayList<DepartmentInfo> department) {

				// An empty department list shows a short notice instead of navigating; otherwise
				// the personnel list opens without the list passed along.
				if(department.size()==0){
			 		Toast.makeText(this, "暂无权限", Toast.LENGTH_SHORT).show();
			 	}else{
			 		Intent intent=new Intent(this, PersonnelListPage.class);
					startActivity(intent);
			 	}
				
			}
			@Override
			public void getDepartmentDataErr(String message) {
			}
}
