/*
 * Callback for a tap on a contact row, giving its list position and Person.
 */
package com.belsario.business.mh.directories.portocol;

import com.belsario.business.mh.directories.data.Person;

/**
 * 页面上联系人点击接口回调
 * 页面包括首页和联系人列表页
 */
public interface OnContactClickListener {
	public void onContactClick(int postion, Person person);
}
