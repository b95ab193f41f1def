/*
 * Displays one department level in a list. The department passed to newInstance is kept in the
 * fragment arguments, read back in onCreate, and queried from the server when the view is built. A
 * department whose id is "-1" loads the first-level department list; any other id loads that
 * department's people and sub-departments. Tapping a sub-department tells the host activity to
 * extend its breadcrumb, then stacks a new instance of this fragment for it on the back stack;
 * tapping a person opens ContactDetailActivity.
 */
package com.belsario.business.mh.directories.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belsario.R;
import com.belsario.business.mh.directories.data.Department;
import com.belsario.business.mh.directories.data.Person;
import com.belsario.business.mh.directories.portocol.DepMemberListener;
import com.belsario.business.mh.directories.portocol.FirstLevelDepListener;
import com.belsario.business.mh.directories.portocol.GetDepMemberConn;
import com.belsario.business.mh.directories.portocol.GetFirstDepInfoConn;
import com.belsario.business.mh.directories.view.adapter.OfficeContactAdapter;
import com.belsario.core.utils.FileManager;
import com.belsario.vote.business.vote.view.custom.LoadingView;

import java.util.ArrayList;

public class DepListFragment extends Fragment implements OfficeContactAdapter.onItemClickListener {
    public static final String KEY_DEP = "DEP";
    private OfficeContactAdapter adapter;
    private ChangeSubTitleListener mSubTitleListener;
    private Department mDepartment;
    private LoadingView loadingView;
    private RecyclerView recycler;

    /**
     * 创建显示指定部门内容的Fragment
     *
     * @param department 要显示的部门
     * @return 新的Fragment
     */
    public static DepListFragment newInstance(Department department) {
        // The department goes into the arguments rather than a field, so it survives the system
        // recreating the fragment.
        DepListFragment fmg = new DepListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DEP, department);
        fmg.setArguments(bundle);
        return fmg;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement ChangeSubTitleListener; any other activity makes this cast throw
        // ClassCastException.
        mSubTitleListener = (ChangeSubTitleListener) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDepartment = getArguments().getParcelable(KEY_DEP);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmg_office_contacts, container, false);
        loadingView = view.findViewById(R.id.office_fmg_loading);
        recycler = view.findViewById(R.id.office_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new OfficeContactAdapter(getActivity(), true);
        adapter.setOnItemClickListener(this);
        recycler.setAdapter(adapter);
        // "-1" marks the top of the tree, as in the root department that OfficeContactsActivity
        // builds, so the first-level list is fetched instead of members.
        if (mDepartment.getId().equals("-1")) {
            getDepartment();
        } else {
            getMemberList();
        }
        return view;
    }

    /**
     * 获取部门下的人员以及部门列表
     */
    private void getMemberList() {
        // No reference to the request is kept. Its listener hides the loading view on both
        // outcomes, and only success makes the list visible; on error a toast shows and the list
        // stays hidden.
        new GetDepMemberConn(getActivity(), mDepartment.getId(), mDepartment.getName(), mDepartment.getSum(), FileManager.getIp(getActivity()) + "/zftal-mobile/webservice/oa/EmailInformationXMLService", new DepMemberListener() {
            @Override
            public void onDepMemberResult(ArrayList<Person> perList, ArrayList<Department> depList) {
                loadingView.setVisibility(View.GONE);
                recycler.setVisibility(View.VISIBLE);
                adapter.addData(perList, depList);
            }

            @Override
            public void onDepMemberErr(String msg) {
                loadingView.setVisibility(View.GONE);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取第一级部门列表
     */
    private void getDepartment() {
        new GetFirstDepInfoConn(getActivity(), FileManager.getIp(getActivity()) + "/zftal-mobile/webservice/oa/EmailInformationXMLService", new FirstLevelDepListener() {
            @Override
            public void onConnResult(ArrayList<Department> list, Department myDep) {
                loadingView.setVisibility(View.GONE);
                recycler.setVisibility(View.VISIBLE);
                // The top level holds only departments, so no people list is passed; myDep is not
                // used here.
                adapter.addData(null, list);
            }

            @Override
            public void onConnErr(String msg) {
                loadingView.setVisibility(View.GONE);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 点击item的回调
     *
     * @param department 如果部门不为空，则为部门，反之人员
     * @param person     点击的人员
     */
    @Override
    public void onItemClick(Department department, Person person) {
        // Exactly one of the two arguments is expected to be non-null; any other combination is
        // ignored.
        if (department != null && person == null) {
            // The breadcrumb is extended before the transaction, so the path already holds the new
            // level when its page appears.
            mSubTitleListener.onChangeTitle(department);
            // add stacks the new page over the current one rather than replacing it.
            // addToBackStack lets back or a breadcrumb tap pop it, and the last two animations
            // play on that pop.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out,
                            R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out)
                    .add(R.id.office_frame, newInstance(department))
                    .addToBackStack(null)
                    .commit();
        } else if (department == null && person != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is", true);
            bundle.putString("contactId", person.getId());
            bundle.putString("name", person.name);
            Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * Implemented by the host activity, which records each department opened so its title bar can
     * show the path.
     */
    public interface ChangeSubTitleListener {
        void onChangeTitle(Department department);
    }
}
