/*
 * Backs the search-result list of contact Nodes using the same check values 0, 1 and 2, drawing
 * every row in the white inner-row style with 30 of indent per level. A checkbox click toggles the
 * node between 0 and 2 and pushes that state through its whole subtree. Through resetParentIsCheck
 * it also copies the state to same-valued nodes inside each tree of allNodesList and recomputes
 * their parents and the clicked node's parent. Expand, collapse and the allNodesCache handling
 * work as in ReceiverAdapter.
 */
package com.belsario.affairs.business.affairs.qxjz;

import com.belsario.email.business.email.data.Node;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.affairs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 搜索联系人列表后的结果列表
 * 
 */
public class SearchContactAdapter extends BaseAdapter {

	private Context context;
	/** 所有联系人的集合（包括展开折叠的） */
	private List<Node> allNodes = new ArrayList<Node>();
	private List<Node> allNodesCache = new ArrayList<Node>();

	private SearchContactAdapter oThis = this;
	/** 初始构造全部联系人数据, 用于匹配搜索的List */
	private List<Node> allNodesList;
	/** 接口 */
	private IReceiverListInterface mIReceiverListInterface;

	/** 初始构造全部联系人数据, 用于匹配搜索的List */
	public List<Node> getAllNodesList() {
		return allNodesList;
	}

	public void setAllNodesList(List<Node> mAllNodesList) {
		// Keeps the caller's list itself, not a copy, so resetParentIsCheck searches and changes
		// the caller's trees.
		this.allNodesList = mAllNodesList;
	}

	public void setAllNodes(List<Node> allNodes) {
		this.allNodes = allNodes;
	}

	/**
	 * allNodesList stays null until it is set; until then resetParentIsCheck skips the tree
	 * search.
	 */
	public SearchContactAdapter(Context _context, List<Node> nodes,
			IReceiverListInterface mIContactListInterface) {
		this.context = _context;
		this.mIReceiverListInterface = mIContactListInterface;
		if (nodes != null) {
			for (int i = 0; i < nodes.size(); i++) {
				addAllnode((Node) nodes.get(i));
			}
		}
	}

	/** 所有联系人的集合（包括展开折叠的） */
	public List<Node> getAllNodes() {
		return allNodes;
	}

	@Override
	public int getCount() {
		return allNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return allNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_email_searchresult, null);
			holder = new ViewHolder();
			holder.rlContactLayout = (RelativeLayout) convertView.findViewById(R.id.ll_01);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
			holder.ivContactLine = (ImageView) convertView.findViewById(R.id.iv_contact_line);
			holder.tView = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The position travels in the tag because recycled rows get a new listener on each bind.
		holder.checkBox.setTag(position);
		Node node = allNodes.get(position);
		// 初始化状态（接口回调）
		mIReceiverListInterface.receiverIsCheckedCallBack(allNodes, node);

		// checkBox的监听
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer pos = (Integer) v.getTag();
				Node node = allNodes.get(pos);
				// 检查当前节点是否选中
				int mIsCheck = node.isChecked;

				// 默认设置父节点是未选中
				resetParentNodeIsCheck(node);

				// mIsCheck was read before resetParentNodeIsCheck cleared the node and its
				// ancestors, so a node at 1 or 2 is unchecked by this click and a node at 0 is
				// checked.
				if (mIsCheck == 0) { // 未选中-->点击选中
					node.setChecked(2); // 设置选中
				} else { // 取消
					node.setChecked(0);
				}

				resetParentIsCheck(node);
				/* 该节点的所有子节点设置子节点的选中状态 */
				resetChildIsCheck(node);
				
