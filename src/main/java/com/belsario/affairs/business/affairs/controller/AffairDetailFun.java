package com.belsario.affairs.business.affairs.controller;

import android.content.Intent;
import android.os.Bundle;

import com.belsario.affairs.business.AppBaseActivity;
import com.belsario.business.mh.affair.data.mhAffairs;
import com.belsario.affairs.business.affairs.data.AffairsLx;
import com.belsario.affairs.business.affairs.protocol.IBeforeSubmitAffairInterface;
import com.belsario.affairs.business.affairs.protocol.IGetAffairInfoInterface;
import com.belsario.affairs.business.affairs.protocol.IGetDoBackBeforeInterface;
import com.belsario.affairs.business.affairs.protocol.impl.BeforeSubmitAffairConn;
import com.belsario.affairs.business.affairs.protocol.impl.GetAffairInfoConn;
import com.belsario.affairs.business.affairs.protocol.impl.GetDoBackBeforeConn;
import com.belsario.affairs.business.affairs.view.AffairsFlowPage;
import com.belsario.affairs.business.affairs.view.AffairsSuggestionPage;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.filedownload.business.filedownload.view.FileDownLoadPage;

import java.util.HashMap;
import java.util.List;

/**
 * Base for affair detail screens. It loads the affair, routes submit and return actions to the
 * suggestion page, and opens or downloads attachments. Subclasses supply the UI callbacks.
 */
public abstract class AffairDetailFun extends AppBaseActivity implements IGetAffairInfoInterface, IGetDoBackBeforeInterface, IBeforeSubmitAffairInterface {

    private String affairsTitle = ""; // 事务标题
    private String affairsID = ""; // 事务ID
    private String affairsTableName = ""; // 表名

    public boolean isFrist = false;
    public List<AffairsLx> affairsLxList = null; // 发送设置信息

    public String[] mAttachmentIdArray = null;
    public String[] mAttachmentNameArray = null;
    public String[] mAttachmentSizeArray = null;

    private mhAffairs mAffairs = null;

    /**
     * type to submit or turnback
     */
    protected static final int TYPE_SUBMIT = 1;
    protected static final int TYPE_BACK = 2;
    private int mAffairstype;

    /**
     * Runs before onCreate, so each instance is on the manager stack from the moment it is
     * constructed.
     */
    public AffairDetailFun() {
        addView(this);
    }

