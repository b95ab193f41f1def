/*
 * Backs a list view of a contact tree in which each row is a Node with a three-state check: 0 for
 * unchecked, 1 for partly checked and 2 for checked. allNodes holds the visible rows in display
 * order. Expanding a node inserts its direct children after it, collapsing removes its
 * descendants, and ExpanderLevel rebuilds the rows from allNodesCache. A checkbox click sets the
 * clicked node's state, copies it to same-valued nodes in allNodesList, recomputes every ancestor
 * from its children, pushes the state down to descendants, then redraws. Each row bind first hands
 * the visible rows and that node to the callback interface.
 */
package com.belsario.affairs.business.affairs.qxjz;

import com.belsario.email.business.email.data.Node;

import android.content.Context;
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
 * 收件人列表适配器
 *
 */
public class ReceiverAdapter extends BaseAdapter {

	/**
	 * Used only to inflate row layouts in getView.
	 */
	private Context context;
	/**所有联系人的集合（包括展开折叠的）*/
	private List<Node> allNodes = new ArrayList<Node>();
	/**
	 * Gets every node passed to addAllnode and loses the ones passed to removeAllnode; children
	 * inserted by ExpandOrCollapse go only into allNodes, and ExpanderLevel rebuilds the visible
	 * rows from this list.
	 */
	private List<Node> allNodesCache = new ArrayList<Node>();
	
	/**
	 * The same object as this; ExpanderLevel notifies through it.
	 */
	private ReceiverAdapter oThis = this;
	/** 初始构造全部联系人数据, 用于匹配搜索的List*/
	private List<Node> allNodesList;
	/**接口*/
	private IReceiverListInterface mIReceiverListInterface;
	
	/**
	 * Both lists are cleared before re-adding, so a null or empty argument leaves an empty
	 * adapter; allNodesList is left unchanged.
	 */
	public void update(List<Node> nodes) {
		allNodes.clear();
		allNodesCache.clear();
		if (nodes != null) {
			for (int i = 0; i < nodes.size(); i++) {
				addAllnode((Node) nodes.get(i));
			}
		}
	}
	
	/** 初始构造全部联系人数据, 用于匹配搜索的List*/
	public List<Node> getAllNodesList() {
		return allNodesList;
	}
	
	public void setAllNodesList(List<Node> mAllNodesList) {
		// The ArrayList copy holds the same Node objects, so checked states set through it show in
		// the caller's nodes, while later adds or removes on the caller's list are not seen.
		this.allNodesList = new ArrayList<Node>(mAllNodesList);
	}

	public void setAllNodes(List<Node> allNodes) {
		// Replaces the visible list by reference, so later expand and collapse edits go into the
		// caller's list; allNodesCache is not touched.
		this.allNodes = allNodes;
	}

	/**
	 * Nodes are added in order as the initial visible rows; allNodesList stays null until
	 * setAllNodesList is called, and a click on a node whose num is not "0" reads it.
	 */
	public ReceiverAdapter(Context _context, List<Node> nodes, IReceiverListInterface mIContactListInterface) {
		this.context = _context;
		this.mIReceiverListInterface = mIContactListInterface;
		if (nodes != null) {
			for (int i = 0; i < nodes.size(); i++) {
				addAllnode((Node) nodes.get(i));
			}
		}
	}

	/**所有联系人的集合（包括展开折叠的）*/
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
	
	/**
	 * Set on each click: HEAD_MENU for a "1-" node at level 0, SON_MENU for a deeper "1-" node,
	 * NODE_ITEM otherwise; only SON_MENU changes behaviour, in the uncheck branch.
	 */
	private int mItemNodeType;
	private final static int HEAD_MENU = 0;
	private final static int SON_MENU = 1;
	private final static int NODE_ITEM = 2;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A new row is inflated and its views cached in a ViewHolder only when there is no
		// recycled view to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_email_receiver, null);
			holder = new ViewHolder();
			holder.rlContactLayout = (RelativeLayout)convertView.findViewById(R.id.ll_01);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.tView = (TextView) convertView.findViewById(R.id.textView1);
			holder.ivContactLine = (ImageView)convertView.findViewById(R.id.iv_contact_line);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The position travels in the tag because a recycled row gets a new listener on each bind,
		// and the click reads the row from the tag.
		holder.checkBox.setTag(position);
		Node node = allNodes.get(position);
		//初始化状态（接口回调）
		mIReceiverListInterface.receiverIsCheckedCallBack(allNodes, node);
		
