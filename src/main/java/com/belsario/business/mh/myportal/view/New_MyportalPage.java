/*
 * Shows the signed-in user's portal screen: a header with avatar, name, department and shortcut
 * icons above a two-column grid of app items. The inherited appInfo_callback refills the adapter
 * group by group, and a broadcast on the portal action redraws the grid. checkicon fetches the
 * avatar URL for the account and loads it with Glide. A new avatar can come from the gallery or
 * camera; after cropping it is saved, uploaded, and checkicon runs again. One handler both shows
 * toasts for message code 11 and runs the avatar check, and onDestroy cancels that pending check
 * and unregisters the receiver.
 */
package com.belsario.business.mh.myportal.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.belsario.R;
import com.belsario.archives.business.archives.data.CategoryInfo;
import com.belsario.archives.business.archives.data.DepartmentInfo;
import com.belsario.archives.business.archives.protocol.GetCategoryDataInterface;
import com.belsario.archives.business.archives.protocol.impl.GetCategoryDataConn;
import com.belsario.archives.business.archives.view.CategoryListPage;
import com.belsario.archives.business.archives.view.PersonnelListPage;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.affair.protocol.MyprotalItemClickListener;
import com.belsario.business.mh.appcenter.controller.AppCenterFun;
import com.belsario.business.mh.appcenter.data.AppItem;
import com.belsario.business.mh.appcenter.data.AppItemList;
import com.belsario.business.mh.appcenter.data.AppItemTop;
import com.belsario.business.mh.microblog.view.custom.CircleTransform;
import com.belsario.business.mh.more.view.n_setting.New_Setting_Activity;
import com.belsario.business.mh.myportal.protocol.GetVisitorAvatarURLConn;
import com.belsario.business.mh.myportal.protocol.impl.GetVisitorAvatarInterface;
import com.belsario.minuts.bussiness.minuts.util.TextUploadUtil;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.OnceClickListener;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.view.PermissionTool;
import com.belsario.notification.business.notification.list.view.NotificationListActivity;
import com.belsario.scancode.MipcaActivityCapture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the inherited app-center data consumer and the adapter's item click listener, so
 * grid taps come back through onItemClick.
 */
public class New_MyportalPage extends AppCenterFun implements MyprotalItemClickListener {

    private RecyclerView recycler;
    private MyPortalAdapter adapter;
    private BroadcastReceiver receiver;
    private LinearLayout portalArchive;
    private LinearLayout portalStar;
    private LinearLayout portalSettting;
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    /**
     * Holds the current account once checkicon has run. It is used as the avatar file name, the
     * preference key for the avatar URL and the upload user id; it stays empty until then.
     */
    private String visiter = "";



    private ImageView mUserAvatarImageView = null;
    private TextView tvName = null;
    private TextView tvDepartment = null;




