/*
 * Shows images from one column (the "columnid" extra) as a two-column waterfall inside a
 * ScrollView, with a pull-to-refresh header above it and load-more when the user lifts a finger at
 * the bottom. init finds the views and adds the hidden header, sets the item width to half the
 * screen, and starts the first fetch through the inherited getSceneryUrl. The overridden
 * addToAsynLoadImage downloads and scales each image with the Volley queue obtained in onResume,
 * then adds it to the shorter column. One touch listener moves headerState through
 * PULL_To_REFRESH, RELEASE_To_REFRESH, REFRESHING and DONE, and changeHeaderViewByState redraws
 * the header for each state.
 */
package com.belsario.business.mh.schoolscenery.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.belsario.R;
import com.belsario.business.mh.schoolscenery.controller.HomePageSchoolSceneryFun;
import com.belsario.core.data.SingleRequestQueue;
import com.belsario.core.utils.Logger;

import java.util.Date;

/****
 * <p>Title: HomePageSchoolSceneryListPage.java</p>
 * <p>Description: 首页校园风景列表展示页面</p>
 * ****/
public class HomePageSchoolSceneryListPage extends
		HomePageSchoolSceneryFun implements View.OnClickListener{
	/** 优化图片 **/
	private ImageView imageViews[] = null;
	private AnimationDrawable mTypeInnerLoadingAnim = null;// 子类别加载动画
	// 列表加载中部分显示loading
	private LinearLayout llListInnerLoading = null;
	private ImageView ivListInnerLoading = null;
	private AnimationDrawable mListInnerLoadingAnim = null;
	private TextView tvListNoDataOrErrorText = null;
	private GridView gvScenery = null;
	/**
	 * Shared Volley queue, fetched in onResume; addToAsynLoadImage adds every image request to it.
	 */
	RequestQueue mRequset;
	/**
	 * Half the screen wide with wrap-content height; each new image view gets its own copy of
	 * these params.
	 */
	LinearLayout.LayoutParams params;
	// 瀑布流布局的CONTAINER（两列）
	private LinearLayout mll01, mll02;
	private ScrollView mlazyscrollview;
	private LinearLayout globleLayout;
	private LinearLayout header;
	/**
	 * Measured header height; the header's top padding runs from -headerHeight (fully hidden)
	 * through 0 (fully shown) to positive values (pulled past the release point).
	 */
	private int headerHeight;
    private int lastHeaderPadding;
    private TextView tipsTxt;
    private TextView lastUpdateTxt;
    private boolean isBack;//是否为返回状态
    /**
     * Starts at DONE, so the header begins hidden and idle.
     */
    private int headerState = 3;
    private static final int RELEASE_To_REFRESH = 0;
    private static final int PULL_To_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;
    private static final float TARGET_HEAP_UTILIZATION = 0.75f;
    private int item_width;
    private String type;
    /**
     * Counts bottom hits, used only in the printed message.
     */
    int iooo=0;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_page_schoolscenerylist);
		init();
	}
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// 初始化volley请求控件
		mRequset = SingleRequestQueue.getRequestQueue(getApplicationContext());
    }

	// 初始化
	private void init() {
		globleLayout=(LinearLayout)findViewById(R.id.globleLayout);
		mlazyscrollview=(ScrollView)findViewById(R.id.lazyscrollview);
		mll01 = (LinearLayout) findViewById(R.id.layout01);
		mll02 = (LinearLayout) findViewById(R.id.layout02);
		// Must run after globleLayout and mlazyscrollview are found, because it adds the header to
		// one and a touch listener to the other.
		initheader();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		// For example, a 1080 px wide screen gives item_width 540, so two images fill the width.
		item_width = (int) (mScreenWidth / 2);
		 params = new LinearLayout.LayoutParams(
				item_width, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The column id is kept in type because refresh and retry fetch the same column again.
		type = getIntent().getExtras().getString("columnid");
		setEndIndex(0); 
		try {
			// 获取服务器上校园风景列表数据
			getSceneryUrl(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addToAsynLoadImage(String URLpath) {
		// maxWidth item_width with maxHeight 0 lets Volley decode close to the column width with
		// no height bound, and ARGB_4444 uses two bytes per pixel instead of four.
		ImageRequest	requset = new ImageRequest(URLpath, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				int width=response.getWidth();
				int height=response.getHeight();

				// 宽度因子
				double widthFactor=(double)item_width/(double)width;
				// 高度为原高度的宽度因子倍
				double newHeight=height*widthFactor;

				// 计算缩放比例
				float scaleWidth=(float)(item_width/(double)width);
				// scaleHeight always equals scaleWidth, so the aspect ratio is kept; e.g. a
				// 270x400 image with item_width 540 gives widthFactor 2.0 and newHeight 800, so
				// both scales are 2.0 and the result is 540x800.
				float scaleHeight=(float)(newHeight/(double)height);
				Matrix matrix=new Matrix();
				matrix.postScale(scaleWidth,scaleHeight);

				// Builds a scaled copy through the matrix, with filtering on for smoother
				// resampling.
				Bitmap newbm=Bitmap.createBitmap(response, 0, 0, width, height, matrix, true);

				ImageView imageView=new ImageView(getApplicationContext());
				imageView.setLayoutParams(new ViewGroup.LayoutParams(params));
				imageView.setPadding(2, 2, 2, 0);
				imageView.setImageBitmap(newbm);
				// 判断mll01和mll02哪列更短
	        	if (mll01.getHeight()<=mll02.getHeight()) {
	        		mll01.addView(imageView);
	        	}
	        	else {
	        		mll02.addView(imageView);
	        	}
			}
		},item_width, 0, Bitmap.Config.ARGB_4444, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}

			});
		// Turns off Volley's cache, so each image is downloaded again on every request.
		requset.setShouldCache(false);
		mRequset.add(requset);
		
	}

	@Override
	public void showSceneryListInnerLoadingCallback() {

		// 加载logo的加载动画loading，隐藏listview
		initListInnerLoading();
		// The views are looked up again on each call, so the null check covers a layout without
		// the grid.
		if (null != gvScenery) {
			// Visibility is swapped only when the panel is not already on screen, and isShown is
			// false while any ancestor is hidden.
			if (false == llListInnerLoading.isShown()) {
				gvScenery.setVisibility(GridView.GONE);
				llListInnerLoading.setVisibility(View.VISIBLE);
			}
			ivListInnerLoading.setVisibility(View.VISIBLE);
			tvListNoDataOrErrorText.setText(getResources().getString(
					R.string.str_tv_loading_text));
			// Stopping first makes the animation restart from its first frame.
			if (mListInnerLoadingAnim.isRunning()) {
				mListInnerLoadingAnim.stop();
			}
			mListInnerLoadingAnim.start();
		}
	}
	/** 初始化子类别加载动画 **/
	private void initListInnerLoading() {

		gvScenery = (GridView) findViewById(R.id.gv_scenery);
		llListInnerLoading = (LinearLayout) findViewById(R.id.ll_scenerylist_page_inner_loading);
		llListInnerLoading.setOnClickListener(this);
		ivListInnerLoading = (ImageView) llListInnerLoading
				.findViewById(R.id.iv_page_inner_loading);
		// Measuring with 0, 0 gives both dimensions an UNSPECIFIED spec, so the image reports its
		// natural height, which the text view copies to line up with it.
		ivListInnerLoading.measure(0, 0);
		int height = ivListInnerLoading.getMeasuredHeight();
		tvListNoDataOrErrorText = (TextView) llListInnerLoading
				.findViewById(R.id.tv_page_inner_loading_text);
		tvListNoDataOrErrorText.setHeight(height);
		mListInnerLoadingAnim = (AnimationDrawable) ivListInnerLoading
				.getBackground();
	}
	@Override
	public void dismissSceneryListInnerLoadingCallback() {
		// 隐藏加载loading的加载动画，显示listview
		if (null != gvScenery && null != llListInnerLoading) {
			gvScenery.setVisibility(GridView.VISIBLE);
			llListInnerLoading.setVisibility(View.GONE);
			mListInnerLoadingAnim.stop();
			
		}
	}
	@Override
	public void getSceneryListErrCallback() {
		// 隐藏ivloading，显示tv
		if (null != llListInnerLoading) {
			// Hiding the spinner here is what lets onClick accept a tap on the panel as a retry.
			if (llListInnerLoading.isShown()) {
				ivListInnerLoading.setVisibility(View.GONE);
				tvListNoDataOrErrorText.setText(getResources().getString(
						R.string.str_tv_get_data_err_text));
				
			}
		}
	}

	@Override
	public void noSceneryListData_callback() {
		// Shows the panel without changing its text, and uses the views looked up in
		// showSceneryListInnerLoadingCallback.
		gvScenery.setVisibility(GridView.GONE);
		llListInnerLoading.setVisibility(View.VISIBLE);
		mListInnerLoadingAnim.stop();
		ivListInnerLoading.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// After stopDialog and backView the key still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
        	stopDialog();
            backView();
        }
        return super.onKeyDown(keyCode, event);
	 }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_scenerylist_page_inner_loading:
				// Taps only trigger a refetch once the spinner is hidden, that is after the error
				// or no-data state; taps during loading are ignored.
				if (!ivListInnerLoading.isShown()) {
					try {
						againtGetSceneryUrl(type);
					} catch (Exception e) {
						e.printStackTrace();
						Logger.print("", e.getMessage());
					}
				}
			break;

		default:
			break;
		}
	}

	/** 侦听返回按钮 **/
	@Override
	public void onBackClick(View v) {
		backView();
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRequset = null;
		mTypeInnerLoadingAnim = null;
		llListInnerLoading = null;
		ivListInnerLoading = null;
		mListInnerLoadingAnim = null;
		tvListNoDataOrErrorText = null;
		gvScenery = null;
		if (imageViews != null) {
			for (int i = 0; i < imageViews.length; i++) {
				Drawable dra = imageViews[i].getDrawable();
				if (dra != null) {
					BitmapDrawable bd = (BitmapDrawable) dra;
					Bitmap bm = bd.getBitmap();
					if (bm.isRecycled()) {
						bm.recycle();
						imageViews[i] = null;
					}
				}
			}

			imageViews = null;
			
		}
	}
	
	/***************滑动相关********************/
	private void initheader(){      
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);    
        // Inflated with no parent, so it has no layout params and measureView falls back to its
        // defaults.
        header = (LinearLayout)inflater.inflate(R.layout.scroll, null);
        measureView(header);  
        headerHeight = header.getMeasuredHeight();    
        // E.g. a 120 px header gets padding -120, which pushes it entirely above the visible area.
        lastHeaderPadding = -1 * headerHeight;
        header.setPadding(0, lastHeaderPadding, 0, 0);
        header.invalidate();  
        // Index 0 puts the header above the scroll view's content.
        globleLayout.addView(header, 0);

        tipsTxt = (TextView)findViewById(R.id.head_tipsTextView);
        lastUpdateTxt = (TextView)findViewById(R.id.head_lastUpdatedTextView);
        
		mlazyscrollview.setOnTouchListener(new View.OnTouchListener() {
			private int beginY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
				//松手时调用
                case MotionEvent.ACTION_UP:
                	// 松手时处理下拉刷新状态
                    if (headerState != REFRESHING) {
                        if (headerState == PULL_To_REFRESH) {
                        	headerState = DONE;
                        	lastHeaderPadding = -1* headerHeight;
                        	header.setPadding(0, lastHeaderPadding, 0, 0);
                            changeHeaderViewByState();
                        }
                        if (headerState == RELEASE_To_REFRESH) {
                        	isBack = false;
                        	headerState = REFRESHING;
                            changeHeaderViewByState();
                            onRefresh();
                        }
                    }
                    //以下为加载更多
					int scrollViewHeight=mlazyscrollview.getChildAt(0).getMeasuredHeight();  
					int scrollY =mlazyscrollview.getScrollY();  
					int height =mlazyscrollview.getHeight();  
					if(scrollY+height>=scrollViewHeight)
					{  
						System.out.println("滑动到了底部"+(iooo++));  
						getNext();
					}
                	break;
                case MotionEvent.ACTION_MOVE:
                	// Pulling counts only at the top of the list or while the header is already
                	// partly visible, and never during a refresh.
                	if((mlazyscrollview.getScrollY()==0||lastHeaderPadding > -1 * headerHeight)&&headerState!=REFRESHING){
                		int offset=(int)(event.getY()-beginY);
                		if(offset>0){
                			// The drag is halved for resistance and capped at headerHeight+1, so
                			// the padding tops out at 1; with headerHeight 120, a 300 px drag
                			// gives 150, capped to 121, padding 1, RELEASE_To_REFRESH, and a 200
                			// px drag gives padding -20, PULL_To_REFRESH.
                			offset=offset/2;
                			if(offset>headerHeight){
                				offset=headerHeight+1;
                			}
                			lastHeaderPadding = -1 * headerHeight + offset;
                			header.setPadding(0,lastHeaderPadding, 0, 0);
                    		if(lastHeaderPadding>0){
                    			headerState=RELEASE_To_REFRESH;
                    			// isBack makes the header redraw only once on entering
                    			// RELEASE_To_REFRESH, not on every move event.
                    			if(!isBack){
        							isBack = true;
        							changeHeaderViewByState();
        						}
                    		}else{
                    			headerState=PULL_To_REFRESH;
                    			changeHeaderViewByState();
                    		}
                		}
                	}
                	//在移动的过程中，最有可能改变的就是PULL_To_REFRESH和RELEASE_To_REFRESH状态了
                    break;
                case MotionEvent.ACTION_DOWN:
                	// The start point is the touch Y plus 1.5 times the current scroll offset, so
                	// at scrollY 0 it is just the touch Y; this case falls through to default.
                	beginY=(int) ((int) event.getY()+(mlazyscrollview.getScrollY())*1.5);
                default:
                	break;
				}
				// Returning true consumes the touch while the header is showing, so the scroll
				// view does not scroll under the pull; otherwise the scroll view handles it.
				if ((lastHeaderPadding > -1 * headerHeight)&& headerState!=REFRESHING) {
                    return true;
                }
                return false;
			
			}
		});
	}
	
	private void changeHeaderViewByState(){
		switch (headerState) {
        case RELEASE_To_REFRESH:
        	tipsTxt.setVisibility(View.VISIBLE);
        	lastUpdateTxt.setVisibility(View.VISIBLE);
        	tipsTxt.setText("松开刷新");
            break;
        case PULL_To_REFRESH:
            //是由RELEASE_To_REFRESH状态转变来的
            if(isBack){
            	isBack = false;
            	tipsTxt.setText("下拉刷新");
            }
            tipsTxt.setText("下拉刷新");
            break;
        case REFRESHING:
        	// Padding 0 keeps the whole header in view while refreshing.
        	lastHeaderPadding=0;
        	header.setPadding(0, lastHeaderPadding, 0, 0);
        	header.invalidate();
        	tipsTxt.setText("正在刷新...");
            lastUpdateTxt.setVisibility(View.VISIBLE);
            
            break;
        case DONE:
        	lastHeaderPadding=-1 * headerHeight;
        	header.setPadding(0, lastHeaderPadding, 0, 0);
        	header.invalidate();
            tipsTxt.setText("下拉刷新");
            lastUpdateTxt.setVisibility(View.VISIBLE);
            break;
		}
	}
	
	private void onRefresh(){
		// The refresh runs a second later on the UI thread, so the header shows "正在刷新..."
		// meanwhile and touches are not held up.
		header.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Both columns are cleared first so refreshed images replace the old ones instead
				// of being appended.
				mll01.removeAllViews();
				mll02.removeAllViews();
				try {
					getSceneryUrl(type);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Called as soon as getSceneryUrl returns, which hides the header again.
				onRefreshComplete();
			}
		}, 1000);
	}
	
	public void onRefreshComplete(){
		headerState = DONE;	
		// Stamps the local time of this refresh.
		lastUpdateTxt.setText("最近更新:" + new Date().toLocaleString());
		changeHeaderViewByState();
	}
	
	
	private void measureView(View childView) {
        ViewGroup.LayoutParams p = childView.getLayoutParams();
        if (p == null) {   
            // Fallback for a view without params: full width, wrap-content height.
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }   
        // The parent spec 0 is UNSPECIFIED with size 0, so the width comes from the child's own
        // params.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is measured EXACTLY; MATCH_PARENT or WRAP_CONTENT (negative
        // values) are measured unbounded, giving the natural height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {   
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }   
        childView.measure(childWidthSpec, childHeightSpec);
	}
}