		// checkBox的监听
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer pos = (Integer) v.getTag();
				Node node = allNodes.get(pos);
				// 检查当前节点是否为非叶子节点
				boolean isMenu = node.getValue().startsWith("1-");
				// 检查当前节点是否选中
				int mIsCheck = node.isChecked;
				// 检查当前节点的等级
				int itemLevel = node.getLevel();

				//	判断目录级别
				if (isMenu) { // 如果是以1-开头的，是父节点
					if (itemLevel > 0) {
						mItemNodeType = SON_MENU;
					} else {
						mItemNodeType = HEAD_MENU;
					}
				} else {
					mItemNodeType = NODE_ITEM;
				}
				//	默认设置父节点是未选中
				resetParentNodeIsCheck(node);

				
				// mIsCheck was read before resetParentNodeIsCheck cleared this node and every
				// ancestor to 0, so the branch follows the state before the click; a partly
				// checked node (1) is treated as checked and gets cleared.
				if (mIsCheck == 0) { // 未选中
					// 之前未展开,判断是否展开
					if (!node.isExpanded && isMenu) {
						// 如果该节点是后一级的子节点则点击就不用展开
						boolean isLeaf = node.isLeaf();
						// 如果是最后一级子节点只执行选择上一层父节点
						if (isLeaf) {
							// A collapsed "1-" node with no children is left at 0 from the reset
							// above; only the row position is passed to the interface.
							mIReceiverListInterface.setCheckExpandOrCollapse(pos); 
						} else { // 不是-展开
							node.setChecked(2);
							// Checking a collapsed menu that has children also expands it,
							// inserting those children right below pos.
							ExpandOrCollapse(pos);
						}
					} else { // 选取自己
						node.setChecked(2);
					}
				} else { // 选取自己-->取消
					/* 当是在子菜单节点上取消并且该节点是打开状态时,就关闭该节点 */
					if (mItemNodeType == SON_MENU) {
						if (node.isExpanded) {
							// Unchecking an expanded sub-menu also collapses it, removing its
							// descendants from the visible rows.
							ExpandOrCollapse(pos);
						}
					}
					node.setChecked(0);
				}

				// 非叶子节点时同步全部联系人数据中的同值节点
				if (!node.getNum().equals("0")) { // 非叶子节点
					// Scans allNodesList as a flat list: every entry with the same value takes
					// this node's state and has its ancestors recomputed.
					for (int i = 0; i < allNodesList.size(); i++) {
						if (allNodesList.get(i).getValue().equals(node.getValue())) {
							allNodesList.get(i).setChecked(node.isChecked);
							/* 该节点的所有父节点设置父节点的选中状态 */
							resetParentIsCheck(allNodesList.get(i));
						}
					}
				}

				/* 该节点的所有父节点设置父节点的选中状态 */
				resetParentIsCheck(node);
				/* 该节点的所有子节点设置子节点的选中状态 */
				resetChildIsCheck(node);

				// 处理全选框的显示问题--注意范围
				if (itemLevel > 1) { // 当前节点等级大于1
					// For clicks at level 2 or deeper, row 0 is recomputed from its direct
					// children when it is a root that has children.
					if (allNodes.get(0).parent == null) { // 首项为顶级节点
						if (allNodes.get(0).getChildren().size() != 0) { // 首项有子节点
							resetTempParentIsCheck(); // 设置一级菜单
						}
					}
				}
				
