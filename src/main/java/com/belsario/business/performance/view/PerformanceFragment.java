/*
 * Shows the full list of grade records in a RecyclerView, under a sticky header and a notice line.
 * The records arrive as a parcelable list in the fragment arguments. The header starts with the
 * first record's term, and the notice shows the first record's data date and, based on getSource,
 * which system the data comes from. While the list scrolls, the header is updated from the content
 * description of the row under its top edge.
 */
package com.belsario.business.performance.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.performance.data.Performance;
import com.belsario.business.performance.view.adapter.PerformanceAdapter;
import com.belsario.core.view.DividerLine;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class PerformanceFragment extends Fragment{


    /**
     * The same key is used by newInstance to store the list and by onCreateView to read it back.
     */
    private static final String KEY_DATA = "data";

    public PerformanceFragment() {
        super();
    }

    private View sticky,stickyView;
    private TextView tvSticky, tvNotice;
    private String stickyStr;
    private ArrayList<Performance> dataList;
    private PerformanceAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Putting the list into the arguments lets the framework rebuild the fragment with the same
     * data.
     */
    public static PerformanceFragment newInstance(ArrayList<Performance> data) {
        PerformanceFragment fragment = new PerformanceFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_DATA,data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments is non-null only when the fragment was built through newInstance.
        dataList = this.getArguments().getParcelableArrayList(KEY_DATA);
        View view = inflater.inflate(R.layout.fragment_performance, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.perform_recycler);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager
                .VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        sticky = view.findViewById(R.id.performance_sticky);
        tvNotice = (TextView) view.findViewById(R.id.tv_notice);
        this.tvNotice.setVisibility(View.VISIBLE);
        tvSticky = (TextView) sticky.findViewById(R.id.performance_sticky_tv);
        // For an empty or null list, the header and notice keep their layout text.
        if (dataList != null && dataList.size()>0){
            tvSticky.setText(dataList.get(0).getTime());
            // getSource is true when bkcj is "-1", which picks the graduate-education-system
            // wording; otherwise the academic-affairs-system wording is used.
            String temp = dataList.get(0).getSource()?"数据以研究生教育系统为准,此处数据仅供参考":"数据以教务系统为准,此处数据仅供参考";
            this.tvNotice.setText("成绩数据提供日期: " +dataList.get(0).getLastestTime()+ "\n" + temp);
        }

        adapter = new PerformanceAdapter();
        adapter.setData(dataList);
        recyclerView.setAdapter(adapter);
        DividerLine line = new DividerLine(1,1,1);
        line.setColor(getResources().getColor(R.color.color_bg_gray1));
        line.setSize(1);
        recyclerView.addItemDecoration(line);
        setScrollListener();
        return view;
    }


    private void setScrollListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(PerformanceFragment.this.recyclerView, dx, dy);
                // Probes a point at the horizontal center of the header, 5 px below the top of the
                // RecyclerView, which is the row currently under the header.
                stickyView = PerformanceFragment.this.recyclerView.findChildViewUnder(sticky.getMeasuredWidth()/2, 5f);

                // Rows with no content description, or a probe point that falls in a gap, leave
                // the header unchanged.
                if (stickyView == null || stickyView.getContentDescription() == null) return;//停滞的View为null，不处理

                stickyStr = (String) stickyView.getContentDescription();

                // Sets the text only when it differs, so text is not reset on every scroll step.
                if (!TextUtils.equals(stickyStr, tvSticky.getText())) {
                    tvSticky.setText(stickyStr);
                }
            }
        });
    }

}
