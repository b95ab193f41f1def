/*
 * Receives the top-level department list and the caller's own department, or an error message,
 * from GetFirstDepInfoConn.
 */
package com.belsario.business.mh.directories.portocol;

import com.belsario.business.mh.directories.data.Department;

import java.util.ArrayList;

/**
 * 通讯录列表(一级部门)接口
 */
public interface FirstLevelDepListener {
	public void onConnResult(ArrayList<Department> result, Department myDep);
	public void onConnErr(String errInfo);
}
