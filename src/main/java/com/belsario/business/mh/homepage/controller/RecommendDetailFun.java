/*
 * Loads one recommendation item for a detail screen and leaves display to subclass callbacks.
 * initRecommendInfo reads the id and header fields from the launching Intent, fills the header,
 * then requests the item. getRecommendInfoResponse stores the item and calls
 * getRecommendInfoCallback, after which the getters may read it. A missing time or source falls
 * back to a localized placeholder string. getHtmlText renders the content and fetches images by
 * URL while it parses. onDestroy clears the held item and id.
 */
package com.belsario.business.mh.homepage.controller;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.homepage.data.RecommendData;
import com.belsario.business.mh.homepage.protocol.IRecommendInfoInterface;
import com.belsario.business.mh.homepage.protocol.impl.RecommendInfoConn;
import com.belsario.core.utils.FileManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** 首页推荐页面通用逻辑层
 * 
 */
public abstract class RecommendDetailFun extends AppBaseActivity implements IRecommendInfoInterface{
	
	/** 当前显示的推荐页内容数据 
	 */
	private RecommendData mRecommend = null; 

	/**
	 * 记录当前推荐ID
	 */
	private String curRecommendId = "";
	
	public RecommendDetailFun(){
		addView(this);
	}	
	
	public abstract void getRecommendInfoCallback() throws Exception;
	
	public abstract void getRecommendInfoErrorCallback();
	
	public abstract void showPageInnerLoading_callback();
	
	public abstract void dismissPageInnerLoading_callback();
	
	public abstract void updateRecommendHeadInfoCallBack(String recommendTitle,String recommendFrom,String recommendTime);
	
	/**
	 * 初始化
	 */
	public void initRecommendInfo(){
		Intent intent=getIntent();
		// With no Intent or extras, the header is not filled and nothing is requested.
		if(null!=intent&&intent.getExtras()!=null){
			setCurRecommendId(intent.getExtras().getString("recommendId"));
			String recommendTitle=intent.getExtras().getString("recommendTitle");
			String recommendFrom=intent.getExtras().getString("recommendFrom");
			String recommnedTime=intent.getExtras().getString("recommendTime");
			//先填充布局
			updateRecommendHeadInfoCallBack(recommendTitle, recommendFrom, recommnedTime);
			getRecommendInfo(getCurRecommendId());
		}
	}
	
	/**
	 * 对webservice数据进行请求
	 * @param id
	 */
	protected void getRecommendInfo(String id) {
		// Only a non-null reply dismisses this loading view; the failure paths leave it to
		// getRecommendInfoErrorCallback.
		showPageInnerLoading_callback();
		new RecommendInfoConn(id, this,
				FileManager.getIp(this)
						+ "/zftal-mobile/webservice/backmh/HomeRecommendXMLService");
	}
	
	/**
	 * 重新对webservice数据请求
	 */
	public void againGetRecommendDetail(){
		getRecommendInfo(getCurRecommendId());
	}
	
	protected String getRecommendInfoId(){
		// mRecommend stays null until a successful reply, and every getter dereferences it
		// directly.
		return mRecommend.getId();
	}
	
	protected String getRecommendInfoTitle(){
		return mRecommend.getTitle();
	}
	
	/**
	 * 如果网络连接失败或者此处为null,将会自动隐藏
	 * @return
	 */
	protected String getRecommendLogoPath(){
		String url=mRecommend.getLogoPath();
		// Null and empty both become "", so callers need to test for only one case.
		if(url==null || "".equals(url)){
			url="";
		}
		return url;
	}
	
	protected String getRecommendInfoContent() {
		return mRecommend.getContent();
	}
	
	protected String getRecommendInfoTime() {
		String time = mRecommend.getTimeCreate();
		// A null or empty time shows the same placeholder string resource as a missing source.
		if (time == null || "".equals(time)) {
			time = getString(R.string.str_tv_notice_unknown);
		}
		return time;
	}
	
	protected String getRecommendSource() {
		String source = mRecommend.getSource();
		if (source == null || "".equals(source)) {
			source = getString(R.string.str_tv_notice_unknown);
		}
		return source;
	}
	
	/**
	 * 
	 * @return  内容混排的图片文字 ，使用Html.ImageGetter进行图片加载,传递本地图片地址
	 */
	public Spanned getHtmlText() {
		Spanned sp ;
		// Called once for each img tag during parsing; each fetch runs on the calling thread, and
		// any failure gives null for that image.
		sp = Html.fromHtml(getRecommendInfoContent(), new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				InputStream is = null;
				try {
					is = (InputStream) new URL(source).getContent();
					drawable = Drawable.createFromStream(is, "src");
					// Bounds are set to the intrinsic size, so each image is drawn at its natural
					// pixel dimensions.
					drawable.setBounds(0, 0, drawable
							.getIntrinsicWidth(), drawable
							.getIntrinsicHeight());
				} catch (Exception e) {
					return null;
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return drawable;
			}
		}, null);
		return sp;
	}
	
	@Override
	public void getRecommendInfoResponse(RecommendData data) throws Exception {
		// A null item counts as a failure, and the loading view is not dismissed here.
		if(data==null){
			getRecommendInfoErrorCallback();
		}else{
			dismissPageInnerLoading_callback();
			mRecommend=data;
			getRecommendInfoCallback();
		}
	}
	@Override
	public void getRecommendInfoErr(String error) {
		// Unlike the news detail error handler, this does not close any dialog; it only toasts and
		// calls back.
		contextUtil.gotoBottomToast(this,error);
		getRecommendInfoErrorCallback();
	}

	public String getCurRecommendId() {
		return curRecommendId;
	}

	public void setCurRecommendId(String curRecommendId) {
		this.curRecommendId = curRecommendId;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRecommend = null;
		// After destroy the id is null, not the initial empty string.
		curRecommendId = null;
	}
}
