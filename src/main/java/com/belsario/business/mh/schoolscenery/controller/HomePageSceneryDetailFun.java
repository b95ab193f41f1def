/*
 * Keeps the picture URLs and titles passed to a scenery detail screen and caches downloaded
 * bitmaps by position. getSceneryYList reads the lists from the launching intent once, and
 * getDownLoad fetches one position's picture through HomePageSceneryYDownloadTask. removeAllImg
 * recycles the cache and sets the map to null, so it must be the last image call.
 */
package com.belsario.business.mh.schoolscenery.controller;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.belsario.AppBaseActivity;
import com.belsario.business.mh.schoolscenery.view.downloadtask.HomePageSceneryYDownloadTask;
import com.belsario.core.utils.DownLoader;
import com.belsario.core.utils.Logger;

import java.util.HashMap;
import java.util.Vector;

public abstract class HomePageSceneryDetailFun extends AppBaseActivity {
	/**
	 * Created in the constructor, so the image methods work before any extras are read.
	 */
	private HashMap<Integer, Bitmap> imgMap = null;
	/**
	 * Parallel with titles: index i in both refers to the same picture. Both stay null until
	 * initBundle finds extras.
	 */
	private Vector<String> urls = null;
	private Vector<String> titles = null;
	private int curPos = 0;
	private DownLoader downLoader = null;

	public HomePageSceneryDetailFun() {
		addView(this);
		imgMap = new HashMap<Integer, Bitmap>();
	}

	/**
	 * 取得景点详情的URL和标题列表
	 * */
	public void initBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			urls = new Vector<String>();
			titles = new Vector<String>();
			String[] url = bundle.getStringArray("urls");
			String[] title = bundle.getStringArray("titles");
			// The loop is bounded by the URL array, so the titles array must hold at least as many
			// entries. A missing "pos" extra yields 0.
			for (int i = 0; i < url.length; i++) {
				urls.add(url[i]);
				titles.add(title[i]);
			}
			curPos = bundle.getInt("pos");
			Logger.print("SceneryDetailFun initBundle()", "SceneryDetailFun urls[" + curPos + "]=" + urls.get(curPos));
		}

	}

	public abstract void initHeader(Bitmap image, int position);

	/**
	 * 获得耶鲁风景列表
	 * */
	public void getSceneryYList() {
		if (urls == null) { // 获取参数
			initBundle();
		}
	}


	/**
	 * 下载图片
	 * */
	public void getDownLoad(int position) {
		/**
		 * 根据图片URL下载图片
		 */
		downLoader = new DownLoader(this);
		downLoader.setDownLoaderType(1);
		
			Logger.print("getDownLoad()","URL = "+ urls.get(position));
		// A URL of fewer than two characters, such as "" or "x", is queued as null so the task
		// still receives an entry for that position.
		if (urls.get(position) != null && urls.get(position).length() > 1) {
			downLoader.addItem(urls.get(position), position);
		} else {
			downLoader.addItem(null, position);
		}
		new HomePageSceneryYDownloadTask(downLoader, this,
				1).execute();
	}

	public String getSceneryTitle(int position) {
		String title = "";
		if (titles != null && titles.size() > position) {
			title = titles.get(position);
		}
		return title;
	}

	public int getCount() {
		int count = 0;
		if (titles != null) {
			count = titles.size();
		}
		return count;
	}

	public int getCurPos() {
		return curPos;
	}

	public void setCurPos(int curPos) {
		this.curPos = curPos;
	}

	public Bitmap getImgMap(int position) {
		return imgMap.get(position);
	}

	public void setImgMap(Integer position, Bitmap bitmap) {
		imgMap.put(position, bitmap);
	}

	public int imgCount() {
		int count = 0;
		if (imgMap != null) {
			count = imgMap.size();
		}
		return count;
	}

	public boolean isExistImg(int position) {
		return imgMap.containsKey(position);
	}

	public void removeAllImg() {

		// Visits keys 0 through size-1 and recycles each bitmap there that is not already
		// recycled, then the map is cleared.
		for (int i = 0; i < imgCount(); i++) {
			if (imgMap.containsKey(i)) {
				if (!imgMap.get(i).isRecycled()) {
					imgMap.get(i).recycle(); // 释放图片
				}
			}
		}
		imgMap.clear();
		imgMap = null;
	}

}
