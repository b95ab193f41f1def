/*
 * Fragment showing one app category: a title, a divider grid of app icons and an optional end
 * divider, with type, title and cleanEnd passed in through its arguments. Like the activity, it
 * fills the grid first from the cached item list for its type and then from a network reply, and
 * both paths go through showItemInfo. Tapping an icon either opens an installed external app,
 * offers to download it through APKDownloadService, or builds an intent for a native or web
 * screen. That intent is handed to the ChangeView given at construction.
 */
package com.belsario.business.mh.appcenter.view.nac;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.R;
import com.belsario.business.mh.appcenter.data.AppItem;
import com.belsario.business.mh.appcenter.data.AppItemActionConfig;
import com.belsario.business.mh.appcenter.data.AppItemList;
import com.belsario.business.mh.appcenter.parser.AppItemDataListParser;
import com.belsario.business.mh.appcenter.protocol.IAppItemTypeDataListInterface;
import com.belsario.business.mh.appcenter.protocol.impl.AppItemTypeDataListConn;
import com.belsario.business.mh.appcenter.view.APKDownloadService;
import com.belsario.business.mh.appcenter.view.adapter.AppItemGridAdapter;
import com.belsario.business.mh.newhomepage.view.ChangeView;
import com.belsario.core.data.ACache;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.view.NetWorkDialog;
import com.belsario.core.view.PermissionTool;

import java.util.ArrayList;

/**
 * 说明：应用具体Fragment
 */

