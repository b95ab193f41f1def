/*
 * Shows scenery pictures full screen and moves between them with horizontal flings. init builds
 * one page per entry in the flipper, starts at getCurPos and asks for that picture to be
 * downloaded. initHeader receives downloaded bitmaps, shows and stores them, and marks their
 * position in stateMap. On each fling the position moves by one, and every other page gets a small
 * placeholder in place of its bitmap. The current page is filled from the stored image if there is
 * one, or a download is requested. onDestroy removes the views and the stored images.
 */
package com.belsario.business.mh.schoolscenery.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.schoolscenery.controller.HomePageSceneryDetailFun;
import com.belsario.core.view.CommonTopBackBar;
import com.belsario.core.view.MyViewFlipper;

/**
 * <p>Description: 主页面校园风景大图界面</p>
 *
 */
public class HomePageSchoolSceneryDetail extends HomePageSceneryDetailFun  implements GestureDetector.OnGestureListener, View.OnTouchListener,
        CommonTopBackBar.OnBackClickListener{
    
    private static final int CWJ_HEAP_SIZE = 6291456;
    private static final float TARGET_HEAP_UTILIZATION = 0.75f;
    
    private MyViewFlipper vf_img = null;
    private TextView tv_sceneryTitle = null;
    private TextView tv_scenery_page = null;
    /**
     * A fling counts only if horizontal travel exceeds 100 pixels and horizontal speed exceeds 200
     * pixels per second.
     */
    private static final int FLING_MIN_DISTANCE = 100;   
    
    private static final int FLING_MIN_VELOCITY = 200;
    /**
     * Index of the shown page, kept in step with the flipper by pairing each change with showNext
     * or showPrevious.
     */
    private int mCurrentLayoutState = 0;   
    private GestureDetector mGestureDetector = null;
    
    // 各位置图片状态：0 未下载，1 已下载
    private SparseIntArray stateMap =null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_page_scenery_detail);
        init();
    }
    
    @Override
    protected void onResume(){
    	// Resets the zoom before the base class resumes, so a returning user sees the picture at
    	// its starting size.
    	resetCurrentImageMatrix();
    	super.onResume();
    }
    
    /**
     * 将当前图片通过MATRIX矩阵复位到初始大小及位置
     * */
    private void resetCurrentImageMatrix(){
    	// Skipped after onDestroy, which sets vf_img to null. Each child comes from the detail
    	// page layout, whose tiv_scenerydetail view is cast to the touch image class.
    	if(vf_img != null){
            View view = vf_img.getChildAt(mCurrentLayoutState);
            HomePageTouchImageViewTemp img = (HomePageTouchImageViewTemp)view.findViewById(R.id.tiv_scenerydetail);
            img.resetImageMatrix();
            img.invalidate();
    	}

    }
    
    private void init(){
    	stateMap =new SparseIntArray();
        mGestureDetector = new GestureDetector(this);
        CommonTopBackBar ctb_news_list_top_bar = (CommonTopBackBar) this.findViewById(R.id.ctb_school_scenery_list_top_bar);
        ctb_news_list_top_bar.setBackClickListener(this);
        
        tv_sceneryTitle = (TextView)findViewById(R.id.tv_sceneryTitle);
        
        tv_scenery_page = (TextView)findViewById(R.id.tv_common_back_title);

        vf_img = (MyViewFlipper) findViewById(R.id.vf_img);

        getSceneryYList(); // 取得校园风景图片列表
        
        // Pages are inflated without attaching and then added in order, so child index i always
        // matches entry position i in the base class's lists.
        for (int count = 0; getCount() > count; count++) {
            View page = getLayoutInflater().inflate(R.layout.homepage_scenery_detail_page, vf_img, false);
            // The picture takes the touch stream for its zoom, so it hands it to the same gestures.
            page.findViewById(R.id.tiv_scenerydetail).setOnTouchListener(this);
            vf_img.addView(page);
        }

        // Long-clickable makes the flipper's own touch handling accept the down event even though
        // onDown returns false, so the later move and up events arrive and onFling can fire.
        vf_img.setOnTouchListener(this);//注册手势事件
        vf_img.setLongClickable(true);
        
        mCurrentLayoutState = getCurPos();
        
        tv_sceneryTitle.setText(getSceneryTitle(mCurrentLayoutState));
        
        // The label is one-based: position 2 of 5 pictures shows "3/5".
        tv_scenery_page.setText(new StringBuilder().append(mCurrentLayoutState+1).append("/").append(getCount()).toString());
        
        getDownLoad(getCurPos());

        vf_img.setDisplayedChild(getCurPos());
    }

    @Override
    public void initHeader(final Bitmap currentDownImg, final int pos){
        // A null bitmap is ignored, leaving the placeholder shown and stateMap at 0 for that
        // position.
        if(null != currentDownImg ){
            if(vf_img != null){
                View v = vf_img.getChildAt(pos);
                ImageView img = (ImageView)v.findViewById(R.id.tiv_scenerydetail);
                img.setImageBitmap(currentDownImg);
                // The bitmap is stored as well as shown, so cleanViewFlipper can restore it later
                // without a new download.
                setImgMap(pos,currentDownImg);
                stateMap.put(pos, 1);
            }
        }
    }

    /**
     * 头部返回事件
     */
    @Override
    public void onBackClick(View v) {
    	backView();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// The dialog is stopped before leaving, and the key still goes on to the default
        	// handling.
        	stopDialog();
        	backView();
        }
        return super.onKeyDown(keyCode, event);
    }    

    // 实现OnGestureListener接口需要实现的方法    
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
	public void onShowPress(MotionEvent e) {
	}

	// 单击后执行.    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The page being left goes back to its starting zoom before the position changes.
        resetCurrentImageMatrix();
        View view=null;
        // Example: a drag from x 400 to x 250 gives 150, which is over 100, so with speed over 200
        // it moves forward one picture.
        if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            // fling left
            if (mCurrentLayoutState < getCount() - 1) {
            	mCurrentLayoutState += 1;
            	
                // SparseIntArray gives 0 for a missing key, so a picture not yet downloaded shows
                // the pic_xyfj_04 placeholder until initHeader replaces it.
                if(stateMap.get(mCurrentLayoutState) == 0){
                	
                	 view = vf_img.getChildAt(mCurrentLayoutState);
                	 HomePageTouchImageViewTemp img = (HomePageTouchImageViewTemp)view.findViewById(R.id.tiv_scenerydetail);
                    img.setImageBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.pic_xyfj_04)).getBitmap());
                }
                 cleanViewFlipper(mCurrentLayoutState,0);		
			
                 vf_img.setInAnimation(inFromRightAnimation());
                 vf_img.stopFlipping();
                 vf_img.setOutAnimation(outToLeftAnimation());
                 // Each startFlipping here is followed by the stopFlipping after the branch, so
                 // the flipper ends stopped after one step.
                 vf_img.startFlipping();
                 vf_img.showNext();

                 tv_sceneryTitle.setText(getSceneryTitle(mCurrentLayoutState));
    	        tv_scenery_page.setText(new StringBuilder().append(mCurrentLayoutState+1).append("/").append(getCount()).toString());
    		}
    		vf_img.stopFlipping();
    	} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
    		// fling right
    		if (mCurrentLayoutState >= 1) {
    			// On the first picture (index 0) a right fling does nothing but stop flipping.
    			mCurrentLayoutState -= 1;
    			if(stateMap.get(mCurrentLayoutState) == 0){
                	
               	 view = vf_img.getChildAt(mCurrentLayoutState);
               	HomePageTouchImageViewTemp img = (HomePageTouchImageViewTemp)view.findViewById(R.id.tiv_scenerydetail);
                   img.setImageBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.pic_xyfj_04)).getBitmap());

               }
    			cleanViewFlipper(mCurrentLayoutState,1);
    			
    			vf_img.setInAnimation(inFromLeftAnimation());
    			vf_img.stopFlipping();
    			vf_img.setOutAnimation(outToRightAnimation());
    			vf_img.startFlipping();
    			vf_img.showPrevious();
    			
    	        tv_sceneryTitle.setText(getSceneryTitle(mCurrentLayoutState));
    	        tv_scenery_page.setText(new StringBuilder().append(mCurrentLayoutState+1).append("/").append(getCount()).toString());
    		}
    		vf_img.stopFlipping();
    	}
    	return false;
    }
    
    /**
     * Every page except curPos gets the ico_pic_xyfj_05 bitmap, so it drops its reference to a
     * full picture. The current page then gets its stored image, or a download is requested when
     * none is stored.
     */
    private void cleanViewFlipper(int curPos,int type){
    	for(int count =0; count<getCount(); count++){
    		if(count != curPos){
    			View view = vf_img.getChildAt(count);
    			ImageView img = (ImageView)view.findViewById(R.id.tiv_scenerydetail);
    			img.setImageBitmap(null);
    	        img.setImageBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.ico_pic_xyfj_05)).getBitmap());
    		}
    	}
    	
    	if(!isExistImg(curPos)){
    		getDownLoad(curPos);
        } else {
            // 图片载入view
            View cm = vf_img.getChildAt(curPos);
            // 取得要显示的图片位置
            ImageView img = (ImageView)cm.findViewById(R.id.tiv_scenerydetail);        
            img.setImageBitmap(getImgMap(curPos));
        }
    }
    
    /**
     * The four slide animations move one full parent width in 500 ms with acceleration. A forward
     * fling pairs inFromRight with outToLeft, and a backward fling pairs inFromLeft with
     * outToRight.
     */
    protected Animation inFromRightAnimation() {    
          Animation inFromRight = new TranslateAnimation(    
                  Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT,    
                  0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,    
                  Animation.RELATIVE_TO_PARENT, 0.0f    
          );    
          inFromRight.setDuration(500);
          inFromRight.setInterpolator(new AccelerateInterpolator());    
          return inFromRight;    
    }    
  
    protected Animation outToRightAnimation() {    
          Animation outtoRight = new TranslateAnimation(    
                  Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,    
                  +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,    
                  Animation.RELATIVE_TO_PARENT, 0.0f    
          );    
          outtoRight.setDuration(500);    
          outtoRight.setInterpolator(new AccelerateInterpolator());    
          return outtoRight;    
    }    
  
    protected Animation inFromLeftAnimation() {    
          Animation inFromLeft = new TranslateAnimation(    
                  Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,    
                  0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,    
                  Animation.RELATIVE_TO_PARENT, 0.0f    
          );    
          inFromLeft.setDuration(500);
          inFromLeft.setInterpolator(new AccelerateInterpolator());    
          return inFromLeft;    
    }    
  
    protected Animation outToLeftAnimation() {    
          Animation outtoLeft = new TranslateAnimation(    
                  Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,    
                  -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,    
                  Animation.RELATIVE_TO_PARENT, 0.0f    
          );    
          outtoLeft.setDuration(500);    
          outtoLeft.setInterpolator(new AccelerateInterpolator());    
          return outtoLeft;    
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // The flipper and every picture route their touches here. The detector's return value is
        // passed back, and for a down event that is onDown's false.
        return mGestureDetector.onTouchEvent(event);
	}    
    
	
	@Override
	protected void onDestroy() {
	   	super.onDestroy();
	   	// Views are removed and the field cleared before the stored images are released, so later
	   	// calls to resetCurrentImageMatrix find vf_img null and do nothing.
	   	vf_img.removeAllViews();
	   	vf_img = null;
	   	removeAllImg();
	}

}
