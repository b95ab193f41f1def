/*
 * Hosts a stack of DepListFragment pages, one per department level, under a breadcrumb bar built
 * from the department path in array. The path arrives as the "officeDep" extra with the root
 * first. Fragments call onChangeTitle to append a level before they push their page. The back
 * button and breadcrumb taps pop back-stack entries and trim the path to match. The breadcrumb is
 * rebuilt from array on every change, so array and the fragment back stack must stay the same
 * depth.
 */
package com.belsario.business.mh.directories.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.directories.data.Department;
import com.belsario.core.utils.OnceClickListener;

import java.util.ArrayList;

public class DepListActivity extends FragmentActivity implements DepListFragment.ChangeSubTitleListener {
    /**
     * Department path from the root at index 0 to the page on screen; arrayRemove never shrinks it
     * below one entry.
     */
    private ArrayList<Department> array;
    private LinearLayout linear;
    private HorizontalScrollView scrollView;
    private OnceClickListener mOnceClickListener = new OnceClickListener() {
        @Override
        public void onOnceClick(View v) {
            if (v.getId() == R.id.office_back) {
                onBackPressed();
            } else if (v.getId() == R.id.office_search) {
                Intent intent = new Intent(DepListActivity.this, OfficeSearchActivity.class);
                intent.putExtra("search_type", 2);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else {
                // Breadcrumb views carry their index as tag. Each pass drops the last level and
                // one back-stack page; for example, with size 4 and tag 1 the loop runs for i = 3
                // and 2, leaving levels 0 and 1 and popping two pages.
                int tag = (int) v.getTag();
                for (int i = array.size() - 1; i > tag; i--) {
                    arrayRemove();
                    onChangeTitle(null);
                    getSupportFragmentManager().popBackStack();
                }

            }
        }
    };
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_office_frame);
        linear = findViewById(R.id.office_subtitle);
        scrollView = findViewById(R.id.office_scroll);
        array = getIntent().getExtras().getParcelableArrayList("officeDep");
        TextView tvTitle = findViewById(R.id.office_title);
        Department firstDep = array.get(0);
        tvTitle.setText(firstDep.getName());
        ImageButton search = findViewById(R.id.office_search);
        search.setOnClickListener(mOnceClickListener);
        ImageButton ib = findViewById(R.id.office_back);
        ib.setOnClickListener(mOnceClickListener);
        onChangeTitle(null);
        // The root fragment is added without addToBackStack, so popping can never remove it. After
        // recreation the system has restored the fragments already.
        if (savedInstanceState == null) {
            DepListFragment fmg = DepListFragment.newInstance(firstDep);
            getSupportFragmentManager().beginTransaction().add(R.id.office_frame,fmg).commit();
        }

    }

    @Override
    public void onChangeTitle(Department department) {
        if (scrollView.getVisibility() != View.VISIBLE) {
            scrollView.setVisibility(View.VISIBLE);
        }
        if (department != null) {
            array.add(department);
        }
        // Rebuilt from scratch each time, so every view's tag matches its current index in array.
        linear.removeAllViews();
        for (int i = 0; i < array.size(); i++) {
            TextView tv = new TextView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(params);
            tv.setTextSize(16);
            tv.setText(array.get(i).getName());
            tv.setTag(i);
            tv.setOnClickListener(mOnceClickListener);
            // Every level but the last gets an arrow and the link colour; the current level is
            // grey.
            if (i != array.size() - 1) {
                Drawable drawable = getResources().getDrawable(R.drawable.contact4_03);
                drawable.setBounds(0, 0, 30, 30);
                tv.setCompoundDrawables(null, null, drawable, null);
                tv.setTextColor(getResources().getColor(R.color.homepagetopbar));
            } else {
                tv.setTextColor(getResources().getColor(R.color.color_gray));
            }
            linear.addView(tv);
        }
        // Posted so the scroll runs after the new views are laid out, which keeps the newest level
        // in view.
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });

    }

    private void arrayRemove() {
        if (array.size() > 1) {
            array.remove(array.size() - 1);
        }

    }

    @Override
    public void onBackPressed() {
        // Pops the top fragment, or finishes the activity when no back-stack entry remains; the
        // path is then trimmed to match.
        super.onBackPressed();
        arrayRemove();
        onChangeTitle(null);
    }
}
