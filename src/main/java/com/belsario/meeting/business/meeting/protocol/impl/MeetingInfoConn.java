/*
 * Fetches one meeting's details from the getConferenceInfo web service and passes the parsed
 * Meeting to the callback. It then stores the raw XML reply as a cache file, named by the meeting
 * id, under the account's meeting folder. The request is sent straight from the constructor.
 * taskexecute handles the reply or a timeout and sends failures to the callback or to ErrDeal.
 */
package com.belsario.meeting.business.meeting.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.meeting.business.meeting.data.Meeting;
import com.belsario.meeting.business.meeting.parser.MeetingInfoParser;
import com.belsario.meeting.business.meeting.protocol.IMeetingInfoInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class MeetingInfoConn extends WebServiceUtil {
    private IMeetingInfoInterface mICallback;

    private Context mContext;

    private String mMeetingId;

    private String app_token = null;

    public MeetingInfoConn(Context context, String meetingid,
            IMeetingInfoInterface callback, String endpoint, String _app_token) {
        super();
        this.mICallback = callback;
        this.mContext = context;
        this.app_token = _app_token;
        mMeetingId = meetingid;
        // Sending comes last because execAsyncConnect reads mContext and app_token, which must
        // already be set.
        this.execAsyncConnect(meetingid, endpoint);

    }

    private void execAsyncConnect(String meetingid, String endpoint) {
        List<DataObject> paramList = new ArrayList<DataObject>();
        // Every value except apptoken is encoded with the app token; if encoding throws, the trace
        // is printed and the request still goes out with the parameters added so far.
        try {
            // 用户名
            paramList.add(new DataObject("yhm", CodeUtil.encode(UserInfoData
                    .getInstance(mContext).getAccount(), app_token)));
            // 会议编号
            paramList.add(new DataObject("id", CodeUtil.encode(meetingid,
                    app_token)));
            // 加上签名SIGN的识别
            paramList.add(new DataObject("sign", CodeUtil.encode(UserInfoData
                    .getInstance(mContext).getSign(), app_token)));
            // 应用的编号
            paramList.add(new DataObject("apptoken", app_token));
        } catch (Exception e) {
            e.printStackTrace();
        }
        asyncConnect("http://service.oa.com/", "getConferenceInfo", endpoint,
                paramList, mContext);
    }

    @Override
    public void taskexecute(String response, boolean bTimeOut) {
        // A timeout or null reply goes to meetingInfoErr, and nothing is parsed or cached.
        if (bTimeOut || response == null) {
            mICallback.meetingInfoErr(ErrDeal.getConnErr(response, bTimeOut));
            return;
        }
        try {
            Meeting meeting = MeetingInfoParser.getMeetingInfo(response);
            // The callback runs before caching, so if it throws, the reply is not cached and the
            // exception goes to ErrDeal.getActivityErr.
            mICallback.meetingInfoResponse(meeting);
            // 缓存会议明细
            String tempCacheFilePath = FileManager
                    .getCacheFileRootPath(mContext)
                    + UserInfoData.getInstance(mContext).getAccount()
                    + "/"
                    + "meeting/";

            String isExistCache = mMeetingId;
            // An existing cache file is read and deleted only when the read returns text, and then
            // it is rewritten with the new reply.
            if (FileManager
                    .fileIsExist(tempCacheFilePath, isExistCache)) {
                // 判断缓存是否存在，读出，删除，缓存数据
                String oldresponse = FileManager.readFromFile(tempCacheFilePath,
                        isExistCache);
                if (oldresponse != null) {
                    FileManager.deleteFile(tempCacheFilePath, isExistCache);
                }
            }
            // 缓存会议明细
            FileManager.createFileAndWriteToFile(tempCacheFilePath,
                    isExistCache, response);
        } catch (DocumentException e) {
            ErrDeal.getDocumentErr(e, this);
        } catch (Exception e) {
            ErrDeal.getActivityErr(e, this);
        }
    }
}
