/*
 * Shows one category's pictures in a two-column staggered grid backed by the shared InfoList
 * singleton, which ShowImageActivity also reads. onCreate calls the superclass's GetCatalog. Its
 * success callback stores the type and calls getSceneryUrl, and toLoadImage then appends the
 * received entries and starts a LoadImageTask for each one. Each task downloads the file if it is
 * absent, decodes it at half the screen width, caches it in memory and refreshes the adapter. A
 * cell is drawn only once its file is on disk. Pull-to-refresh clears the list and fetches again,
 * scrolling down near the end calls getNext, and tapping a cell opens the viewer at that index.
 */
package com.belsario.business.mh.newschoolscenery.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.belsario.R;
import com.belsario.business.mh.newschoolscenery.controller.newHomePageSchoolSceneryFun;
import com.belsario.business.mh.newschoolscenery.data.ImageInfo;
import com.belsario.business.mh.newschoolscenery.data.InfoList;
import com.belsario.business.mh.newschoolscenery.view.imageloader.ImageLoader;
import com.belsario.core.utils.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class newHomePageSchoolSceneryListpage extends newHomePageSchoolSceneryFun {
  private RecyclerView mRecyclerView;
  private StaggeredGridLayoutManager manager;
  private TextView mytitle;
  private MyAdapter madp;
  private final String mPageName = "newHomePageSchoolSceneryListpage";
  /**
   * Holds the direction of the last scroll step (true when dy > 0); it is used together with the
   * idle state to decide when to call getNext.
   */
  private boolean isSlidingToLast=false;
  /**
   * Stays null until GetSchoolCatalogSucessCallback runs, and the refresh listener fetches nothing
   * while it is null.
   */
  private String type;
  private SwipeRefreshLayout mswipe;
  /**
   * Set only by a swipe refresh, so hasReflashedCallback stops the spinner only for refreshes the
   * user started.
   */
  private boolean isreflash=false;
  private String title=null;
  private int itemWidth;
  private String StrName=null;
  private String url=null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_homepage_school_scenerylist);
		DisplayMetrics dm=new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sets the decode width to half the screen width; for example, a 1080-pixel-wide display
		// gives 540.
		itemWidth=dm.widthPixels/2;
		mytitle=(TextView) this.findViewById(R.id.my_title);
		title=this.getIntent().getExtras().getString("title");
		mytitle.setText(title!=null?title:"校园风景");
		mswipe=(SwipeRefreshLayout) this.findViewById(R.id.mslayout);
		mRecyclerView=(RecyclerView)this.findViewById(R.id.recyclerview);
		mRecyclerView.setHasFixedSize(false);
		mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
		madp=new MyAdapter(this.getApplicationContext());
		mRecyclerView.setAdapter(madp);
		RecyclerView.ItemDecoration decoration=new ItemDecoration(3);
		mRecyclerView.addItemDecoration(decoration);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// Starts the chain that ends in GetSchoolCatalogSucessCallback and then toLoadImage.
		GetCatalog();
		mswipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isreflash=true;
				// Clears the shared list and notifies the adapter before fetching, so the grid
				// never binds indexes that no longer exist.
				InfoList.getinstance().clear();
				madp.notifyDataSetChanged();
		    	if(type!=null){
                   try {
					 getSceneryUrl(type);
				   } catch (Exception e) {
					 Logger.print(mPageName, "****获取图片地址错误****");
				   }
		    	}
			}
		});
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				//记录是否正在向下滑动
				if (dy > 0) {
					  isSlidingToLast = true;
				  } else {
					  isSlidingToLast = false;
				  }
			}
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				manager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
		        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			       // Positions are asked for both spans; the larger last fully visible index of the
			       // two is compared below.
			       int[] lastVisibleItem = manager.findLastCompletelyVisibleItemPositions(new int[]{0, 1});
			       int totalItemCount = manager.getItemCount();
		    	   // Example: with 20 items, more are requested only once either span shows index 18
		    	   // or higher, and only after a downward drag.
		    	   if (Math.max(lastVisibleItem[0], lastVisibleItem[1]) > (totalItemCount - 3) && isSlidingToLast) {
		    		    getNext();				
			       }
		        }
			}
	    });
		    mswipe.setColorSchemeResources(R.color.swipe_color_purple,R.color.swipe_color_blue,R.color.swipe_color_orange,R.color.swipe_color_red);
 }
	/**
	 * Puts 3 pixels on every side of each cell, so two adjacent cells end up 6 pixels apart and
	 * the outer edges get 3.
	 */
	private class ItemDecoration extends RecyclerView.ItemDecoration
	{
	    private int space;

	    public ItemDecoration(int space) {
	        this.space = space;
	    }

	    @Override
	    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
	        outRect.left=space;
	        outRect.right=space;
	        outRect.bottom=space;
	        outRect.top=space;
	    }
	}
	  /**
	   * Reads its count and items directly from InfoList, so every change to that list needs a
	   * notifyDataSetChanged call, as onRefresh and onPostExecute make.
	   */
	  class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{
		  private Context mContext;
		  private ImageLoader imageloader=null;
		    public MyAdapter(Context context)
		     {
			      mContext=context;
			      imageloader=ImageLoader.getInstance();
		     }
			@Override
			public int getItemCount() {
				return InfoList.getinstance().size();
			}
			@Override
			public void onBindViewHolder(ViewHolder holder, final int position) {
				final ImageInfo info=InfoList.getinstance().get(position);
				File imagefile=new File(getImagePath(info.getImageURL()));
				// A cell is filled only when its file is already on disk; otherwise the holder
				// is cleared until a later notifyDataSetChanged.
				if(imagefile.exists()){
				   // This may return null if the memory cache has evicted the bitmap, in which case
				   // the file is decoded again from disk. That bitmap is not cached, since the file
				   // may still be downloading; LoadImageTask caches the whole one.
				   Bitmap bitmap=imageloader.getBitmapFromMemoryCache(info.getImageURL());
				   if(bitmap==null){
					   bitmap=ImageLoader.decodeSampledBitmapFromResource(imagefile.getPath(),itemWidth);
				   }
				   holder.imageview.setImageBitmap(bitmap);
				   String str="";
		    	   // A caption that is null, empty or the literal text "null" is shown as empty.
		    	   if("null".equals(InfoList.getinstance().get(position).getImageText())||InfoList.getinstance().get(position).getImageText()==null||"".equals(InfoList.getinstance().get(position).getImageText())){
		    		   str="";
		    	   }else{
		    		   str=InfoList.getinstance().get(position).getImageText();
		    	   }
		    	   holder.textview.setText(str);
				   holder.imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
					   // The viewer pages over the same InfoList, so this adapter position is also
					   // the viewer's page index.
					   Intent i=new Intent(newHomePageSchoolSceneryListpage.this,ShowImageActivity.class);
					   i.putExtra("position", position);
					   newHomePageSchoolSceneryListpage.this.startActivityForResult(i, 1);
					}
				   });	
				}else{
				   // A recycled holder could still carry another entry's picture, caption and
				   // click listener, so all three are reset.
				   holder.imageview.setImageBitmap(null);
				   holder.textview.setText("");
				   holder.imageview.setOnClickListener(null);
				}
			}
			@Override
			public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
				View view=LayoutInflater.from(mContext).inflate(R.layout.infos_list, viewGroup, false);
				return new ViewHolder(view);
			}
			public class ViewHolder extends RecyclerView.ViewHolder{
				 ImageView imageview;
				 TextView textview;
				 public ViewHolder(View itemView) {
					super(itemView);
					imageview=(ImageView) itemView.findViewById(R.id.news_pic);
					textview=(TextView) itemView.findViewById(R.id.news_title);
					}
				}
			}
		  @Override
		    public void toLoadImage(ArrayList<ImageInfo> list) {
			  // Entries are appended, not replaced, and a task is then started for every entry in
			  // the list, including ones added earlier. Those whose bitmap is still in the memory
			  // cache finish without downloading.
			  InfoList.getinstance().addAll(list);
			  for(int i=0;i<InfoList.getinstance().size();i++){
				  String URL=InfoList.getinstance().get(i).getImageURL();
				  LoadImageTask task=new LoadImageTask(URL);
		          task.execute(URL);		 
			  }
		   }
		    @Override
		    public void hasReflashedCallback() {
		    	if(isreflash){
			        // The spinner is hidden one second later: a background thread sleeps, then
			        // posts the change to the UI thread, where both the view and the flag are
			        // touched.
			        new Thread() {
				        public void run() {
					       SystemClock.sleep(1000);
					       newHomePageSchoolSceneryListpage.this.runOnUiThread(new Runnable() {
						          public void run() {
							         mswipe.setRefreshing(false);
						        	  isreflash=false;
				              }
					       });
				        };
			        }.start();
		    	}
			}
		    @Override
		    public void noMoreImage() {
		    		 Toast.makeText(this, "没有更多了",Toast.LENGTH_SHORT).show();
		     }
		    @Override
		    public void getSceneryListErrCallback() {
			 
		    }
		    @Override
		    public void noSceneryListData_callback() {
		    	 Toast.makeText(this, "没有获取到内容",Toast.LENGTH_SHORT).show();
		    }
			@Override
			public void showSceneryListInnerLoadingCallback() {
				
			}
			@Override
			public void dismissSceneryListInnerLoadingCallback() {
				
			}
			/**
			 * Uses the text after the last slash as the file name; for example, a URL ending in
			 * "/pic7.jpg" maps to getFileRootPath() + "PhotoWallFalls/pic7.jpg". If the URL has no
			 * slash, lastIndexOf gives -1 and the whole URL becomes the name.
			 */
			public String getImagePath(String imageUrl) {
				int lastSlashIndex = imageUrl.lastIndexOf("/");
				String imageName = imageUrl.substring(lastSlashIndex + 1);
				String imageDir = getFileRootPath() + "PhotoWallFalls/";
				File file = new File(imageDir);
				// The folder is created on the first call that finds it missing, so later file
				// writes have a parent directory.
				if (!file.exists()) {
				file.mkdirs();
				}
				String imagePath = imageDir +imageName;
				return imagePath;
			}
			/**
			 * Each finished task refreshes the whole adapter, and that refresh is when a cell
			 * first finds its file on disk and shows it.
			 */
			public class LoadImageTask extends AsyncTask<String,Void,Bitmap>
			{
				private ImageLoader imageLoader;
				private String mImageUrl=null;
				public LoadImageTask(){}
				public LoadImageTask(String URL)
				{
					mImageUrl=URL;
					imageLoader=imageLoader.getInstance();
				}
				@Override
				protected Bitmap doInBackground(String... params) {
					Bitmap bitmap=null;
				 try {
						// The URL passed to execute takes precedence over the one given to the
						// constructor.
						mImageUrl=params[0];
						bitmap=imageLoader.getBitmapFromMemoryCache(mImageUrl);
						if(bitmap==null){ bitmap=loadImage(mImageUrl);}
				   } catch (Exception e) {
					  // Any failure ends with a null result, but onPostExecute still refreshes the
					  // grid.
					  bitmap=null;
				   }
				 return bitmap;
				}
				private Bitmap loadImage(String imageUrl) {
					File imageFile = new File(getImagePath(imageUrl));
					// The file is downloaded only if it is absent; a partly written file is
					// removed after a failure.
					if (!imageFile.exists()) {
					    downloadImage(imageUrl);
					    }
					    Bitmap bitmap=ImageLoader.decodeSampledBitmapFromResource(imageFile.getPath(),itemWidth);
		                imageLoader.addBitmapToMemoryCache(imageUrl, bitmap);
					    return bitmap;
					 }
				@Override
				protected void onPostExecute(Bitmap result) {
					super.onPostExecute(result);
					// madp is null after onDestroy, so tasks that finish later skip the refresh.
					if(madp!=null){
						madp.notifyDataSetChanged();
					}
				}
				private void downloadImage(String imageUrl) {
					HttpURLConnection con = null;
					File imageFile = null;
					BufferedInputStream bis = null;
					BufferedOutputStream bos = null;
					try {
						URL url = new URL(imageUrl);
						con = (HttpURLConnection) url.openConnection();
						// The connect timeout is 5 seconds and the read timeout is 15 seconds;
						// exceeding either throws, which leads to the catch below.
						con.setConnectTimeout(5 * 1000);
						con.setReadTimeout(15 * 1000);
						con.setDoInput(true);
						con.setDoOutput(true);
						bis = new BufferedInputStream(con.getInputStream());
						imageFile = new File(getImagePath(imageUrl));
						FileOutputStream fos = new FileOutputStream(imageFile);
						bos = new BufferedOutputStream(fos);
						byte[] b = new byte[1024];
						int length;
						// Copies the stream in 1024-byte chunks until read returns -1 at the end.
						while ((length = bis.read(b)) != -1) {
							bos.write(b, 0, length);
							bos.flush();
						}
					} catch (Exception e) {
						Logger.print("newschoolscenerylistpage", "**************图片下载发生异常***********");
						// imageFile is still null if the failure happened before the file was
						// opened, and in that case there is nothing to delete.
						if (imageFile != null) {
							imageFile.delete();
						}
						// Returning here skips the decode below, while the finally block still
						// closes the streams and the connection.
						return;
					} finally {
						try {
							if (bis != null) {
								bis.close();
							}
							if (bos != null) {
								bos.close();
							}
							if (con != null) {
								con.disconnect();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Reached only after a complete download; loadImage then decodes the file
					// again and caches it again once this method returns.
					if (imageFile != null) {
						Bitmap bitmap = ImageLoader.decodeSampledBitmapFromResource(imageFile.getPath(),itemWidth);
						 imageLoader.addBitmapToMemoryCache(imageUrl, bitmap);
					}
				}
			}
			@Override
			protected void onPause() {
				super.onPause();
			    MobclickAgent.onPageEnd(mPageName);
			    MobclickAgent.onPause(this);
			}   
			@Override
		   protected void onResume() {
			super.onResume();
			MobclickAgent.onPageStart(mPageName);
			MobclickAgent.onResume(this);
			// Each resume installs a new two-column vertical layout manager, like the one set in
			// onCreate.
			mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
	      } 
			@Override
			protected void onDestroy() {
			 super.onDestroy();
			 // madp is cleared so running tasks stop refreshing, and the shared list is emptied so
			 // the next page starts from nothing.
			 madp=null;
			 type=null;
			 manager=null;
			 InfoList.getinstance().clear();
		}

			@Override
			protected void GetSchoolCatalogSucessCallback(String type) {
				super.GetSchoolCatalogSucessCallback(type);
				try {
					getSceneryUrl(type);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The type is stored after getSceneryUrl returns, even if it threw, so a later
				// pull-to-refresh can fetch the same category again.
				this.type=type;
			}
			public void backView(View v)
			{
				this.backView();
			}
}
