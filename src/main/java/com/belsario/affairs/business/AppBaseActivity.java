package com.belsario.affairs.business;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.belsario.SystemStatusManager;
import com.belsario.affairs.R;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.service.data.NewMailData;
import com.belsario.core.service.protocol.IGetNewMailInterface;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.UnreadCountTask;
import com.belsario.core.view.ShowDialog;

import java.util.List;
import java.util.Map;

/**
 * Base for the app's screens. It registers screens with the ActivityManager stack, starts or stops
 * the background service as the user leaves or returns, and stores unread counts received through
 * IGetNewMailInterface.
 */
public abstract class AppBaseActivity extends Activity implements
        IGetNewMailInterface {
    public ActivityManager activityManager = ActivityManager.getInstance();

    public ShowDialog mLoadingDlg = null;

    private Context mContext;
    private IGetNewMailInterface getNewMailInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserInfoData.getInstance().setContext(this);

        mContext = this;
        getNewMailInterface = this;

        // The unread-count task runs only for app type "mh" with email push enabled. Its result
        // comes back to this activity through getNewMailResponse.
        if (FileManager.getAppType(mContext).equals("mh")) {
            if (FileManager.getWhetherEmailPushFromFile(this)) {
                new UnreadCountTask(mContext, getNewMailInterface);
            }
        }
    }

    @TargetApi(19)
    private void setStatusBarTint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemStatusManager tintManager = new SystemStatusManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.homepagetopbar);// 通知栏所需颜色
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setNavigationBarTintResource(R.color.color_black);
            getWindow().getDecorView().setFitsSystemWindows(true);
        }
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    public void onShowPress(MotionEvent e) {

    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {

    }

    /**
     * The ComData flag is shared by all activities. The first fling after it is false only sets it
     * and returns false. After that, a rightward swipe of more than 150 px (e.g. x 100 to 260)
     * goes back with a slide animation and consumes the event.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        boolean flag = false;
        if (!ComData.getInstance().flag) {
            ComData.getInstance().flag = true;
        } else {
            if (e2.getX() - e1.getX() > 150) {
                backView();
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Coming back to the app stops the service, cancels notification id 1 and records appstatus 1.
     * Any loading dialog left over from before the pause is dismissed.
     */
    protected void onRestart() {

        stopService();
        super.onRestart();
        stopDialog();
    }

    protected void onResume() {

        super.onResume();
    }

    /**
     * Compares the package of the top running task with every home launcher package. A match means
     * the user has just gone to the home screen, so the background service starts and appstatus
     * becomes 0. Pausing into another screen of this app does not start it.
     */
    protected void onPause() {


        PackageManager pkgMgt = mContext.getPackageManager();
        Intent localIntent1 = new Intent("android.intent.action.MAIN", null);
        localIntent1.addCategory("android.intent.category.HOME");
        localIntent1.addCategory("android.intent.category.DEFAULT");

        List<ResolveInfo> launcherList = pkgMgt.queryIntentActivities(
                localIntent1, 0);

        List<android.app.ActivityManager.RunningTaskInfo> list = ((android.app.ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(1);

        ComponentName cn = list.get(0).topActivity;
        for (int i = 0; i < launcherList.size(); i++) {
            ActivityInfo ai = launcherList.get(i).activityInfo;
            if (cn.getPackageName().equals(ai.applicationInfo.packageName)) {
                startService();
                break;
            }
        }
        super.onPause();
    }

    protected void onStop() {

        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
        stopDialog();

    }

    /**
     * 停止后台任务
     */
    private void stopService() {
        if (ComData.getInstance().serviceIntent != null) {
            stopService(ComData.getInstance().serviceIntent);
            if (ComData.getInstance().mNm != null) {
                ComData.getInstance().mNm.cancel(1);
            }
        }
        // appstatus 1 is written even when no service intent is set.
        saveAppStatus(1);
    }

    private void startService() {
        if (ComData.getInstance().serviceIntent != null) {
            startService(ComData.getInstance().serviceIntent);
        }
        // appstatus 0 is written even when no service intent is set.
        saveAppStatus(0);
    }

    /**
     * 加入view管理栈
     *
     * @param activity
     */
    public void addView(Activity activity) {
        activityManager.pushActivity(activity);
    }

    /**
     * 退出activity页面
     */
    public void backView() {
        if (activityManager != null) {
            activityManager.popActivity(this);
        } else {
            finish();
        }
        // The right-push animation runs whether the activity is popped through the manager or
        // finished directly.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * 清空view管理栈
     */
    public void screenClean() {
        activityManager.popAllActivity();
    }

    /**
     * 推出管理栈内最靠近栈底一个activity
     *
     * @return true 有，false 没有
     */
    public boolean cleanForwardActivity() {
        return activityManager.popForwardActivity();
    }

    /**
     * 切换至新的activity
     *
     * @param des        新activity类
     * @param param      要传递的数据
     * @param isCleanTop 清空activity管理栈：true 是 ；false 否
     */
    public void changeView(Class<?> des, Map<String, String> param,
                           boolean isCleanTop) {
        Intent intent = new Intent(this, des);
        // Every value is passed as a String extra. A null map passes none.
        if (param != null) {
            for (String name : param.keySet()) {
                Logger.print("myError", name + " " + param.get(name));
                intent.putExtra(name, param.get(name));
            }
        }
        // Pops every managed activity before starting the new one. setFlags replaces any flags
        // already on the intent with CLEAR_TOP.
        if (isCleanTop) {
            screenClean();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);

        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 转入动画和转出动画相反，需要执行参数 cleanForwardActivity
     *
     * @param des
     * @param param
     * @param isCleanTop
     */
    public void changeForwardView(Class<?> des, Map<String, String> param,
                                  boolean isCleanTop) {
        Intent intent = new Intent(this, des);
        if (param != null) {
            for (String name : param.keySet()) {
                Logger.print("myError", name + " " + param.get(name));
                intent.putExtra(name, param.get(name));
            }
        }
        if (isCleanTop) {
            screenClean();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);

        // Same as changeView, but the right-push animations make the transition look like going
        // back.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * 显示加载圈
     */
    public void showDialog() {
        // A new dialog is created only when none is showing, so repeated calls never stack
        // dialogs. The back key can cancel it.
        if (mLoadingDlg == null || !mLoadingDlg.isShowing()) {
            mLoadingDlg = new ShowDialog(this);
            mLoadingDlg.setCancelable(true);
            mLoadingDlg.show();
        }
    }

    /**
     * 停止显示加载圈
     */
    public void stopDialog() {
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }
    }

    public int getScreenHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
    }

    /**
     * 设置弹出窗在底部
     *
     * @param activity
     * @param msg
     */
    public void gotoBottomToast(Activity activity, String msg) {
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        // The toast sits 100 px above the bottom edge and uses the application context.
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.show();
    }

    /**
     * 获得手机分辨率
     */
    public void getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        ComData.getInstance().setDisplayWidth(width);
        ComData.getInstance().displayHeight = height;
        // Height buckets: up to 480 gives type 1, 481 to 899 gives 2, and 900 to 1280 gives 3. A
        // taller screen, e.g. 1920, leaves the previous DisplayMetricsType unchanged.
        if (height <= 480) {
            ComData.getInstance().DisplayMetricsType = 1;
        } else if (height < 900) {
            ComData.getInstance().DisplayMetricsType = 2;
        } else if (height <= 1280) {
            ComData.getInstance().DisplayMetricsType = 3;
        }
        Logger.print("", "手机屏幕分辨率为:" + dm.widthPixels + "* " + dm.heightPixels);
    }

    /**
     * 是否有网络
     *
     * @param ct
     * @return
     */
    public boolean isNet(Context ct) {
        ConnectivityManager conManager = (ConnectivityManager) ct
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = conManager.getActiveNetworkInfo();
        // No active network, e.g. in airplane mode, counts as offline.
        if (networkinfo == null || !networkinfo.isAvailable()) {
            return false;
        }
        return true;
    }

    /**
     * 是否wifi
     *
     * @param ct
     * @return
     */
    public boolean isWifi(Context ct) {
        ConnectivityManager conManager = (ConnectivityManager) ct
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                .getState();
        NetworkInfo networkinfo = conManager.getActiveNetworkInfo();
        if (networkinfo == null || !networkinfo.isAvailable()) {
            Logger.print("", "当前网络不可用");
        }
        // The result depends only on the Wi-Fi state being CONNECTED. An unavailable active
        // network is just logged.
        if (!wifi.equals(NetworkInfo.State.CONNECTED)) {

            return false;
        }

        return true;
    }

    @Override
    public void getNewMail(String mailsubject) {

    }

    @Override
    public void getNewMailResponse(NewMailData newMailData) throws Exception {
        saveUnreadCount(newMailData.getNewMailNum());
        saveAffairsUnreadCount(newMailData.getAffairsnum());
    }

    private void saveUnreadCount(int index) {
        SharedPreferences MyPreferences = getSharedPreferences("emailUnreadCount", MODE_PRIVATE);
        SharedPreferences.Editor editor = MyPreferences.edit();
        editor.putInt("emailUnreadCount", index);
        editor.commit();
    }

    private void saveAffairsUnreadCount(int index) {
        SharedPreferences MyPreferences = getSharedPreferences("affairsUnreadCount", MODE_PRIVATE);
        SharedPreferences.Editor editor = MyPreferences.edit();
        editor.putInt("affairsUnreadCount", index);
        editor.commit();
    }

    /**
     * appstatus is 0 after leaving to the home screen or killing the process, and 1 after
     * returning to the app.
     */
    private void saveAppStatus(int index) {
        SharedPreferences MyPreferences = getSharedPreferences("appStatus", MODE_PRIVATE);
        SharedPreferences.Editor editor = MyPreferences.edit();
        editor.putInt("appstatus", index);
        editor.commit();
    }

    /**
     * startService records appstatus 0 before any process is killed. The loop kills every running
     * process named like this app's main process.
     */
    public void killProcess() {
        startService();
        android.app.ActivityManager tempActivityManager = (android.app.ActivityManager)getSystemService(ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> appProcessInfos = tempActivityManager.getRunningAppProcesses();
        String currentProcess = getApplicationInfo().processName;

        for(android.app.ActivityManager.RunningAppProcessInfo appProcessInfo:appProcessInfos){
            String processName = appProcessInfo.processName;
            if(processName.equals(currentProcess)){
                android.os.Process.killProcess(appProcessInfo.pid);
            }
        }
        saveAppStatus(0);
    }

}
