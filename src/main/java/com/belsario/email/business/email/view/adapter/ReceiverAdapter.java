/*
 * Backs a recipient-picking list that shows a tree of Node rows, each with a three-state check
 * icon (0 unchecked, 1 partial, 2 checked), an expand arrow and indentation. allNodes holds the
 * rows now shown and allNodesCache every node added. Expanding inserts children into allNodes,
 * collapsing removes a subtree from both lists, and ExpanderLevel rebuilds allNodes from the
 * cache. A checkbox click flips the node, copies the new state to equal-valued nodes of
 * allNodesList, recomputes ancestors, pushes the state down to descendants and redraws.
 */
package com.belsario.email.business.email.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.email.R;
import com.belsario.email.business.email.data.Node;
import com.belsario.email.business.email.protocol.IReceiverListInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 收件人选择Adapter
 */
public class ReceiverAdapter extends BaseAdapter{
	/**
	 * Read only by the click handler and set only through setAllNodesList; a click on a node whose
	 * getNum() is not "0" iterates it, so it must be set by then.
	 */
	private List<Node> allNodesList;
	private Context context;
	private ReceiverAdapter oThis = this;
	/**
	 * Rows in display order; getCount, getItem and getView index into it, so positions shift
	 * whenever ExpandOrCollapse or ExpanderLevel change it.
	 */
	private List<Node> allNodes = new ArrayList<Node>();
	private List<Node> allNodesCache = new ArrayList<Node>();
	private IReceiverListInterface mIReceiverListInterface; 
	
	public ReceiverAdapter(Context context,List<Node> allNodesList,IReceiverListInterface mIReceiverListInterface){
		this.context=context;
		this.mIReceiverListInterface = mIReceiverListInterface;	
		if(allNodesList != null){
			for (int i = 0; i < allNodesList.size(); i++) {
				addAllnode(allNodesList.get(i));
			}
		}
	}
	
	/**
	 * Replaces both row lists with the given nodes; a null list leaves the adapter empty. It does
	 * not call notifyDataSetChanged, so the caller must redraw.
	 */
	public void update(List<Node> allNodesList){
		allNodes.clear();
		allNodesCache.clear();
		if(allNodesList != null){
			for (int i = 0; i < allNodesList.size(); i++) {
				addAllnode(allNodesList.get(i));
			}
		}
	}
	
	public List<Node> getAllNodesList() {
		return allNodesList;
	}

	public void setAllNodesList(List<Node> allNodesList) {
		this.allNodesList = allNodesList;
	}

