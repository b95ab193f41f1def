/*
 * Abstract activity base for picking mail recipients from a department and user tree fetched from
 * a web service, with subclasses supplying the UI callbacks. getFilstDepInfo loads the top-level
 * departments into the tree shared through the AffairNode instance. getDepAndUser fetches the
 * members of currNode and grafts them into that tree. getSearchResult either runs a contact search
 * or, for an empty query, redisplays the tree. Each node carries a check state of 0, 1 or 2, and
 * mergeCheckedState keeps the tree and the search results agreeing on checked leaves.
 * getCheckedAtt must run before getCheckedNodeIds and getCheckedNodeNames, which return null until
 * then.
 */
package com.belsario.affairs.business.affairs.qxjz;

import com.belsario.email.business.email.data.Node;
import com.belsario.email.business.email.protocol.IDepAndUserInterface;
import com.belsario.email.business.email.protocol.IFirstDepInfoInterface;
import com.belsario.email.business.email.protocol.ISearchUserInterface;
import com.belsario.email.business.email.protocol.impl.DepAndUserConn;
import com.belsario.email.business.email.protocol.impl.FirstDepInfoConn;
import com.belsario.email.business.email.protocol.impl.SearchUserConn;

import android.widget.ListView;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * The activity is passed as the listener to each connection, so responses and errors come back
 * through the interface methods below.
 */
public abstract class EmailReceiverFun extends AppBaseActivity implements IReceiverListInterface, IFirstDepInfoInterface, IDepAndUserInterface, ISearchUserInterface {
	
	/**接收最顶级的收件人数据源*/
	private ReceiverAdapter rootAdapter;
	
	/**接收指定部门的数据源*/
	public ReceiverAdapter childAdapter;
	/**父节点(上一节点——上一部门)*/
	private Node parentNode;
	/**当前节点(当前部门)*/
	private Node currNode;
	
	/**当前节点下的人员和人员部门*/
	private List<Node> currNodes = new ArrayList<Node>();
	
	/**查询得到的联系人*/
	private List<Node> allSearchNodes = new ArrayList<Node>();
	
	/**递归收集勾选联系人时使用的集合*/
	private List<Node> checkedNodes = new ArrayList<Node>();
	
	/**勾选的人员ID*/
	private String[] checkedNodeIds;
	/**勾选的人员Name*/
	private String[] checkedNodeNames;
	
	
	/**是否正在加载数据*/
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
	
	public void setAllSearchNodes(List<Node> nodes) {
		allSearchNodes = nodes;
	}

	public String[] getCheckedNodeIds() {
		return checkedNodeIds;
	}

	public String[] getCheckedNodeNames() {
		return checkedNodeNames;
	}
	
	/**
	 * The tree lives in the AffairNode instance rather than in this activity, so every subclass
	 * instance reads and replaces the same list.
	 */
	public List<Node> getAllNodes() {
		return AffairNode.getInstance().allNodes;
	}

	public void setAllNodes(List<Node> allNodes) {
		AffairNode.getInstance().allNodes = allNodes;
	}
	

	/**
	 * 设置当前Node下的人员和人员部门结构
	 */
	public List<Node> getCurrNodes(Node node) {
		// Replaces currNodes with a one-element list holding a new node built from node's text,
		// value, num, check and expanded state and the children list returned by getChildren.
		currNodes = new ArrayList<Node>();
		Node tempNode = new Node(node.getText(), node.getValue(), node.getNum());
		tempNode.setChecked(node.isChecked);
		tempNode.setChildren(node.getChildren());
		tempNode.setExpanded(node.isExpanded);
		currNodes.add(tempNode);
		setCurrNodes(currNodes);
		return currNodes;
	}
	
	/**
	 * 设置当前节点下的人员和人员部门
	 * @param currNodes 当前节点下的人员和人员部门
	 */
	public void setCurrNodes(List<Node> currNodes) {
		this.currNodes = currNodes;
	}
	
	/**
	 * 获取当前节点下的人员和人员部门
	 * @return 返回当前节点下的人员和人员部门集合
	 */
	public List<Node> getCurrNodes() {
		return currNodes;
	}
	
	/**
	 * 获取父部门结构
	 * @return
	 */
	public List<Node> getParentNodes(Node node) {
		// A top-level node (no parent) yields the whole cached tree; any other node yields the
		// one-element list built by getCurrNodes(Node).
		if (node.parent==null) {
			return getAllNodes();
		} else {
			return getCurrNodes(node);
		}
	}
	