    /**
     * 获取上页事务ID
     */
    public void initBundle() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            affairsTitle = bundle.getString("AffairsTitle");
            affairsID = bundle.getString("AffairsID");
            affairsTableName = bundle.getString("AffairsTableName");
            Logger.print("AffairDetailFun initBundle", "title = " + affairsTitle + " id = " + affairsID + " tableName = " + affairsTableName);
        }
    }

    protected void getAffairDetailList() {
        // Extras are read only while the id still holds its initial empty value. Later reloads
        // reuse the stored id.
        if (affairsID.equals("")) {
            initBundle();
        }
        showPageInnerLoadingCallback();
        new GetAffairInfoConn(this, affairsID, affairsTableName,
                this, FileManager.getIp(this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService", PreferenceHelper.token_read(getApplicationContext()));
        // Buttons stay disabled until getAffairInfoSucces or getAffairInfoErr enables them again.
        getButtonEnable_CallBack(false);
    }

    protected void againGetStudentInfo() {
        getAffairDetailList();
    }

    /**
     * type is TYPE_SUBMIT or TYPE_BACK. It is kept so the later callback can forward it as
     * subType.
     */
    protected void changeSuggestion(int type) {
        mAffairstype = type;
        getBeforeSubmitAffair();
    }

    /**
     * 根据返回的值做路由,jump
     */
    private void getBeforeSubmitAffair() {
        // Needs mAffairs to be loaded. A return jumps straight to the suggestion page, because
        // getDoBackBefore has already confirmed it is allowed. A submit first fetches the send
        // settings from the server.
        if (mAffairstype == TYPE_BACK) {// 调用回退接口,jump
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("AffairsID", affairsID);
            map.put("AffairsTitle", affairsTitle);
            map.put("zid", mAffairs.getZid());
            map.put("tableName", mAffairs.getTablename());
            map.put("ftzd", mAffairs.getFtzd());
            map.put("ftfs", mAffairs.getFtfs());
            map.put("subType", mAffairstype + "");
            changeView(AffairsSuggestionPage.class, map, false);
        } else {
            new BeforeSubmitAffairConn(this, affairsID,
                    this, FileManager.getIp(this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService", PreferenceHelper.token_read(getApplicationContext()));
        }
    }

    /**
     * 获取事务发送的相关信息
     */
    @Override
    public void beforeSubmitAffairSucces(List<AffairsLx> affairsLxs) throws Exception {
        affairsLxList = affairsLxs;
        // Expects at least one entry. Only the first entry's signature flag, operator type and
        // user name are forwarded, and the full list stays in affairsLxList.
        AffairsLx affairsLx = affairsLxs.get(0);
        String Sfqyqm = affairsLx.getSfqyqm();
        String operatortype = affairsLx.getOperatortype();
        String yhm = affairsLx.getYhm();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("AffairsID", affairsID);
        map.put("AffairsTitle", affairsTitle);
        map.put("zid", mAffairs.getZid());
        map.put("tableName", mAffairs.getTablename());
        map.put("ftzd", mAffairs.getFtzd());
        map.put("ftfs", mAffairs.getFtfs());
        map.put("subType", mAffairstype + "");
        map.put("Sfqyqm", Sfqyqm);
        map.put("operatortype", operatortype);
        map.put("yhm", yhm);
        changeView(AffairsSuggestionPage.class, map, false);
    }

    @Override
    public void beforeSubmitAffairErr(String msg) {
        getButtonEnable_CallBack(true);
        stopDialog();
        dismissPageInnerLoadingCallbacks();
        gotoBottomToast(this, msg);
    }

    protected void changeAffairFlow() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("AffairsID", affairsID);
        changeView(AffairsFlowPage.class, map, false);
    }

    /**
     * 返回事务标题
     *
     * @return
     */
    public String getAffairsTitle() {
        return affairsTitle;
    }

    @Override
    public void getAffairInfoSucces(mhAffairs affairs) throws Exception {
        getButtonEnable_CallBack(true);
        // A null result enables the buttons but leaves the loading view shown and isFrist false.
        if (affairs != null) {
            mAffairs = affairs;//在全局变量中赋值
            dismissPageInnerLoadingCallback();
            affairDetailCallback(affairs);
            isFrist = true;
        }
    }

    /**
     * 获取事务详情成功后，做出的响应。
     */
    public abstract void affairDetailCallback(mhAffairs affairs);

    @Override
    public void getAffairInfoErr(String msg) {
        getButtonEnable_CallBack(true);
        gotoBottomToast(this, msg);
        getAffairDetailErr_CallBack();
        back(); // 获取详细失败，就直接返回上一级
    }

    /**
     * 点击附件,获取附件,打开服务器还是手机内存中已存在的文件，jump
     *
     * @param index
     */
    public void getAttachmentFile(int index) {
        String id = mAttachmentIdArray[index];
        String name = mAttachmentNameArray[index];
        // Local copies are named "<id>_-<name>", e.g. id 42 and "a.pdf" become "42_-a.pdf".
        name = id + "_-" + name;
        String sdPath = FileManager.getCacheFileRootPath(AffairDetailFun.this) + "Attachment/";
        String cachePath = getCacheDir() + "/" + "Attachment/";
        int downloadmode = 0;
        // The body document "正文.doc" uses downloadmode 1, which skips both local copies and always
        // goes to the download path.
        if (isZWAttachment(index)) {// 正文附件
            downloadmode = 1;
        }
        // Checks the SD cache first, then the app cache dir. Only when neither holds the file does
        // it prompt for or start a download.
        if (FileManager.findFielIsExists(sdPath, name)
                && downloadmode == 0) {
            FileManager.openFile(AffairDetailFun.this, sdPath, name);
        } else if (FileManager.findFielIsExists(cachePath, name) && downloadmode == 0) {
            FileManager.openFile(AffairDetailFun.this, cachePath, name);
        } else {
            if (checkAttachmentFileSize(index)) {// 附件大小
                showAttachmentDownLoadAlertDialogCallBack(index);
            } else {
                startFileDownLoadPage(index, downloadmode);
            }
        }
    }

    protected boolean isZWAttachment(int index) {
        String filename = mAttachmentNameArray[index];
        if ("正文.doc".equals(filename)) {
            return true;
        }
        return false;
    }

    public abstract void showAttachmentDownLoadAlertDialogCallBack(int index);

    /**
     * 判断附件大小 ，达到 1M 发出提示， 表示要下载大文件
     *
     * @param index
     * @return
     */
    public boolean checkAttachmentFileSize(int index) {

        boolean result = false;
        if (mAttachmentSizeArray != null && index < mAttachmentSizeArray.length) {
            String size = mAttachmentSizeArray[index];
            int DOWNLIMITSIZE = 1; // M , 不小于1，就提示下载
            if (size != null && !"".equals(size.trim())) {
                // "1.5M" gives 1.5, which is at least 1, so a prompt is shown. "0.8M" is not. A
                // missing, blank or out-of-range size never prompts. A value that is not numeric
                // once "M" is removed throws NumberFormatException.
                if (Double.valueOf(size.replaceAll("M", "")) >= DOWNLIMITSIZE) {
                    result = true;
                }
            }
        }
        return result;

    }

    /**
     * permit download the big file
     *
     * @param index
     * @param downloadmode
     */
    public void startFileDownLoadPage(int index, int downloadmode) {
        Intent i = new Intent(AffairDetailFun.this,
                FileDownLoadPage.class);
        i.putExtra("id", mAttachmentIdArray[index]);
        i.putExtra("name", mAttachmentNameArray[index]);
        // downloadmode 1 marks the body document, and 0 any other attachment.
        i.putExtra("downloadmode", downloadmode);
        startActivity(i);
    }

    public abstract void showPageInnerLoadingCallback();

    public abstract void getAffairDetailErr_CallBack();

    public abstract void dismissPageInnerLoadingCallback();

    public abstract void dismissPageInnerLoadingCallbacks();

    public abstract void getButtonEnable_CallBack(boolean isEnable);

    /**
     * 执行退回前，判断是否可退回（具体监听到后做什么得看UI机制）
     */
    protected void getDoBackBefore() {
        // The dialog is closed on error. On success the flow continues to
        // changeSuggestion(TYPE_BACK).
        showDialog();
        new GetDoBackBeforeConn(this, affairsID,
                this, FileManager.getIp(this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService", PreferenceHelper.token_read(getApplicationContext()));
    }

    /**
     * 可以执行回退操作，jump
     */
    @Override
    public void getDoBackBeforeSucces() throws Exception {
        changeSuggestion(TYPE_BACK);
    }

    @Override
    public void getDoBackBeforeErr(String msg) {
        stopDialog();
        gotoBottomToast(this, msg);// 不能执行回退操作
    }

    /**
     * Drops all loaded affair data before the screen is popped.
     */
    public void back() {
        affairsTitle = null; // 事务标题
        affairsID = null; // 事务ID
        affairsTableName = null;
        affairsLxList = null; // 发送设置信息
        mAttachmentIdArray = null;
        mAttachmentNameArray = null;
        mAttachmentSizeArray = null;
        mAffairs = null;
        backView();
    }

}
