/*
 * Abstract base activity for the app center screens. It loads lists of app entries and top
 * categories from a web service, shows cached copies first, and opens the screen an entry points
 * to. getNoticeTopTypeList, getAppcCenterPageType and getPortalInfo each read a cached XML string,
 * parse and deliver it at once if present, then start a network connection whose success or error
 * comes back through this class's interface methods. Those callbacks store the result in
 * mAppCenterTopTypelist or mAppCenterItemList and pass it to abstract hooks, so a hook may fire
 * twice: once from the cache and once from the network. A second part handles avatars by picking
 * or shooting a photo, cropping it and saving it as a JPEG.
 */
package com.belsario.business.mh.appcenter.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.belsario.AppBaseActivity;
import com.belsario.archives.business.archives.protocol.GetDepartmentDataInterface;
import com.belsario.archives.business.archives.protocol.impl.GetDepartmentDataConn;
import com.belsario.business.mh.appcenter.data.AppItemActionConfig;
import com.belsario.business.mh.appcenter.data.AppItemList;
import com.belsario.business.mh.appcenter.data.AppItemTop;
import com.belsario.business.mh.appcenter.parser.AppCenterTopTypeParser;
import com.belsario.business.mh.appcenter.parser.AppItemDataListParser;
import com.belsario.business.mh.appcenter.protocol.IAppCenterTopTypeInterface;
import com.belsario.business.mh.appcenter.protocol.IAppItemDataListInterface;
import com.belsario.business.mh.appcenter.protocol.IAppItemTypeDataListInterface;
import com.belsario.business.mh.appcenter.protocol.IPortalItemDataListInterface;
import com.belsario.business.mh.appcenter.protocol.impl.AppCenterTopTypeConn;
import com.belsario.business.mh.appcenter.protocol.impl.AppItemDataListConn;
import com.belsario.business.mh.appcenter.protocol.impl.AppItemTypeDataListConn;
import com.belsario.business.mh.appcenter.protocol.impl.PortalItemDataListConn;
import com.belsario.core.data.ACache;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.view.AlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dom4j.DocumentException;

   /************************************************
    *           APP 中心Activity 公共子类
    *           
    *************************************************/
	
   public abstract class AppCenterFun extends AppBaseActivity implements IAppItemDataListInterface,
   GetDepartmentDataInterface,IAppItemTypeDataListInterface,IPortalItemDataListInterface,IAppCenterTopTypeInterface
   
