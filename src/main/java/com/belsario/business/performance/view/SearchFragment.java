/*
 * Filters the records passed in by course name while the user types, and shows the matches in the
 * same list layout as the full view. It reuses fragment_performance, hides the notice line and
 * shows the search box. Each text change rebuilds tempData from dataList and hands it to the
 * adapter. The sticky header appears only when there are matches and starts with the first match's
 * term. The scroll listener then keeps the header in step with the row under it.
 */
package com.belsario.business.performance.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.performance.data.Performance;
import com.belsario.business.performance.view.adapter.PerformanceAdapter;
import com.belsario.core.view.DividerLine;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class SearchFragment extends Fragment implements TextWatcher {
    private EditText search;
    private static final String KEY_DATA = "data";

    public SearchFragment() {
        super();
    }

    private View sticky,stickyView;
    private TextView tvSticky;
    private String stickyStr;
    /**
     * dataList is the full list from the arguments. tempData is the single filtered list, cleared
     * on every edit and passed to the adapter each time.
     */
    private ArrayList<Performance> dataList,tempData;
    private PerformanceAdapter adapter;
    private RecyclerView recyclerView;



    public static SearchFragment newInstance(ArrayList<Performance> data) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_DATA,data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // afterTextChanged loops over dataList without a null check, so a non-null list must be
        // passed to newInstance.
        dataList = this.getArguments().getParcelableArrayList(KEY_DATA);
        tempData = new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_performance, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.perform_recycler);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager
                .VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        sticky = view.findViewById(R.id.performance_sticky);
        // Hidden until a search produces at least one match.
        this.sticky.setVisibility(View.GONE);
        View tvNotice = view.findViewById(R.id.tv_notice);
        tvNotice.setVisibility(View.GONE);
        search = (EditText) view.findViewById(R.id.search_pfet);
        this.search.setVisibility(View.VISIBLE);
        this.search.addTextChangedListener(this);
        tvSticky = (TextView) sticky.findViewById(R.id.performance_sticky_tv);
        adapter = new PerformanceAdapter();
        // No data is given to the adapter here, so the list stays empty until the user types.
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
                super.onScrolled(SearchFragment.this.recyclerView, dx, dy);

                // Probes a point at the horizontal center of the header, 5 px below the top of the
                // list. If the header is hidden and was never measured, its width may be 0, and
                // the probe then falls at x 0.
                stickyView = SearchFragment.this.recyclerView.findChildViewUnder(sticky.getMeasuredWidth()/2, 5f);

                if (stickyView == null || stickyView.getContentDescription() == null) return;//停滞的View为null，不处理

                stickyStr = (String) stickyView.getContentDescription();

                if (!TextUtils.equals(stickyStr, tvSticky.getText())) {
                    tvSticky.setText(stickyStr);
                }
            }
        });
    }

    /**
     * Only afterTextChanged does any work; these two bodies are required by TextWatcher.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing first means empty text gives an empty list, not all records.
        tempData.clear();
        if (s.toString().length() > 0){
            for (int i = 0; i < dataList.size(); i++) {
                String name = dataList.get(i).getName();
                // contains is case-sensitive, so with names "Calculus" and "Physics", typing "Cal"
                // matches one record and typing "cal" matches none. Records whose name is missing
                // or "null" never match.
                if (name != null && name.contains(s.toString()))
                    this.tempData.add(dataList.get(i));
            }
        }
        if (tempData != null && tempData.size() >0){
            this.sticky.setVisibility(View.VISIBLE);
            // The header takes the first match's term, which may be null when that record has no
            // term.
            tvSticky.setText(tempData.get(0).getTime());
        }

        if (tempData.size() == 0)
            this.sticky.setVisibility(View.GONE);

        // The same tempData instance is passed on every edit, after its contents have been changed
        // in place.
        adapter.setData(tempData);
    }
}
