/*
 * Keeps a lazily created shared instance whose public allNodes list of Node objects callers read
 * and change directly.
 */
package com.belsario.email.common.cachedata;

import com.belsario.email.business.email.data.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用缓存 
 */
public class CacheNode {
	private static CacheNode instance;
	public List<Node> allNodes;

	public CacheNode() {
		this.allNodes = new ArrayList<Node>();
	}

	public static CacheNode getInstance() {
		if (instance == null) {
			instance = new CacheNode();
		}

		return instance;
	}
}
