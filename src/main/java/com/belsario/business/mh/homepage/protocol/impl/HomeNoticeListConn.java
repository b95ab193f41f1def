/*
 * Fetches a home-page notice list from the web service and keeps a per-account copy of the last
 * first-page reply on disk, so cached items can reach the callback before the network reply
 * arrives. The constructor picks one of two flows by type ID. Type 1 replays the cached platform
 * list through taskexecute, marked as cache data, and then requests the page. Type 2 parses the
 * cached educ list itself, hands it to the callback and sends its item count to the server.
 * taskexecute parses each reply by the same type, notifies the callback and rewrites the cache
 * file for non-empty first pages.
 */
package com.belsario.business.mh.homepage.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.homepage.data.HomeNoticeArray;
import com.belsario.business.mh.homepage.parser.HomeNoticeListParser;
import com.belsario.business.mh.homepage.protocol.IHomeNoticeListInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * @ClassName: HomeNoticeListConn
 * @Description: 首页消息相关连接类
 */
public class HomeNoticeListConn extends WebServiceUtil {
	
	/** 回调接口 */
	private IHomeNoticeListInterface mCallback;
	/** 消息类型 */
	private int mType;
	
	/**
	 * True only while the constructor replays the cached platform list through taskexecute, so
	 * that data is marked as cache data. It is reset right after, so later network replies are
	 * marked fresh.
	 */
	private boolean isReadCacheFile;
	
	/**
	 * Kept so taskexecute can rebuild the account's cache directory when a reply arrives.
	 */
	private Context mContext;


