/*
 * Loads one news item for a detail screen and leaves all display work to a subclass through
 * abstract callbacks. initNewsInfo reads the id and header fields from the launching Intent and
 * shows the header at once. It then starts a request whose reply arrives in newsInfoResponse or
 * newsInfoErr. The news field is set only after a non-null reply, so the getters that read it are
 * meant for use from newsinfo_callback onward. getHtmlText turns the loaded content into styled
 * text and fetches embedded images by URL while it parses.
 */
package com.belsario.business.mh.homepage.controller;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import com.belsario.AppBaseActivity;
import com.belsario.business.mh.homepage.data.News;
import com.belsario.business.mh.homepage.data.NewsType;
import com.belsario.business.mh.homepage.protocol.INewsInfoInterface;
import com.belsario.business.mh.homepage.protocol.impl.NewsInfoConn;
import com.belsario.core.utils.FileManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public abstract class HomeNewsFun extends AppBaseActivity implements INewsInfoInterface{
	/**
	 * Null until newsInfoResponse receives a non-null item; every getter that reads it
	 * dereferences it directly.
	 */
	protected News news = null; 
	/**
	 * The type getters index into this list with no null or bounds check, so callers must keep
	 * indexes below getNewsTypeCount.
	 */
	protected List<NewsType> newsTypelist = null; 
	
	/**
	 * Starts at 1; inside this class it changes only through setNewsPicCount.
	 */
	private int newsPicCount=1;//新闻图片个数
	/**
	 * 记录当前新闻ID
	 */
	private String curNewsId = "";
	
	public HomeNewsFun(){
		addView(this);
	}	
	
	public abstract void newsinfo_callback() throws Exception;
	public abstract void getNewsDetailErr_callback();
	public abstract void showPageInnerLoading_callback();
	public abstract void dismissPageInnerLoading_callback();
	public abstract void updateNewsHeadInfoCallBack(String newsTitle,String newsFrom,String newsTime);
	
	/**
	 * 初始化咨询数据
	 */
	public void initNewsInfo(){
		// When the Intent or its extras are missing, nothing is requested and the header is never
		// filled.
		Intent intent=getIntent();
		if(null!=intent&&intent.getExtras()!=null){
			setCurNewsId(intent.getExtras().getString("newsId"));
			String newsTitle=intent.getExtras().getString("newsTitle");
			String newsFrom=intent.getExtras().getString("newsFrom");
			String newsTime=intent.getExtras().getString("newsTime");
			//先填充布局
			updateNewsHeadInfoCallBack(newsTitle, newsFrom, newsTime);
			// The header is filled from the Intent first, so the screen shows it before the
			// network reply arrives.
			getNewsInfo(getCurNewsId());
		}
	}
	
	/**
	 * 对webservice数据请求
	 */
	protected void getNewsInfo(String id){
		// A successful reply hides this loading view, while a failed one leaves it to
		// getNewsDetailErr_callback.
		showPageInnerLoading_callback();
		// The connection object is created and not kept; this activity is passed in as the
		// listener that receives newsInfoResponse or newsInfoErr.
		new NewsInfoConn(this,id,this,FileManager.getIp(this)+"/zftal-mobile/webservice/backmh/NewsInformationXMLService");
	}
	
	/**
	 * 重新对webservice数据请求
	 */
	public void againGetNewsDetail(){
		getNewsInfo(getCurNewsId());
	}
	
	protected String getNewsInfoId(){
		return news.getId();
	}
	
	protected String getNewsInfoTitle(){
		return news.getTitle();
	}
	
	/**
	 * 如果网络连接失败或者此处为null,将会自动隐藏
	 * @return
	 */
	protected String getNewsImageUrl(){
		String url="";
		// Null and empty logo paths both come back as "", so callers need to test for only one
		// case.
		if(news.getLogoPath()!=null && !"".equals(news.getLogoPath())){
			url=news.getLogoPath();
		}
		return url;
		 
	}
	
	protected String getNewsInfoContent(){
		return news.getContent();
	}
	
	protected String getNewsInfoTime(){
		return news.getTimeCreate();
	}
	
	protected String getNewsDataSource(){
		String str=news.getDataSource();
		// Sources longer than 10 characters are cut to their first 10 plus "...": a 14-character
		// source becomes 13 characters.
		if(news.getDataSource().length()>10)
		{
			str=news.getDataSource().substring(0, 10)+"...";
		}
		return str;
	}
	
	protected int getNewsTypeCount()	
	{		
		return newsTypelist.size();
	}
	
	protected String getNewsTypeId(int index)
	{
		return newsTypelist.get(index).getId();
	}
	
	protected String getNewsTypeTitle(int index)
	{
		return newsTypelist.get(index).getTitle();
	}
	@Override
	public void newsInfoResponse(News news) throws Exception {
		// A null item counts as a failed load, and the loading view is not dismissed here.
		if(news==null){
			getNewsDetailErr_callback();
		}else{
			dismissPageInnerLoading_callback();
			// The item is stored before newsinfo_callback so the subclass can read it through the
			// getters.
			this.news=news;
			newsinfo_callback();
		}
	}
	@Override
	public void newsInfoErr(String error) {
		// Unlike a null reply, an error also closes any dialog and shows the message as a bottom
		// toast before the error callback runs.
		stopDialog();
		contextUtil.gotoBottomToast(this,error);
		getNewsDetailErr_callback();
	}
	
	/**
	 * 获取新闻图片个数
	 * @return
	 */
	public int getNewsPicCount() {
		return newsPicCount;
	}
	/**
	 * 设置新闻图片个数
	 * @param newsPicCount
	 */
	public void setNewsPicCount(int newsPicCount) {
		this.newsPicCount = newsPicCount;
	}
	
	/**
	 * 
	 * @return  内容混排的图片文字 ，使用Html.ImageGetter进行图片加载,传递本地图片地址
	 */
	public Spanned getHtmlText() {
		Spanned sp ;

		// Html.fromHtml calls this ImageGetter once for each img tag while it parses, so each
		// image is fetched from its URL on the calling thread.
		sp = Html.fromHtml(getNewsInfoContent(), new Html.ImageGetter() {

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
					// Any failure to open, decode or size the image yields null for that tag, and
					// the finally block still closes the stream.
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
	public String getCurNewsId() {
		return curNewsId;
	}
	public void setCurNewsId(String curNewsId) {
		this.curNewsId = curNewsId;
	}
}