public class N_Fmg_ACitem extends Fragment implements
        NetWorkDialog.NetWorkDialogOnClickListener,
        NetWorkDialog.NetWorkDialogOnKeyDownListener, IAppItemTypeDataListInterface {

    private TextView tv_title;          //标题具体显示控件
    private ImageView iv;               //箭头控件
    private View endView;               //末端分割线视图显示
    private AppCenterGridView nsgv;     //自定义grdview实现分割线

    /**
     * The attached activity, cast in onAttach; showItemInfo calls it before filling the grid.
     */
    private LoadingShowInterface lsinterface;

    /**
     * Receives every intent built in changeAppItemAcitvity; when it is null, taps on native or web
     * items do nothing.
     */
    private ChangeView changeView;
    /**
     * The download fields are set by the last tapped APP_APPLICATION item and read later when the
     * download button is pressed.
     */
    private String apkDownLoadUrl;
    private String apkPackageName;
    private String apkFileName;
    /**
     * Created on the first failed launch and then reused for later download prompts.
     */
    private NetWorkDialog mDialog;
    private String _Name;
    private Context mContext;


    /**
     * 根据传入的type和name构造Fragment对象
     *
     * @param type
     * @param name
     * @return 新的fragment实例
     */
    public static N_Fmg_ACitem newInstance(String type, String name, Context context, boolean cleanEnd, ChangeView change) {
        // The context and ChangeView go to the constructor, while type, title and cleanEnd travel
        // in the arguments Bundle that onCreateView reads back.
        N_Fmg_ACitem mFmg1 = new N_Fmg_ACitem(context, change);
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("title", name);
        bundle.putBoolean("cleanEnd", cleanEnd);
        mFmg1.setArguments(bundle);
        return mFmg1;
    }

    /**
     * 对Fragment数据进行更新
     */
    public void notifyData() {
        // Refreshes only when showItemInfo has already set an adapter; nsgv is assigned in
        // onCreateView.
        if (nsgv.getAdapter() != null) {
            ((AppItemGridAdapter) nsgv.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * The context is used for the cache, the requests, dialogs and intents instead of
     * getActivity().
     */
    public N_Fmg_ACitem(Context context, ChangeView change) {
        this.mContext = context;
        this.changeView = change;
    }

    /**
     * 该方法在Fragment加载到对应activity时调用
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement LoadingShowInterface, or this cast throws
        // ClassCastException.
        lsinterface
 = (LoadingShowInterface) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // These keys match the ones written in newInstance.
        String type = getArguments().getString("type");
        String title = getArguments().getString("title");
        boolean endClean = getArguments().getBoolean("cleanEnd");
        View view = inflater.inflate(R.layout.nac_fmg_item, container, false);
        iv = (ImageView) view.findViewById(R.id.nac_item_iv);
        tv_title = (TextView) view.findViewById(R.id.nac_item_title);
        endView = view.findViewById(R.id.nac_item_endview);
        nsgv = (AppCenterGridView) view.findViewById(R.id.nac_nsgv);
        tv_title.setText(title);
        //设置控件显示大小等
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        ViewGroup.LayoutParams evlp = endView.getLayoutParams();
        // The title size and the arrow and divider sizes are set in code; the plain ints are
        // treated as pixels.
        tv_title.setTextSize(13);
        lp.height = 30;
        lp.width = 9;
        evlp.height = 15;
        iv.setLayoutParams(lp);
        endView.setLayoutParams(evlp);
        // Only the last category's fragment hides its end divider.
        if (endClean) {
            endView.setVisibility(View.GONE);
        }
        // Data loading starts once the views exist, because showItemInfo writes into nsgv.
        getNacItemData(type);
        return view;
    }

    /**
     * 作用：获取应用的具体内容数据
     * 描述：先取缓存数据加载,在请求数据根据返回条件判断是否更新数据
     */
    private void getNacItemData(String type) {
        ACache cache = ACache.get(mContext.getApplicationContext());
        // Each category has its own cache entry; type "3" reads the key
        // "AppItemTypeDataListConn3".
        String typeItemInfoCache = cache.getAsString("AppItemTypeDataListConn" + type);
        if (typeItemInfoCache != null) {
            showItemInfo(AppItemDataListParser.getAppItemList(typeItemInfoCache));
            System.out.println("******************AppItemTypeDataListConn走了缓存**********************");
        }
        // The request is sent even after a cache hit, so the grid is redrawn with fresh data when
        // the reply arrives.
        new AppItemTypeDataListConn(mContext, this, type, new StringBuilder(String.valueOf(FileManager.getIp(mContext)))
                .append("/zftal-mobile/webservice/newmobile/MobileLoginXMLService").toString(), PreferenceHelper.token_read(mContext.getApplicationContext()));
    }

    /**
     * 响应成功
     *
     * @param appItemList
     */
    @Override
    public void AppItemTypeDataListSucess(ArrayList<AppItemList> appItemList) {
        // A successful reply goes through the same rendering path as the cached data.
        showItemInfo(appItemList);
    }

    /**
     * 响应失败
     *
     * @param msg 请求失败错误消息
     */
    @Override
    public void AppItemTypeDataListErr(String msg) {
        // On failure, whatever the cache put in the grid stays visible.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 作用：显示返回服务条目具体内容
     * 描述：AppItemList为服务一个类型的内容，tag用于记录当前使用的是dataList中的哪一项
     */
    private void showItemInfo(final ArrayList<AppItemList> dataList) {
        // The spinner is hidden before the list is checked, so even an empty reply reveals the
        // content.
        lsinterface.dismissLoading();
        // Each pass replaces the adapter, tag and click listener of the same grid, so the last
        // non-null entry is what remains. With three entries where index 2 is null, the grid shows
        // index 1 and its tag is 1.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) == null) continue;  //跳过空项，继续处理后面的数据
            // Each entry holds the apps of one grid, and itemList feeds the adapter for that pass.
            final ArrayList<AppItem> itemList = dataList.get(i).getAppItemList();
            //为一行元素设置当前内容适配器
            nsgv.setAdapter(new AppItemGridAdapter(mContext, itemList));
            //为该适配器标记当前的i主要就是为了更新的时候知道识别定它
            nsgv.setTag(i);
            //对具体内容点击进行事件监听及响应
            nsgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView,
                                        View view, int position, long id) {
                    //id作为应用项的key使用
                    if (dataList.get((Integer) (adapterView.getTag())).findAppItemNameStrByType((int) id).equals("APP_APPLICATION")) //说明该条目表示为一个applition，应该下载
                    {
                        // The row id of the clicked cell serves as the app key for every lookup;
                        // the tag selects which entry of dataList to search.
                        apkDownLoadUrl = dataList.get((Integer) adapterView.getTag()).findAppItemAPKDownLoadUrl((int) id);//下载地址
                        apkPackageName = dataList.get((Integer) adapterView.getTag()).findAppItemAPKPackageName((int) id);//包名
                        apkFileName = dataList.get((Integer) adapterView.getTag()).findAppItemAPKFileName((int) id);//文件名
                        _Name = dataList.get((Integer) adapterView.getTag()).findAppItemNameByKey((int) id);//名称
                        // An app with a missing or empty download address or package name falls
                        // through to the normal routing below.
                        if ((apkDownLoadUrl != null && apkPackageName != null && !"".equals(apkDownLoadUrl) && !"".equals(apkPackageName))) {
                            //本地找到一样包名的包，不下载
                            try {
                                PackageManager pm = mContext.getPackageManager();
                                Intent intent = new Intent();
                                // getLaunchIntentForPackage returns null when the package is not
                                // installed, so the putExtra on the next line throws and control
                                // goes to the download prompt.
                                intent = pm.getLaunchIntentForPackage(apkPackageName);
                                // The installed app receives the current account name under the
                                // extra "msg".
                                intent.putExtra("msg", UserInfoData.getInstance(mContext).getAccount());
                                startActivity(intent);
                            } catch (Exception e) {
                                //本地未找到一样包名的包，下载，提示下载
                                if (mDialog == null) {
                                    // The fragment listens for both the button clicks and the back
                                    // key of the dialog.
                                    mDialog = new NetWorkDialog(mContext, R.style.MyDialog);
                                    mDialog.setNetWorkDialogOnClickListener(N_Fmg_ACitem.this);
                                    mDialog.setNetWorkDialogOnKeyDownListener(N_Fmg_ACitem.this);
                                }
                                // The dialog shows "下载" and "取消" buttons and asks whether to
                                // download the app by its name.
                                mDialog.setSelectorText("下载", "取消");
                                mDialog.showNetWorkDialog("是否下载 " + _Name + " ?");
                            }
                            // APP_APPLICATION items with a package stop here, whether they were
                            // launched or prompted.
                            return;
                        }
                    }
                    // Every other item, and any app without a download address or package, is
                    // routed by its type.
                    changeAppItemAcitvity((Integer) (adapterView.getTag()), id, dataList);
                }
            });
        }
    }

    @Override
    public boolean NetWorkDialogOnKeyDownClick(int keyCode, KeyEvent event) {
        // Only the back key closes the dialog and reports the event as handled; other keys return
        // false.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDialog != null)
                mDialog.onClose();
            flag = true;
        }
        return flag;
    }

    @Override
    public void OnSettingClick() {
        //启动下载服务，传入文件名、下载地址和应用名称
        if (mDialog != null)
            mDialog.onClose();
        // The service gets the file name, address and display name saved at the last tap, so a
        // newer tap before confirming replaces them.
        Intent sIntent = new Intent(mContext, APKDownloadService.class);
        sIntent.putExtra("_fileName", apkFileName);
        sIntent.putExtra("_uri", apkDownLoadUrl);
        sIntent.putExtra("_apkName", _Name);
        mContext.startService(sIntent);
    }

    @Override
    public void OnCancelClick() {
        if (mDialog != null)
            mDialog.onClose();
        return;
    }


    /**
     * 作用：根据传入的参数来跳转到对应应用界面
     * 描述：根据类型和传入的服务key来动态绑定路由
     *
     * @param dataList 应用服务中所有项目的数据列表管理器
     */
    private void changeAppItemAcitvity(Integer position, long id, ArrayList<AppItemList> dataList) {
        // The row id is narrowed to int to match the lookup keys of AppItemList.
        int key = (int) id;
        //对应服务类型
        String appkey = dataList.get(position).findAppItemNameStrByType(key);
        //==================================================================================
        if (appkey.equals("APP_SERVICE")) {
            //如果是本原APP服务，由外部容器控制跳转
            if (325 == key && !PermissionTool.isCameraCanUse()) {
                // Key 325 opens a screen that needs the camera, so without camera access only this
                // toast appears.
                Toast.makeText(mContext, "您未开启摄像头权限", Toast.LENGTH_SHORT).show();
            } else {
                // The activity class for a native service comes from AppItemActionConfig by key;
                // the item name is sent as both title and StrName.
                Intent intent = new Intent(mContext, AppItemActionConfig.getAppItemActionClass(key));
                intent.putExtra("title", dataList.get(position).findAppItemNameByKey(key));
                intent.putExtra("StrName", dataList.get(position).findAppItemNameByKey(key));
                intent.putExtra("url", dataList.get(position).findAppItemNameStrByUrl(key));
                if (changeView != null)
                    changeView.changeView(intent);
            }

            //=================================================================
        } else if (appkey.equals("WEB_SERVICE")) {
            //如果是web_service，根据isOtherFlag()和isSignal()进行判断
            if (dataList.get(position).isOtherFlag(key)) {
                //拼接access_token
                try {
                    // For flagged web items, the saved token is appended as a query parameter,
                    // using "&" when the address already has a query: "p?x=1" gives
                    // "p?x=1&access_token=T", and "p" gives "p?access_token=T".
                    String aURL;
                    if (dataList.get(position).findAppItemNameStrByUrl(key).indexOf("?") != -1) {
                        aURL = dataList.get(position).findAppItemNameStrByUrl(key) + "&access_token=" + PreferenceHelper.token_read(getActivity());
                    } else {
                        aURL = dataList.get(position).findAppItemNameStrByUrl(key) + "?access_token=" + PreferenceHelper.token_read(getActivity());
                    }
                    // The web screen is looked up by name at run time; if that class is absent,
                    // the exception is only printed and nothing opens.
                    Class<? extends Activity> webactivity = (Class<? extends Activity>) Class.forName("com.belsario.webmodule.view.WebModuleOaActivity");
                    Intent intent = new Intent(mContext, webactivity);
                    intent.putExtra("title", dataList.get(position).findAppItemNameByKey(key));
                    intent.putExtra("procode", dataList.get(position).findProCode(key));
                    intent.putExtra("url", aURL);
                    if (changeView != null)
                        changeView.changeView(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (dataList.get(position).isOtherFlag(key)) {
                //OA
                try {
                    String aURL;
                    if (dataList.get(position).findAppItemNameStrByUrl(key).indexOf("?") != -1) {
                        aURL = dataList.get(position).findAppItemNameStrByUrl(key) + "&access_token=" + PreferenceHelper.token_read(getActivity());
                    } else {
                        aURL = dataList.get(position).findAppItemNameStrByUrl(key) + "?access_token=" + PreferenceHelper.token_read(getActivity());
                    }
                    Class<? extends Activity> webactivity = (Class<? extends Activity>) Class.forName("com.belsario.webmodule.view.WebModuleOaActivity");
                    Intent intent = new Intent(mContext, webactivity);
                    intent.putExtra("title", dataList.get(position).findAppItemNameByKey(key));
                    intent.putExtra("procode", dataList.get(position).findProCode(key));
                    intent.putExtra("url", aURL);
                    if (changeView != null)
                        changeView.changeView(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (dataList.get(position).isSignal(key)) {
                //signal
                try {
                    // Signal items carry their own address fields instead of the item url.
                    String ywxUrl = dataList.get(position).findYwxUrl(key);
                    String xtbm = dataList.get(position).findSignalXtbm(key);
                    String url = dataList.get(position).findSignalUrl(key);
                    // When the system code or the signal address is empty, the tap does nothing.
                    if (!TextUtils.isEmpty(xtbm) && !TextUtils.isEmpty(url)) {
                        Class<? extends Activity> webactivity = (Class<? extends Activity>) Class.forName("com.belsario.webmodule.view.WebModuleOaActivity");
                        Intent intent = new Intent(mContext, webactivity);
                        intent.putExtra("ywxUrl", ywxUrl);
                        intent.putExtra("signalXtbm", xtbm);
                        intent.putExtra("signalUrl", url);
                        intent.putExtra("StrName", dataList.get(position).findAppItemNameByKey(key));
                        if (changeView != null)
                            changeView.changeView(intent);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                //common
                try {
                    // Items of any other web kind open the web screen with the plain item url and
                    // no token; appkey values other than APP_SERVICE and WEB_SERVICE open nothing.
                    Class<? extends Activity> webactivity = (Class<? extends Activity>) Class.forName("com.belsario.webmodule.view.WebModuleOaActivity");
                    Intent intent = new Intent(mContext, webactivity);
                    intent.putExtra("title", dataList.get(position).findAppItemNameByKey(key));
                    intent.putExtra("StrName", dataList.get(position).findAppItemNameByKey(key));
                    intent.putExtra("url", dataList.get(position).findAppItemNameStrByUrl(key));
                    if (changeView != null)
                        changeView.changeView(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            //=================================================================
        }

    }
}
