/*
 * Parses a ticket reply whose root holds "MH" elements. For each one whose CACHECK text is "true",
 * it copies the user's profile, current year and term, and a map of system entries into the
 * UserInfoData singleton. The returned value is the singleton, an empty string, or a bare Object,
 * depending on the MH elements seen.
 */
package com.belsario.business.mh.login.parser;

import com.belsario.core.data.UserInfoData;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 获得用户信息
 */
public class GetTicketParser {
	private static SAXReader createReader() {
		SAXReader reader = new SAXReader();
		reader.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return reader;
	}

	@SuppressWarnings("unchecked")
	public static Object getTicketResult(String pXmlRes)
			throws DocumentException {
		SAXReader reader = createReader();
		ByteArrayInputStream bais = new ByteArrayInputStream(pXmlRes.getBytes());
		Document doc = reader.read(bais);
		Element rootElement = doc.getRootElement();
		Object obj = new Object();
		Iterator mh = rootElement.elementIterator("MH");
		while (mh.hasNext()) {
			Element mhCld = (Element) mh.next();
			// A missing CACHECK child makes this throw NullPointerException, and the comparison is
			// case-sensitive.
			if (mhCld.elementText("CACHECK").equals("true")) {
			// 用户名
			String yhm = mhCld.elementText("YHM");
			UserInfoData.getInstance().setAccount(yhm);
			// 姓名
			String xm = mhCld.elementText("XM").toString();
			UserInfoData.getInstance().setName(xm);
			// 用户角色
			String jsName = mhCld.elementText("JSNAME").toString();
			UserInfoData.getInstance().setRole(jsName);

			// 系部代码
			String bm = mhCld.elementText("BM").toString();
			UserInfoData.getInstance().setDepartment(bm);

			//所属系当前学年
			String xqxn =mhCld.elementText("DQXN").toString();
			UserInfoData.getInstance().setXn(xqxn);
			//所属系当前学期
			String dqxq = mhCld.elementText("DQXQ").toString();
			UserInfoData.getInstance().setXq(dqxq);;
			obj=UserInfoData.getInstance();
			// Maps each XTUSER's xtmd attribute to its text across all XTUSERS blocks; a repeated
			// xtmd keeps the last text.
			Map<String, String> numList = new HashMap<String, String>();
			Iterator XTUSERS = mhCld.elementIterator("XTUSERS");
			while (XTUSERS.hasNext()) {
				Element XTUSERSCld = (Element) XTUSERS.next();
				Iterator XTUSER = XTUSERSCld.elementIterator("XTUSER");
				while (XTUSER.hasNext()) {
					Element XTUSERCld =(Element)  XTUSER.next();
					numList.put(XTUSERCld.attributeValue("xtmd"), XTUSERCld.getText());
				}
			}
			UserInfoData.getInstance().setServiceSystemNumList(numList);
			} else {
				// A later MH that fails the check replaces an earlier success with "", though the
				// singleton keeps the values already set.
				obj = "";
			}
		}
		
		// Returns a new Object() when the root has no MH elements.
		return obj;
	}

}
