/*
 * Builds a tree of labeled nodes with a three-state check mark and merges checked selections from
 * one tree into another. Check state is 0 for unchecked, 2 for checked and 1 for mixed. Merging
 * collects the values of checked leaves in the source tree, checks target leaves holding those
 * values, then recomputes each inner node bottom-up from its children. getLevel follows parent
 * links, which addNode does not set, so setParent must be called for depth to count.
 */
package com.belsario.email.business.email.data;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class Node
{

	public String text;
	public String value;
	public String num;
	public Node parent;
	public boolean isExpanded = false;
	public int isChecked = 0;
	public List<Node> children = new ArrayList<Node>();

	public Node(String text, String value, String num)
	{
		super();
		this.text = text;
		this.value = value;
		this.num = num;
	}
	public int isChecked()
	{
		return isChecked;
	}
	public void setChecked(int isChecked)
	{
		this.isChecked = isChecked;
	}
	public Node getParent()
	{
		return parent;
	}
	public void setParent(Node parent)
	{
		this.parent = parent;
	}
	public List<Node> getChildren()
	{
		return children;
	}
	public void setChildren(List<Node> children)
	{
		this.children = children;
	}
	public String getText()
	{
		return text;
	}
	public void setText(String text)
	{
		this.text = text;
	}
	public String getValue()
	{
		return value;
	}
	public void setValue(String value)
	{
		this.value = value;
	}
	public String getNum()
	{
		return num;
	}
	public void setNum(String num)
	{
		this.num = num;
	}
	public boolean isExpanded()
	{
		return isExpanded;
	}
	public void setExpanded(boolean isExpanded)
	{
		this.isExpanded = isExpanded;
	}
	
	public void addNode(Node node){
		// contains relies on equals, which Node does not override, so only the same instance is
		// refused a second time.
		if(!this.children.contains(node)){
			this.children.add(node);
		}
	}
	
	public void removeNode(Node node){
		if(this.children.contains(node)){
			this.children.remove(node);
		}
	}
	
	public void removeNode(int pos){
		this.children.remove(pos);
	}
	
	public int getLevel(){ 
		return parent==null?0:parent.getLevel()+1;
	}
	
	public boolean isLeaf(){
		return children.size()<1;
	}
	
	/** This node or the first node under it with the given value, or null. */
	public Node findNodeByValue(String value){
		// Checks this node, then children in list order, so among equal values the first in
		// pre-order wins.
		if(getValue().equals(value)){
			return this;
		}
		for(int i=0;i<children.size();i++){
			Node found = children.get(i).findNodeByValue(value);
			if(found!=null){
				return found;
			}
		}
		return null;
	}
	
	
	/**合并树*/
	public static void mergeCheckedNode(List<Node> f_to, List<Node> f_from){ 
		if(f_from==null || f_to==null){
			return;
		}
		// Every target root merges every source root, so a checked value from any source tree
		// reaches all target trees.
		for(int i=0;i<f_to.size();i++){
			Node to = f_to.get(i);
			if(to==null){
				continue;
			}
			for(int j=0;j<f_from.size();j++){
				to.mergeCheckedNode(f_from.get(j));
			}
		}
		return;
	}
	
	/**合并树*/
	public void mergeCheckedNode(Node tree){ 
		if(tree == null){
			return;
		}
		//获取新节点中所有选中的叶子节点
		List<String> values = tree.findCheckedLeavesKey();
		mergeCheckedNode(this, values);
		return;
	}
	/**
	 * Returns the node's resulting state; a leaf gets 2 if already checked or its value is listed,
	 * otherwise it returns 0 without rewriting its stored state.
	 */
	private int mergeCheckedNode(Node node, List<String> checkedLeaves){
		if(node.isLeaf()){
			if(node.isChecked()==2){
				return 2;
			}
			String key = node.getValue();
			for(int k=0;k<checkedLeaves.size();k++){
				if(checkedLeaves.get(k).equals(key)){
					node.setChecked(2);
					return 2;
				}
			}
			return 0;
		}
		List<Node> c = node.getChildren();
		boolean isAllChildChecked = true;
		boolean isAllChildNotChecked = true;
		// Null children are skipped; e.g. child results 2 and 0 clear both flags and give 1, and
		// any child result of 1 clears both.
		for(int j=0;c!=null && j<c.size();j++){
			Node temp = c.get(j);
			if(temp==null){
				continue;
			}
			int ret = mergeCheckedNode(temp, checkedLeaves);
			if(ret!=2){
				isAllChildChecked = false;
			}
			if(ret!=0){
				isAllChildNotChecked = false;
			}
		}
		if(isAllChildChecked){
			node.setChecked(2);
			return 2;
		} else if(isAllChildNotChecked){
			node.setChecked(0);
			return 0;
		} else {
			node.setChecked(1);
			return 1;
		}
	}
	
	public List<Node> findCheckedLeaves(){
		List<Node> list = new ArrayList<Node>();
		list.clear();
		// Breadth-first, so checked leaves come out level by level, in child order within a level.
		Queue<Node> queue = new LinkedList<Node>();
		queue.clear();
		queue.offer(this);
		while(!queue.isEmpty()){
			Node node = queue.poll();
			if(node==null)
				continue;
			if(node.isLeaf()){
				if(node.isChecked()==2)
					list.add(node);
			}
			List<Node> c = node.getChildren();
			for(int j=0;c!=null && j<c.size();j++){  
				queue.offer(c.get(j));
			}
		}
		return list;
	}
	
	public  List<String> findCheckedLeavesKey(){
		List<String> values = new ArrayList<String>();
		values.clear();
		List<Node> leaves = findCheckedLeaves();
		if(leaves!=null){
			for(int i=0;i<leaves.size();i++){
				Node node = leaves.get(i);
				if(node!=null){
					values.add(node.getValue());
				}
			}
		}
		return values;
	}

}
