/*
 * Lists the questions of one questionnaire in a RecyclerView, with the questionnaire title as a
 * header and an add-question button as a footer. The adapter is created once in onCreate with this
 * fragment as its modify listener. Each onCreateView reads qnid, queries the title and question
 * rows through QnDbUtil, and gives both the rows and the header and footer views to the adapter.
 * The add button and modify requests from the adapter are both forwarded to the host activity.
 */
package com.belsario.questionnaire.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsario.core.utils.OnceClickListener;
import com.belsario.questionnaire.R;
import com.belsario.questionnaire.data.db.QnDbUtil;
import com.belsario.questionnaire.view.adapter.QtListAdapter;
import com.belsario.questionnaire.view.custom.FmgSkipListener;
import com.belsario.questionnaire.view.custom.RightTopTVInterface;

/**
 * 需要的参数：
 * 问卷ｉｄ
 */


public class QtListFragment extends Fragment implements QtListAdapter.TopicModifyListener{
    private RecyclerView recyclerView;
    /**
     * Created in onCreate, so it outlives view re-creation; onCreateView refills it each time.
     */
    private QtListAdapter mAdapter;
    private RightTopTVInterface rightTopTV;
    private FmgSkipListener skipListener;

    public static QtListFragment  newInstance(Bundle bundle) {
        QtListFragment fragment = new QtListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        rightTopTV = (RightTopTVInterface) activity;
        skipListener = (FmgSkipListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the TopicModifyListener so that the adapter can report which
        // question to modify.
        mAdapter = new QtListAdapter(getActivity(),this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bundle.getInt gives 0 when qnid is absent.
        int qnID=getArguments().getInt("qnid");
        String title=QnDbUtil.qnTitleQuery(getActivity(),qnID);
        rightTopTV.setRightTopTV(2);
        View view= inflater.inflate(R.layout.fmg_hfqtlist, container, false);
        recyclerView=(RecyclerView)view.findViewById(R.id.hfrecycler);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // Rows are queried again every time the view is created, rather than reusing the previous
        // list.
        mAdapter.setDatas(QnDbUtil.qtQuery(getActivity(), qnID));
        setHeaderAndFooter(recyclerView,title);
        return view;
    }
    //头部显示问卷标题，底部为添加题目按钮
    private void setHeaderAndFooter(RecyclerView recyclerView, String title) {
        // Inflated with the RecyclerView as parent but not attached, so the adapter decides where
        // the header and footer are placed.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_hfqtlist, recyclerView, false);
        TextView qt_title=(TextView)header.findViewById(R.id.qt_title);
        // A null title falls back to the fixed label 问卷调查.
        qt_title.setText(title==null?"问卷调查":title);
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_hfqtlist, recyclerView, false);
        TextView qt_add=(TextView)footer.findViewById(R.id.qtadd);
        qt_add.setOnClickListener(new OnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                // The add request is passed to the host as code 3; the editing fragments pass 2
                // when they finish.
                skipListener.SkipFragment(null,3);
            }
        });
        mAdapter.setHFView(header,footer);
    }

    @Override
    public void modifyTopic(int qtID) {
        skipListener.modifyTopic(qtID);
    }

}