	/**
	 * 获取所有已经选中的人员
	 */
	public void getCheckedAtt(ListView currListView) {
		// Gathers checked leaves first from the search results and then from the cached tree, and
		// writes their names and ids into two parallel arrays.
		List<Node> nodes = new ArrayList<Node>();
		List<Node> tmpNodes;
		for (int i = 0; i < allSearchNodes.size(); i++) {
			// getCurrChildNodeCheckedCount appends to and returns the shared checkedNodes field,
			// so it is cleared before each root or leaves from earlier roots would be added again.
			checkedNodes.clear();
			tmpNodes = getCurrChildNodeCheckedCount(allSearchNodes.get(i));
			if (tmpNodes.size()!=0) {
				for (int j = 0; j < tmpNodes.size(); j++) {
					nodes.add(tmpNodes.get(j));
				}
			}
		}
		// A tree leaf is skipped only when it matches one of these first searchCount entries; for
		// search values a,b and tree values a,c, nodes becomes a,b,c.
		int searchCount = nodes.size();
		for (int i = 0; i < AffairNode.getInstance().allNodes.size(); i++) {
			checkedNodes.clear();
			tmpNodes = getCurrChildNodeCheckedCount(AffairNode.getInstance().allNodes.get(i));
			if (tmpNodes.size()!=0) {
				for (int j = 0; j < tmpNodes.size(); j++) {
					if (!containsValue(nodes, searchCount, tmpNodes.get(j).getValue())) {
						nodes.add(tmpNodes.get(j));
					}
				}
			}
		}
		
		// This is the same list object as allSearchNodes, so the removals below shrink the stored
		// search results themselves.
		List<Node> tempNodes = allSearchNodes;
		for (int i = allSearchNodes.size()-1; i >= 0; i--) {
			// Walking from the end keeps indices still to be visited valid after a removal; every
			// entry whose state is not 2 is dropped.
			if (allSearchNodes.get(i).isChecked!=2) {
				tempNodes.remove(i);
			}
		}
		
		for (int i = 0; i < nodes.size(); i++) {
			// Drops every search entry whose value is already in nodes, so only the remaining
			// fully checked search entries are appended after.
			for (int j = allSearchNodes.size()-1; j >= 0; j--) {
				if (allSearchNodes.get(j).getValue().equals(nodes.get(i).getValue())) {
					tempNodes.remove(j);
				}
			}
		}
		
		for (int i = 0; i < tempNodes.size(); i++) {
			nodes.add(tempNodes.get(i));
		}
		
		final String[] checkedNames = new String[nodes.size()];
		final String[] checkedIds = new String[nodes.size()];
		for (int i = 0; i < nodes.size(); i++) {
			Node node = nodes.get(i);
			checkedNames[i] = node.getText();
			checkedIds[i] = node.getValue();
		}
		checkedNodeIds = checkedIds;
		checkedNodeNames = checkedNames;
	}
	
