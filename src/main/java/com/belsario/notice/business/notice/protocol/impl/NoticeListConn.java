/*
 * Requests one page of notices from one of five web services, chosen by the integer type given to
 * the constructor, and hands the parsed list or an error text to an INoticeListInterface callback.
 * The constructor builds that service's parameter list, encoding each value except the plain app
 * token with CodeUtil under that token, and starts the asynchronous call at once. The reply
 * arrives in taskexecute, which reuses the stored type to pick the matching parser and tags the
 * result with the stored type id. Only type 2 also keeps the raw first-page reply in a per-account
 * cache file.
 */
package com.belsario.notice.business.notice.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.ToolUtil;
import com.belsario.notice.business.notice.data.NoticeArray;
import com.belsario.notice.business.notice.parser.NoticeListParser;
import com.belsario.notice.business.notice.protocol.INoticeListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class NoticeListConn extends WebServiceUtil{
	/**
	 * Receives parsed lists and error text; the timeout path and both exception paths in
	 * taskexecute reach it through errorback.
	 */
	private INoticeListInterface mCallback;
	private Context mContext;
	/**
	 * Set on each parsed NoticeArray through setNoticeListTypeId; for type 1 it is also sent as
	 * the encoded type parameter.
	 */
	private String mType;
	/**
	 * Selects both the request built in the constructor and the parser used in taskexecute; a
	 * value outside 1 to 5 sends no request, and taskexecute treats any value other than 1 to 4
	 * like 5.
	 */
	private int Type;
	/**
	 * Copied onto the parsed NoticeArray as its cache-data flag in the type 3, type 4 and default
	 * branches.
	 */
	private boolean isReadCacheFile;
	/**
	 * Key passed to CodeUtil.encode for each parameter and also sent unencoded as the apptoken
	 * parameter.
	 */
	private String app_token=null;
	/**
	 * start and size go only into the type 1 request; types 3 to 5 send fixed paging values, and
	 * type 2 sends count 0.
	 */
	public NoticeListConn(Context context, int start, int size,
			INoticeListInterface callback,String typeId,String url,boolean isReadCache,int type,String token) {
		mContext = context;
		mCallback = callback;
		mType = typeId;
		Type = type;
		this.app_token = token;
		switch (type) {
		case 1:
			//平台通告
			List<DataObject> paramList = new ArrayList<DataObject>();
			// If any encode throws, the stack trace is printed, the parameters added before it
			// stay in the list, and that shorter list is still sent below.
			try {
				paramList.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(),app_token)));
				paramList.add(new DataObject("type", CodeUtil.encode(mType,app_token)));
				paramList.add(new DataObject("start", CodeUtil.encode(start + "",app_token)));
				paramList.add(new DataObject("size", CodeUtil.encode(size + "",app_token)));
				paramList.add(new DataObject("sign", CodeUtil.encode(UserInfoData.getInstance().getSign(),app_token)));
				paramList.add(new DataObject("apptoken",app_token));
			} catch (Exception e) {
				e.printStackTrace();
			}
			asyncConnect("http://service.oa.com/", "getNoticeList", url,paramList, mContext);
			break;
		case 2:
			//教务通告
			List<DataObject> paramListPost = new ArrayList<DataObject>();
			String userName = UserInfoData.getInstance(mContext).getAccount();
			// 截取方法名
			String methodName = "GetPostList";
			String[] methodNametep = methodName.split(",");
			// 一个学号对应两个系统，如果传递两个参数，获取userName
			if (methodNametep != null && methodNametep.length > 1) {
				methodName = methodNametep[0];
				String serviceSystemNum = methodNametep[1];
				userName = UserInfoData.getInstance().getUserNameByServiceSystemNum(serviceSystemNum);
			}
			// Sent as the encoded string "0".
			int count = 0;
			try {
				paramListPost.add(new DataObject("userName", CodeUtil.encode(userName,app_token)));
				paramListPost.add(new DataObject("role", CodeUtil.encode(UserInfoData.getInstance(mContext).getRole(),app_token)));
				paramListPost.add(new DataObject("count", CodeUtil.encode(String.valueOf(count),app_token)));
				// strKey is derived from the chosen userName, so it follows whichever account the
				// request names.
				paramListPost.add(new DataObject("strKey", CodeUtil.encode(UserInfoData.getInstance(mContext).getJWSign(userName),app_token)));
				paramListPost.add(new DataObject("apptoken",app_token));
			} catch (Exception e) {
				e.printStackTrace();
			}
			asyncConnect("http://service.jw.com/", methodName,
					url, paramListPost, mContext);
			break;
		case 3:
			List<DataObject> paramListXg = new ArrayList<DataObject>();
			String userNameXg = UserInfoData.getInstance(mContext).getAccount();
			try {
				paramListXg.add(new DataObject("userName", CodeUtil.encode(userNameXg,app_token)));
				paramListXg.add(new DataObject("yhlx", CodeUtil.encode(UserInfoData.getInstance(mContext).getRole(),app_token)));
				// Types 3 to 5 request page 0 of 16 items; type 3 sends the fixed type "-1" rather
				// than the stored type id.
				paramListXg.add(new DataObject("type", CodeUtil.encode("-1",app_token)));
				paramListXg.add(new DataObject("num", CodeUtil.encode("16",app_token)));
				// The sign is ToolUtil.eCode of the account, then encoded with the token like the
				// other values.
				paramListXg.add(new DataObject("sign", CodeUtil.encode(ToolUtil.eCode(userNameXg),app_token)));
				paramListXg.add(new DataObject("pageIndex", CodeUtil.encode("0",app_token)));
				paramListXg.add(new DataObject("apptoken",app_token));
			} catch (Exception e) {
				e.printStackTrace();
			}
			asyncConnect("http://service.xg.xg.com", "getLastNoticeList",
					url, paramListXg, mContext);
			break;
		case 4:
			List<DataObject> paramListYx = new ArrayList<DataObject>();
			String userNameYx = UserInfoData.getInstance(mContext).getAccount();
			try {
				paramListYx.add(new DataObject("userName", CodeUtil.encode(userNameYx,app_token)));
				paramListYx.add(new DataObject("num", CodeUtil.encode("16",app_token)));
				paramListYx.add(new DataObject("sign", CodeUtil.encode(ToolUtil.eCode(userNameYx),app_token)));
				paramListYx.add(new DataObject("pageIndex", CodeUtil.encode("0",app_token)));
				paramListYx.add(new DataObject("apptoken",app_token));
			} catch (Exception e) {
				e.printStackTrace();
			}
			asyncConnect("http://service.xg.xg.com", "getYxTzggTeaList",
					url, paramListYx, mContext);
			break;
		case 5:
			List<DataObject> paramListLx = new ArrayList<DataObject>();
			String userNameLx = UserInfoData.getInstance(mContext).getAccount();
			try {
				paramListLx.add(new DataObject("userName", CodeUtil.encode(userNameLx,app_token)));
				paramListLx.add(new DataObject("yhlx", CodeUtil.encode(UserInfoData.getInstance(mContext).getRole(),app_token)));
				paramListLx.add(new DataObject("num", CodeUtil.encode("16",app_token)));
				paramListLx.add(new DataObject("sign", CodeUtil.encode(ToolUtil.eCode(userNameLx),app_token)));
				paramListLx.add(new DataObject("pageIndex", CodeUtil.encode("0",app_token)));
				paramListLx.add(new DataObject("apptoken",app_token));
			} catch (Exception e) {
				e.printStackTrace();
			}
			asyncConnect("http://service.xg.xg.com", "getLxtzggList",
					url, paramListLx, mContext);
			break;
		}
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) {
		Logger.print("NoticeListConn", "response = " + response);
		// A timeout or a null reply becomes error text from ErrDeal.getConnErr and is reported
		// without parsing.
		if (bTimeOut || (response == null)) {
		    errorback(ErrDeal.getConnErr(response, bTimeOut));
		} else {
			try {
				switch (Type) {
				case 1:
					// Types 1 and 3 use the platform parser, 4 and the default branch its YX
					// variant, and 2 the education parser.
					NoticeArray data = NoticeListParser
							.getPlatformNoticeList(response);
					data.setNoticeListTypeId(mType);
					mCallback.getNoticeListResponse(data);
					break;
				case 2:
					NoticeArray data2 = NoticeListParser
							.getEducNoticeList(response);
					data2.setNoticeListTypeId(mType);
					String tempRootPath = FileManager.getCacheFileRootPath(mContext)
							+ UserInfoData.getInstance().getAccount() + "/"+"notice"+"/";
					// Cache path is the cache root, then the account, then notice, with the file
					// named educNoticeList.
					String mFileNameApptoken="educNoticeList";
					// 判断有没有缓存文件
					boolean isExistCacheData = FileManager.fileIsExist(
							tempRootPath, mFileNameApptoken);
					// With a cache file present, an empty parsed page is not delivered, so the
					// callback gets nothing for that reply; with no cache file every page is
					// delivered, empty or not.
					if (isExistCacheData) {
						if (data2.getSize() > 0) {
							// 加载缓存文件或加载更多
							mCallback.getNoticeListResponse(data2);
						}
					} else {
						// 没有缓存文件，直接传递数据到前端
						mCallback.getNoticeListResponse(data2);
					}
					// 只有第一页 并且数组大于0 的时候，才能缓存
					if (data2.getStart() <= 1 && data2.getSize() > 0) {
						if(isExistCacheData){
							String oldResponse = FileManager.readFromFile(tempRootPath, mFileNameApptoken);
							// The old file is deleted only when it reads back non-empty, before
							// the new response is written.
							if(!"".equals(oldResponse)){
								FileManager.deleteFile(tempRootPath, mFileNameApptoken);
							}
						}
						FileManager.createFileAndWriteToFile(
								tempRootPath, mFileNameApptoken, response);
					}
					break;
				case 3:
					NoticeArray dataxg = NoticeListParser.getPlatformNoticeList(response);
					dataxg.setNoticeListTypeId(mType);
					if (isReadCacheFile) {
						dataxg.setCacheData(true);
					} else {
						dataxg.setCacheData(false);
					}
					mCallback.getNoticeListResponse(dataxg);
					break;
				case 4:
					NoticeArray datayx = NoticeListParser.getPlatformYXNoticeList(response);
					datayx.setNoticeListTypeId(mType);
					if (isReadCacheFile) {
						datayx.setCacheData(true);
					} else {
						datayx.setCacheData(false);
					}
					mCallback.getNoticeListResponse(datayx);
					break;
				default:
					NoticeArray datalx = NoticeListParser.getPlatformYXNoticeList(response);
					datalx.setNoticeListTypeId(mType);
					if (isReadCacheFile) {
						datalx.setCacheData(true);
					} else {
						datalx.setCacheData(false);
					}
					mCallback.getNoticeListResponse(datalx);
					break;
				}
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
				Logger.print("NoticeDebug","NoticeListConn DocumentException"+e.getMessage());
				errorback(e.getMessage());
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
				Logger.print("NoticeDebug","NoticeListConn Exception"+e.getMessage());
				errorback(e.getMessage());
			}
		}
	}

	/**
	 * Single route from this class to the callback's error method.
	 */
	protected void errorback(String error) {
		mCallback.getNoticeListErr(error);
	}
	

}
