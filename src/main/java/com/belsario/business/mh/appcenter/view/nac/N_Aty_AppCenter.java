/*
 * Screen listing app categories, each shown as its own N_Fmg_ACitem fragment stacked in one
 * container. loadData first builds the fragments from a cached category list, then requests fresh
 * data; getAppCenterTopTypeResponse clears the container and rebuilds it from the reply. The
 * fragments call back into this activity: dismissLoading swaps the spinner for the scroll view,
 * and changeView launches the screen for a tapped item. A broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, asks every fragment to refresh its grid.
 */
package com.belsario.business.mh.appcenter.view.nac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.appcenter.data.AppItemTop;
import com.belsario.business.mh.appcenter.parser.AppCenterTopTypeParser;
import com.belsario.business.mh.appcenter.protocol.IAppCenterTopTypeInterface;
import com.belsario.business.mh.appcenter.protocol.impl.AppCenterTopTypeConn;
import com.belsario.business.mh.newhomepage.view.ChangeView;
import com.belsario.core.data.ACache;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.vote.business.vote.view.custom.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 说明：融合平台应用中心
 */

public class N_Aty_AppCenter extends AppBaseActivity implements LoadingShowInterface, IAppCenterTopTypeInterface, ChangeView {

    /**
     * 应用类型，最外层类型
     */
    private List<AppItemTop> mTypeList = new ArrayList<AppItemTop>();
    /**
     * 各类型对应的Fragment列表
     */
    private ArrayList<N_Fmg_ACitem> fragmentList;
    /**
     * 最外层类型容器
     */
    private LinearLayout nac_contain;
    /**
     * loading_view控件
     */
    private LoadingView loading;
    /**
     * 该标记影响到具体内容显示是否有分割线需要绘出
     */
    private boolean cleanEnd = false;
    /**
     * scrollview
     */
    private ScrollView nacsv;
    /**
     * 暂无服务textview
     */
    private TextView no_service_tv;
    /**
     * 广播监听，用于获取app未读消息变化
     */
    private BroadcastReceiver receiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nac_aty_contain);
        nac_contain = (LinearLayout) findViewById(R.id.nac_contain);
        loading = (LoadingView) findViewById(R.id.nac_loading);
        nacsv = (ScrollView) findViewById(R.id.nacsv);
        no_service_tv = (TextView) findViewById(R.id.no_service_tv);

        fragmentList = new ArrayList<N_Fmg_ACitem>();
        // On any broadcast with this action, each current fragment refreshes its adapter, e.g. to
        // update unread counts.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("appcenter notify unreadcount");
                for (int i = 0; i < fragmentList.size(); i++) {
                    fragmentList.get(i).notifyData();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.belsario.business.mh.appcenter.view.nac");
        registerReceiver(receiver, intentFilter);
        // Runs only after the views and fragmentList exist, because loadData uses both.
        loadData();

    }

    /**
     * 作用：自定义加载数据
     * 描述：先取缓存数据加载,在请求数据根据返回条件判断是否更新数据
     * <p/>
     * 参数：空
     * 返回值：空
     */

    private void loadData() {
        // The container, fragment list and type list are reset so a reload does not stack new
        // fragments on old ones.
        cleanEnd = false;
        nac_contain.removeAllViews();
        fragmentList.clear();
        mTypeList.clear();
        // The last network reply for categories is read from ACache under this key; when the key
        // is absent, only the network request below runs.
        String typeItemCache = ACache.get(getApplicationContext()).getAsString("AppCenterTopTypeConn");
        if (typeItemCache != null) {
            try {
                // The parser may return null or an empty list, and both lead to the "no service"
                // branch.
                mTypeList = AppCenterTopTypeParser.getIntroduceTypeList(typeItemCache);
                if (mTypeList != null && mTypeList.size() > 0) {
                    if (no_service_tv.getVisibility() == View.VISIBLE) {
                        no_service_tv.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < mTypeList.size(); i++) {
                        //加载内容区数据
                        if (i == mTypeList.size() - 1) {
                            // Only the last category gets true, so its fragment hides the end
                            // divider; with 3 categories, fragments 0 and 1 get false and 2 gets
                            // true.
                            cleanEnd = true;
                        }
                        N_Fmg_ACitem mAppFmg = N_Fmg_ACitem.newInstance(mTypeList.get(i).getType(), mTypeList.get(i).getTitle(), N_Aty_AppCenter.this, cleanEnd, this);
                        getFragmentManager().beginTransaction().add(R.id.nac_contain, mAppFmg).commit();
                        fragmentList.add(mAppFmg);
                    }
                } else {
                    if (loading.getVisibility() == View.VISIBLE) {
                        loading.setVisibility(View.GONE);
                    }
                    // An empty category list hides the spinner here, because no fragment will ever
                    // call dismissLoading.
                    Toast.makeText(N_Aty_AppCenter.this, "暂无服务", Toast.LENGTH_SHORT).show();
                    if (no_service_tv.getVisibility() == View.GONE) {
                        no_service_tv.setVisibility(View.VISIBLE);
                    }
                }
            } catch (DocumentException e) {
                // A cache that fails to parse is only logged, and the network request below still
                // runs.
                e.printStackTrace();
            }
            System.out.println("******************AppCenterTopTypeConn走了缓存**********************");
        }
        // The request goes out whether or not the cache was used. The endpoint is the stored
        // server address plus the service path, sent with the saved token, and this activity is
        // passed in as the IAppCenterTopTypeInterface callback.
        new AppCenterTopTypeConn(N_Aty_AppCenter.this, this, new StringBuilder(String.valueOf(FileManager.getIp(N_Aty_AppCenter.this)))
                .append("/zftal-mobile/webservice/newmobile/MobileLoginXMLService").toString(), PreferenceHelper.token_read(getApplicationContext()));
    }

    /**
     * 最外层类型响应接口
     *
     * @param list
     * @throws Exception
     */
    @Override
    public void getAppCenterTopTypeResponse(List<AppItemTop> list) throws Exception {
        // Same rebuild as the cached path in loadData: clear everything, then add one fragment per
        // category, marking only the last one with cleanEnd.
        cleanEnd = false;
        nac_contain.removeAllViews();
        fragmentList.clear();
        mTypeList.clear();
        // The reply is copied into mTypeList rather than kept by reference.
        mTypeList.addAll(list);

        if (mTypeList != null && mTypeList.size() > 0) {
            if (no_service_tv.getVisibility() == View.VISIBLE) {
                no_service_tv.setVisibility(View.GONE);
            }
            for (int i = 0; i < mTypeList.size(); i++) {
                //加载内容区数据
                if (i == mTypeList.size() - 1) {
                    cleanEnd = true;
                }
                N_Fmg_ACitem mAppFmg = N_Fmg_ACitem.newInstance(mTypeList.get(i).getType(), mTypeList.get(i).getTitle(), N_Aty_AppCenter.this, cleanEnd, this);
                fragmentList.add(mAppFmg);
                getFragmentManager().beginTransaction().add(R.id.nac_contain, mAppFmg).commit();
            }
        } else {
            if (loading.getVisibility() == View.VISIBLE) {
                loading.setVisibility(View.GONE);
            }
            Toast.makeText(N_Aty_AppCenter.this, "暂无服务", Toast.LENGTH_SHORT).show();
            if (no_service_tv.getVisibility() == View.GONE) {
                no_service_tv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 最外层类型响应错误
     *
     * @param msg
     */
    @Override
    public void getAppCenterTopTypeErr(String msg) {
        // A failed request only shows the message, so any fragments built from the cache stay on
        // screen.
        Toast.makeText(N_Aty_AppCenter.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 作用：具体应用项监听点击之后容器跳转
     * 描述：通过该方法来通知到外界该执行什么操作
     * 参数：intent 要启动的界面
     * 返回值：无
     */
    @Override
    public void changeView(Intent intent) {
        // Fragments route item taps here through the ChangeView passed to
        // N_Fmg_ACitem.newInstance; the new screen slides in from the left.
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void dismissLoading() {
        // Called by each fragment when it shows data, so repeated calls only change visibility
        // once.
        if (loading.getVisibility() == View.VISIBLE) {
            loading.setVisibility(View.GONE);
        }
        if (nacsv.getVisibility() == View.GONE) {
            nacsv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(receiver);
    }
}
