/*
 * Receives the Person list produced when a search in the search layout finishes.
 */
package com.belsario.business.mh.directories.portocol;

import com.belsario.business.mh.directories.data.Person;

import java.util.ArrayList;

/**
 * 搜索布局里搜索结果回调接口
 */
public interface QueryListener {
	public void onQueryFinished(ArrayList<Person> result);
}
