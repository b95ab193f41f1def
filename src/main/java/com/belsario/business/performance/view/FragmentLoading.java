/*
 * Fragment that only inflates the loading layout; newInstance takes no arguments, so nothing is
 * stored in a Bundle.
 */
package com.belsario.business.performance.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belsario.R;

/**
 * 成绩加载中的占位界面
 */
public class FragmentLoading extends Fragment {

    public static FragmentLoading newInstance() {
        return new FragmentLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.performance_loading, container, false);
    }
}
