/*
 * Base activity for the home page that loads the service item list and the news list, and passes
 * the outcomes to subclass methods through the callback interfaces it implements. The item list is
 * shown from the cache first, then requested from the server. AppItemDataListSucess and
 * AppItemDataListErr only forward to abstract methods, so a subclass receives cached and server
 * results through the same method. On creation it makes the status and navigation bars translucent
 * on KitKat and later. It also provides screen metric helpers, a check for whether a page has been
 * open for under five seconds, and a method that restarts a saved service and push before killing
 * the app's process.
 */
package com.belsario.business.mh.newhomepage.controller;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.belsario.business.mh.appcenter.data.AppItemList;
import com.belsario.business.mh.appcenter.parser.AppItemDataListParser;
import com.belsario.business.mh.appcenter.protocol.IAppItemDataListInterface;
import com.belsario.business.mh.newhomepage.protocol.HomePageItemDataListConn;
import com.belsario.business.mh.newhomepage.protocol.HomePageNewsListConn;
import com.belsario.business.mh.newhomepage.protocol.impl.getADdataInterface;
import com.belsario.business.mh.newhomepage.protocol.impl.getHomePageNewsInterface;
import com.belsario.core.data.ACache;
import com.belsario.core.data.ComData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class N_HomePageFun extends FragmentActivity implements
        IAppItemDataListInterface, getADdataInterface, getHomePageNewsInterface {

    /**
     * Reads the cached list stored under the key "HomepageItemDataListConn". When a copy exists,
     * the subclass is updated from it at once, before the server request below is made.
     */
    public void getCommonServiceData() {
        String cacheData = ACache.get(getApplicationContext()).getAsString(
                "HomepageItemDataListConn");
        if (cacheData != null) {
            ArrayList<AppItemList> appItemdatas = AppItemDataListParser.getAppItemList(cacheData);
            getAppItemDataListSucess(appItemdatas);
        }
        // The request object is only constructed, not kept. It is given this activity, which
        // implements the callback interfaces, the service address built from the stored IP, and
        // the saved token.
        new HomePageItemDataListConn(
                this,
                this,
                FileManager.getIp(this)
                        + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService",
                PreferenceHelper.token_read(getApplicationContext()));
    }


    /**
     * Forwards server results to the subclass method that also receives the cached list.
     */
    @Override
    public void AppItemDataListSucess(ArrayList<AppItemList> itemList) {
        getAppItemDataListSucess(itemList);
    }

    /** 子类实现更新主页服务数据*/
    public abstract void getAppItemDataListSucess(ArrayList<AppItemList> itemList);


    @Override
    public void AppItemDataListErr(String errMsg) {
        getAppItemDataListErr(errMsg);
    }

    /** 子类实现主页服务加载失败*/
    public abstract void getAppItemDataListErr(String errMsg);


    /**请求广告轮播数据*/
    public void getADdata() {

    }

    /**请求主页新闻列表*/
    public void getNewsData() {
        // size is passed as text, so the default of 5 becomes "5"; the other two literal arguments
        // are passed as they stand.
        int size = 5;//默认请求5条新闻
        new HomePageNewsListConn(
                "TT",
                "1",
                this,
                size + "",
                FileManager.getIp(this)
                        + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置状态栏透明
        setTranslucentStatus();
    }

    @SuppressLint("NewApi")
    private void setTranslucentStatus() {
        // The flags need API 19 (KitKat), so older versions keep the default bars.
        // setFitsSystemWindows(true) makes the root view pad its content for the bars instead of
        // drawing beneath them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  // 判断系统版本号
            // 设置状态栏是透明的
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置沉浸式状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//设置透明导航栏
            getWindow().getDecorView().setFitsSystemWindows(true);
        }
    }

    /**
     * 获取屏幕的宽度
     *
     * @param aty
     * @return
     */
    public int getScreenW(Context aty) {
        // These metrics come from the given context's resources, are in pixels, and follow the
        // current orientation.
        DisplayMetrics dm = aty.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取屏幕的高度
     *
     * @param aty
     * @return
     */
    public int getScreenH(Context aty) {
        DisplayMetrics dm = aty.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获取屏幕的高清度
     *
     * @param aty
     * @return
     */
    public int getScreenDensityDPI(Context aty) {
        DisplayMetrics dm = aty.getResources().getDisplayMetrics();
        return dm.densityDpi;
    }


    /**
     * 判断应用是否需要被杀死：根据进入当前页面的时间与当前时间的差判断，
     * 停留时间小于5秒则需要杀死进程
     *
     * @return boolean 停留不足5秒返回 true
     */
    public boolean isKillProcess(Date starDate) {

        // A null start date gives false. The difference is counted in whole seconds by integer
        // division: 4999 ms gives 4 and true, and 5000 ms gives 5 and false. A start date in the
        // future gives a negative value and true.
        if (starDate != null) {

            Date endDate = new Date();
            long endTime = endDate.getTime();
            long startTime = starDate.getTime();

            long time = (endTime - startTime) / 1000;

            if (time < 5) {
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * Restarts the saved service and resumes JPush if push is stopped, then kills every running
     * process whose name matches this app's process name.
     */
    public void killProcess() {

        //T: 停留页面小于5秒退出，进程杀死
        ActivityManager activityManager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);

        // The process list is taken before the service restart and the push resume below.
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager
                .getRunningAppProcesses();

        // 重新启动已保存的服务
        if (ComData.getInstance().serviceIntent != null) {
            // Restarts the service intent held in the shared ComData singleton, but only when one
            // has been stored.
            startService(ComData.getInstance().serviceIntent);
        }

        // Push is resumed only if it was stopped, so calling this while push is active leaves push
        // unchanged.
        if(JPushInterface.isPushStopped(getApplicationContext())) {
        	JPushInterface.resumePush(getApplicationContext());  	
        }

        // 遍历进程表，按进程名找到并杀死自身进程
        String currentProcess = getApplicationInfo().processName;
        // Each running process whose name equals this app's process name is matched by name and
        // killed by pid.
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {

            String processName = appProcessInfo.processName;

            if (processName.equals(currentProcess)) {

                // Called before the kill, because code in a process does not run once its own pid
                // is killed.
                MobclickAgent.onKillProcess(N_HomePageFun.this);
                android.os.Process.killProcess(appProcessInfo.pid);

            }

        }
    }
}
