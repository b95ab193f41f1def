/*
 * Loads the processing flow of one affair from a web service and hands the outcome to subclass
 * hooks. getAffairFlow takes the ID from the launching intent's "AffairsID" extra if none is held
 * yet. It shows the subclass's loading indicator and starts GetAffairFlowListConn with the server
 * address and stored token. The connection reports back through the success or error method. On
 * error the activity shows a toast, notifies the subclass and goes back.
 */
package com.belsario.affairs.business.affairs.controller;

import android.os.Bundle;

import com.belsario.affairs.business.AppBaseActivity;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairsFlow;
import com.belsario.affairs.business.affairs.protocol.IGetAffairFlowListInterface;
import com.belsario.affairs.business.affairs.protocol.impl.GetAffairFlowListConn;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;

import java.util.List;

public abstract class AffairFlowFun extends AppBaseActivity implements IGetAffairFlowListInterface {

    /**
     * An empty string means the ID has not been read from the intent yet, which getAffairFlow
     * checks for.
     */
    private String affairsID = ""; // 事务ID

    /**
     * Set to true only after a non-empty flow list has been delivered.
     */
    public boolean isFrist = false;

    private List<AlreadyAffairsFlow> mAffairsFlow = null;

    public AffairFlowFun() {
        addView(this);
    }

    /**
     * 获取上页事务ID
     */
    public void initBundle() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            affairsID = bundle.getString("AffairsID");
            Logger.print("AffairDetailFun initBundle", " id = " + affairsID);
        }
    }

    protected void getAffairFlow() {
        // Reads the ID lazily, so subclasses can call getAffairFlow without calling initBundle
        // first.
        if (affairsID.equals("")) {
            initBundle();
        }
        showPageInnerLoadingCallback();
        new GetAffairFlowListConn(this, affairsID, this,
                FileManager.getIp(this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService", PreferenceHelper.token_read(getApplicationContext()));
    }

    protected void againGetAffairFlow() {
        getAffairFlow();
    }

    @Override
    public void getAffairFlowListSucces(List<AlreadyAffairsFlow> affairsFlowList) throws Exception {
        try {
            // A non-empty list is stored and the loading indicator is dismissed before the
            // subclass callback. An empty list is passed on without dismissing the indicator or
            // setting isFrist.
            if (affairsFlowList.size() != 0) {
                mAffairsFlow = affairsFlowList;
                dismissPageInnerLoadingCallback();
                affairFlowCallback(affairsFlowList);
                isFrist = true;
            } else {
                affairFlowCallback(affairsFlowList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public abstract void affairFlowCallback(List<AlreadyAffairsFlow> affairsFlowList);

    public abstract void showPageInnerLoadingCallback();

    public abstract void getAffairFlowErr_CallBack();

    public abstract void dismissPageInnerLoadingCallback();

    @Override
    public void getAffairFlowListErr(String msg) {
        gotoBottomToast(this, msg);
        getAffairFlowErr_CallBack();
        back(); // 获取详细失败，就直接返回上一级
    }

    public void back() {
        affairsID = null; // 事务ID
        backView();
    }

}
