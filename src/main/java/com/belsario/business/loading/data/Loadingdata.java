/*
 * Collects the loading-page data. The app name and login type are single values that their setters
 * replace, while the five BottomType lists grow by one entry per setter call. LoadingDataParser
 * appends one value to each list per module element, so entries at the same index across the lists
 * describe the same module, in document order.
 */
package com.belsario.business.loading.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载页的各个数据
 */
public class Loadingdata {

	/**
	 * 应用类型AppName
	 */
	private String AppName;
	/**
	 * 登陆类型标识LoginTypeName
	 */
	private String LoginTypeName;
	/**
	 * 模块类型编号BottomTypeID
	 */
	private List<String> BottomTypeID = new ArrayList<String>();
	/**
	 * 模块名称BottomTypeName
	 */
	private List<String> BottomTypeName = new ArrayList<String>();
	/**
	 * 模块类型地址BottomTypeAddress
	 */
	private List<String> BottomTypeAddress = new ArrayList<String>();
	/**
	 * 模块logo BottomTypeLogo
	 */
	private List<String> BottomTypeLogo = new ArrayList<String>();
	/**
	 * 模块url BottomTypeUrl
	 */
	private List<String> BottomTypeUrl = new ArrayList<String>();
	/**
	 * Returns the live list, so anything a caller adds shows up in this object.
	 */
	public List<String> getBottomTypeAddress() {
		return BottomTypeAddress;
	}

	/**
	 * Appends rather than replaces; calling it once per module, together with the other BottomType
	 * setters, keeps all five lists the same length.
	 */
	public void setBottomTypeAddress(String bottomTypeAddress) {
		BottomTypeAddress.add(bottomTypeAddress);
	}
	public List<String> getBottomTypeLogo() {
		return BottomTypeLogo;
	}

	public void setBottomTypeLogo(String bottomTypeLogo) {
		BottomTypeLogo.add(bottomTypeLogo);
	}
	public List<String> getBottomTypeUrl() {
		return BottomTypeUrl;
	}

	public void setBottomTypeUrl(String bottomTypeUrl) {
		BottomTypeUrl.add(bottomTypeUrl);
	}

	public String getAppName() {
		return AppName;
	}

	public void setAppName(String appName) {
		AppName = appName;
	}

	public String getLoginTypeName() {
		return LoginTypeName;
	}

	public void setLoginTypeName(String loginTypeName) {
		LoginTypeName = loginTypeName;
	}
	public List<String> getBottomTypeID() {
		return BottomTypeID;
	}

	public void setBottomTypeID(String bottomTypeID) {
		BottomTypeID.add(bottomTypeID);
	}

	public List<String> getBottomTypeName() {
		return BottomTypeName;
	}

	public void setBottomTypeName(String bottomTypeName) {
		BottomTypeName.add(bottomTypeName);
	}


}
