/*
 * Turns an XML string of "module" elements into a single AppItemList and returns it wrapped in an
 * ArrayList. Each module becomes an AppItem: its key comes from "fwbm", its icon and string are
 * looked up by that key in AppItemActionConfig, and the other fields are copied from child
 * elements. On a parse error the stack trace is printed and an empty list is returned.
 */
package com.belsario.business.mh.appcenter.parser;

import android.text.TextUtils;

import com.belsario.business.mh.appcenter.data.AppItem;
import com.belsario.business.mh.appcenter.data.AppItemActionConfig;
import com.belsario.business.mh.appcenter.data.AppItemList;
import com.belsario.core.utils.VariableUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class AppItemDataListParser {
	/***
	 * @Function: AppItemDataListParser.java
	 * @Description: 解析模块列表
	 * 
	 * @param bufSource xml内容
	 * @return 模块列表
	 * 
	 */
	public static ArrayList<AppItemList> getAppItemList(String bufSource) {
		// On success this holds exactly one AppItemList, even when there are zero modules. After a
		// DocumentException it stays empty.
		ArrayList<AppItemList> appItemList = new ArrayList<AppItemList>();
		SAXReader reader;
		try {
			reader = new SAXReader();
			// A null bufSource throws NullPointerException here, which the catch below does not
			// handle.
			ByteArrayInputStream stream = new ByteArrayInputStream(
					bufSource.getBytes());

			Document doc = reader.read(stream);
			Element root = doc.getRootElement();
			// A single list collects all modules, so its type id stays 0 and its type name null.
			AppItemList itemList = new AppItemList();

			Iterator partmentelement = root.elementIterator("module");
			while (partmentelement.hasNext()) {

				Element foo = (Element) partmentelement.next();
				AppItem appItem = new AppItem();
				// The key must be set before the next two calls, because both look up the icon and
				// string by reading it back.
				appItem.setAppItemKey(VariableUtil.stringToInteger(foo
										.elementText("fwbm")));
				appItem.setAppItemName(foo.elementText("name"));
				appItem.setAppItemIconId(AppItemActionConfig
						.getAppItemIconId(appItem.getAppItemKey()));
				appItem.setmAPPStr(AppItemActionConfig
						.getAppItemString(appItem.getAppItemKey()));
				appItem.setUrl(foo.elementText("url")); // url地址
				appItem.setIconURL(foo.elementText("icon"));
				appItem.setAppmAppType(foo.elementText("type")); // 模块类型
				// The leading "//" searches the whole document, not just foo. So this setter runs
				// for every module as soon as any module has a procode, and a module without its
				// own procode then receives null. The same applies to each "//" check below.
				if ((Element) foo.selectSingleNode("//procode") != null) {
					appItem.setProcode(foo.elementText("procode"));
				}
				if ((Element) foo.selectSingleNode("//otherFlag") != null) {
					appItem.setOtherFlag(foo.elementText("otherFlag")); // 特殊标志
				}
				if ((Element) foo.selectSingleNode("//apkfilename") != null) {
					appItem.setApkFileName(foo.elementText("apkfilename"));
				}
				// This branch is entered only if some module in the document has an apkdownurl. In
				// that case, a module of type APP_APPLICATION whose own apkdownurl is missing or
				// empty is skipped entirely by the continue. TextUtils.isEmpty is true for both
				// null and "".
				if ((Element) foo.selectSingleNode("//apkdownurl") != null) {
					// 没有下载地址的APP_APPLICATION模块不加入列表
					if (TextUtils.equals("APP_APPLICATION",
							appItem.getAppmAppType())
							&& TextUtils.isEmpty(foo
									.elementText("apkdownurl")))
					{
						continue;
					}
					appItem.setApkDownloadUrl(foo.elementText("apkdownurl")); // APK地址
				}

				if ((Element) foo.selectSingleNode("//apkpackage") != null) {
					appItem.setApkPackageName(foo.elementText("apkpackage")); // APK包名
				}
				if ((Element) foo.selectSingleNode("//signalUrl") != null) {
					appItem.setSignalUrl(foo.elementText("signalUrl")); // 签到地址
				}
				if ((Element) foo.selectSingleNode("//signalXtbm") != null) {
					appItem.setSignalXtbm(foo.elementText("signalXtbm")); // 签到系统编码
				}
				if ((Element) foo.selectSingleNode("//wxurl") != null) {
					appItem.setYwxUrl(foo.elementText("wxurl"));
				}
				if ((Element) foo.selectSingleNode("//isSignal") != null) {
					// Only the exact text "1" sets true; "0", any other text or a missing element
					// set false.
					if ("1".equals(foo.elementText("isSignal"))) {
						appItem.setSignal(true); // 是否能签到
					} else // 0或其他
					{
						appItem.setSignal(false);
					}
				}
				Element e = (Element) foo.selectSingleNode("//itemName");
				if (e != null) {
					appItem.setItemName(foo.elementText("itemName")); 
				}
				Element e1 = (Element) foo.selectSingleNode("//itemValue");
				if (e1 != null) {
					appItem.setItemValue(foo.elementText("itemValue")); 
				}
				Element e2 = (Element) foo.selectSingleNode("//itemUnit");
				if (e2 != null) {
					appItem.setItemUnit(foo.elementText("itemUnit")); 
				}
				// Items are added in document order, and skipped modules never reach this line.
				itemList.getAppItemList().add(appItem);
			}
			appItemList.add(itemList);
			return appItemList;
		} catch (DocumentException e) {

			// The failure is swallowed, so the caller gets the empty list and cannot tell it apart
			// from a document with no modules.
			e.printStackTrace();
		}
		return appItemList;
	}

}