				// Redraws so every row shows the states changed upward and downward.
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
			// A num of "0" hides the arrow; other nodes show contact_more when expanded and
			// contact4_03 when collapsed.
			if (!node.getNum().equals("0")) {
				holder.imageView.setVisibility(View.VISIBLE);
			} else {
				holder.imageView.setVisibility(View.GONE);
			}
			if (!node.getNum().equals("0")) {
				if (node.isExpanded) {
					holder.imageView.setImageResource(R.drawable.contact_more);
				} else {
					holder.imageView.setImageResource(R.drawable.contact4_03);
				}
			}
		}
		// 对背景区分
		if (node.parent == null) { // 外部节点
			// Root rows get the common background, 18 text and a divider that follows expansion;
			// every deeper row uses white, 16 and the plain line.
			convertView.setBackgroundResource(R.color.color_common_bg);// 背景色
			holder.tView.setTextSize(18); // 字体大小
			if (node.isExpanded) { // 是否展开
				holder.ivContactLine.setBackgroundResource(R.drawable.contact_bg);// 节点展开后显示的分割
			} else {
				holder.ivContactLine.setBackgroundResource(R.drawable.contact_line);
			}
		} else { // 内部节点
			convertView.setBackgroundResource(R.color.color_white);
			holder.tView.setTextSize(16);
			holder.ivContactLine.setBackgroundResource(R.drawable.contact_line);
		}

		// 设置对应节点选中状态
		if (node.isChecked == 0) { // 未选中
			holder.checkBox.setButtonDrawable(R.drawable.ico_01);
		} else if (node.isChecked == 1) {
			holder.checkBox.setButtonDrawable(R.drawable.ico_03);
		} else {
			holder.checkBox.setButtonDrawable(R.drawable.ico_02);
		}

		// 设置布局缩进(子节点缩进)
		if (node.getLevel() == 0) { // 如果是顶级节点
			// Indentation has two steps only: level 0 gets no left padding and every deeper level
			// gets 30, so level 1 and level 3 rows line up.
			holder.rlContactLayout.setPadding(0, 5, 5, 0); // 相对布局
		} else {
			holder.rlContactLayout.setPadding(30, 5, 5, 0);
		}
		return convertView;
	}


	/**
	 * 初始构造全部数据
	 */
	public void addAllnode(Node item) {
		// Appends to both the visible and cache lists; the leaf check does nothing.
		allNodes.add(item);
		allNodesCache.add(item);
		if (item.isLeaf()) {
		}
	}
	
	/** 从列表中移除该节点及其所有子节点 */
	public void removeAllnode(Node i) {
		// Recurses through all children whether or not they are visible; List.remove on a node not
		// in a list returns false and changes nothing.
		allNodes.remove(i);
		allNodesCache.remove(i);
		if (!i.isLeaf()) {
			for (int j = 0; j < i.getChildren().size(); j++) {
				removeAllnode((Node) i.getChildren().get(j));
			}
		}
	}
	
	/** 根据子节点的选中状态重置该节点的选中状态 */
	public void resetAllNodeIsCheck(Node node) {
		// Counts unchecked (0) and fully checked (2) children; partly checked children count in
		// neither. Children [0,2,1] give allCheck 1 and allSelect 1 of 3, so the node becomes 1.
		// With no children both counts equal 0, so the node becomes 0.
		int allCheck = 0;
		int allSelect = 0;
		for (int i = 0; i < node.getChildren().size(); i++) {
			if (((Node) node.getChildren().get(i)).isChecked == 0) {
				allCheck = allCheck + 1;
			} else if (((Node) node.getChildren().get(i)).isChecked == 2) {
				allSelect = allSelect + 1;
			}
		}
		if (allCheck == node.getChildren().size()) {
			node.isChecked = 0;/* 子节点都未选中则该节点未选中 */
		} else {
			if (allSelect == node.getChildren().size()) {
				node.isChecked = 2;/* 子节点都选中则该节点是全选 */
			} else {
				node.isChecked = 1;/* 该节点的是部分选中 */
			}
		}
	}
	
	/** 将当前节点及其所有父节点设为未选中状态 */
	public void resetParentNodeIsCheck(Node node) {
		// Clears this node and every ancestor up to the root; the click handler recomputes them
		// afterwards.
		node.setChecked(0);
		if (node.parent != null) { // 递归
			resetParentNodeIsCheck(node.parent);
		}
	}
	
	/**
	 * 处理一级全选框
	 */
	public void resetTempParentIsCheck() {
		// Reads row 0, so allNodes must not be empty.
		resetAllNodeIsCheck(allNodes.get(0));
	}

	/** 设置该节点的所有父节点的选中状态(选中和取消) */
	public void resetParentIsCheck(Node node) {
		resetCurrnodeParentIsCheck(node);
	}
	
	/**
	 * 根据子节点的选中状态逐级设置当前节点的父节点的选择状态
	 */
	public void resetCurrnodeParentIsCheck(Node node) {
		// Recomputes the parent from its direct children, then repeats from the parent, so states
		// update up to the root. Siblings [2,2,0] give isCheck 2 and isNotCheck 1 of 3, so the
		// parent becomes 1; a child at 1 counts in neither count and also yields 1.
		int isCheck = 0;
		int isNotCheck = 0;
		if (node.parent != null) {
			Node child;
			for (int i = 0; i < node.parent.getChildren().size(); i++) {
				child = node.parent.getChildren().get(i);
				if (child.isChecked == 0) {
					isNotCheck++;
				} else if (child.isChecked == 2) {
					isCheck++;
				}
			}
			if (isNotCheck == node.parent.getChildren().size()) {// 判断是不是都没选择
				node.parent.setChecked(0);
			} else {
				if (isCheck == node.parent.getChildren().size()) {// 判断是不是都是选择状态
					node.parent.setChecked(2);
				} else {
					node.parent.setChecked(1);
				}
			}
			resetCurrnodeParentIsCheck(node.parent);
		} else {
			return;
		}
	}
	
	/**
	 * 该节点的所有子节点设置子节点的选中状态
	 */
	public void resetChildIsCheck(Node node) {
		// Copies this node's state down the subtree. When the node is 2, children whose value
		// starts with "1-" are skipped and the node drops to 1. If every child is skipped, num
		// stays 0 and the node ends at 0; for example, a checked node with two "1-" children ends
		// unchecked. currNodeIsCheched is read once, so that drop doesn't change what later
		// children receive.
		int num = 0;
		// 当前点击节点的状态
		int currNodeIsCheched = node.isChecked;
		// 获取当前节点子节点的个数
		int node_child_size = node.getChildren().size();
		Node temNode;
		for (int i = 0; i < node_child_size; i++) {
			temNode = node.getChildren().get(i);
			if (temNode.getValue().startsWith("1-") && currNodeIsCheched == 2) {
				// 子节点是父节点时当前节点设为部分选中
				node.setChecked(1);
			} else {
				num = num + 1;
				node.getChildren().get(i).setChecked(currNodeIsCheched);
				resetChildIsCheck(node.getChildren().get(i));
			}
		}
		// 没有合法的子节点,数据未加载完,默认为未选中
		if (node_child_size > 0 && num == 0) {
			node.setChecked(0);
		}
	}
	
	/** 张开或合上所属子目录 */
	public void ExpandOrCollapse(int position) {
		// Expanding inserts only the direct children after the row: a row at 3 with two children
		// puts them at 4 and 5. Collapsing removes each child and, recursively, its descendants
		// from allNodes and allNodesCache.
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
			// The flag flips after the list edit because the branch above depends on its old
			// value.
			n.setExpanded(!n.isExpanded);
			notifyDataSetChanged();
		}
	}
	
	/** 将树折叠到指定等级 */
	public void ExpanderLevel(int level) {
		// Rebuilds the visible rows from allNodesCache in cache order. Nodes above level are shown
		// expanded, nodes at level are shown collapsed, and deeper nodes are collapsed and hidden.
		// Level 1 shows roots expanded and their level-1 children collapsed.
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
	 * Caches a row's views so a recycled row skips findViewById.
	 */
	public class ViewHolder {

		CheckBox checkBox;
		ImageView imageView;
		TextView tView;
		RelativeLayout rlContactLayout;
		ImageView ivContactLine;
		
	}
}