	/**
	 * start and size page the request. isReadCache only affects type 1, and only when start is 0
	 * or 1, so later pages always go straight to the network. Type 2 ignores start, size and
	 * isReadCache.
	 */
	public HomeNoticeListConn(Context mContext,int start, int size,
			IHomeNoticeListInterface callback, int typeID, String endpoint,boolean isReadCache) {
		this.mContext = mContext;
		mCallback = callback;
		mType = typeID;
		switch (mType) {
		case 1:
			if(isReadCache && start<=1){
				// The path is cache root + account + "/notice/", so each account has its own
				// notice cache. taskexecute rebuilds the same path and file name, and the two must
				// match.
				String tempRootPath = FileManager.getCacheFileRootPath(mContext) + UserInfoData.getInstance(mContext).getAccount() + "/" + "notice/";
				String fileName = "platformNoticeList";
				if (FileManager.fileIsExist(tempRootPath, fileName)) {
					String oldResponse = FileManager.readFromFile(tempRootPath, fileName);
					if(oldResponse!=null && !oldResponse.equals("")){
						// Setting the flag around this synchronous call delivers the cached reply,
						// marked as cache data, before the network request is sent. The callback
						// can therefore fire twice for one construction.
						isReadCacheFile = true;
						taskexecute(oldResponse,false);
						isReadCacheFile = false;
					}
				}
			}
			// The request is sent whether or not a cached copy was delivered. The parameters go in
			// the order yhm, start, size, sign.
			List<DataObject> paramList = new ArrayList<DataObject>();
			paramList.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
			paramList.add(new DataObject("start", start + ""));
			paramList.add(new DataObject("size", size + ""));
			paramList.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
			asyncConnect("http://service.oa.com/", "getNoticeList",
					endpoint, paramList);
			break;
		case 2:
			// JW首页新闻
			HomeNoticeArray mHomeNoticeArray;
			// Counts the items already held in the cache. It stays 0 when there is no cache file,
			// the file is empty or parsing throws.
			int ReturnSize = 0;
			String tempEducRootPath = FileManager.getCacheFileRootPath(mContext) + UserInfoData.getInstance(mContext).getAccount() + "/" + "notice/";
			String fileName = "educNoticeList";
			if (FileManager.fileIsExist(tempEducRootPath, fileName)) {
				String oldResponse = FileManager.readFromFile(tempEducRootPath, fileName);
				if(oldResponse!=null && !oldResponse.equals("")){
					try {
						// Unlike type 1, the cached educ list is parsed here and not through
						// taskexecute, so setCacheData is never called on it. Failures are printed
						// and swallowed. If the callback throws, the count already computed is
						// still sent.
						mHomeNoticeArray = HomeNoticeListParser.getEducNoticeList(oldResponse);
						// 统计缓存中已有的条数
						for (int i = 0; i < mHomeNoticeArray.getSize(); i++) {
							// Ends equal to getSize(). For example, a cached list of 5 items sends
							// count "5".
							ReturnSize++;
						}
						mHomeNoticeArray.setNoticeListTypeId(mType);
						mCallback.getHomeNoticeListResponse(mHomeNoticeArray);
					} catch (DocumentException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		
			List<DataObject> paramList2 = new ArrayList<DataObject>();
			String userName = UserInfoData.getInstance(mContext).getAccount();
			paramList2.add(new DataObject("userName", userName));
			paramList2.add(new DataObject("role","xs"));
			// Tells the server how many items the device already has.
			paramList2.add(new DataObject("count", String.valueOf(ReturnSize)));
			// The key comes from the same account name that is sent as userName.
			paramList2.add(new DataObject("strKey", UserInfoData.getInstance(mContext).getJWSign(userName)));
			asyncConnect("http://service.jw.com/", "GetPostList", endpoint, paramList2);
			break;
		// Any other type ID sends no request, so no callback ever fires.
		default:
			break;
		}
	}

	/**
	 * Handles both the replayed cache text and network replies. A timeout or null goes to the
	 * error callback. A parse failure goes to ErrDeal.getDocumentErr, and any other exception,
	 * including one thrown by the callback, goes to ErrDeal.getActivityErr instead of
	 * getHomeNoticeListErr.
	 */
	@Override
	public void taskexecute(String response, boolean bTimeOut) {
		Logger.print("HomeNoticeListConn","response = " + response);
		if (bTimeOut || response == null) {
			mCallback.getHomeNoticeListErr(ErrDeal.getConnErr(response,bTimeOut));
		} else {
			try {
				HomeNoticeArray data;
				switch (mType) {
				case 1:
					data = HomeNoticeListParser.getPlatformNoticeList(response);
					data.setNoticeListTypeId(mType);
					// The data is marked as cache data only during the constructor's replay.
					if(isReadCacheFile){
						data.setCacheData(true);
					}else{
						data.setCacheData(false);
					}
					mCallback.getHomeNoticeListResponse(data);
					// Only a first page (start 0) with at least one item replaces the cache. An
					// empty reply or a later page never overwrites the stored list.
					if(data.getStart()==0 && data.getSize()>0){
						String tempRootPath = FileManager.getCacheFileRootPath(mContext) + UserInfoData.getInstance(mContext).getAccount() + "/" + "notice/";
						String fileName = "platformNoticeList";
						// The old file is deleted before the new reply is written.
						if (FileManager.fileIsExist(tempRootPath, fileName)) {
							String oldResponse = FileManager.readFromFile(tempRootPath, fileName);
							if(oldResponse!=null)
								FileManager.deleteFile(tempRootPath, fileName);
						}
						//将最新返回报文缓存到本地
						FileManager.createFileAndWriteToFile(tempRootPath, fileName, response);
					}
					break;
				case 2:
					data = HomeNoticeListParser.getEducNoticeList(response);
					data.setNoticeListTypeId(mType);
					String fileName = "educNoticeList";
					String tempRootPath = FileManager.getCacheFileRootPath(mContext) + UserInfoData.getInstance().getAccount() + "/" + "notice/";
					// With a cache file present, an empty network list is not delivered, because
					// the constructor already delivered the cached items. Without one, even an
					// empty list is delivered, so the caller always gets an answer.
					boolean isExistCacheData = FileManager.fileIsExist(tempRootPath, fileName) ;
					if(isExistCacheData){
						if(data.getSize()>0){
							mCallback.getHomeNoticeListResponse(data);
						}
					}else{
						mCallback.getHomeNoticeListResponse(data);
					}
					// Pages with start above 1 and empty replies return before caching. A reply
					// with start 1 and 3 items is cached.
					if(data.getStart()>1 || data.getSize()<=0)
						return;
					if(isExistCacheData){
						String oldResponse = FileManager.readFromFile(tempRootPath, fileName);
						if(!"".equals(oldResponse))
							FileManager.deleteFile(tempRootPath, fileName);
					}
					//将最新返回报文缓存到本地
					FileManager.createFileAndWriteToFile(tempRootPath, fileName, response);
					break;
				default:
					break;
				}
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
				Logger.print("zhc", "NoticeListConn DocumentException" + e.getMessage());
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
				Logger.print("zhc", "NoticeListConn Exception" + e.getMessage());
			}
		}
	}
}
