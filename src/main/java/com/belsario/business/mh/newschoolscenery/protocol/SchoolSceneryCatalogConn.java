/*
 * Asks the getNewsTab service for the tab list, then scans the XML reply for the first tabname
 * element whose type is IMAGE_SHOW and has a catalog, and reports that catalog text. Only the
 * first match is reported. A timeout, a null reply or the absence of any matching tab goes to
 * GetCatalogErr.
 */
package com.belsario.business.mh.newschoolscenery.protocol;

import android.content.Context;

import com.belsario.business.mh.newschoolscenery.protocol.impl.GetSchoolSceneryCatalogInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 校园风景栏目: asks getNewsTab for the news tabs and reports the catalog of the picture tab
 * (type IMAGE_SHOW).
 */
public class SchoolSceneryCatalogConn extends WebServiceUtil {
	private GetSchoolSceneryCatalogInterface mCallback;

	public SchoolSceneryCatalogConn(Context context, GetSchoolSceneryCatalogInterface callback, String url) {
		mCallback = callback;
		List<DataObject> params = new ArrayList<DataObject>();
		params.add(new DataObject("username", ""));
		params.add(new DataObject("strKey", "STR_KEY_PLACEHOLDER"));
		// This overload also passes the Context, which the home page requests do not.
		asyncConnect("http://service.login.newmobile.com/", "getNewsTab", url, params, context);
	}

	@Override
	public void taskexecute(String result, boolean bTimeOut) throws Exception {
		// Checked first, so result.getBytes below never sees null.
		if (result == null || bTimeOut) {
			mCallback.GetCatalogErr(ErrDeal.getConnErr(result, bTimeOut));
			return;
		}
		SAXReader reader = new SAXReader();
		// Rejects any DOCTYPE in the reply, so a reply that carries one makes read throw rather
		// than expand entities.
		reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		// Encoded as UTF-8 explicitly, so the bytes do not depend on the device's default charset.
		Document doc = reader.read(new ByteArrayInputStream(result.getBytes("UTF-8")));
		for (Iterator i = doc.getRootElement().elementIterator("tabname"); i.hasNext();) {
			Element tab = (Element) i.next();
			// A tab whose type matches but has no catalog element is skipped, and the scan moves
			// on to the next tab.
			if ("IMAGE_SHOW".equals(tab.elementText("type")) && tab.elementText("catalog") != null) {
				mCallback.GetCatalogSuccess(tab.elementText("catalog"));
				return;
			}
		}
		// Reached when no tab matched, including a root with no tabname children.
		mCallback.GetCatalogErr("没有获取到内容");
	}
}
