/*
 * Database names and schema versions for the frequent-contact and followed-contact stores.
 */
package com.belsario.business.mh.directories.data.db;

public class ZConfig  {

	//常用联系人数据库
	public static String DB_OFTENS = "db_zf_often";
	
	//特别关注数据库
	public static String DB_FOLLOWS = "db_zf_follow";

	//数据库相应定义的version
	public static int VERSION_OFTENS = 1;
	public static int VERSION_FOLLOWS = 1;
}
