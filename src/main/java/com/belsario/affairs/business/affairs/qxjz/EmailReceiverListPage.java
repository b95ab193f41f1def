/*
 * A receiver picker screen built on EmailReceiverFun: it calls getFilstDepInfo, getDepAndUser and
 * getSearchResult, and the results come back through the *_callback methods here. onCreate wires
 * the views and loads the top departments; tapping a department row either fetches its children or
 * folds them; the search button swaps in a SearchContactAdapter. One panel over the list shows
 * either a spinner with loading text or a bare message, and while a message is shown a tap on it
 * reloads.
 */
package com.belsario.affairs.business.affairs.qxjz;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.affairs.R;
import com.belsario.email.business.email.data.Node;

import java.util.List;

/**
 * Picks the copy-to receivers of an affair from the organisation tree or by name; on confirm
 * returns the chosen ids and names, comma-joined, as extras "ids" and "names".
 */
public class EmailReceiverListPage extends EmailReceiverFun implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView lvReceiver = null;
	private EditText etSearch = null;
	private LinearLayout llPageInnerLoading = null;
	private View ivPageInnerLoading = null;
	private TextView tvPageInnerLoading = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView; Android rejects it once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_email_receiver_list);
		lvReceiver = (ListView) findViewById(R.id.lv_email_receiver);
		lvReceiver.setOnItemClickListener(this);
		etSearch = (EditText) findViewById(R.id.et_email_receiver_search);
		llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		llPageInnerLoading.setOnClickListener(this);
		ivPageInnerLoading = findViewById(R.id.iv_page_inner_loading);
		tvPageInnerLoading = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		findViewById(R.id.b_back).setOnClickListener(this);
		findViewById(R.id.b_email_receiver_ok).setOnClickListener(this);
		findViewById(R.id.b_email_receiver_search).setOnClickListener(this);
		// Starts the first load; the list stays empty until FirstDepInfoList_callback sets an
		// adapter.
		getFilstDepInfo();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.b_back) {
			backView();
		} else if (v.getId() == R.id.b_email_receiver_search) {
			getSearchResult(etSearch.getText().toString().trim());
		} else if (v.getId() == R.id.b_email_receiver_ok) {
			// getCheckedAtt is called on the shown list before the id and name lists are read and
			// comma-joined, e.g. ids a and b give "a,b".
			getCheckedAtt(lvReceiver);
			setResult(RESULT_OK, new Intent().putExtra("ids", TextUtils.join(",", getCheckedNodeIds()))
					.putExtra("names", TextUtils.join(",", getCheckedNodeNames())));
			backView();
		} else if (v.getId() == R.id.ll_page_inner_loading && ivPageInnerLoading.getVisibility() != View.VISIBLE) {
			againGetReceiverList();
		}
	}

	/**
	 * 点击部门：下级未取过则向服务器取，已取过则展开或收起
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Search results use a SearchContactAdapter, so taps on them are ignored here.
		if (!(parent.getAdapter() instanceof ReceiverAdapter)) {
			return;
		}
		ReceiverAdapter adapter = (ReceiverAdapter) parent.getAdapter();
		Node node = adapter.getAllNodes().get(position);
		if ("0".equals(node.getNum())) {
			return;
		}
		// The fetched department is expanded later, in depAndUserList_callback, once its children
		// arrive.
		if (node.isLeaf()) {
			setCurrNode(node);
			getDepAndUser();
		} else {
			adapter.ExpandOrCollapse(position);
		}
	}

	/**
	 * 勾选下级未取过的部门：选中它并取其下级
	 */
	@Override
	public void setCheckExpandOrCollapse(int pos) {
		Node node = ((ReceiverAdapter) lvReceiver.getAdapter()).getAllNodes().get(pos);
		// The node is marked checked (state 2) before the fetch, so its children can take on that
		// state through resetChildIsCheck in depAndUserList_callback.
		node.setChecked(2);
		setCurrNode(node);
		getDepAndUser();
	}

	@Override
	public void receiverIsCheckedCallBack(List<Node> nodes, Node node) {
	}

	@Override
	public void noReceiverListData_callback() {
		showText(getString(R.string.str_tv_no_list_data_text));
	}

	@Override
	public void FirstDepInfoList_callback(ReceiverAdapter adapter) {
		lvReceiver.setAdapter(adapter);
	}

	/**
	 * 取到下级后显示列表，展开刚取的部门，下级随部门的勾选状态
	 */
	@Override
	public void depAndUserList_callback(ReceiverAdapter adapter) {
		// A new adapter replaces the old one, so the fetched department's row is found again by
		// value rather than by position.
		lvReceiver.setAdapter(adapter);
		List<Node> rows = adapter.getAllNodes();
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).getValue().equals(getCurrNode().getValue())) {
				// ExpandOrCollapse is called only when the row is collapsed, so an already open
				// row is not folded.
				if (!rows.get(i).isExpanded) {
					adapter.ExpandOrCollapse(i);
				}
				adapter.resetChildIsCheck(rows.get(i));
				break;
			}
		}
	}

	@Override
	public void searchUser_callback(SearchContactAdapter searchContactAdapter) {
		lvReceiver.setAdapter(searchContactAdapter);
	}

	@Override
	public void dismissPageInnerLoading_callback() {
		llPageInnerLoading.setVisibility(View.GONE);
		lvReceiver.setVisibility(View.VISIBLE);
	}

	@Override
	public void showPageInnerLoading_callback() {
		lvReceiver.setVisibility(View.GONE);
		llPageInnerLoading.setVisibility(View.VISIBLE);
		ivPageInnerLoading.setVisibility(View.VISIBLE);
		tvPageInnerLoading.setText(R.string.str_tv_loading_text);
	}

	@Override
	public void getReceiverListErr_CallBack() {
		showText(getString(R.string.str_tv_get_data_err_clickrefresh_text));
	}

	private void showText(String text) {
		// Message state: panel shown without the spinner, which is also what lets a tap on the
		// panel retry in onClick.
		lvReceiver.setVisibility(View.GONE);
		llPageInnerLoading.setVisibility(View.VISIBLE);
		ivPageInnerLoading.setVisibility(View.GONE);
		tvPageInnerLoading.setText(text);
	}
}