	public void setAllNodes(List<Node> allNodes) {
		this.allNodes = allNodes;
	}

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
	 * Binds a new or recycled row; the ViewHolder stored as the view's tag avoids repeated
	 * findViewById calls.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_email_receiver, null);
			holder = new ViewHolder();
			
			holder.rlContactLayout = (RelativeLayout)convertView.findViewById(R.id.ll_01);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox1);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.tView = (TextView) convertView
					.findViewById(R.id.textView1);
			holder.ivContactLine = (ImageView)convertView.findViewById(R.id.iv_contact_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The tag is rewritten on every bind so the listener of a recycled checkbox reads the row
		// it now shows.
		holder.checkBox.setTag(position);
		// The receiverIsCheckedCallBack call that follows runs on every bind, including each
		// redraw after notifyDataSetChanged.
		final Node node = allNodes.get(position);
		//回调函数
		mIReceiverListInterface.receiverIsCheckedCallBack(allNodes, node);
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer pos = (Integer) v.getTag();
				
				Node node = allNodes.get(pos);
				// Read before resetParentNodeIsCheck zeroes this node and its ancestors; only 0
				// toggles to 2, so a partial 1 toggles to 0.
				final int mIsCheck = node.isChecked;
				resetParentNodeIsCheck(node);
				if (mIsCheck == 0) {
					node.setChecked(2);
				} else {
					node.setChecked(0);
				}
				// Same test that shows the expand arrow; each node in allNodesList with an equal
				// value takes the new state and has its own ancestors recomputed.
				if(!node.getNum().equals("0")){
					for (int i = 0; i < allNodesList.size(); i++) {
						if(allNodesList.get(i).getValue().equals(node.getValue())){
							allNodesList.get(i).setChecked(node.isChecked);
							resetParentIsCheck(allNodesList.get(i));
						}
					}
				}
				
				// Ancestors are rebuilt after the toggle, then the state is copied down, so
				// checking a node checks its whole subtree.
				resetParentIsCheck(node);
				resetChildIsCheck(node);
				// Applies when the first row is a root with children and a deeper node was
				// clicked. The root's state is then recomputed from its children.
				if(node.getLevel() > 1 && allNodes.get(0).parent == null && allNodes.get(0).getChildren().size() != 0){
					resetTempParentIsCheck();
				}
				notifyDataSetChanged();
			}
		});
		if (node != null) {
			holder.tView.setText(node.getText());
			// Icon mapping: 0 shows ico_01, 1 shows ico_03, any other value ico_02.
			if (node.isChecked == 0) {
				holder.checkBox
						.setButtonDrawable(R.drawable.ico_01);
			} else if(node.isChecked == 1) {
				holder.checkBox
						.setButtonDrawable(R.drawable.ico_03);
			}else{
				holder.checkBox
						.setButtonDrawable(R.drawable.ico_02);
			}
			if(!node.getNum().equals("0")){
				holder.imageView.setVisibility(View.VISIBLE);
				if (node.isExpanded) {
					holder.imageView
					.setImageResource(R.drawable.contact_more);
				} else {
					holder.imageView.setImageResource(R.drawable.contact4_03);
				}
			}else{
				holder.imageView.setVisibility(View.GONE);
			}
			
		}
		// Rows without a parent get the common background, 18-point text and a divider that
		// changes with expansion.
		if(node.parent == null){
			convertView.setBackgroundResource(R.color.color_common_bg);
			holder.tView.setTextSize(18);
			if (node.isExpanded) {
				holder.ivContactLine.setBackgroundResource(R.drawable.contact_bg);
			}else{
				holder.ivContactLine.setBackgroundResource(R.drawable.contact_line);
			}
		}else{
			convertView.setBackgroundResource(R.color.color_white);
			holder.tView.setTextSize(16);
			holder.ivContactLine.setBackgroundResource(R.drawable.contact_line);
		}
		if (node.isChecked == 0) {
			holder.checkBox
					.setButtonDrawable(R.drawable.ico_01);
		} else if(node.isChecked == 1) {
			holder.checkBox
					.setButtonDrawable(R.drawable.ico_03);
		}else{
			holder.checkBox
					.setButtonDrawable(R.drawable.ico_02);
		}
		// Level 0 sits flush left; every deeper level gets the same 30-pixel indent.
		if (node.getLevel() == 0) {
			holder.rlContactLayout.setPadding(0, 5, 5, 0);
		} else {
			holder.rlContactLayout.setPadding(30, 5, 5, 0);
		}
		return convertView;
	}

	public class ViewHolder{
		RelativeLayout rlContactLayout;
		CheckBox checkBox;
		ImageView imageView;
		TextView tView;
		ImageView ivContactLine;
	}

	/**
	 * 添加节点
	 */
	public void addAllnode(Node node) {
		allNodes.add(node);
		allNodesCache.add(node);
		if (node.isLeaf()) {
			return;
		}
	}

	/**
	 * 删除节点
	 */
	public void removeAllnode(Node node) {
		// Removes the node and, recursively, its subtree from both lists, so the cache read by
		// ExpanderLevel loses them too.
		allNodes.remove(node);
		allNodesCache.remove(node);
		if (!node.isLeaf()) {
			for (int i = 0; i < node.getChildren().size(); i++) {
				removeAllnode(node.getChildren().get(i));
			}
			return;
		}
	}
	
	/*
	 * 遍历所有节点是否选中
	 */
	public void resetAllNodeIsCheck(Node node){
		// All 0 gives 0, all 2 gives 2, otherwise 1. Children [2, 2, 0] give notChecked 1 and
		// checked 2 of 3, so 1; a node with no children gets 0.
		int checked = 0;
		int notChecked = 0;
		for (int i = 0; i < node.getChildren().size(); i++) {
			if(node.getChildren().get(i).isChecked == 0){
				notChecked++;
			}else if(node.getChildren().get(i).isChecked == 2){
				checked++;
			}
		}
		if(notChecked == node.getChildren().size()){
			node.isChecked = 0;
		}else if(checked == node.getChildren().size()){
			node.isChecked = 2;
		}else{
			node.isChecked = 1;
		}
	}
	
	/*
	 * 遍历改变节点为未选中
	 */
	public void resetParentNodeIsCheck(Node node){
		// Sets the node and every ancestor to 0, so the click handler starts from cleared states
		// above the node.
		node.setChecked(0);
		if(node.parent != null){
			resetParentNodeIsCheck(node.parent);
		}
		
	}

	/**
	 * Assumes the first row is the root and recomputes it from its children: all 2 gives 2, all
	 * 0 gives 0, otherwise 1.
	 */
	public void resetTempParentIsCheck(){
			resetAllNodeIsCheck(allNodes.get(0));
	}
		
	/**
	 * 遍历所有父节点为用户树临时根节点 并更新选中状态
	 */
	public void resetParentIsCheck(Node node){
		resetCurrnodeParentIsCheck(node);

	}
	
	/**
	 * 根据parent找到所有的parent及父父节点
	 * 
	 */
	public void resetCurrnodeParentIsCheck(Node node){
		// Recomputes the parent with the same rule as resetAllNodeIsCheck, then recurses upward
		// until a node has no parent. Children [2, 1] give isChecked 1 and isNotChecked 0 of 2, so
		// the parent becomes 1.
		int isChecked = 0;
		int isNotChecked = 0;
		if(node.parent != null){
			for (int i = 0; i < node.parent.getChildren().size(); i++) {
			if(node.parent.getChildren().get(i).isChecked == 0){
				isNotChecked++;
			}else if(node.parent.getChildren().get(i).isChecked == 2){
				isChecked++ ;
			}
		}
		if(isNotChecked == node.parent.getChildren().size()){
			node.parent.setChecked(0);
		}else if(isChecked == node.parent.getChildren().size()){
			node.parent.setChecked(2);
		}else{
			node.parent.setChecked(1);;
		}	
			resetCurrnodeParentIsCheck(node.parent);
		}
	}

	/**
	 * 遍历所有子节点是否选中
	 */
	public void resetChildIsCheck(Node node){
		// Copies this node's state to every descendant, depth first.
		for (int i = 0; i < node.getChildren().size(); i++) {
			node.getChildren().get(i).setChecked(node.isChecked);
			resetChildIsCheck(node.getChildren().get(i));
		}
		
	}
	
	/**
	 * 展开收起节点
	 */
	public void ExpandOrCollapse(int position) {
		// Shows or hides one row's direct children; leaves are ignored.
		Node n = allNodes.get(position);
		if (n != null) {
			if (n.isLeaf()) {
				return;
			}
			if (!n.isExpanded) {
				for (int i = 0; i < n.getChildren().size(); i++) {
					// A fully checked parent marks each child 2 as it is shown.
					if(n.isChecked == 2){
						n.getChildren().get(i).isChecked = 2;
					}
					// Children go directly under the parent in order: a parent at position 3 with
					// two children puts them at 4 and 5.
					allNodes.add(position + 1 + i, n.getChildren().get(i));
				}
			} else {
				for (int i = 0; i < n.getChildren().size(); i++) {
					// Each child's whole subtree is removed, so expanded grandchildren vanish too.
					removeAllnode(n.getChildren().get(i));
				}
			}
			n.setExpanded(!n.isExpanded);
			notifyDataSetChanged();
		}
	}

	/**
	 * 展开树的层级数
	 */
	public void ExpanderLevel(int level) {
		// Rebuilds the rows from the cache in its order. With level 1, level 0 rows are shown
		// expanded, level 1 rows shown collapsed, and level 2 rows hidden and collapsed.
		allNodes.clear();
		for (int i = 0; i < allNodesCache.size(); i++) {
			Node n = allNodesCache.get(i);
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
		oThis.notifyDataSetChanged();
	}

}