    /**
     * A single shared instance, so onDestroy can remove any pending post of it with
     * removeCallbacks.
     */
    Runnable checkIconRunnable = new Runnable() {
        @Override
        public void run() {
            checkicon();
        }
    };


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Only code 11 is handled, showing msg.obj as a short toast; any other code is dropped.
        // This handler is also handed to TextUploadUtil during avatar upload.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 11:
                    Toast.makeText(New_MyportalPage.this, msg.obj + "",
                            Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    private ProgressDialog dialog;

    /**
     * Set in onDestroy and read by the avatar callback, which can arrive after the activity is
     * gone; Glide rejects loads for a destroyed activity.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_new_myportal);

        recycler = (RecyclerView) findViewById(R.id.myrecycler);
        // The span count of 2 gives two items per row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this, 2);
        recycler.setLayoutManager(gridLayoutManager);
        GridItemDecoration decoration = new GridItemDecoration(this,getResources().getColor(R.color.color_bg_gray1));
        /* 设置item间隔像素 */
        decoration.setItemPadding(0, 40);
        /* 添加item分隔线 */
        recycler.addItemDecoration(decoration);
        adapter = new MyPortalAdapter(this, this);
        recycler.setAdapter(adapter);
        initWidgetInHeader();

        // Any broadcast with the portal action only redraws the existing items; no data is
        // reloaded here.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("myportal notify unreadcount");
                adapter.notifyDataSetChanged();
            }
        };

        IntentFilter mif = new IntentFilter("com.belsario.business.mh.myportal.view");
        registerReceiver(receiver, mif);
        // The avatar check is posted instead of called directly, so it runs after onCreate returns
        // and after the header views are bound.
        handler.post(checkIconRunnable);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Must pair with registerReceiver in onCreate, or the receiver would leak with the
        // activity.
        handler.removeCallbacks(checkIconRunnable);
        unregisterReceiver(receiver);
    }


    public void scan_qrcode(View v) {
        // 二维码扫描
        if (PermissionTool.isCameraCanUse()) {
            Bundle bundle = new Bundle();
            bundle.putString("flag", "1");
            showActivity(this, MipcaActivityCapture.class, bundle);
        }else {
            Toast.makeText(this, "您未开启摄像头权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化头部的控件和小图标
     */
    private void initWidgetInHeader() {
        View header = adapter.getHeader();
        // Saturation 0 turns the star icon grey. The filter is applied only to iv_2.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        iv_1 = (ImageView) header.findViewById(R.id.portal_iv1);
        iv_2 = (ImageView) header.findViewById(R.id.portal_iv2);
        iv_3 = (ImageView) header.findViewById(R.id.portal_iv3);
        mUserAvatarImageView = (ImageView) header.findViewById(R.id.myportal_avatar);
        tvDepartment = (TextView) header.findViewById(R.id.myportal_department);
        tvName = (TextView) header.findViewById(R.id.myportal_name);
        mUserAvatarImageView.setOnClickListener(clickListener);
        tvName.setText(UserInfoData.getInstance(this).getName());
        String depatrment = UserInfoData.getInstance(this).getDepartment();
        // The department may come back as the literal text "null", which is treated the same as
        // empty and hides the view.
        if (!TextUtils.isEmpty(depatrment) && !"null".equals(depatrment)) {
            tvDepartment.setVisibility(View.VISIBLE);
            tvDepartment.setText(depatrment);
        } else {
            tvDepartment.setVisibility(View.GONE);
        }
        // Icon size is 5% of screen width, for example 1080 px wide gives 54 px. The same
        // LayoutParams object is set on all three icons, so they share one size.
        int width=(int)((getResources().getDisplayMetrics().widthPixels)*0.05);
        ViewGroup.LayoutParams params=iv_1.getLayoutParams();
        params.height=width;
        params.width=width;
        iv_1.setLayoutParams(params);
        iv_2.setLayoutParams(params);
        iv_2.setImageResource(R.drawable.star);
        iv_2.setColorFilter(filter);
        iv_3.setLayoutParams(params);
        portalArchive = (LinearLayout) header.findViewById(R.id.portal_ll_aechive);
        portalStar = (LinearLayout) header.findViewById(R.id.portal_ll_star);
        portalSettting = (LinearLayout) header.findViewById(R.id.portal_ll_setting);
        portalArchive.setOnClickListener(clickListener);
        portalSettting.setOnClickListener(clickListener);
        portalStar.setOnClickListener(clickListener);
        // The message button is looked up on the activity layout rather than the header.
        findViewById(R.id.message).setOnClickListener(clickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 with RESULT_OK reloads portal info; this check is independent of the photo
        // cases below.
        if (resultCode == RESULT_OK && requestCode == 0) {
            getPortalInfo();
        }
        // Gallery picks (1) and crops (3) return an Intent. The camera (2) may return no data, so its
        // file is always found by path through curtime.
        if (data != null && requestCode != 2) {
            switch (requestCode) {

                case 1: // 相册
                    startPhotoZoom(data.getData());
                    break;

                case 3: // 取得裁剪后的图片
                    // The cropped image must be written first, because the upload task reads it
                    // back from ydxy_avatars/<account>.jpg.
                    saveBitmap(data, visiter);
                    String url = FileManager.getIp(this) + "/zftal-mobile/servlet/FileServlet";
                    // Task arguments are ordered as path, URL, then user id, matching how
                    // doInBackground reads prams.
                    new postImageAsyncTask().execute(Environment.getExternalStorageDirectory() + "/ydxy_avatars/" + visiter + ".jpg", url, visiter);
                    break;
                default:
                    break;
            }
        } else if (requestCode == 2) { // 照相

            // The camera file name is rebuilt from curtime, so curtime must still hold the value
            // used when the capture was started.
            File temp = new File(Environment.getExternalStorageDirectory() + "/DCIM/P" + curtime + ".jpg");
            if (temp.exists()) {
                startPhotoZoom(Uri.fromFile(temp));
            }
        }
    }

    /**
     * 获取并显示当前用户的头像
     */
    private void checkicon() {
        // Refreshes visiter from the stored account on every check, including the one after an
        // upload.
        visiter = UserInfoData.getInstance(this).getAccount();
        new GetVisitorAvatarURLConn(this, visiter, new GetVisitorAvatarInterface() {

            @Override
            public void getAvatarSucess(final String msg) {
                if (destroyed) {
                    return;
                }

                Glide.with(New_MyportalPage.this)
                        .load(msg)
                        .signature(new StringSignature(getpicname()))
                        .centerCrop()
                        .crossFade()
                        .transform(new CircleTransform(New_MyportalPage.this))
                        .placeholder(R.drawable.ico_user_avatar_default)
                        .dontAnimate()
                        .into(mUserAvatarImageView);
                // Stores the last avatar URL in the "avatar" preferences, keyed by account.
                SharedPreferences myPreferences = getSharedPreferences(
                        "avatar", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = myPreferences.edit();
                editor.putString(visiter, msg);
                editor.commit();
            }

            // Failures are ignored, so the view keeps the placeholder or the previous image.
            @Override
            public void getAvatarErr(String msg) {
            }
        }, FileManager.getIp(this) + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService",
                PreferenceHelper.token_read(getApplicationContext()));


    }
    @Override
    protected void onResume() {
        // When the login flag is false, the screen registered as "logic" is fetched, its unread
        // count is refreshed, a per-account cache folder is created and it is sent to its home
        // page.
        if (!UserInfoData.getInstance(this).getLogin()) {
            LogicActivity logicActivity = (LogicActivity) ComData.getInstance().screenManager.getActivity("logic");
            logicActivity.refreshUnreadCountView();
            FileManager.createPath(FileManager.getCacheFileRootPath(this)
                    + UserInfoData.getInstance(this).getAccount());
            logicActivity.gotoHomePage();

        }

        super.onResume();
        // Portal info is requested on every resume, not only the first.
        getPortalInfo();

    }


    @Override
    public void getDepartmentDataSuccess(ArrayList<DepartmentInfo> list) {

        // An empty department list is treated as having no permission, the same toast the error
        // callback shows.
        if (list.size() == 0) {
            Toast.makeText(New_MyportalPage.this, "暂无权限", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(New_MyportalPage.this, PersonnelListPage.class);
            startActivity(intent);
        }
    }

    @Override
    public void getDepartmentDataErr(String msg) {
        Toast.makeText(New_MyportalPage.this, "暂无权限", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void appInfo_callback() {
        // The adapter is refilled from the current groups; each item keeps its group index.
        adapter.clear();
        if (mAppCenterItemList != null) {
            for (int i = 0; i < mAppCenterItemList.size(); i++) {
                AppItemList appItemList = mAppCenterItemList.get(i);
                // A null group is skipped, but i still advances, so each group index matches its
                // position in mAppCenterItemList.
                if (appItemList != null) {
                    ArrayList<AppItem> temp = appItemList.getAppItemList();
                    for (AppItem sb : temp) {
                        System.out.println(sb);
                    }
                    adapter.addData(temp, i);
                }

            }
        }

    }

    @Override
    public void AppItemTypeDataErr_callback(String msg) {
    }

    @Override
    public void AppItemDataListErr_callback(String msg) {
    }

    @Override
    public void PortalItemDataListErr_callback(String msg) {
    }


    @Override
    public void getAppCenterTopTypeScuessCallback(List<AppItemTop> topList) {

    }

    @Override
    public void getAppCenterTopTypeErrCallback(String msg) {

    }

    @Override
    public void onItemClick(View view, int RelPos, int id) {
        // The relative position and id from the adapter are passed through unchanged to the
        // inherited handler.
        changeAppItemAcitvity(RelPos, id);
    }

    /**
     * portalHeader里面图标点击监听事件
     */
    private void onclick(View v) {
        // Dispatches on the clicked view's id; ids not listed here do nothing.
        if (v.getId() == R.id.portal_ll_setting) {
            Intent intent = new Intent(this, New_Setting_Activity.class);
            startActivity(intent);

        } else if (v.getId() == R.id.message) {
            Intent intent = new Intent(this, NotificationListActivity.class);
            startActivity(intent);

        } else if (v.getId() == R.id.portal_ll_star) {
            Toast.makeText(this, "该功能暂未开放", Toast.LENGTH_SHORT).show();
        }else if(v.getId()==R.id.myportal_avatar){
            ShowPickDialog();
        } else if (v.getId() == R.id.portal_ll_aechive) {
            // The progress dialog is dismissed in both the success and error callbacks, so one of
            // them must run for it to close.
            dialog = new ProgressDialog(this);
            dialog.show();
            String personAccount = UserInfoData.getInstance().getAccount();
            GetCategoryDataInterface getCategoryDataInterface = new GetCategoryDataInterface() {

                @Override
                public void getCategorySuccess(ArrayList<CategoryInfo> list) {
                    dialog.dismiss();
                    // An empty category list is reported with the same "data empty, contact admin"
                    // toast as a failed request.
                    if (list.size() == 0) {
                        Toast.makeText(New_MyportalPage.this,"数据为空,请联系管理员", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(New_MyportalPage.this, CategoryListPage.class);
                        startActivity(intent);
                    }
                }

                @Override
                public void getCategoryDataErr(String msg) {
                    dialog.dismiss();
                    Toast.makeText(New_MyportalPage.this,"数据为空,请联系管理员", Toast.LENGTH_SHORT).show();
                }
            };
            new GetCategoryDataConn(this, personAccount, getCategoryDataInterface, FileManager.getIp(this) + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService",
                    PreferenceHelper.token_read(getApplicationContext()));
        }

    }


    /**
     * Uploads one file off the main thread and then reloads the avatar.
     */
    public class postImageAsyncTask extends AsyncTask<String, Void, String> {
        public String picPath;
        public String url;
        public String userId;

        @Override
        protected String doInBackground(String... prams) {
            String result = null;
            picPath = prams[0];
            url = prams[1];
            userId = prams[2];
            File file = new File(picPath);
            TextUploadUtil webService = new TextUploadUtil(handler);
            // The upload result is only printed; onPostExecute does not inspect it.
            if (file != null) {
                result = webService.uploadFile(file, url, userId);
            }
            System.out.println(result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread and re-posts the avatar check whether or not the upload
            // succeeded, so the header picks up the new image.
            handler.post(checkIconRunnable);
        }
    }

    /**
     * Every header click target shares this one listener, which forwards to onclick.
     */
    private OnceClickListener clickListener = new  OnceClickListener() {
        @Override
        public void onOnceClick(View v) {
            onclick(v);
        }
    };
}
