/*
 * Backs a contact search-result list of Node rows indented by level, each with a three-state check
 * icon (0 unchecked, 1 partial, 2 checked). Rows live in allNodes, with allNodesCache feeding
 * ExpanderLevel. A checkbox click toggles the node, finds nodes with the same value inside the
 * trees of allNodesList, copies the state onto them and recomputes their parents, then recomputes
 * the clicked node's ancestors and pushes its state down to descendants. Each bind reports the
 * rows and the bound node to the IReceiverListInterface callback.
 */
package com.belsario.email.business.email.view.adapter;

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

import com.belsario.email.R;
import com.belsario.email.business.email.data.Node;
import com.belsario.email.business.email.protocol.IReceiverListInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联系人Adapter
 */
public class SearchContactAdapter extends BaseAdapter {
	/**
	 * Root nodes of the trees searched by resetParentIsCheck; while it is null only the clicked
	 * node's own parent is recomputed.
	 */
	private List<Node> allNodesList;
	private Context context;
	private SearchContactAdapter oThis = this;
	private List<Node> allNodes = new ArrayList<Node>();
	private List<Node> allNodesCache = new ArrayList<Node>();
	private IReceiverListInterface mIReceiverListInterface;
	
	public List<Node> getAllNodesList() {
		return allNodesList;
	}
	public void setAllNodesList(List<Node> allNodesList) {
		this.allNodesList = allNodesList;
	}
	public void setAllNodes(List<Node> allNodes) {
		this.allNodes = allNodes;
	}
	
	public SearchContactAdapter(Context context,List<Node> allNodesList,IReceiverListInterface mIReceiverListInterface){
		this.context=context;
		this.mIReceiverListInterface = mIReceiverListInterface;
		if(allNodesList != null){
			for (int i = 0; i < allNodesList.size(); i++) {
				addAllnode(allNodesList.get(i));
			}
		}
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
	 * Binds a row; the checkbox tag is set to the current position so the listener acts on the row
	 * it now shows, and the callback runs on every bind.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_email_searchresult, null);
			holder = new ViewHolder();
			holder.rlContactLayout = (RelativeLayout)convertView.findViewById(R.id.ll_01);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox1);
			holder.ivContactLine = (ImageView)convertView.findViewById(R.id.iv_contact_line);
			holder.tView = (TextView) convertView
					.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.checkBox.setTag(position);
		final Node node = allNodes.get(position);
		//回调函数
		mIReceiverListInterface.receiverIsCheckedCallBack(allNodes, node);
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer pos = (Integer) v.getTag();
				
				Node node = allNodes.get(pos);
				// Read before the ancestors are zeroed; only 0 toggles to 2, so a partial 1
				// toggles to 0.
				final int mIsCheck = node.isChecked;
				resetParentNodeIsCheck(node);
				if (mIsCheck == 0) {
					node.setChecked(2);
				} else {
					node.setChecked(0);
				}
				// The source tree is synced first, then the clicked node's ancestors. Descendants
				// follow in resetChildIsCheck.
				resetParentIsCheck(node);
				// Walks up from the parent and stops below the top node, so each ancestor except
				// the root gets its matches synced and its own parent recomputed.
				for (Node p = node.parent; p != null && p.parent != null; p = p.parent) {
					resetParentIsCheck(p);
				}
				resetChildIsCheck(node);
				
				notifyDataSetChanged();
			}
		});
		if (node != null) {
			holder.tView.setText(node.getText());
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
		}
		convertView.setBackgroundResource(R.color.color_white);
		holder.tView.setTextSize(16);
		holder.ivContactLine.setBackgroundResource(R.drawable.contact_line);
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
			 
		// Indent grows 30 pixels per level: a level 2 node gets 60 pixels on the left.
		holder.rlContactLayout.setPadding(node.getLevel()*30,5,5,0);
		Log.i("节点层级", node.getLevel()+"");
		return convertView;
	}

	public class ViewHolder {
		RelativeLayout rlContactLayout;
		CheckBox checkBox;
		ImageView ivContactLine;
		TextView tView;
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
		// Removes the node and its subtree from both lists recursively.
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
	 * 遍历改变节点为未选中
	 */
	public void resetParentNodeIsCheck(Node node){
		// Sets the node and every ancestor to 0 before the toggle.
		node.setChecked(0);
		if(node.parent != null){
			resetParentNodeIsCheck(node.parent);
		}
		
	}

		
	/**
	 * 遍历所有父节点为用户树临时根节点 并更新选中状态
	 */
	public void resetParentIsCheck(Node node){
		// Searches every tree in allNodesList for nodes matching this node's value and syncs them.
		List<Node> allNodes = getAllNodesList();
		if (allNodes != null){
			for (int i = 0; i < allNodes.size(); i++) {
				resetCurrnodeParentIsCheck(node,allNodes.get(i));
			}
		}
		
		// Recomputes only this node's parent, one level. Any non-zero child, partial 1 included,
		// counts as checked: children [1, 2] make the parent 2, [0, 1] make it 1, all 0 make it 0.
		int isChecked = 0;
		int isNotChecked = 0;
		if(node.parent != null){
			for (int i = 0; i < node.parent.getChildren().size(); i++) {
			if(node.parent.getChildren().get(i).isChecked == 0){
				isNotChecked++;
			}else{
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
		}

	}
	
	
	/**
	 * 根据parent找到所有的parent及父父节点
	 * 
	 */
	public void resetCurrnodeParentIsCheck(Node node,Node node2){

		// Depth-first search of node2's subtree; Math.max keeps one pass for a leaf so its own
		// match is still tested. A non-matching node recurses into each child in turn, so every
		// match in the tree is updated, not just the first.
		for (int h = 0; h < Math.max(1, node2.getChildren().size()); h++) {
			
			// Values are compared with ==. A match takes the clicked state and its parent is
			// recomputed one level, counting non-zero children as checked.
			if(node2.getValue() == node.getValue()){
				node2.setChecked(node.isChecked);
				int isChecked = 0;
				int isNotChecked = 0;
				if(node2.parent != null){
					for (int i = 0; i < node2.parent.getChildren().size(); i++) {
					if(node2.parent.getChildren().get(i).isChecked == 0){
						isNotChecked++;
					}else{
						isChecked++ ;
					}
				}
				if(isNotChecked == node2.parent.getChildren().size()){
					node2.parent.setChecked(0);
				}else if(isChecked == node2.parent.getChildren().size()){
					node2.parent.setChecked(2);
				}else{
					node2.parent.setChecked(1);;
				}	
				}
			// A match ends the loop, so its own children are not searched.
			break;
			}else if(h < node2.getChildren().size()){
				resetCurrnodeParentIsCheck(node,node2.getChildren().get(h));
			}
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
		// Inserts direct children right after the position or removes their subtrees; shown
		// children keep their own check state.
		Node n = allNodes.get(position);
		if (n != null) {
			if (n.isLeaf()) {
				return;
			}
			if (!n.isExpanded) {
				for (int i = 0; i < n.getChildren().size(); i++) {
					allNodes.add(position + 1 + i, n.getChildren().get(i));
				}
			} else {
				for (int i = 0; i < n.getChildren().size(); i++) {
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
		// Rebuilds rows from the cache: nodes above the level shown expanded, at it shown
		// collapsed, deeper ones hidden.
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
