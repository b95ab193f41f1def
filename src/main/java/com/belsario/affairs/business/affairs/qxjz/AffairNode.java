/*
 * Lazily creates one shared instance whose public allNodes list is read and replaced directly by
 * callers, serving as a common node cache.
 */
package com.belsario.affairs.business.affairs.qxjz;

import com.belsario.email.business.email.data.Node;

import java.util.ArrayList;
import java.util.List;

public class AffairNode {
	
	public static AffairNode getInstance(){
		if(instance==null){
			instance = new AffairNode();
		}
		return instance;
	}
	
	private static AffairNode instance = null;
	
	//所有的节点集合
	public List<Node> allNodes = new ArrayList<Node>();
	

}
