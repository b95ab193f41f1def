/*
 * Loads one page of meetings from the getNewConferenceList web service and reports it through an
 * IMeetingListInterface. For the first page, when asked, it first replays the cached reply for the
 * list type through taskexecute, so the callback gets cached data at once; only then does it send
 * the network request. Each successful first page with a positive size replaces that cache file.
 * Replies and timeouts both end in taskexecute, which parses the data, tags the result with its
 * page start and cache origin, and calls back.
 */
package com.belsario.meeting.business.meeting.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.meeting.business.meeting.data.MeetingArray;
import com.belsario.meeting.business.meeting.parser.MeetingListParser;
import com.belsario.meeting.business.meeting.protocol.IMeetingListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class MeetingListConn extends WebServiceUtil {

    private IMeetingListInterface mICallback;

    private Context mContext;

    /**
     * Page start of this request; it is returned with every callback and decides whether the reply
     * is cached.
     */
    private int pagestart = 1;

    /**
     * List type: 1 and 2 map to the myMeeting/ and allMeeting/ cache files, and any other value
     * has no cache.
     */
    private int mType;

    private String app_token = null;

    /**
     * True only while the constructor replays cached data, so taskexecute can mark that result as
     * cache data.
     */
    private boolean isReadedCacheFile;

    public MeetingListConn(Context context, int type_id, int start, int size,
            IMeetingListInterface callback, String endpoint,
            boolean isReadedCache, String _app_token) {
        super();
        this.mICallback = callback;
        this.mContext = context;
        this.app_token = _app_token;
        mType = type_id;
        pagestart = start;
        // Only page 1 has a cache, and it is read only when the caller allows it.
        if (isReadedCache && start == 1) {
            String tempCacheFilePath = FileManager.getCacheFileRootPath(context)
                    + UserInfoData.getInstance(context).getAccount() + "/"
                    + "meeting/";
            String isExistCache = null;
            switch (type_id) {
            case 1:
                isExistCache = "myMeeting/";
                break;
            case 2:
                isExistCache = "allMeeting/";
                break;
            }
            String oldresponse = null;
            if (isExistCache != null && FileManager
                    .fileIsExist(tempCacheFilePath, isExistCache)) {
                oldresponse = FileManager.readFromFile(tempCacheFilePath,
                        isExistCache);
            }
            // A null or empty cache read is skipped, and only the network request answers.
            if (oldresponse != null && !"".equals(oldresponse)) {
                isReadedCacheFile = true;
                // The replay runs synchronously. Because its start is 1, a replay with a positive
                // size also deletes and rewrites the same cache file with the same text.
                taskexecute(oldresponse, false);
                // Cleared before sending, so the network reply is marked as fresh data.
                isReadedCacheFile = false;
            }
        }
        this.execAsyncConnect(type_id, start, size, endpoint);
    }

    private void execAsyncConnect(int type_id, int start, int size,
            String endpoint) {
        List<DataObject> paramList = new ArrayList<DataObject>();
        try {
            // 用户名的编号
            paramList.add(new DataObject("yhm", CodeUtil.encode(UserInfoData
                    .getInstance().getAccount(), app_token)));
            // 获取类型
            // 1. 我参与的 2. 全校会议
            paramList.add(new DataObject("type", CodeUtil.encode(type_id + "",
                    app_token)));
            // start and size are sent as decimal strings and encoded like the other values;
            // apptoken alone is sent as is.
            paramList.add(new DataObject("start", CodeUtil.encode(start + "",
                    app_token)));
            paramList.add(new DataObject("size", CodeUtil.encode(size + "",
                    app_token)));
            // 加上签名SIGN的识别
            paramList.add(new DataObject("sign", CodeUtil.encode(UserInfoData
                    .getInstance().getSign(), app_token)));
            // 应用的编号
            paramList.add(new DataObject("apptoken", app_token));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 获取会议列表
        asyncConnect("http://service.oa.com/", "getNewConferenceList", endpoint,
                paramList, mContext);
    }

    @Override
    public void taskexecute(String response, boolean bTimeOut) {
        Logger.print("MeetingListConn", "response = " + response);
        // A timeout or null reply reports meetingListErr with this page start and skips parsing
        // and caching.
        if (bTimeOut || response == null) {
            mICallback.meetingListErr(ErrDeal.getConnErr(response, bTimeOut),
                    pagestart);
            return;
        }
        try {
            MeetingArray data = MeetingListParser.getMailList(response);
            // The start comes from the request, not from the reply, so the cache check below
            // depends on which page was asked for.
            data.setStart(pagestart);
            // The cache flag is set before the callback receives the data.
            if (isReadedCacheFile) {
                data.setCacheData(true);
            } else {
                data.setCacheData(false);
            }
            // The callback runs before caching: if it throws, the cache is not written and
            // ErrDeal.getActivityErr handles the exception.
            mICallback.meetingListResponse(data, pagestart);

            // Example: for type 2 and start 1, a reply whose page sum gives size 5 is written to
            // the allMeeting/ file under the account's meeting folder; start 3 or size 0 leaves
            // the cache as it was.
            if (data.getStart() == 1 && data.getSize() > 0) {
                // 缓存会议列表
                String tempCacheFilePath = FileManager
                        .getCacheFileRootPath(mContext)
                        + UserInfoData.getInstance(mContext).getAccount()
                        + "/"
                        + "meeting/";

                String isExistCache = null;
                // An mType other than 1 or 2 matches no case, so nothing is cached.
                switch (mType) {
                case 1:
                    isExistCache = "myMeeting/";
                    if (FileManager
                            .fileIsExist(tempCacheFilePath, isExistCache)) {
                        // 判断缓存是否存在，读出，删除，缓存数据
                        String oldresponse = FileManager.readFromFile(
                                tempCacheFilePath, isExistCache);
                        if (oldresponse != null) {
                            FileManager.deleteFile(tempCacheFilePath,
                                    isExistCache);
                        }
                    }
                    // 缓存会议列表
                    FileManager.createFileAndWriteToFile(tempCacheFilePath,
                            isExistCache, response);
                    break;
                case 2:
                    isExistCache = "allMeeting/";
                    if (FileManager
                            .fileIsExist(tempCacheFilePath, isExistCache)) {
                        // 判断缓存是否存在，读出，删除，缓存数据
                        String oldresponse = FileManager.readFromFile(
                                tempCacheFilePath, isExistCache);
                        if (oldresponse != null) {
                            FileManager.deleteFile(tempCacheFilePath,
                                    isExistCache);
                        }
                    }
                    // 缓存会议列表
                    FileManager.createFileAndWriteToFile(tempCacheFilePath,
                            isExistCache, response);
                    break;
                }

            }
        } catch (DocumentException e) {
            ErrDeal.getDocumentErr(e, this);
        } catch (Exception e) {
            ErrDeal.getActivityErr(e, this);
        }
    }
}
