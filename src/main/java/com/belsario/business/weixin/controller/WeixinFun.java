/*
 * Abstract activity base that requests the list of Weixin entries from the server and routes the
 * reply back to the screen. A subclass calls getAllWeixinList, then overrides
 * getWeixinIdSucessCallback to receive the parsed list. A failure only shows its message as a
 * short toast.
 */
package com.belsario.business.weixin.controller;

import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.business.weixin.data.Weixin;
import com.belsario.business.weixin.protocol.GetWeixinIdConn;
import com.belsario.business.weixin.protocol.impl.GetWeixinIdInterface;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;

import java.util.ArrayList;

public abstract class WeixinFun extends AppBaseActivity implements
        GetWeixinIdInterface {

    public void getAllWeixinList() {
        // The request starts inside the GetWeixinIdConn constructor, so the object is not kept;
        // the reply arrives later through this activity's two interface methods.
        new GetWeixinIdConn(this,this,FileManager.getIp(this)+"/zftal-mobile/webservice/newmobile/MobileLoginXMLService", PreferenceHelper.token_read(getApplicationContext()));
    }
    @Override
    public void getWeixinIdSucess(ArrayList<Weixin> alWeixin) {
        getWeixinIdSucessCallback(alWeixin);

    }

    protected void getWeixinIdSucessCallback(ArrayList<Weixin> alWeixin) {
    }

    @Override
    public void getWeixinIdErr(String sMessage) {
            Toast.makeText(this, sMessage, Toast.LENGTH_SHORT).show();
    }

}
