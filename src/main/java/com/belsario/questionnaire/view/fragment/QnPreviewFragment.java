/*
 * Shows a read-only preview of a locally stored questionnaire whose id comes from the "qnid"
 * argument. The title comes from QnDbUtil.qnTitleQuery and the questions from QnDbUtil.qtQuery.
 * Both go into a PreviewAdapter with a header that shows the title and a footer whose submit
 * button is hidden. The host activity must implement RightTopTVInterface and FmgSkipListener,
 * since onAttach casts it to both.
 */
package com.belsario.questionnaire.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsario.questionnaire.R;
import com.belsario.questionnaire.data.db.QnDbUtil;
import com.belsario.questionnaire.view.adapter.PreviewAdapter;
import com.belsario.questionnaire.view.custom.FmgSkipListener;
import com.belsario.questionnaire.view.custom.RightTopTVInterface;

/**
 * 问卷预览界面
 */
public class QnPreviewFragment extends Fragment{
	public static QnPreviewFragment newInstance(Bundle args){
		 QnPreviewFragment fmg = new QnPreviewFragment();
		 fmg.setArguments(args);
		 return fmg;
	}
	
	private RightTopTVInterface rightTopTV;
	private FmgSkipListener skipListener;
	private RecyclerView recyclerView;
	private PreviewAdapter adapter;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		rightTopTV = (RightTopTVInterface)activity;
		skipListener = (FmgSkipListener)activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is made in onCreate, before any view exists, and onCreateView attaches it to
		// each new RecyclerView.
		adapter = new PreviewAdapter(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Mode 5 for the host's top-right text while previewing.
		rightTopTV.setRightTopTV(5);
		// Bundle.getInt gives 0 if "qnid" is missing, and that 0 is then used as the id for both
		// queries.
		int qnID =	getArguments().getInt("qnid");
		String title = QnDbUtil.qnTitleQuery(getActivity(), qnID);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),OrientationHelper.VERTICAL,false);
		View v = inflater.inflate(R.layout.fmg_hfqtlist, container, false);
		recyclerView  = (RecyclerView) v.findViewById(R.id.hfrecycler);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
		// The questions are added before setHeaderAndFooter, which then gives the adapter its
		// header and footer views.
		adapter.addDatas(QnDbUtil.qtQuery(getActivity(), qnID));
		setHeaderAndFooter(recyclerView,title);
		return v;
	}
	
	private void setHeaderAndFooter(RecyclerView view,String title){
		// Inflated against the RecyclerView but not attached, so the layout params fit the list
		// while the adapter decides where the view goes.
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_hfqtlist, view,false);
		TextView qt_title = (TextView) header.findViewById(R.id.qt_title);
		// A null title falls back to the fixed heading "问卷调查".
		qt_title.setText(title == null ? "问卷调查" : title);
		View footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_submit, view,false);
		// INVISIBLE hides the submit button but keeps its space, so the footer keeps the same
		// height as on the answer page.
		footer.findViewById(R.id.btn_submit).setVisibility(View.INVISIBLE);
		adapter.setHFView(header, footer);
	}	
}
