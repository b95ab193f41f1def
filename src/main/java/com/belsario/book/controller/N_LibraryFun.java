/*
 * Activity base that sends library web-service requests and passes their results to overridable
 * hooks. Each request method only creates a connection object and passes it this activity as
 * context and result listener, plus the account from UserInfoData, a service URL made from
 * FileManager.getIp and a fixed path, and the stored token. Success callbacks forward their lists
 * to protected hooks that do nothing by default, and each error callback goes to showMsg, which
 * logs the message and shows it as a toast.
 */
package com.belsario.book.controller;

import android.os.Bundle;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.book.data.N_Circs;
import com.belsario.book.data.N_Item;
import com.belsario.book.data.N_PergArrival;
import com.belsario.book.protocol.N_BookQueryConn;
import com.belsario.book.protocol.N_BookQueryInterface;
import com.belsario.book.protocol.N_GetCircsInterface;
import com.belsario.book.protocol.N_GetDebtInterface;
import com.belsario.book.protocol.N_GetDebtsConn;
import com.belsario.book.protocol.N_GetMyBooksListConn;
import com.belsario.book.protocol.N_GetPregArrivalsConn;
import com.belsario.book.protocol.N_GetPregArrivalsInterface;
import com.belsario.book.protocol.N_ResultInterface;
import com.belsario.book.protocol.N_VisitorInfoConn;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;

import java.util.ArrayList;

public class N_LibraryFun extends AppBaseActivity implements N_ResultInterface, N_GetCircsInterface, N_BookQueryInterface, N_GetDebtInterface, N_GetPregArrivalsInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * These hooks are empty by default; a subclass overrides only the results it needs. A result
     * whose hook is not overridden is dropped.
     */
    protected void getVisitorResult(ArrayList<N_Item> list) {}
    protected void getCircsResult(ArrayList<N_Circs> list) {}
    protected void getBookQueryResult(ArrayList<ArrayList<N_Item>> list) {}
    protected void getDebtResult(ArrayList<ArrayList<N_Item>> list) {}
    protected void getPregArrivalsResult(ArrayList<N_PergArrival> dataList) {}

    public void getVisitorBLInfo(){
        // Visitor information comes back through getResultSucess and getResultErr.
        new N_VisitorInfoConn(this,this, UserInfoData.getInstance(this).getAccount(),FileManager.getIp(this)+"/zftal-mobile/webservice/newmobile/MobileHWWebService", PreferenceHelper.token_read(getApplicationContext()));
    }
    @Override
    public void getResultSucess(ArrayList<N_Item> list) {
        this.getVisitorResult(list);
    }
    @Override
    public void getResultErr(String msg) {
        showMsg(msg);
    }


    public void getBooksList(){
        // Loan records arrive through getCircsSucess and are passed on as N_Circs objects.
        new N_GetMyBooksListConn(this,this, UserInfoData.getInstance(this).getAccount(),FileManager.getIp(this)+"/zftal-mobile/webservice/newmobile/MobileHWWebService", PreferenceHelper.token_read(getApplicationContext()));
    }

    @Override
    public void getCircsSucess(ArrayList<N_Circs> list) {
        getCircsResult(list);
    }
    @Override
    public void getCircsErr(String msg) {
        showMsg(msg);
    }

    /**
     * Logs the message under the package name as tag, then shows it as a short toast. Every
     * request failure in this class is reported only this way.
     */
    public void showMsg(String msg){
        Logger.print(getPackageName(),msg);
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    public void getDebtInfo(){
    }

    public void getQueryResult(String type, String value){
        // This connection takes its arguments in a different order from the others: context,
        // account, query type, query value, listener, URL and token. Results come back as nested
        // item lists.
        new N_BookQueryConn(this, UserInfoData.getInstance(this).getAccount(),type,value,this,FileManager.getIp(this)+"/zftal-mobile/webservice/newmobile/MobileHWWebService", PreferenceHelper.token_read(getApplicationContext()));
    }
    @Override
    public void getQueryResultSucess(ArrayList<ArrayList<N_Item>> itemList) {
        getBookQueryResult(itemList);
    }

    @Override
    public void getQueryResultErr(String msg) {
        showMsg(msg);
    }

    public void GetDebtsInfo(){
        // Debt data arrives through GetDebtSucess as nested item lists and is handed to
        // getDebtResult.
        new N_GetDebtsConn(this,this, UserInfoData.getInstance(this).getAccount(),FileManager.getIp(this)+"/zftal-mobile/webservice/newmobile/MobileHWWebService", PreferenceHelper.token_read(getApplicationContext()));
    }
    @Override
    public void GetDebtSucess(ArrayList<ArrayList<N_Item>> itemList) {
        getDebtResult(itemList);
    }
    @Override
    public void GetDebtErr(String msg) {
        showMsg(msg);
    }

    public void getPregArrivals(){
        // Arrivals come back as N_PergArrival objects through getPregArrivalsSucess.
        new N_GetPregArrivalsConn(this,this, UserInfoData.getInstance(this).getAccount(),FileManager.getIp(this)+"/zftal-mobile/webservice/newmobile/MobileHWWebService", PreferenceHelper.token_read(getApplicationContext()));
    }

    @Override
    public void getPregArrivalsSucess(ArrayList<N_PergArrival> dataList) {
        getPregArrivalsResult(dataList);
    }

    @Override
    public void getPregArrivalsErr(String msg) {
        showMsg(msg);
    }

}
