/*
 * Grade-query screen that shows a loading fragment, asks for data through requestData, and then
 * reacts to the three callbacks. On success it swaps in the list fragment after a short delay; on
 * no data or an error it removes the loading fragment and shows a toast. The search button stays
 * hidden until data arrives. It overlays a SearchFragment on the back stack, and the title text is
 * what tells onBackPressed whether search mode must be undone. A touch outside a focused EditText
 * hides the soft keyboard.
 */
package com.belsario.business.performance.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.R;
import com.belsario.business.performance.controll.PerformanceFun;
import com.belsario.business.performance.data.Performance;

import java.util.ArrayList;

/***
 * 成绩查询界面
 *
 */

public class PerformanceActivity extends PerformanceFun implements View.OnClickListener {
    /**
     * Null until OnRequestSucess stores it; the search button stays hidden until then, so
     * SearchFragment is only built once the list has been set.
     */
    private ArrayList<Performance> mData;
    private TextView title;
    private ImageButton search,ibBack;
    private FragmentLoading loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance);
        title = (TextView) findViewById(R.id.performance_title);
        title.setText("成绩查询");
        search = (ImageButton) findViewById(R.id.performance_search);
        this.search.setVisibility(View.GONE);
        this.search.setOnClickListener(this);
        ibBack= (ImageButton) findViewById(R.id.performance_back);
        this.ibBack.setOnClickListener(this);
        loading = FragmentLoading.newInstance();
        // The loading fragment must be in performance_frame before the request, because every
        // callback below removes it or replaces it there.
        this.getSupportFragmentManager().beginTransaction().add(R.id
                .performance_frame,loading).commit();
        requestData();
    }
    /**
     * Shared by OnRequestSucess and onDestroy, so the delayed swap can be cancelled.
     */
    private Handler handler = new Handler();
    @Override
    public void OnRequestSucess(ArrayList<Performance> data) {
        this.search.setVisibility(View.VISIBLE);
        mData = data;
        // The list appears 800 ms after the data arrives, leaving the loading fragment on screen
        // until then. The pending swap is dropped when the activity is destroyed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // commitAllowingStateLoss is used because this runs 800 ms later, possibly after
                // the activity's state has been saved, when a plain commit would throw.
                PerformanceActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id
                        .performance_frame, PerformanceFragment.newInstance(mData)).commitAllowingStateLoss();
            }
        }, 800);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void OnRequestNoData() {
        // Only the loading fragment is removed, which leaves the frame empty while the toast
        // explains why.
        this.getSupportFragmentManager().beginTransaction().remove(loading).commit();
        Toast.makeText(this,"暂无数据",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnRequestErr(String err) {
        this.getSupportFragmentManager().beginTransaction().remove(loading).commit();
        Toast.makeText(this,err,Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onClick(View v) {
        if (R.id.performance_back == v.getId()) {
            onBackPressed();
        }else if (R.id.performance_search == v.getId()){
            // add rather than replace keeps the list fragment underneath, and addToBackStack makes
            // Back pop only the search overlay.
            this.getSupportFragmentManager().beginTransaction().add(R.id.performance_frame,
                    SearchFragment.newInstance(mData)).addToBackStack(null).commit();
            this.title.setText("搜索");
            this.search.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The title text is the only record of search mode; it must match the string set in
        // onClick exactly.
        if (this.title.getText().equals("搜索")){
            this.title.setText("成绩查询");
            search.setVisibility(View.VISIBLE);
        }
        super.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, so a gesture is tested once, at its start.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 根据点击位置判断是否需要隐藏软键盘
    private boolean isShouldHideInput(View v, MotionEvent event) {
        boolean bShouldHide = false;
        // Bounds are in window coordinates from getLocationInWindow. For example, an EditText at
        // left 0, top 100, 300 wide and 50 high keeps the keyboard for a touch at (150, 120) and
        // hides it for a touch at (150, 200). The comparisons are strict, so a touch exactly on
        // the edge counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 表示点击在 EditText 内部
            } else {
                bShouldHide = true;
            }
        }
        return bShouldHide;
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        // The token is null when the view is not attached to a window, and then nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


}