{
	/**
	 * Set from the cache or from the network response, and set to null after a top-type error. If
	 * cache parsing throws, it keeps its previous value.
	 */
	protected List<AppItemTop> mAppCenterTopTypelist;
	/**
	 * Shared by the three list loaders, and changeAppItemAcitvity reads it, so an entry can be
	 * opened only after a load succeeds. Each success or cache hit replaces the whole list, so the
	 * latest answer wins whichever request it belongs to. Portal and app-item errors reset it to
	 * null; a type-list error leaves it as it was.
	 */
	protected ArrayList<AppItemList> mAppCenterItemList=null;

	private int curmhType = 0;
	
	/**************************************************************************
	 * 方法名称 ： AppCenterFun 功能：构造函数 参数：
	 *************************************************************************/

        public AppCenterFun() {
		   // Runs at construction, before any lifecycle callback, and passes this instance to the
		   // base class's addView.
		   addView(this);
	   }
        
        
        /**************************************************************************
    	 * 方法名称 ： getCurMhType 功能：得到当前模块类型 参数：
    	 *************************************************************************/ 
        
        public int getCurMhType() {
    		return curmhType;
    	}
        
        /**************************************************************************
    	 * 方法名称 ： setCurMhType 功能：设置当前模块类型 参数：
    	 *************************************************************************/         
        public void setCurMhType(int curMhType) {
    		curmhType = curMhType;
    	}

        
        /**
         * 
         * 方法名称 ： getAppInfo 功 能：request APP信息 参 数： 返 回值：void
         *             
         */   
        protected void getAppInfo(){
        	// Unlike the other loaders, this one reads no cache. The request goes straight to the
        	// network and is answered through AppItemDataListSucess or AppItemDataListErr.
        	initAppInfo();
        }
        
        /**
	     *    
	     * 方法名称 ：getNoticeTopTypeList 返 回值：void 功   能：取得应用中心页面上面的类型列表
	     */
		protected void getNoticeTopTypeList() {

			// 	读的时候取 缓存 加 网络加载            一般取最新的情况（订阅，需要更新的这种显示）
			String appItemInfoCache = ACache.get(getApplicationContext()).getAsString("AppCenterTopTypeConn");
			
			// A cache hit delivers data at once. The network request below is still issued, so the
			// cached copy is later replaced by the server's answer.
			if (appItemInfoCache != null) {
				try {
					mAppCenterTopTypelist = AppCenterTopTypeParser.getIntroduceTypeList(appItemInfoCache);
				} catch (DocumentException e) {
					e.printStackTrace();
				}
				// Called even when parsing threw, and then with whatever list was stored before.
				getAppCenterTopTypeScuessCallback(mAppCenterTopTypelist);

				System.out .println("******************AppCenterTopTypeConn走了缓存**********************");	
				System.out.println("AppCenterTopTypeConn缓存内容:  "+appItemInfoCache);
			}
			

		
			// Constructing the connection issues the request, and the object is not kept. Its
			// answer comes back through getAppCenterTopTypeResponse or getAppCenterTopTypeErr. The
			// server address is read on each call, a fixed service path is appended, and the
			// stored token is passed along.
			new AppCenterTopTypeConn(this, this, FileManager
					.getIp(AppCenterFun.this)+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService", PreferenceHelper.token_read(getApplicationContext()));

			
			
		
			
			
		}
		
		
		/**************************************************************************
	     * 方法名称 ： initAppInfo()
	     * 功    能：取得APP 信息
	     * 参    数：
	     *************************************************************************/ 
		private void initAppInfo() {	
			
			
	        new AppItemDataListConn(this,this, FileManager
	        		.getIp(AppCenterFun.this)
	                + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService", PreferenceHelper.token_read(getApplicationContext()));

		}


		@Override
		public void AppItemDataListSucess(
				ArrayList<AppItemList> appItemList) {
			mAppCenterItemList = appItemList;
			appInfo_callback();
		}
		
		
		
		@Override
		public void AppItemDataListErr(String msg) {
			// Cleared before the hook runs, so the subclass sees no list while it handles the
			// error.
			mAppCenterItemList = null;
			AppItemDataListErr_callback(msg);
		}

		/**
		 * 子Activity应继承此方法，处理本类拿到的数据
		 */
		protected abstract void appInfo_callback();
		
		/**
		 * 子Activity应继承此方法，处理本类网络连接、数据解析等出现的问题
		 * 
		 * @param msg
		 */
	    public abstract void AppItemDataListErr_callback(String msg);
		
		
		
		/**
		 * 
		 * 描述：顶部栏目返回
		 */
		@Override
		public void getAppCenterTopTypeResponse(List<AppItemTop> list) {
			mAppCenterTopTypelist = list;
			getAppCenterTopTypeScuessCallback(list);
		}
		
		/**
		 * 
		 * 描述：顶部获取列表成功后显示的内容
		 */
		public abstract void getAppCenterTopTypeScuessCallback(List<AppItemTop> list);
		
		/**
		 * 
		 * 描述：顶部获取栏目失败后显示的内容
		 */
		public abstract void getAppCenterTopTypeErrCallback(String msg);
		

		
		/**
		 * 
		 * 描述：顶部获取栏目失败
		 */
		@Override
		public void getAppCenterTopTypeErr(String msg) {
			mAppCenterTopTypelist = null;
			getAppCenterTopTypeErrCallback(msg);
			
		}	
		
		
		/*
		 * 进入APP三级界面
		 * @param position
		 * @param id
		 */
		
	    public void changeAppItemAcitvity(int position ,long id){
	    	
	    	// The list view's row id is used as the app key; the cast keeps only the low 32 bits
	    	// of the long.
	    	int key = (int) id;
	    	System.out.println("-----------key-----------"+key+"-----------key-----------");
	    	
	    	// Every lookup below goes through the AppItemList at position, using key. appkey
	    	// chooses the branch: APP_SERVICE opens the class registered in AppItemActionConfig,
	    	// WEB_SERVICE opens a web screen, and any other value opens nothing.
	    	String appkey =  mAppCenterItemList.get(position).findAppItemNameStrByType(key);

			HashMap<String, String> param = new HashMap<String, String>();
			param.put("title", mAppCenterItemList.get(position).findAppItemNameByKey(key));
			param.put("StrName", mAppCenterItemList.get(position).findAppItemNameByKey(key));
			param.put("url", mAppCenterItemList.get(position)
					.findAppItemNameStrByUrl(key));
			
			// 数字档案单独获取部门数据
			if("数字档案".equals(mAppCenterItemList.get(position).findAppItemNameByKey(key))){
		
		        // This item opens no screen here. It only starts a department data request for the
		        // current account, which is answered through the GetDepartmentDataInterface
		        // callbacks.
		        new GetDepartmentDataConn(this,UserInfoData.getInstance(this).getAccount(),this,FileManager
		        		.getIp(AppCenterFun.this)+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService", 
		        		PreferenceHelper.token_read(getApplicationContext()));
	    	
			}else{
		    	// appkey must not be null, since equals is called on it.
		    	if (appkey.equals("APP_SERVICE")) {
					changeView(
							AppItemActionConfig.getAppItemActionClass(key),
							param, false);
				} else if (appkey
						.equals("WEB_SERVICE")) {
					 // Signal entries need both signalXtbm and signalUrl; if either is empty, the
					 // click does nothing.
					 if(mAppCenterItemList.get(position).isSignal(key)){
						 
						 try {
							String ywxUrl = mAppCenterItemList.get(position).findYwxUrl(key);
							String signalXtbm =  mAppCenterItemList.get(position).findSignalXtbm(key);
							String signalUrl =  mAppCenterItemList.get(position).findSignalUrl(key);						
						 if(!TextUtils.isEmpty(signalXtbm)&&!TextUtils.isEmpty(signalUrl)){
							 
							// The web activity class is looked up by name at run time. If the
							// class is absent, the exception is printed and no screen opens.
							Class<? extends Activity> webactivity = (Class<? extends Activity>) Class
									.forName("com.belsario.webmodule.view.WebModuleOaActivity");
									HashMap<String, String> param_o = new HashMap<String, String>();
									param_o.put("ywxUrl", ywxUrl);
									param_o.put("signalXtbm", signalXtbm);
									param_o.put("signalUrl",signalUrl);	
									param_o.put("StrName",mAppCenterItemList.get(position).findAppItemNameByKey(key));
									changeView(webactivity,param_o, false);	
						 }
						 
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}								 
					
					 }else if(mAppCenterItemList.get(position).isOtherFlag(key)){
						 
						 
						 
						 try {
						 // Other-flag entries get their own screen, passed title, procode and url
						 // but no StrName.
						 Class<? extends Activity> webactivity = (Class<? extends Activity>) Class
									.forName("com.belsario.webmodule.view.OtherFlagActivity");
							HashMap<String, String> param_o = new HashMap<String, String>();
							
							param_o.put("title", mAppCenterItemList.get(position).findAppItemNameByKey(key));
							param_o.put("procode", mAppCenterItemList.get(position).findProCode(key));
							param_o.put("url", mAppCenterItemList.get(position)
									.findAppItemNameStrByUrl(key));
							changeView(webactivity,param_o, false);
							
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}					 
						 
						 
					 }else{
					 
					try {
							// The default web entry reuses the param map built above, with title,
							// StrName and url.
							Class<? extends Activity> webactivity = (Class<? extends Activity>) Class
									.forName("com.belsario.webmodule.view.WebModuleOaActivity");
							// 开始OA业务模块
							changeView(webactivity,param, false);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					 }
				}
			}
	    }
		   
	    	/**
	    	 * 应用中心根据分类加载应用
	    	 */
	    	public void getAppcCenterPageType(String type){
	    		
	    		ACache cache = ACache.get(getApplicationContext());
				String typeItemInfoCache = cache.getAsString("AppItemTypeDataListConn"+type);
				// The cache key includes the type, so each category has its own entry: type "2"
				// reads AppItemTypeDataListConn2.
				if (typeItemInfoCache != null) {

					// The cached list replaces mAppCenterItemList before the hook runs, with no
					// checked parse exception to catch here.
					mAppCenterItemList = AppItemDataListParser.getAppItemList(typeItemInfoCache);
					appInfo_callback();

					System.out.println("******************AppItemTypeDataListConn走了缓存**********************");	
					System.out.println("AppItemTypeDataListConn缓存内容:  "+typeItemInfoCache);
					
				}
				
				// Issued even after a cache hit, so appInfo_callback runs again when the response
				// arrives.
				new AppItemTypeDataListConn(this, this, type, FileManager
						.getIp(AppCenterFun.this)+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService", PreferenceHelper.token_read(getApplicationContext()));			
				
	    		
	    	}
	    	
	    	/**
	    	 * 获取门户中心应用
	    	 */
	    	public void getPortalInfo(){
				System.out.println("------------getPortalInfo--------------------");
				
				// Uses a single cache key, since the portal list takes no type parameter.
				String PortalInfoCache = ACache.get(getApplicationContext()).getAsString("PortalItemDataListConn");
				if (PortalInfoCache != null) {
		
					mAppCenterItemList = AppItemDataListParser.getAppItemList(PortalInfoCache);
					appInfo_callback();

					System.out.println("******************PortalItemDataListConn走了缓存**********************");																	
				}
				

				
				new PortalItemDataListConn(this, this, 
				FileManager.getIp(AppCenterFun.this)+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService", PreferenceHelper.token_read(getApplicationContext()));			
				
	    		
	    	}

			@Override
			public void AppItemTypeDataListSucess(
					ArrayList<AppItemList> appItemList) {
				mAppCenterItemList = appItemList;
				appInfo_callback();
				
			}

			@Override
			public void PortalItemDataListErr(String msg) {
				mAppCenterItemList = null;
				PortalItemDataListErr_callback(msg);
				
			}

			@Override
			public void PortalItemDataListSucess(
					ArrayList<AppItemList> appItemList) {
				mAppCenterItemList = appItemList;
				appInfo_callback();				
			}
			
			

			@Override
			public void AppItemTypeDataListErr(String msg) {

				// Does not clear mAppCenterItemList, so a list already delivered from the cache
				// for this type stays usable after the network error.
				AppItemTypeDataErr_callback(msg);
			}
			
			//头像模块   start
			
			public abstract void PortalItemDataListErr_callback(String msg);
			

			public abstract void AppItemTypeDataErr_callback(String msg);
			

			
			/**
			 * Built once on first use and then reused, and its button listeners stay attached.
			 */
			private AlertDialog mDialog = null;
			
			
			public void ShowPickDialog()
			{
	
				if (mDialog == null) {
					
					mDialog = new AlertDialog(this).builder()
					.setTitle("设置头像")
					.setPositiveButton("相册", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									Intent.ACTION_PICK, null);
							intent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							// Request code 1 marks an album pick and 2 a camera shot, so the
							// result can be told apart by its code; the crop uses 3.
							startActivityForResult(intent, 1);
						
						}
					}).setNegativeButton("拍照", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							// 调用系统的拍照功能
							curtime = getpicname();
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment
											.getExternalStorageDirectory()
											+"/DCIM/P"
											+ curtime + ".jpg")));
							startActivityForResult(intent, 2);					
						
						}
					});
				}
				mDialog.show();
			}
			
			
			public String curtime="";
			/**
			 * 裁剪
			 * @param uri
			 */
			public void startPhotoZoom(Uri uri) {
				// Uses the crop action string with extras. return-data set to true asks for the
				// cropped bitmap in the result's extras under "data", which saveBitmap reads.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				// crop为true是设置在开启的intent中设置显示的view可以剪裁
				intent.putExtra("crop", "true");

				// aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);

				// outputX,outputY 是剪裁图片的宽高
				intent.putExtra("outputX", ACAPTURE_WIDTH);
				// The output is 172 by 172 pixels, matching the 1:1 aspect ratio set above.
				intent.putExtra("outputY", ACAPTURE_HEIGHT);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, 3);
			}
			/**
			 * Width of the crop output in pixels; the height below has the same value, so the
			 * avatar is square.
			 */
			private final int ACAPTURE_WIDTH  				= 172;
			
			/** 剪切区域高度 */
			private final int ACAPTURE_HEIGHT  				= 172;
			/**
			 * @return 由当前时间生成的图片名
			 */
			public String getpicname() {
				String str = "";
				long currentTimeMillis = System.currentTimeMillis();
				String name = Long.toString(currentTimeMillis);
				// Takes the last 11 digits of the millisecond count and splits them into 5 and 6
				// digits: 1234567890123 gives 34567-890123. The count needs at least 11 digits, or
				// substring throws.
				str = str + name.substring(name.length() - 11, name.length() - 6).trim();
				str = str + "-"+name.substring(name.length() - 6, name.length()).trim();
				return str;
			}
			
			public static int pxTodip(Context cx, float pxValue) {
				final float scale = cx.getResources().getDisplayMetrics().density;
				// Divides by screen density and adds 0.5 before truncating, which rounds to the
				// nearest value: 300 px at density 2.0 gives 150.5, then 150.
				return (int) (pxValue / scale + 0.5f);
			}
			
			
			/**
			 * 保存头像
			 * @param data
			 * @param visitor
			 */
			public void  saveBitmap(Intent data, String visitor) {
				String mVisiter = visitor;
				// Expects the result intent of the crop request, whose extras carry the bitmap
				// under "data". An IOException from saving is printed, not thrown.
				Bitmap photo = data.getExtras().getParcelable("data");
				try {
					SaveBitmap(photo, mVisiter);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			private void SaveBitmap(Bitmap mBitmap, String visiter) throws IOException {
				// One file per visitor name under ydxy_avatars on external storage. A second save
				// for the same name overwrites it, because the output stream truncates an existing
				// file.
				File f = new File(Environment.getExternalStorageDirectory()
						+ "/ydxy_avatars/"  + visiter + ".jpg");
				f.getParentFile().mkdirs();
				f.createNewFile();
				FileOutputStream fOut = null;
				try {
					fOut = new FileOutputStream(f);
				} catch (FileNotFoundException e) {
					// 执行FileOutputStream异常
					e.printStackTrace();
					// If the stream cannot be opened, nothing is written and the file just created
					// stays empty.
					return;
				}
				// Compressed as JPEG at quality 50 on a scale of 0 to 100.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
				try {
					fOut.flush();
					fOut.close();
				} catch (IOException e) {
					// 执行FileOutputStream异常
					e.printStackTrace();
				}
			}

			
			
			
			//头像模块  end
			
			



		
    
}