	/**
	 * Compares only indices 0 to end - 1, which getCheckedAtt uses to limit the check to search
	 * results.
	 */
	private boolean containsValue(List<Node> list, int end, String value) {
		for (int k = 0; k < end; k++) {
			if (list.get(k).getValue().equals(value)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获取已经勾选的联系人
	 * @param node 获取当前节点下的所有的联系人
	 * @return 返回当前节点下所有勾选的联系人
	 */
	public List<Node> getCurrChildNodeCheckedCount(Node node) {
		// State 2 with no children counts as a checked leaf; state 2 with children or state 1
		// descends into every child; state 0 adds nothing. A node in state 1 is expected to have a
		// children list.
		if (node.isChecked==2) {
			if(node.children==null||node.children.size()<1){
				checkedNodes.add(node);
			} else {
				for (int i = 0; i < node.getChildren().size(); i++) {
					getCurrChildNodeCheckedCount(node.getChildren().get(i));
				}
			}
		} else if (node.isChecked==1) {
			for (int i = 0; i < node.getChildren().size(); i++) {
				getCurrChildNodeCheckedCount(node.getChildren().get(i));
			}
		}
		return checkedNodes;
	}
	
	/**
	 * 请求一级部门信息
	 */
	public void getFilstDepInfo() {
		// Ignores a call while a request is pending; every response or error path resets isLoading
		// so a retry can start.
		if (isLoading) {
			return;
		}
		isLoading = true;
		showPageInnerLoading_callback();
		new FirstDepInfoConn(this, this, FileManager.getIp(this)+"/zftal-mobile/webservice/oa/EmailInformationXMLService", PreferenceHelper.token_read(getApplicationContext()));
	}
	
	/**
	 * 出错重试
	 */
	public void againGetReceiverList() {
		getFilstDepInfo();
	}
	
	/**
	 * 获取一级部门信息
	 */
	@Override
	public void firstDepInfoResponse(List<Node> data) throws Exception {

		// A null list is treated as an error and an empty one as no data; otherwise the list
		// becomes the cached tree and a root adapter over it is handed to the subclass.
		if (data==null) {
			getReceiverListErr_CallBack();
			isLoading = false;
		} else if (data.size()==0) {
			noReceiverListData_callback();
			isLoading = false;
		} else {
			//有数据--显示一级部门
			dismissPageInnerLoading_callback();
			isLoading = false;
			//保存所有节点数据
			setAllNodes(data);
			rootAdapter = new ReceiverAdapter(this, getAllNodes(), this);
			rootAdapter.setAllNodesList(getAllNodes());
			FirstDepInfoList_callback(rootAdapter);
		}
	}
	

	@Override
	public void firstDepInfoErr(String errString) {
		contextUtil.gotoBottomToast(this, errString);
		getReceiverListErr_CallBack();
		isLoading = false;
	}
	
	/**
	 * 向服务器请求当前部门下的部门和人员
	 */
	public void getDepAndUser() {
		// currNode must be set first, since its text and num are sent with the request.
		showDialog();
		new DepAndUserConn(
				this, 
				currNode, 
				currNode.getText(), 
				currNode.getNum(), 
				this,
				FileManager.getIp(this)+"/zftal-mobile/webservice/oa/EmailInformationXMLService", 
				PreferenceHelper.token_read(getApplicationContext()));
	}
	
	/**
	 *  获取当前部门下的部门和人员信息
	 */
	@Override
	public void depAndUserResponse(List<Node> data) throws Exception {
		// The reply's first entry is the requested department and the rest are its members; each
		// cached root is searched and its matching node receives them as children.
		stopDialog();
		List<Node> nodes = new ArrayList<Node>();
		List<Node> cacheNodeList = AffairNode.getInstance().allNodes;
		//将返回的部门和人员挂到缓存中对应的节点下
		for (int i = 0; i < cacheNodeList.size(); i++) {
			addAllnode(cacheNodeList.get(i), data);
			nodes.add(cacheNodeList.get(i));
		}
		
		// For a non-root department only that department is shown: for reply [D, u1, u2] the
		// adapter gets the list [D] with u1 and u2 added under D, D taking the check state of its
		// cached match.
		if (currNode.parent!=null) {
			//添加新的父节点和子节点
			for (int i = 0; i < nodes.size(); i++) {
				// Each root is searched, so if several roots hold a match the last one found sets
				// the state.
				Node found = nodes.get(i).findNodeByValue(data.get(0).getValue());
				if (found != null) {
					data.get(0).setChecked(found.isChecked);
				}
			}
			nodes.clear();
			//重新设立一个节点，使当前节点置前
			nodes.add(data.get(0));
			for (int i = 1; i < data.size(); i++) {
				nodes.get(0).addNode(data.get(i));
			}
			//当前目录下个人的适配器
			childAdapter = new ReceiverAdapter(this, nodes, this);
			childAdapter.setAllNodesList(cacheNodeList);
			depAndUserList_callback(childAdapter);
		} else {
			// For a top-level department the root adapter is reused, or created if the top-level
			// load never built one, and refreshed with all cached roots.
			if (rootAdapter==null) {
				rootAdapter = new ReceiverAdapter(this, cacheNodeList, this);
			}
			rootAdapter.update(nodes);
			rootAdapter.setAllNodesList(cacheNodeList);
			depAndUserList_callback(rootAdapter);
		}
		int aa = 0;
		aa++;
	}
	
	/**
	 * 获取指定部门下的人员失败
	 */
	@Override
	public void depAndUserErr(String err) {
		stopDialog();
		contextUtil.gotoBottomToast(this, err);
	}
	
	/**
	 * 查询联系人成功返回
	 */
	@Override
	public void searchUserResponse(List<Node> data) throws Exception {
		// Keeps only results whose value starts with "2-", then copies checked leaves from the
		// tree onto them so earlier selections appear checked in the search list.
		stopDialog();
		List<Node> allSearchNodes = new ArrayList<Node>();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getValue().startsWith("2-")) {
				allSearchNodes.add(data.get(i));
			}
		}
		setAllSearchNodes(allSearchNodes);
		//同步已选中的状态
		mergeCheckedState(getAllNodes(), getAllSearchNodes());
		//当前目录下个人的适配器
		SearchContactAdapter searchContactAdapter = new SearchContactAdapter(this, getAllSearchNodes(), this);
		searchUser_callback(searchContactAdapter);
	}
	
	public List<Node> getAllSearchNodes() {
		return allSearchNodes;
	}

	/**
	 * 查询联系人出错
	 */
	@Override
	public void searchUserErr(String err) {
		stopDialog();
		contextUtil.gotoBottomToast(this, err);
	}

	/**
	 * 将数据添加到对应的Node里面
	 * @param childNode 要查找的节点
	 * @param nodes 第一个为父节点，其余为要添加的子节点
	 */
	public void addAllnode(Node childNode, List<Node> nodes) {
		// Depth-first search by value; a matching node gets the new children with their parent set
		// to it and is not searched further, while other branches keep being searched.
		// Non-matching nodes need a non-null children list.
		if (childNode.getValue().equals(nodes.get(0).getValue())) {
			for (int i = 1; i < nodes.size(); i++) {
				nodes.get(i).setParent(childNode);
				childNode.addNode(nodes.get(i));
			}
		} else {
			for (int i = 0; i < childNode.getChildren().size(); i++) {
				addAllnode(childNode.getChildren().get(i), nodes);
			}
		}
	}
	
	/**
	 * 获取所有查询过的联系人
	 * @param attName
	 */
	public void getSearchResult(final String attName) {
		// An empty query copies checks made in the search list back into the tree and shows the
		// full tree again; the adapter here is a local, so the rootAdapter field is left
		// unchanged.
		if (attName.equals("")) {
			mergeCheckedState(getAllSearchNodes(), getAllNodes());
			ReceiverAdapter rootAdapter = new ReceiverAdapter(this, getAllNodes(), this);
			rootAdapter.setAllNodesList(getAllNodes());
			FirstDepInfoList_callback(rootAdapter);
		} else {
			showDialog();
			new SearchUserConn(this, attName, this, FileManager.getIp(this)+"/zftal-mobile/webservice/oa/EmailInformationXMLService", PreferenceHelper.token_read(getApplicationContext()));
		}
	}

	
	/**
	 * merge checked state
	 * @param from : from where to find checked leaves
	 * @param to : to where merge checked state
	 */
	protected void mergeCheckedState(List<Node> from, List<Node> to){
		
		if(from == null || to == null){
			return;
		}
		
		// Collected as values, so a leaf in 'to' matches by value rather than by object.
		List<String> chechedleaves = new ArrayList<String>();
		chechedleaves.clear();
		
		Node node = null;
		for(int i = 0; i < from.size(); i++){
			node = from.get(i);
			if(node != null){
				List<String> temp = findCheckedLeaves(node);
				chechedleaves.addAll(temp);
			}
		}
		
		
		// When 'from' has no checked leaves the loop does not run, so states already set in 'to'
		// are left as they are rather than cleared.
		for(int i = 0; i < to.size() && chechedleaves.size() > 0; i++){
			node = to.get(i);
			if(node != null){
				setChechedState(node, chechedleaves);
			}
		}
	}
	
	
	/**
	 * Find all checked leaf in specified node
	 * @param target
	 * @return
	 */
	private List<String> findCheckedLeaves(Node target){
		List<String> list = new ArrayList<String>();
		list.clear();
		
		// Breadth-first walk; a null node or null children list is simply skipped.
		Queue<Node> queue = new LinkedList<Node>();
		queue.clear();
		queue.offer(target);
		Node node = null;
		while(!queue.isEmpty()){
			node = queue.poll();
			if(node != null){
				if(node.isLeaf() && node.isChecked() == 2){
					list.add(node.getValue());
				}
				List<Node> c = node.getChildren();
				for(int j = 0; c!=null && j < c.size(); j ++){
					queue.offer(c.get(j));
				}
			}
		}
		
		return list;
	}
	
	/**
	 * set node checked status
	 * @param node
	 * @param chechedleaves
	 * @return checked status
	 */
	private int setChechedState(Node node, List<String> chechedleaves){
		// Leaves already in state 2 stay checked; other leaves become 2 only when their value is
		// listed, and otherwise report 0 without their state being changed.
		if(node.isLeaf()){
			if(node.isChecked() == 2){
				return 2;
			}
			String key = node.getValue();
			for(int i = 0; i < chechedleaves.size(); i++){
				if(chechedleaves.get(i).equals(key)){
					node.setChecked(2);
					return 2;
				}
			}
			return 0;
		}
		
		List<Node> c = node.getChildren();
		// Both flags start true, so an inner node whose children list is empty or null ends in
		// state 2.
		boolean isAllChildChecked = true;
		boolean isAllChildNotChecked = true;
		for(int j = 0; c!=null && j < c.size(); j ++){
			Node temp = c.get(j);
			if(temp != null){
				int ret = setChechedState(temp, chechedleaves);
				// A child reporting 1 clears both flags, so its parent ends partial; children
				// reporting 2 and 0 also give 1.
				if(ret != 2){
					isAllChildChecked = false;
				}
				if(ret != 0){
					isAllChildNotChecked = false;
				}
			}
		}
		
		if(isAllChildChecked){
			node.setChecked(2);
			return 2;
		}
		if(isAllChildNotChecked){
			node.setChecked(0);
			return 0;
		}
		
		// Reached only when children differ or any child is partial, e.g. results 2, 2, 1 give 1.
		node.setChecked(1);
		return 1;
	}
	
	/**
	 * 获取一级部门人员信息成功时回调
	 * @param rootAdapter 数据适配器
	 */
	public abstract void FirstDepInfoList_callback(ReceiverAdapter rootAdapter);
	
	/**
	 * 获取一级部门人员信息成功后如果没有数据的回调
	 */
	public abstract void noReceiverListData_callback();
	
	/**
	 * 获取一级部门人员信息失败时回调
	 */
	public abstract void getReceiverListErr_CallBack();
	
	/**
	 * 显示一级部门人员的进度条
	 */
	public abstract void showPageInnerLoading_callback();
	
	/**
	 * 取消一级部门人员的进度条
	 */
	public abstract void dismissPageInnerLoading_callback();

	/**
	 * 获取指定部门的人员-部门列表
	 * @param childAdapter
	 */
	public abstract void depAndUserList_callback(ReceiverAdapter childAdapter);
	
	/**
	 * 查询接收人成功返回
	 * @param data 返回的数据源
	 */
	public abstract void searchUser_callback(SearchContactAdapter data);
	
	/**
	 * Recomputes the state of the first node in currNodes from its direct children only; any
	 * nonzero child counts as checked, so children in states 2 and 1 give 2, and 2 with 0 gives 1.
	 */
	public void resetTempParentIsCheck(Node node) {
		List<Node> allNodes = getCurrNodes();
		if (allNodes.size()!=0) {
			int isChecked = 0;
			int isNotChecked = 0;
			for (int i = 0; i < allNodes.get(0).getChildren().size(); i++) {
				if (allNodes.get(0).getChildren().get(i).isChecked==0) {
					isNotChecked = isNotChecked + 1;
				} else {
					isChecked = isChecked + 1;
				}
			}
			// With no children, isNotChecked equals the size of zero, so the node is set to 0.
			if (isNotChecked==allNodes.get(0).getChildren().size()) {
				allNodes.get(0).setChecked(0);
			} else if (isChecked==allNodes.get(0).getChildren().size()) {
				allNodes.get(0).setChecked(2);
			} else {
				allNodes.get(0).setChecked(1);
			}
		}
	}
	
	/**
	 * Sets every node in the given lists and all their descendants to state 0; each node is
	 * expected to have a non-null children list.
	 */
	public void resetNodesStatus(List<Node> nodes) {
		if (nodes.size()!=0) {
			for (int i = 0; i < nodes.size(); i++) {
				nodes.get(i).isChecked = 0;
				if (nodes.get(i).getChildren().size()!=0) {
					resetNodesStatus(nodes.get(i).getChildren());
				}
			}
		}
	}
	
}
