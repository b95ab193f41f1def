/*
 * Loads one news item's detail and prefers a per-account cached copy stored under the news id. The
 * constructor reads the file named by the id; if it has content, the constructor feeds it straight
 * to taskexecute and makes no network request, and otherwise it calls getNewsInfo. taskexecute
 * parses the reply, notifies the callback and then rewrites the cache file with it.
 */
package com.belsario.business.mh.homepage.protocol.impl;

import android.content.Context;
import android.util.Log;

import com.belsario.business.mh.homepage.data.News;
import com.belsario.business.mh.homepage.parser.NewsInfoParser;
import com.belsario.business.mh.homepage.protocol.INewsInfoInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 获取新闻信息
 * @ClassName: NewsInfoConn 
 * @Description: 获取新闻信息
 */
public class NewsInfoConn extends WebServiceUtil {
	
	/** 回调接口  */
	private INewsInfoInterface m_iCallback;

	//新闻Id
	private String mId;
	
	/**
	 * taskexecute needs it to rebuild the cache path.
	 */
	private Context mContext;

	/**
	 * 获取新闻详情，本地有缓存时直接使用缓存
	 * @Description:  获取新闻详情
	 * @param id
	 * @param endpoint
	 */
	public NewsInfoConn(Context context, String id, INewsInfoInterface iCallback, String endpoint) {
		m_iCallback = iCallback;
		mContext = context;
		// mId and mContext must be set before the cache read, because the synchronous taskexecute
		// call on a cache hit uses both to rewrite the file.
		mId = id;
		// The news id is the file name, so each item has its own cache file under the account's
		// "news/" folder.
		String tempPath = FileManager.getCacheFileRootPath(mContext) + UserInfoData.getInstance().getAccount()+ "/" + "news/";
		if (FileManager.fileIsExist(tempPath, id)) {
			String oldResponse = FileManager.readFromFile(tempPath, id);
			if(oldResponse!=null && !"".equals(oldResponse)){
				// On a cache hit the result is delivered synchronously from the constructor, and
				// no request is sent to refresh it.
				taskexecute(oldResponse, false);
			}else{
				// A cache file that is empty or unreadable is treated like no cache.
				execAsyncConnect(id, endpoint);
			}
		} else {
			execAsyncConnect(id, endpoint);
		}
	}
	
	/**
	 * 请求新闻详情
	 * @Title: execAsyncConnect 
	 * @param id 新闻Id
	 * @param endpoint endpoint
	 * @return void 返回类型 
	 */
	private void execAsyncConnect(String id, String endpoint) {
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("id", id));
		asyncConnect("http://service.news.backMh.com/", "getNewsInfo",
				endpoint, paramList);
	}

	/**
	 * A timeout or null reply goes to newsInfoErr. On a cache hit, the cached text is written back
	 * over itself.
	 */
	@Override
	public void taskexecute(String response, boolean bTimeOut) {
		Log.e("NewsInfoConn", "response =" + response);
		if (bTimeOut || response == null) {
			m_iCallback.newsInfoErr(ErrDeal.getConnErr(response,bTimeOut));
		} else {
			try {
				News data = NewsInfoParser.getNewsInfo(response);
				// The callback runs before the cache write. If it throws, the file is not
				// rewritten and the exception goes to ErrDeal.getActivityErr.
				m_iCallback.newsInfoResponse(data);
				String tempPath = FileManager.getCacheFileRootPath(mContext)+UserInfoData.getInstance().getAccount()+"/"+"news/";
				// The old file is deleted before the new reply is written.
				if(FileManager.fileIsExist(tempPath, mId)){
					String oldResponse = FileManager.readFromFile(tempPath, mId);
					if(oldResponse!=null)
						FileManager.deleteFile(tempPath, mId);
				}
				//将最新返回报文缓存到本地
				FileManager.createFileAndWriteToFile(tempPath, mId, response);
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}
	}
}
