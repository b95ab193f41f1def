/*
 * Holds the logged-in user's profile strings, login flag and a map from service-system number to
 * that system's user name, all in one lazily created shared instance. Callers reach it through
 * getInstance, which can also update the stored application Context, and onDestroy blanks the
 * profile on logout. Lookups by number load the map through Database.selectComparisonTableRow when
 * it is still null, and the map can be written back out as an XTUSERS XML fragment.
 */
package com.belsario.core.data;

import android.content.Context;

import com.belsario.common.database.Database;

import java.security.MessageDigest;
import java.util.Map;

/**
 * 登录用户信息（全局单例；Database另建独立实例）
 */
public class UserInfoData {
	/**
	 * Made on the first getInstance call; the public constructor still allows separate instances
	 * outside this shared one.
	 */
	private static UserInfoData instance;

	private Context context;
	/**
	 * String fields start empty rather than null, so the getters return "" before login.
	 */
	private String account = "";
	private String username = "";
	private String name = "";
	private String password = "";
	private String department = "";
	private String xn = "";
	private String xq = "";
	private String xy = "";
	private String bj = "";
	private String nj = "";
	private String zy = "";
	private String zydm = "";
	private String role = "";
	private String appType = "";
	private String sign = "";
	private boolean login;
	/** 业务系统编号 -> 该系统的用户名 */
	private Map<String, String> serviceSystemNumList;

	public UserInfoData() {
	}

	/**
	 * synchronized so that two threads making the first call still get the same instance.
	 */
	public static synchronized UserInfoData getInstance() {
		if (instance == null) {
			instance = new UserInfoData();
		}
		return instance;
	}

	/**
	 * Stores the application context, not the passed screen, so the singleton does not keep a
	 * screen alive; a null context leaves the stored one unchanged.
	 */
	public static UserInfoData getInstance(Context context) {
		UserInfoData uid = getInstance();
		if (context != null) {
			uid.context = context.getApplicationContext();
		}
		return uid;
	}

	/** 清空用户信息 */
	public void onDestroy() {
		// Clears every profile string except appType, and leaves the stored context in place.
		account = username = name = password = department = "";
		xn = xq = xy = bj = nj = zy = zydm = role = sign = "";
		login = false;
		serviceSystemNumList = null;
	}

	/** 用户名的签名 */
	public String getSign(String str) {
		return md5(str);
	}

	/** 教务系统签名（用户名&密码） */
	public String getJWSign(String str) {
		return md5(str);
	}

	/**
	 * Returns the hex MD5 of the UTF-8 bytes as 32 lowercase characters, e.g. "abc" gives
	 * 900150983cd24fb0d6963f7d28e17f72. String.valueOf hashes a null input as the text "null", and
	 * any exception gives "".
	 */
	static String md5(String str) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(str).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// %02x pads each byte to two digits, so 0x0a prints as "0a" and the length stays
				// fixed.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public boolean isStudent(String role) {
		// Matches only the exact code XS or the label 学生, and checks the argument rather than the
		// stored role field.
		return "XS".equals(role) || "学生".equals(role);
	}

	/** 根据业务系统编号取该系统的用户名；未找到为"null" */
	public String getUserNameByServiceSystemNum(Context context, String num) {
		// Loads only while the map is still null, so an empty map counts as loaded and is never
		// reloaded here.
		if (serviceSystemNumList == null && context != null) {
			Database.selectComparisonTableRow(context, this);
		}
		return getUserNameByServiceSystemNum(num);
	}

	public String getUserNameByServiceSystemNum(String num) {
		// String.valueOf turns a missing map, a missing number or a null value into the
		// four-letter text "null", never a null reference.
		return String.valueOf(serviceSystemNumList == null ? null : serviceSystemNumList.get(num));
	}

	/** 业务系统用户名对照，格式同登录返回的XTUSERS */
	public String getUsernameServiceSystemXml() {
		// A map of {"01" -> "u1"} yields <XTUSERS><XTUSER xtmd="01">u1</XTUSER></XTUSERS>, and a
		// null map yields only the wrapper tags. Entries follow the map's own iteration order.
		StringBuilder sb = new StringBuilder("<XTUSERS>");
		if (serviceSystemNumList != null) {
			for (Map.Entry<String, String> e : serviceSystemNumList.entrySet()) {
				sb.append("<XTUSER xtmd=\"").append(e.getKey()).append("\">").append(e.getValue()).append("</XTUSER>");
			}
		}
		return sb.append("</XTUSERS>").toString();
	}

	public Map<String, String> getServiceSystemNumList() {
		// Returns the stored map itself, so changes a caller makes to it show up in this instance.
		return serviceSystemNumList;
	}

	public void setServiceSystemNumList(Map<String, String> serviceSystemNumList) {
		this.serviceSystemNumList = serviceSystemNumList;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean getLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getXn() {
		return xn;
	}

	public void setXn(String xn) {
		this.xn = xn;
	}

	public String getXq() {
		return xq;
	}

	public void setXq(String xq) {
		this.xq = xq;
	}

	public String getXy() {
		return xy;
	}

	public void setXy(String xy) {
		this.xy = xy;
	}

	public String getBj() {
		return bj;
	}

	public void setBj(String bj) {
		this.bj = bj;
	}

	public String getNj() {
		return nj;
	}

	public void setNj(String nj) {
		this.nj = nj;
	}

	public String getZy() {
		return zy;
	}

	public void setZy(String zy) {
		this.zy = zy;
	}

	public String getZydm() {
		return zydm;
	}

	public void setZydm(String zydm) {
		this.zydm = zydm;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}
}
