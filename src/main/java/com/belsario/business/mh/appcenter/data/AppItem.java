/*
 * Holds one app-list entry as a mutable bean: an integer key, a display name, a type string, URLs,
 * an icon id or icon URL, APK download details and sign-in fields. The three constructors fill
 * different subsets, and every other field is set through its setter. Nothing is validated, so any
 * getter returns null, or 0 for the int fields, until it is set.
 */
package com.belsario.business.mh.appcenter.data;

public class AppItem {
	private String mAppType;
	private String mAPPStr;
	private String mAppItemName;
	/**
	 * Only the four-argument constructor and setUrl fill this field.
	 */
	private String Url;

	private String apkPackageName;//apk包名
	private String apkFileName;//下载到本地的apk名字
	private String apkDownloadUrl;//apk下载地址

	public String getApkPackageName() {
		return apkPackageName;
	}

	public void setApkPackageName(String apkPackageName) {
		this.apkPackageName = apkPackageName;
	}

	public String getApkFileName() {
		return apkFileName;
	}

	public void setApkFileName(String apkFileName) {
		this.apkFileName = apkFileName;
	}

	public String getApkDownloadUrl() {
		return apkDownloadUrl;
	}

	public void setApkDownloadUrl(String apkDownloadUrl) {
		this.apkDownloadUrl = apkDownloadUrl;
	}

	public String getItemUnit() {
		return itemUnit;
	}

	public void setItemUnit(String itemUnit) {
		this.itemUnit = itemUnit;
	}

	/**
	 * Both int fields read 0 until set.
	 */
	private int mAppItemKey;
	private int mAppItemIconId;
	private String itemName;
	private String itemValue;
	private String iconURL;
	private String otherFlag;
	private String procode;
	private String itemUnit;

	private String ywxUrl;//业务系统url
	/**
	 * Defaults to false until setSignal(true) is called.
	 */
	private boolean isSignal;//是否在签到中心 显示

	private String signalXtbm;
	private String signalUrl;

	public AppItem() {

	}

	/**
	 * Stores the third argument as the type and the fourth as the URL; the icon id stays 0.
	 */
	public AppItem(int fwbm, String fwmc, String fwkeyfwpm,String Url) {
		mAppItemKey = fwbm;
		mAppItemName = fwmc;
		mAppType = fwkeyfwpm;
		this.Url = Url;
	}

	/**
	 * The int third argument becomes the icon id, so the type and URL stay null.
	 */
	public AppItem(int fwbm, String fwmc, int fwkeyfwpm) {
		mAppItemKey = fwbm;
		mAppItemName = fwmc;
		mAppItemIconId = fwkeyfwpm;
	}

	/**
	 * The parameter Url is stored in mAppType, not in the Url field, so getUrl still returns null
	 * after this constructor.
	 */
	public AppItem(int fwbm, String fwmc, String Url) {
		mAppItemKey = fwbm;
		mAppItemName = fwmc;
		mAppType = Url;
	}

	public String getmAPPStr() {
		return mAPPStr;
	}

	public void setmAPPStr(String mAPPStr) {
		this.mAPPStr = mAPPStr;
	}

	public int getAppItemKey() {
		return mAppItemKey;
	}

	public void setAppItemKey(int key) {
		mAppItemKey = key;
	}

	public String getAppmAppType() {
		return mAppType;
	}

	public void setAppmAppType(String type) {
		mAppType = type;
	}

	public String getAppItemName() {
		return mAppItemName;
	}

	public void setAppItemName(String name) {
		mAppItemName = name;
	}

	public int getAppItemIconId() {
		return mAppItemIconId;
	}

	public void setAppItemIconId(int id) {
		mAppItemIconId = id;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	@Override
	public String toString() {

		// The labels are joined with no separators, and the value after "url" is mAPPStr rather
		// than Url; key 3, name Mail and an unset mAPPStr give fwbm:3name:Mailurlnull.
		return "fwbm:" + mAppItemKey + "name:" + mAppItemName + "url" + mAPPStr;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}

	public String getIconURL() {
		return iconURL;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public String getOtherFlag() {
		return otherFlag;
	}

	public void setOtherFlag(String otherFlag) {
		this.otherFlag = otherFlag;
	}

	public String getProcode() {
		return procode;
	}

	public void setProcode(String procode) {
		this.procode = procode;
	}

	public boolean isSignal() {
		return isSignal;
	}

	public void setSignal(boolean signal) {
		isSignal = signal;
	}

	public String getYwxUrl() {
		return ywxUrl;
	}

	public void setYwxUrl(String ywxUrl) {
		this.ywxUrl = ywxUrl;
	}

	public String getSignalXtbm() {
		return signalXtbm;
	}

	public void setSignalXtbm(String signalXtbm) {
		this.signalXtbm = signalXtbm;
	}

	public String getSignalUrl() {
		return signalUrl;
	}

	public void setSignalUrl(String signalUrl) {
		this.signalUrl = signalUrl;
	}
}
