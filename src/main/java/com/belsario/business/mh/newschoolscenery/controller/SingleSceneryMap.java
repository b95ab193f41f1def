/*
 * Holds one process-wide map that caches scenery lists by type id. The map is created the first
 * time getSceneryMap is called.
 */
package com.belsario.business.mh.newschoolscenery.controller;

import com.belsario.business.mh.schoolscenery.data.HomePageSchoolArray;

import java.util.HashMap;
import java.util.Map;

/**
 * 校园风景界面用于缓存数据
 *
 */
public class SingleSceneryMap 
{
	private static Map<String, HomePageSchoolArray> sceneryMap;
	private SingleSceneryMap(){
		sceneryMap = new HashMap<String, HomePageSchoolArray>();
	}
	
	public static Map<String, HomePageSchoolArray> getSceneryMap(){
		if(sceneryMap == null)
		{
			// The constructor assigns the static field as a side effect, and the instance itself
			// is thrown away.
			new SingleSceneryMap();
		}
		return sceneryMap;
	}
}
