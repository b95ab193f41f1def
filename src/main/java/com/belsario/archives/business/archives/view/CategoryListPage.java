/*
 * Shows archive categories in a vertical RecyclerView, and below them the information entries for
 * the selected category as a series of stacked fragments. onCreate takes the account from the
 * "personId" intent extra, or from UserInfoData when reading extras throws, then requests
 * categories. CategoryDatacallback appends the categories and loads the first one's information.
 * InformationDatacallback adds one Fragment_DataInfo per returned group into R.id.frame and
 * records it in fragmentStack. A row click removes the recorded fragments, marks the row selected,
 * scrolls to it and requests that category's information.
 */
package com.belsario.archives.business.archives.view;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.belsario.archives.business.archives.R;
import com.belsario.archives.business.archives.controller.CategoryListFun;
import com.belsario.archives.business.archives.data.CategoryInfo;
import com.belsario.archives.business.archives.data.InformationInfo;
import com.belsario.archives.business.archives.view.adapter.CategoryAdapter;
import com.belsario.core.view.DividerLine;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.Stack;

@SuppressLint("NewApi")
public class CategoryListPage extends CategoryListFun {
    String TAG = "CategoryListPage";
    /** 页面名称 */
    private final String mPageName = "CategoryListPage";
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CategoryAdapter adp_recyclerView;
    /**
     * The adapter holds this same list, so entries appended by CategoryDatacallback appear after
     * notifyDataSetChanged, and click positions index straight into it.
     */
    private ArrayList<CategoryInfo> categoryList = new ArrayList<>();
    private ArrayList<InformationInfo> infoDataList = new ArrayList<>();
    /**
     * True only when reading the intent extras threw; initView resets it to false.
     */
    private boolean isFromPortol = false;
    private String personAccount;
    FragmentTransaction transaction;
    private TextView out_tv, infodata_toast_text;
    /**
     * Set by smoothMoveToPosition when the target row lies below the visible range;
     * RecyclerViewListener clears it once scrolling goes idle.
     */
    private boolean move = false;
    /**
     * Adapter position of the row that RecyclerViewListener aligns to the top.
     */
    private int mIndex = 0;
    FragmentManager manager = getFragmentManager();
    /**
     * Each fragment added by InformationDatacallback is pushed here so the click handler can find
     * and remove them.
     */
    private Stack<Fragment> fragmentStack = new Stack<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; the framework rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.layout_information);
        try {
            // With no extras getExtras() returns null and the call throws, which selects the
            // UserInfoData fallback; extras lacking "personId" return null without throwing.
            personAccount = this.getIntent().getExtras().getString("personId");
        } catch (Exception e) {
            isFromPortol = true;
        }
        if (isFromPortol) {
            personAccount = UserInfoData.getInstance().getAccount();
        }
        // CategoryDatacallback uses adp_recyclerView and out_tv, which initView creates.
        getCategoryData(personAccount);
        initView();
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);

    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
    /**
     * 返回
     */
    public void category_backview(View v) {
        backView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // backView runs first, and the key still goes to super, so the default back handling
        // follows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backView();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        isFromPortol = false;
        out_tv = (TextView) findViewById(R.id.out_tv);
        infodata_toast_text = (TextView) findViewById(R.id.infodata_toast_text);
        //设置RecyclerView显示方式
        recyclerView = (RecyclerView) findViewById(R.id.category_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Passing categoryList by reference lets later appends show without rebuilding the
        // adapter.
        adp_recyclerView = new CategoryAdapter(CategoryListPage.this, categoryList, getWidth());
        //添加adapter
        recyclerView.setAdapter(adp_recyclerView);
        //设置默认选中
        adp_recyclerView.setDefSelect(0);
        //添加单击事件
        adp_recyclerView.setOnItemClickListener(new CategoryAdapter.IMyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Each recorded fragment is removed in its own transaction before the new
                // category's fragments are requested.
                for (int i = 0; i < fragmentStack.size(); i++) {
                    transaction = manager.beginTransaction();
                    transaction.remove(fragmentStack.get(i));
                    transaction.commit();
                }
                CategoryInfo info = categoryList.get(position);
                adp_recyclerView.setDefSelect(position);
                infoDataList.clear();
                out_tv.setText(info.getClass_name());
                // The title stays hidden until InformationDatacallback receives at least one
                // group.
                out_tv.setVisibility(View.INVISIBLE);
                smoothMoveToPosition(position);
                getInfomationData(info.getClass_id(), personAccount);
            }
        });
        //添加分割线
        DividerLine itemDecoration = new DividerLine(1, 0, 0);
        itemDecoration.setSize(1);
        itemDecoration.setColor(this.getResources().getColor(R.color.personel_line_color));
        recyclerView.addItemDecoration(itemDecoration);
    }

    /** 
     * @see com.belsario.archives.business.archives.controller.CategoryListFun#CategoryDatacallback(java.util.ArrayList)
     */
    @Override
    public void CategoryDatacallback(ArrayList<CategoryInfo> data) {
        // The toast appears but execution continues; results are appended rather than replacing
        // the list, so a repeated callback grows it.
        if (data.size() == 0) {
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
        }
        categoryList.addAll(data);
        adp_recyclerView.notifyDataSetChanged();
        // Returns only when no category has been received at all, so there is nothing to load.
        if (categoryList.isEmpty()) {
            return;
        }

        // The first category loads automatically, the same one the click handler would load for
        // position 0.
        CategoryInfo info = categoryList.get(0);
        out_tv.setText(info.getClass_name());
        out_tv.setVisibility(View.INVISIBLE);
        getInfomationData(info.getClass_id(), personAccount);
    }

    /** 
     * @see com.belsario.archives.business.archives.controller.CategoryListFun#CategoryDataErrcallback(java.lang.String)
     */
    @Override
    public void CategoryDataErrcallback(String error) {
        Logger.print(TAG, error);
        // Refreshes the rows from the list as it stands, since an error adds no entries.
        adp_recyclerView.notifyDataSetChanged();
    }

    /** 
     * @see com.belsario.archives.business.archives.controller.CategoryListFun#InformationDatacallback(java.util.ArrayList)
     */
    @Override
    public void InformationDatacallback(ArrayList<ArrayList> data) {
        // Hiding first, then showing only on zero groups, leaves the empty notice visible exactly
        // when no groups came back.
        infodata_toast_text.setVisibility(View.GONE);
        if (data.size() == 0) {
            infodata_toast_text.setVisibility(View.VISIBLE);
        } else {
            out_tv.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < data.size(); i++) {
            Fragment_DataInfo dataFragment = new Fragment_DataInfo(this, data.get(i));
            fragmentStack.push(dataFragment);
            transaction = manager.beginTransaction();
            transaction.add(R.id.frame, dataFragment);
            // Each commit is scheduled, not immediate, so the fragment appears once its
            // transaction runs.
            transaction.commit();

        }

    }

    /** 
     * @see com.belsario.archives.business.archives.controller.CategoryListFun#InformatioErrcallback(java.lang.String)
     */
    @Override
    public void InformatioErrcallback(String error) {
        Logger.print(TAG, error);
        infodata_toast_text.setVisibility(View.VISIBLE);
    }

    /**
     * 使RecyclerView跳到具体位置
     * @param n    要跳到的项的位置
     */
    private void smoothMoveToPosition(int n) {
        // Example with rows 3 to 8 visible: n=2 scrolls until row 2 is on screen; n=5 scrolls by
        // the top of child 2 so row 5 sits at the top; n=12 scrolls until row 12 is visible and
        // sets move for the final alignment.
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();

        if (n <= firstItem) {
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // Child indices count from the first visible row, so position n maps to child n -
            // firstItem.
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            recyclerView.smoothScrollToPosition(n);
            //标记滚动结束后还需置顶
            move = true;
        }
    }

    /**
     * RecyclerView 移动到当前位置，
     */
    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //对于移动需要在所有项都在屏幕内的情况需要进行特殊处理
            if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                move = false;
                //获取要置顶的项在当前屏幕的位置，mIndex是要置顶项在RecyclerView中的位置
                int n = mIndex - layoutManager.findFirstVisibleItemPosition();
                if (n >= 0 && n < recyclerView.getChildCount()) {
                    //获取要置顶的项顶部离RecyclerView顶部的距离
                    int top = recyclerView.getChildAt(n).getTop();
                    //最后的移动
                    recyclerView.smoothScrollBy(0, top);
                }
            }
        }
    }

}
