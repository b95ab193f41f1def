package com.belsario.af.af_notice.data;

import java.util.ArrayList;
import java.util.List;

/**  
 * 信息类型, 主要用于标识信息类型，如公告、动态
 */
public class Type {
	public String typeId = "";
	/** typeName 	: 类型名称 (首页按钮名称) */
	public String typeName = "";
	public String typeListDataParseMethod = "";
	/** 构造 */
	public Type() {}
	/** @parameter param 
	 *                   	id ：        id
	 *                   	name : 	     类型名称 */
	public Type(String id, String name, String parsemethod) {
		set(id, name, parsemethod);
	}
	
	/** @parameter param 类型名称
	 * 注意: 这里不对name进行处理. */
	public String getTypeName() {
		return typeName;
	}
	/** @parameter param 类型名称
	 * 注意: 这里不对name进行处理. */
	public void setTypeName(String name) {
		typeName = name;
	}
	
	/** 设置 Type, null 值以空串代替 */
	public void set(String id, String name, String parsemethod) {
		// Every field ends up non-null, so callers can compare names without null checks.
		String aName = name==null ? "" : name;
		String aParsemethod = parsemethod==null ? "" : parsemethod;
		typeId = id==null ? "" : id;
		typeName = aName;
		typeListDataParseMethod = aParsemethod;
	}
	/**
	 * 获得typeList的typeName列表.
	 * */
	public static List<String> getNameList(List<Type> list) {
		// A null input gives null rather than an empty list.
		if(list == null) return null;
		List<String> nameList = new ArrayList<String>();
		nameList.clear();
		// Names keep the order of the input list.
		for(int i = 0; i < list.size(); i++) nameList.add(list.get(i).typeName);
		return nameList;
	}
	/**
	 * 根据pos获取Type
	 * */
	public static Type getType(List<Type> list, int pos) {
		// Out-of-range positions give null instead of throwing.
		if(list == null || pos < 0 || pos >= list.size()) return null;
		return list.get(pos);
	}

}
