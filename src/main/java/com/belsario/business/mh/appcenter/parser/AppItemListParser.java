/*
 * Reads an XML file from the app's assets and builds one AppItemList per "AppItemType" child of
 * the root. The list's id and name come from its TypeID and TypeName attributes. Every child of
 * its nested "AppItemList" element becomes an AppItem: the key comes from the "key" attribute, the
 * name from the element text, and the icon and string from AppItemActionConfig by key. IO and
 * parse errors are passed to ErrDeal, and the input stream is always closed in finally.
 */
package com.belsario.business.mh.appcenter.parser;

import android.content.Context;

import com.belsario.business.mh.appcenter.data.AppItem;
import com.belsario.business.mh.appcenter.data.AppItemActionConfig;
import com.belsario.business.mh.appcenter.data.AppItemList;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.VariableUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class AppItemListParser {

	/***
	 * @Function: AppItemListParser.java
	 * @Description: 从assets中的xml文件解析应用分类列表
	 * 
	 * @param context
	 * @param filename assets中的文件名
	 * @return 应用分类列表
	 * 
	 */
	public static ArrayList<AppItemList> getAppItemList(Context context, String filename) {
		ArrayList<AppItemList> appItemList = new ArrayList<AppItemList>();
		// Kept null until open succeeds, so finally closes only a stream that was actually opened.
		InputStream in = null;
		SAXReader reader;
		try {
			in = context.getResources().getAssets().open(filename);
			reader = new SAXReader();
			// The whole file is parsed here before any loop runs. An IOException or
			// DocumentException therefore leaves the returned list empty rather than partly
			// filled.
			Document doc = reader.read(in);
			Element root = doc.getRootElement();

			Iterator partmentelement = root.elementIterator("AppItemType");
			while (partmentelement.hasNext()) {
				AppItemList itemList = new AppItemList();
				Element foo = (Element) partmentelement.next();
				itemList.setTypeId(VariableUtil.stringToInteger(foo.attributeValue("TypeID")));
				itemList.setTypeName(foo.attributeValue("TypeName"));

				// Each AppItemType must contain an AppItemList child; otherwise this is null and
				// the next line throws NullPointerException, which none of the catches handle.
				Element appItemListElement = foo.element("AppItemList");
				// Iterates every child element whatever its tag name.
				Iterator childelement = appItemListElement.elementIterator();
				while (childelement.hasNext()) {
					AppItem appItem = new AppItem();
					Element element = (Element) childelement.next();
					appItem.setAppItemKey(VariableUtil.stringToInteger(element.attributeValue("key")));
					appItem.setAppItemName(element.getText());
					// Set after the key, because the lookup reads the key back from the item.
					appItem.setAppItemIconId(AppItemActionConfig.getAppItemIconId(appItem
							.getAppItemKey()));
					appItem.setmAPPStr(AppItemActionConfig.getAppItemString(appItem
							.getAppItemKey()));
					itemList.getAppItemList().add(appItem);
				}
				appItemList.add(itemList);
			}
		} catch (IOException e) {
			e.printStackTrace();
			ErrDeal.getActivityErr(e, context);
		} catch (DocumentException e) {
			e.printStackTrace();
			ErrDeal.getDocumentErr(e, context);
		} finally {
			// Closing runs on success and on both error paths; a failure to close is also passed
			// to ErrDeal.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
					ErrDeal.getActivityErr(e, context);
				}
			}
		}
		return appItemList;
	}

}
