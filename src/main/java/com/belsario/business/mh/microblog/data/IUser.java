/*
 * One microblog user nested in a status; Gson fills the fields by matching JSON keys to field
 * names.
 */
package com.belsario.business.mh.microblog.data;

/**
 * 微博用户
 */
public class IUser {

	public String screen_name;
	public String profile_url;
	public String location;
	public String gender;
	public int friends_count;
	public int followers_count;
	public boolean verified;
	public String verified_reason;
}
