/*
 * An abstract activity that loads a tree of recipient nodes, expands branches on demand, searches
 * for users, and collects the checked recipients as parallel id and name arrays. The root list
 * comes from getFilstDepInfo and is stored in the CacheNode singleton. Expanding a node goes
 * through getDepAndUser, and the response grafts the new children into that cached tree. Search
 * results are kept in allSearchNodes, and mergeCheckedState copies checked leaf values between the
 * search list and the cached tree in either direction. Check state is 0 for none, 1 for partial
 * and 2 for full, and subclasses supply every UI callback.
 */
package com.belsario.email.business.email.controller;

import android.widget.ListView;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.email.business.email.data.Node;
import com.belsario.email.business.email.protocol.IDepAndUserInterface;
import com.belsario.email.business.email.protocol.IFirstDepInfoInterface;
import com.belsario.email.business.email.protocol.IReceiverListInterface;
import com.belsario.email.business.email.protocol.ISearchUserInterface;
import com.belsario.email.business.email.protocol.impl.DepAndUserConn;
import com.belsario.email.business.email.protocol.impl.FirstDepInfoConn;
import com.belsario.email.business.email.protocol.impl.SearchUserConn;
import com.belsario.email.business.email.view.adapter.ReceiverAdapter;
import com.belsario.email.business.email.view.adapter.SearchContactAdapter;
import com.belsario.email.common.cachedata.CacheNode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public abstract class EmailReceiverFun extends AppBaseActivity implements
		IReceiverListInterface, IFirstDepInfoInterface, IDepAndUserInterface,
		ISearchUserInterface {
	/**
	 * The node being expanded. It must be set before getDepAndUser, which sends its text and num,
	 * and its parent decides which branch depAndUserResponse takes.
	 */
	private Node currNode;
	public ReceiverAdapter childAdapter;
	private Node parentNode;
	private ReceiverAdapter rootAdapter;
	/**
	 * Holds the one-element list built by getCurrNodes; resetTempParentIsCheck recomputes the
	 * state of its first element.
	 */
	private List<Node> currNodes = new ArrayList<Node>();
	private List<Node> allSearchNodes = new ArrayList<Node>();
	/**
	 * Scratch accumulator appended to by the getCurrChildNodeCheckedCount recursion; each caller
	 * clears it before starting a new top node.
	 */
	private List<Node> checkedNodes = new ArrayList<Node>();
	private String[] checkedNodeIds;// 选中节点的值
	private String[] checkedNodeNames;// 选中节点的文字描述
	/**
	 * Blocks overlapping root requests in getFilstDepInfo; every path of firstDepInfoResponse and
	 * firstDepInfoErr clears it again.
	 */
	private boolean isLoading = false;

	public Node getParentNode() {
		return parentNode;
	}

	public void setParentNode(Node parentNode) {
		this.parentNode = parentNode;
	}

	public Node getCurrNode() {
		return currNode;
	}

	public void setCurrNode(Node currNode) {
		this.currNode = currNode;
	}

	public List<Node> getAllSearchNodes() {
		return allSearchNodes;
	}

	public void setAllSearchNodes(List<Node> allSearchNodes) {
		this.allSearchNodes = allSearchNodes;
	}

	public String[] getCheckedNodeIds() {
		return checkedNodeIds;
	}

	public String[] getCheckedNodeNames() {
		return checkedNodeNames;
	}

	/**
	 * The loaded tree lives in the CacheNode singleton, so every read and write of allNodes in
	 * this class goes through it.
	 */
	public List<Node> getAllNodes() {
		return CacheNode.getInstance().allNodes;
	}

	public void setAllNodes(List<Node> allNodes) {
		CacheNode.getInstance().allNodes = allNodes;
	}

	// 得到当前节点
	public List<Node> getCurrNodes(Node node) {
		currNodes = new ArrayList<Node>();
		// The copy gets the original's text, value, num, check state, expansion flag and children
		// list, but no parent.
		Node tempNode = new Node(node.getText(), node.getValue(), node.getNum());
		tempNode.setChecked(node.isChecked);
		tempNode.setChildren(node.getChildren());
		tempNode.setExpanded(node.isExpanded);
		currNodes.add(tempNode);
		this.setCurrNodes(currNodes);
		return currNodes;
	}

	public void setCurrNodes(List<Node> currNodes) {
		this.currNodes = currNodes;
	}

	public List<Node> getCurrNodes() {
		return currNodes;
	}

	// 得到父节点
	public List<Node> getParentNodes(Node node) {
		// A root node yields the whole cached root list; any other node yields a one-element list
		// holding a copy of that node.
		if (node.parent == null) {
			return getAllNodes();
		} else {
			// 得到当前节点的父节点集合即当前节点
			return getCurrNodes(node);
		}
	}

	// 得到选中人的id和name
	public void getCheckedAtt(ListView currListView) {
		List<Node> tmpCheckedNodes = new ArrayList<Node>();
		int i;

		// 搜索结果中的选中节点
		for (i = 0; i < allSearchNodes.size(); i++) {
			// getCurrChildNodeCheckedCount returns the shared checkedNodes list itself, so its
			// entries are copied into tmpCheckedNodes before the next clear.
			checkedNodes.clear();
			List<Node> tmpNodes = getCurrChildNodeCheckedCount(allSearchNodes.get(i));
			if (tmpNodes.size() != 0) {
				for (int k = 0; k < tmpNodes.size(); k++) {
					tmpCheckedNodes.add(tmpNodes.get(k));
				}
			}
		}

		// 通讯录树中的选中节点
		int searchCount = tmpCheckedNodes.size();
		for (i = 0; i < CacheNode.getInstance().allNodes.size(); i++) {
			checkedNodes.clear();
			List<Node> tmpNodes = getCurrChildNodeCheckedCount(CacheNode.getInstance().allNodes.get(i));
			if (tmpNodes.size() != 0) {
				for (int k = 0; k < tmpNodes.size(); k++) {
					if (!containsValue(tmpCheckedNodes, searchCount, tmpNodes.get(k).getValue())) {
						tmpCheckedNodes.add(tmpNodes.get(k));
					}
				}
			}
		}

		// 搜索结果中只保留全选的节点（与allSearchNodes为同一列表）
		List<Node> searchCheckedNodes = allSearchNodes;
		for (i = allSearchNodes.size() - 1; i >= 0; i--) {
			if (allSearchNodes.get(i).isChecked != 2) {
				searchCheckedNodes.remove(i);
			}
		}

		// 已统计过的节点移除出去
		for (i = 0; i < tmpCheckedNodes.size(); i++) {
			for (int j = allSearchNodes.size() - 1; j >= 0; j--) { // 搜索结果节点从最后往前一个个查找
				if (allSearchNodes.get(j).getValue().equals(tmpCheckedNodes.get(i).getValue())) {
					searchCheckedNodes.remove(j);
				}
			}
		}
		for (i = 0; i < searchCheckedNodes.size(); i++) {
			tmpCheckedNodes.add(searchCheckedNodes.get(i));
		}

		// Index i of both arrays describes the same node, in this order: search entries, then tree
		// nodes, then the remaining search entries.
		String[] strTmpNodeName = new String[tmpCheckedNodes.size()];
		String[] strTmpNodeValue = new String[tmpCheckedNodes.size()];
		for (i = 0; i < tmpCheckedNodes.size(); i++) {
			strTmpNodeName[i] = tmpCheckedNodes.get(i).getText();
			strTmpNodeValue[i] = tmpCheckedNodes.get(i).getValue();
		}

		this.checkedNodeIds = strTmpNodeValue;
		this.checkedNodeNames = strTmpNodeName;
	}

	// 收集当前节点下全选的节点到checkedNodes
	public List<Node> getCurrChildNodeCheckedCount(Node node) {
		// 如果当前节点全选
		if (node.isChecked == 2) {
			// 如果没有父节点或者父节点未全选,添加到checkedNodes
			if (node.parent == null || node.parent.isChecked != 2) {
				checkedNodes.add(node);
			}
		} else if (node.isChecked == 1) { // 如果当前节点是半选
			for (int i = 0; i < node.getChildren().size(); i++) {
				getCurrChildNodeCheckedCount(node.getChildren().get(i));
			}
		}
		return checkedNodes;
	}

	/**
	 * 获取联系人树
	 */
	public void getFilstDepInfo() {
		if (!isLoading) {
			isLoading = true;
			showPageInnerLoading_callback();
			// The URL is the stored server address plus the fixed service path, and the stored
			// token is passed along; this activity is the listener for the reply.
			new FirstDepInfoConn(this, this, FileManager.getIp(this)
					+ "/zftal-mobile/webservice/oa/EmailInformationXMLService",
					PreferenceHelper.token_read(getApplicationContext()));
		}
	}

	/**
	 * 重新加载
	 */
	public void againGetReceiverList() {
		getFilstDepInfo();
	}

	@Override
	public void firstDepInfoResponse(List<Node> data) throws Exception {
		// Null signals a failed request, while an empty list signals success with no data.
		if (data == null) {
			getReceiverListErr_CallBack();
			isLoading = false;
		} else if (data.size() == 0) { // 查询成功，但是无数据
			noReceiverListData_callback();
			isLoading = false;
		} else {
			dismissPageInnerLoading_callback();
			isLoading = false;
			setAllNodes(data);
			rootAdapter = new ReceiverAdapter(this, getAllNodes(), this);
			rootAdapter.setAllNodesList(getAllNodes());
			FirstDepInfoList_callback(rootAdapter);
		}
	}

	@Override
	public void firstDepInfoErr(String msg) {
		contextUtil.gotoBottomToast(this, msg);
		getReceiverListErr_CallBack();
		isLoading = false;
	}

	/**
	 * 获取子联系人
	 */
	public void getDepAndUser() {
		// currNode must be non-null here, because its text and num are read before the request is
		// made.
		showDialog();
		new DepAndUserConn(this, currNode, currNode.getText(), currNode.getNum(), this,
				FileManager.getIp(this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService",
				PreferenceHelper.token_read(getApplicationContext()));
	}

	/**
	 * 拼装子联系人与父联系人
	 */
	@Override
	public void depAndUserResponse(List<Node> data) throws Exception {
		stopDialog();
		List<Node> nodes = new ArrayList<Node>();
		// Each cached root is searched for the node whose value equals data.get(0) and receives
		// data's remaining entries as children, so an empty data list would fail at get(0).
		List<Node> cacheNodeList = CacheNode.getInstance().allNodes;
		for (int i = 0; i < cacheNodeList.size(); i++) {
			// 增加所有节点
			addAllnode(cacheNodeList.get(i), data);
			nodes.add(cacheNodeList.get(i));
		}
		// Non-root expansion: data.get(0) is the expanded node itself and the rest are its
		// children. Its check state is copied from a cached node anywhere in the tree with the same value,
		// then it is shown alone with the children attached.
		if (currNode.parent != null) {
			// 设置选中状态
			for (int i = 0; i < nodes.size(); i++) {
				// When several roots match, the check state from the last match is the one that
				// remains.
				Node found = nodes.get(i).findNodeByValue(data.get(0).getValue());
				if (found != null) {
					data.get(0).setChecked(found.isChecked);
				}
			}
			nodes.clear();
			nodes.add(data.get(0));
			for (int i = 1; i < data.size(); i++) {
				// These child objects were already attached to the cached node by addAllnode, so
				// both trees share them and their parent still points into the cached tree.
				nodes.get(0).addNode(data.get(i));
			}
			childAdapter = new ReceiverAdapter(this, nodes, this);
			childAdapter.setAllNodesList(cacheNodeList);
			depAndUserList_callback(childAdapter);
		} else {
			// The root adapter is created on demand if the root list response has not built it
			// yet.
			if (rootAdapter == null) {
				rootAdapter = new ReceiverAdapter(this, cacheNodeList, this);
			}
			rootAdapter.update(nodes);
			rootAdapter.setAllNodesList(cacheNodeList);
			depAndUserList_callback(rootAdapter);
		}
	}

	/**
	 * Only the first end entries are compared, so entries added after that index are ignored.
	 */
	private boolean containsValue(List<Node> list, int end, String value) {
		for (int k = 0; k < end; k++) {
			if (list.get(k).getValue().equals(value)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void depAndUserErr(String msg) {
		stopDialog();
		contextUtil.gotoBottomToast(this, msg);
	}

	@Override
	public void searchUserResponse(List<Node> data) throws Exception {
		stopDialog();
		// The new results replace the stored list, then fully checked leaves from the cached tree
		// are marked in them.
		setAllSearchNodes(data);
		mergeCheckedState(getAllNodes(), getAllSearchNodes());
		SearchContactAdapter searchContactAdapter = new SearchContactAdapter(
				this, getAllSearchNodes(), this);
		searchUser_callback(searchContactAdapter);

	}

	@Override
	public void searchUserErr(String msg) {
		stopDialog();
		contextUtil.gotoBottomToast(this, msg);
	}

	public void addAllnode(Node parentNode, List<Node> data) {
		// Depth-first search by value that stops descending at a match and attaches data[1..] to
		// it with parent links. Every match in the tree receives the same child objects.
		if (parentNode.getValue().equals(data.get(0).getValue())) {
			for (int i = 1; i < data.size(); i++) {
				data.get(i).setParent(parentNode);
				parentNode.addNode(data.get(i));
			}
		} else {
			for (int i = 0; i < parentNode.getChildren().size(); i++) {
				addAllnode(parentNode.getChildren().get(i), data);
			}
		}
	}

	/**
	 * 获取搜索的联系人
	 * 
	 * @param condition
	 */
	public void getSearchResult(String condition) {
		// An empty condition sends no request; it copies checks from the search results back into
		// the tree and shows the full tree again.
		if (condition.equals("")) {
			mergeCheckedState(getAllSearchNodes(), getAllNodes());
			ReceiverAdapter adapter = new ReceiverAdapter(this, getAllNodes(),
					this);
			adapter.setAllNodesList(getAllNodes());
			FirstDepInfoList_callback(adapter);
		} else {
			showDialog();
			new SearchUserConn(this, condition, this, FileManager
					.getIp(this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService",
					PreferenceHelper.token_read(getApplicationContext()));
		}
	}

	/**
	 * 合并跟选状态 将ListA的被选中状态合并到ListB中
	 * 
	 * @param fromSubItemList
	 * @param toSubItemList
	 */
	protected void mergeCheckedState(List<Node> fromSubItemList,
			List<Node> toSubItemList) {

		// 需要合并的ListA 不能为null
		if (fromSubItemList == null || toSubItemList == null) {
			return;
		}

		// 收集子节点被选中的节点
		List<String> chechedleaves = new ArrayList<String>();
		chechedleaves.clear();

		// Gathers the values of fully checked leaves from every source subtree.
		for (int i = 0; i < fromSubItemList.size(); i++) {
			Node node = fromSubItemList.get(i);
			if (node != null) {
				List<String> temp = findCheckedLeaves(node);
				chechedleaves.addAll(temp);
			}
		}

		// 合并被选中状态
		for (int i = 0; i < toSubItemList.size(); i++) {
			Node node = toSubItemList.get(i);
			// When no values were collected the target is left untouched; otherwise leaves can
			// only gain checks and every parent state is recomputed.
			if (node != null && chechedleaves.size() > 0) {
				setChechedState(node, chechedleaves);
			}
		}
	}

	/**
	 * 查找被选中的子节点
	 * 
	 * @param target
	 * @return
	 */
	private List<String> findCheckedLeaves(Node target) {
		List<String> list = new ArrayList<String>();
		list.clear();

		Queue<Node> queue = new LinkedList<Node>();
		queue.clear();
		queue.offer(target);

		// Breadth-first walk of the subtree; only leaves with state 2 are counted, whatever their
		// ancestors' states.
		while (!queue.isEmpty()) {
			Node node = queue.poll();
			if (node != null) {
				if (node.isLeaf() && node.isChecked() == 2) {
					list.add(node.getValue());
				}

				List<Node> c = node.getChildren();
				for (int i = 0; c != null && i < c.size(); i++) {
					queue.offer(c.get(i));
				}
			}
		}
		return list;
	}

	/**
	 * 设置被选中的状态
	 * 
	 * @param node
	 * @param chechedleaves
	 * @return
	 */
	private int setChechedState(Node node, List<String> chechedleaves) {
		// Returns the state the parent counts. A leaf that is already checked or has a matching
		// value reports 2; any other leaf reports 0 without changing its stored state. A non-leaf
		// becomes 2 if all children report 2, 0 if all report 0, and 1 otherwise, so children
		// reporting 2 and 0 give 1. A non-leaf with null or empty children keeps both flags true
		// and becomes 2.
		int state = 1;
		if (node.isLeaf()) {
			if (node.isChecked() == 2) {
				return 2;
			}

			String key = node.getValue();

			for (int i = 0; i < chechedleaves.size(); i++) {
				if (chechedleaves.get(i).equals(key)) {
					node.setChecked(2);
					return 2;
				}
			}
			state = 0;
		} else {
			List<Node> c = node.getChildren();

			boolean isAllChildChecked = true;
			boolean isAllChildNotChecked = true;

			for (int i = 0; c != null && i < c.size(); i++) {
				Node temp = c.get(i);
				if (temp != null) {
					int ret = setChechedState(temp, chechedleaves);
					if (ret != 2) {
						isAllChildChecked = false;
					}
					if (ret != 0) {
						isAllChildNotChecked = false;
					}
				}
			}

			if (isAllChildChecked) {
				node.setChecked(2);
				state = 2;
			} else if (isAllChildNotChecked) {
				node.setChecked(0);
				state = 0;
			} else {
				node.setChecked(1);
			}
		}
		return state;
	}

	/**
	 * 重新设置统计父节点的选中状态
	 * @param node
	 */
	public void resetTempParentIsCheck(Node node) {
		// Works on the first element of currNodes, not on the argument.
		List<Node> allNodes = getCurrNodes();
		if (allNodes.size() == 0)
			return;

		int isChecked = 0;
		int isNotChecked = 0;

		// 遍历用于统计的Node
		for (int i = 0; i < allNodes.get(0).getChildren().size(); i++) {
			if (allNodes.get(0).getChildren().get(i).isChecked == 0) {
				isNotChecked++;
			} else {
				isChecked++;
			}
		}

		// 当前父节点 全部未选中
		if (isNotChecked == allNodes.get(0).getChildren().size()) {
			allNodes.get(0).setChecked(0);
		}
		// 当前父节点 全部选中
		else if (isChecked == allNodes.get(0).getChildren().size()) {
			allNodes.get(0).setChecked(2);
		}
		// 当前父节点 部分选中
		else {
			allNodes.get(0).setChecked(1);
		}
	}

	/**
	 * 统计数据预处理，父节点默认全未选中
	 * @param nodes
	 */
	public void resetNodesStatus(List<Node> nodes) {
		// Recursively sets every node in the given subtrees to 0.
		if (nodes.size() == 0) {
			return;
		}

		for (int i = 0; i < nodes.size(); i++) {
			nodes.get(i).isChecked = 0;

			if (nodes.get(i).getChildren().size() != 0) {
				resetNodesStatus(nodes.get(i).getChildren());
			}
		}
	}

	/**
	 * 展示数据为空
	 */
	public abstract void noReceiverListData_callback();

	/**
	 * 展示联系人
	 */
	public abstract void FirstDepInfoList_callback(ReceiverAdapter adapter);

	/**
	 * 获取子节点
	 */
	public abstract void depAndUserList_callback(ReceiverAdapter adapter);

	/**
	 * 搜索联系人
	 */
	public abstract void searchUser_callback(
			SearchContactAdapter searchContactAdapter);

	/**
	 * 隐藏页面加载
	 */
	public abstract void dismissPageInnerLoading_callback();

	/**
	 * 展示页面加载
	 */
	public abstract void showPageInnerLoading_callback();

	/**
	 * 加载联系人错误
	 */
	public abstract void getReceiverListErr_CallBack();
}
