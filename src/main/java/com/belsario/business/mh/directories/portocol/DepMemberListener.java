/*
 * Callback contract for a department lookup: one method receives the people and sub-departments
 * found, the other an error message.
 */
package com.belsario.business.mh.directories.portocol;

import com.belsario.business.mh.directories.data.Department;
import com.belsario.business.mh.directories.data.Person;

import java.util.ArrayList;

/**
 * 部门人员信息回调接口
 */
public interface DepMemberListener {
	public void onDepMemberResult(ArrayList<Person> person_list,ArrayList<Department> department_list);
	public void onDepMemberErr(String msg);
}
