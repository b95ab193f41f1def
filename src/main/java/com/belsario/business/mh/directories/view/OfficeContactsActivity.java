/*
 * Entry screen of the office directory. It asks the base class for the first-level departments and
 * for one department with its people, then lists those people under that department's name. A root
 * Department built with "-1" values and titled with the school name is the only entry in depList.
 * depList is handed to DepListActivity when the organization row is tapped, and that root makes
 * the first DepListFragment load the first-level list. Loading results arrive through the
 * overridden callbacks of DirectoriesFun.
 */
package com.belsario.business.mh.directories.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.R;
import com.belsario.business.mh.directories.controller.DirectoriesFun;
import com.belsario.business.mh.directories.data.Department;
import com.belsario.business.mh.directories.data.Person;
import com.belsario.business.mh.directories.view.adapter.OfficeContactAdapter;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.OnceClickListener;
import com.belsario.vote.business.vote.view.custom.LoadingView;

import java.util.ArrayList;

public class OfficeContactsActivity extends DirectoriesFun implements OfficeContactAdapter.onItemClickListener {
    View view;
    private ArrayList<Department> depList;
    private LoadingView loading;
    private RecyclerView recycler;
    private OfficeContactAdapter adapter;
    private Department root;
    private TextView tvMyOrganization;
    private OnceClickListener mOnceClickListener = new OnceClickListener() {
        @Override
        public void onOnceClick(View v) {
            if (v.getId() == R.id.organizations) {
                // mList is set only in OnConnDepartmentCallback, so until the first-level list has
                // arrived the tap shows a toast and opens nothing.
                if (mList == null) {
                    Toast.makeText(OfficeContactsActivity.this, "组织架构获取失败", Toast.LENGTH_SHORT).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("officeDep", depList);
                    showActivity(OfficeContactsActivity.this, DepListActivity.class, bundle);
                }
            } else if (v.getId() == R.id.office_back) {
                finish();
            }
        }
    };
    private ArrayList<Department> mList;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            view.setClickable(true);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_office_contacts);
        findViewById(R.id.office_search).setVisibility(View.GONE);
        view = findViewById(R.id.organizations);
        // The organization row ignores taps for the first 600 ms, until runnable turns clicking
        // back on.
        view.setClickable(false);
        view.setOnClickListener(mOnceClickListener);
        handler.postDelayed(runnable, 600);

        ImageButton b = (ImageButton) findViewById(R.id.office_back);
        b.setOnClickListener(mOnceClickListener);
        tvMyOrganization = (TextView) findViewById(R.id.myorganization);
        String title = FileManager.getSchoolName(this);
        // Falls back to a fixed title when the stored school name is empty or null.
        if (TextUtils.isEmpty(title)) {
            title = FileManager.getSchoolName(this);
            if (TextUtils.isEmpty(title))
                title = "组织架构";
        }
        root = new Department("-1", "-1", title);
        depList = new ArrayList<>();
        depList.add(root);
        init();
    }

    private void init() {
        loading = (LoadingView) findViewById(R.id.office_loading);
        recycler = (RecyclerView) findViewById(R.id.office_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new OfficeContactAdapter(this, true);
        adapter.setOnItemClickListener(this);
        recycler.setAdapter(adapter);
        getDepartment();
    }


    @Override
    protected void OnConnDepartmentCallback(ArrayList<Department> list) {
        super.OnConnDepartmentCallback(list);
        // In this class mList is only checked for null, as a readiness marker for the organization
        // tap; the list itself is not shown here.
        mList = list;   //获取第一级部门列表
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    protected void OnConnErrCallback(String msg) {
        super.OnConnErrCallback(msg);
        // Hides the spinner on failure; the list and department header views stay as the layout
        // left them.
        loading.setVisibility(View.GONE);
    }

    @Override
    protected void OnConnMemberCallback(Department department, ArrayList<Person> perList, ArrayList<Department> depList) {
        super.OnConnMemberCallback(department, perList, depList);
        loading.setVisibility(View.GONE);
        findViewById(R.id.office_recycler).setVisibility(View.VISIBLE);
        findViewById(R.id.wodebumen).setVisibility(View.VISIBLE);
        tvMyOrganization.setVisibility(View.VISIBLE);
        tvMyOrganization.setText(department.getName());
        findViewById(R.id.org_line).setVisibility(View.VISIBLE);
        // Only the people of that department are listed; its sub-departments are passed as null.
        adapter.addData(perList, null);
    }

    @Override
    protected void myDepDataEmptyCallback() {
        super.myDepDataEmptyCallback();
        loading.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(Department department, Person person) {
        // Opening the tapped department or person is left to the base class.
        itemChangeView(department, person);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending runnable so it cannot touch the view after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
    }
}