				notifyDataSetChanged();
			}
		});

		if (node != null) {
			holder.tView.setText(node.getText());
			if (node.isChecked == 0) { // 未选中
				holder.checkBox.setButtonDrawable(R.drawable.ico_01);
			} else if (node.isChecked == 1) {
				holder.checkBox.setButtonDrawable(R.drawable.ico_03);
			} else {
				holder.checkBox.setButtonDrawable(R.drawable.ico_02);
			}
		}
		// Every result row uses the inner-row style, whatever its level.
		convertView.setBackgroundResource(R.color.color_white);
		holder.tView.setTextSize(16);
		holder.ivContactLine.setBackgroundResource(R.drawable.contact_line);

		// 设置对应节点选中状态
		if (node.isChecked == 0) { // 未选中
			holder.checkBox.setButtonDrawable(R.drawable.ico_01);
		} else if (node.isChecked == 1) {
			holder.checkBox.setButtonDrawable(R.drawable.ico_03);
		} else {
			holder.checkBox.setButtonDrawable(R.drawable.ico_02);
		}

		// 设置布局缩进(按节点等级缩进)
		holder.rlContactLayout.setPadding(node.getLevel() * 30, 5, 5, 0);
		
		Log.i("节点层级", node.getLevel() + "");
		return convertView;
	}

	/**
	 * 初始构造全部数据
	 */
	public void addAllnode(Node item) {
		// Appends to both lists; the leaf check does nothing.
		allNodes.add(item);
		allNodesCache.add(item);
		if (item.isLeaf()) {
		}
	}

	/** 从列表中移除该节点及其所有子节点 */
	public void removeAllnode(Node i) {
		// Recurses through all children; removing a node absent from a list changes nothing.
		allNodes.remove(i);
		allNodesCache.remove(i);
		if (!i.isLeaf()) {
			for (int j = 0; j < i.getChildren().size(); j++) {
				removeAllnode((Node) i.getChildren().get(j));
			}
		}
	}

	/** 将当前节点及其所有父节点设为未选中状态 */
	public void resetParentNodeIsCheck(Node node) {
		// Clears the node and every ancestor; resetParentIsCheck then recomputes only the direct
		// parent.
		node.setChecked(0);
		if (node.parent != null) { // 递归
			resetParentNodeIsCheck(node.parent);
		}
	}

	/** 同步全部联系人数据中的对应节点, 并设置该节点父节点的选中状态(选中和取消) */
	public void resetParentIsCheck(Node node) {
		// Each entry of allNodesList is searched as a tree root. The clicked node's own parent is
		// then recomputed one level only. Here any nonzero child counts as checked, so children
		// [1,1] give the parent 2 and [1,0] give 1. Grandparents are not recomputed here.
		List<Node> list = getAllNodesList();
		if (list != null) {

			for (int i = 0; i < list.size(); i++) {
				resetCurrnodeParentIsCheck(node, list.get(i));
			}
		}

		int isCheck = 0;
		int isNotCheck = 0;
		if (node.parent != null) {
			Node child;
			for (int i = 0; i < node.parent.getChildren().size(); i++) {
				child = node.parent.getChildren().get(i);
				if (child.isChecked == 0) {
					isNotCheck++;
				} else {
					isCheck++;
				}
			}
			if (isNotCheck == node.parent.getChildren().size()) {// 判断是不是都没选择
				node.parent.setChecked(0);
				return;
			} else {
				if (isCheck == node.parent.getChildren().size()) {// 判断是不是都是选择状态
					node.parent.setChecked(2);
					return;
				} else {
					node.parent.setChecked(1);
					return;
				}
			}
		} else {
			return;
		}

	}

	/**
	 * 在node2的子树中查找与node对应的节点, 同步其选中状态并设置其父节点的选择状态
	 */
	public void resetCurrnodeParentIsCheck(Node node, Node node2) {

		// Matches by the same reference or equal value, so two null values also match. On a match,
		// node2 takes node's state, node2's parent is recomputed as above, and nothing below node2
		// is searched; the caller's loop still visits its siblings. Otherwise the search descends
		// into every child.
		if (node2.getValue() == node.getValue()
				|| (node2.getValue() != null && node2.getValue().equals(node.getValue()))) {

				node2.setChecked(node.isChecked);
				int isCheck = 0;
				int isNotCheck = 0;
				if (node2.parent != null) {
					Node child;
					for (int j = 0; j < node2.parent.getChildren().size(); j++) {
						child = node2.parent.getChildren().get(j);
						if (child.isChecked == 0) {
							isNotCheck++;
						} else {
							isCheck++;
						}
					}
					if (isNotCheck == node2.parent.getChildren().size()) {// 判断是不是都没选择
						node2.parent.setChecked(0);
						return;
					} else {
						if (isCheck == node2.parent.getChildren().size()) {// 判断是不是都是选择状态
							node2.parent.setChecked(2);
							return;
						} else {
							node2.parent.setChecked(1);
							return;
						}
					}
				} else {
					return;
				}
		}
		for (int i = 0; i < node2.getChildren().size(); i++) {
			resetCurrnodeParentIsCheck(node, node2.getChildren().get(i));
		}

	}

	/**
	 * 该节点的所有子节点设置子节点的选中状态
	 */
	public void resetChildIsCheck(Node node) {

		// Copies the node's state to every descendant, with no exception for "1-" nodes.
		for (int i = 0; i < node.getChildren().size(); i++) {
			node.getChildren().get(i).setChecked(node.isChecked);
			resetChildIsCheck(node.getChildren().get(i));
		}

	}

	/** 张开或合上所属子目录 */
	public void ExpandOrCollapse(int position) {
		// Expanding inserts direct children after the row; collapsing removes them and their
		// descendants from both lists.
		Node n = allNodes.get(position);
		if (n != null) {
			if (n.isLeaf()) { // 没有子集目录
				return;
			}
			if (!n.isExpanded) { // 未展开的
				// 将该节点的孩子添加到树中
				for (int i = 0; i < n.getChildren().size(); i++) {
					allNodes.add(position + 1 + i, (Node) n.getChildren().get(i));
				}
			} else {
				// 如果是已展开的就折叠该节点
				for (int i = 0; i < n.getChildren().size(); i++) {
					removeAllnode((Node) n.getChildren().get(i));
				}
			}
			n.setExpanded(!n.isExpanded);
			notifyDataSetChanged();
		}
	}

	/** 将树折叠到指定等级 */
	public void ExpanderLevel(int level) {
		// Rebuilds the rows from the cache: nodes above level are shown expanded, nodes at level
		// collapsed, deeper ones hidden.
		allNodes.clear();
		for (int i = 0; i < allNodesCache.size(); i++) {
			Node n = (Node) allNodesCache.get(i);
			if (n.getLevel() <= level) {
				if (n.getLevel() < level) {
					n.setExpanded(true);
				} else {
					n.setExpanded(false);
				}
				allNodes.add(n);
			} else {
				n.setExpanded(false);
			}
		}
		// 刷新列表
		oThis.notifyDataSetChanged();
	}

	/**
	 * Caches a result row's views; the search row has no arrow image.
	 */
	public class ViewHolder {

		CheckBox checkBox;
		TextView tView;
		RelativeLayout rlContactLayout;
		ImageView ivContactLine;

	}
}
