/*
 * Requests one page of scenery news from a web service and hands the parsed result to a callback.
 * The constructor starts the asynchronous call right away with id, start and size, and the base
 * class later calls taskexecute with the response text and a timeout flag. On success the page is
 * parsed, tagged with the cache flag and delivered. When it is the first page and a Context is
 * present, the raw response is also written to a per-account cache file named after tid. Parse and
 * callback failures go to ErrDeal, while timeouts and empty responses go to the error callback.
 */
package com.belsario.business.mh.schoolscenery.protocol.impl;

import android.content.Context;
import android.util.Log;

import com.belsario.business.mh.schoolscenery.data.HomePageSchoolArray;
import com.belsario.business.mh.schoolscenery.parser.HomePageSchoolListParser;
import com.belsario.business.mh.schoolscenery.protocol.IHomePageSchoolListInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * <p>Description: 校园风景列表连接器</p>
 *
 */
public class HomePageSchoolListConn extends WebServiceUtil {

    private IHomePageSchoolListInterface m_iCallback;
    private Context mContext;
    private String tid;
    private boolean isReadCache;
    public   HomePageSchoolListConn(String tid, int start,int size, IHomePageSchoolListInterface ifCallBack,String endpoint){
    	// Passes a null Context, so responses from this form are never written to the cache file.
    	this(null,tid,start,size,ifCallBack,endpoint,false);
    }
    /**
     * <p>Description: 构造函数</p>
     * @param mContext
     * @param tid
     * @param start
     * @param size
     * @param ifCallBack
     * @param endpoint
     * @param isReadCache
     */
    public HomePageSchoolListConn(Context mContext,String tid, int start,int size, IHomePageSchoolListInterface ifCallBack,String endpoint,boolean isReadCache){
        this.mContext =mContext;
    	this.tid =tid;
        m_iCallback = ifCallBack;
        // The request starts from inside the constructor, so the fields taskexecute reads are
        // assigned before this call.
        execAsyncConnect(tid,start,size,endpoint);
    }
    private void execAsyncConnect(String tid, int start,int size, String endpoint){
        List< DataObject > record = new ArrayList<DataObject>();
        
        record.add(new DataObject("id",  tid));
        // start and size travel to the service as decimal strings.
        record.add(new DataObject("start", start+""));
        record.add(new DataObject("size", size+""));
        
        asyncConnect("http://service.login.newmobile.com/", "getNewsList", endpoint, record);
    }
    @Override
    public void taskexecute(String response, boolean bTimeOut) throws Exception {
        Log.e("SchoolListConn.java", "response = "+ response);
        // A timeout or a null response skips parsing and reports ErrDeal.getConnErr's text through
        // the error callback.
        if(!bTimeOut && response != null){
            try{
                HomePageSchoolArray schoolData = HomePageSchoolListParser.getSchoolList(response);
                if(isReadCache){
                	schoolData.setCacheData(true);
                }else{
                	schoolData.setCacheData(false);
                }
                // The callback gets the data before the cache file is touched, so a callback
                // exception skips the write and lands in the generic handler below.
                m_iCallback.homepageschoolListResponse(schoolData);
                
                // Uses the start value parsed from the response; only a page with start 1 is
                // cached.
                if(schoolData.getStart()==1 && mContext != null){
    				// The cache folder is the cache root, then the account name, then
    				// "schoolscenery/", and the file name is tid, so each catalog keeps one file
    				// per account.
    				String tempPath =FileManager.getCacheFileRootPath(mContext)+UserInfoData.getInstance().getAccount()+"/"+"schoolscenery/" ;
    				
    				if(isReadCache){
        				if(FileManager.fileIsExist(tempPath, tid)){
        					String oldResponse =FileManager.readFromFile(tempPath, tid);
        					if(oldResponse != null){
        						FileManager.deleteFile(tempPath, tid);
        					}
        				}
    				}

    				FileManager.createFileAndWriteToFile(tempPath, tid, response);
    			}
            }catch(DocumentException e){
            	// XML parse failures are handled separately from every other exception, including
            	// ones thrown by the callback.
            	ErrDeal.getDocumentErr(e, this);
            }catch(Exception e){
            	ErrDeal.getActivityErr(e, this);
            }
        }else {
        	m_iCallback.homepageschoolListErr(ErrDeal.getConnErr(response, bTimeOut));
        }
    }
}
