/*
 * Parses a login reply XML. It keeps a session token in a static field, copies the user's profile
 * into the UserInfoData singleton, and separately detects a 404 error reply and pulls out its
 * message. getGetNewLoginResult makes two passes over the root's "mh" children: the first records
 * only app_token and the second fills the profile. getAppToken returns whatever the last parse
 * stored. getErrorMessage calls containErrorCode and then parses the same text again.
 */
package com.belsario.business.mh.login.parser;

import com.belsario.core.data.UserInfoData;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 
 * 获得新教务登陆会话凭证
 * 
 */
public class GetNewLoginParser {
	/**
	 * 教务登陆凭证
	 * */
	private static String app_token = null;

	public static String getAppToken() {
		return app_token;
	}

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
	public static Object getGetNewLoginResult(String pXmlRes)
			throws DocumentException {
		SAXReader reader = createReader();
		ByteArrayInputStream bais = new ByteArrayInputStream(pXmlRes.getBytes());
		Document doc = reader.read(bais);
		Element rootElement = doc.getRootElement();
		Object obj = new Object();
		Iterator mh = rootElement.elementIterator("mh");
		// With several "mh" elements the last one's app_token wins, and a missing child stores
		// null.
		while (mh.hasNext()) {
			Element mhCld = (Element) mh.next();
			// 教务登陆凭证
			app_token = mhCld.elementText("app_token");

		}
		Iterator mh1 = rootElement.elementIterator("mh");
		while (mh1.hasNext()) {
			Element mhCld = (Element) mh1.next();
			// 用户名
			String yhm = mhCld.elementText("yhm");
			// Apart from yhm, every field is dereferenced with toString, so an mh element lacking
			// one of these children throws NullPointerException after the earlier setters have
			// already run.
			UserInfoData.getInstance().setAccount(yhm);
			// 姓名
			String xm = mhCld.elementText("xm").toString();
			UserInfoData.getInstance().setName(xm);
			// 用户角色
			String jsName = mhCld.elementText("role").toString();
			UserInfoData.getInstance().setRole(jsName);

			// 所属学院
			String xy = mhCld.elementText("xy").toString();
			UserInfoData.getInstance().setXy(xy);
			// 所属专业
			String zy = mhCld.elementText("zymc").toString();
			UserInfoData.getInstance().setZy(zy);
			// 所属专业代码
			String zydm = mhCld.elementText("zydm").toString();
			UserInfoData.getInstance().setZydm(zydm);
			// 班级
			String userClass = mhCld.elementText("bj").toString();
			UserInfoData.getInstance().setBj(userClass);
			// 年级
			String userG = mhCld.elementText("nj").toString();
			UserInfoData.getInstance().setNj(userG);

			String appType = mhCld.elementText("appname").toString();
			UserInfoData.getInstance().setAppType(appType);
			// 系部代码
			String bm = mhCld.elementText("bm").toString();
			UserInfoData.getInstance().setDepartment(bm);
			obj = UserInfoData.getInstance();

		}

		// This is the singleton when at least one mh element was seen; otherwise it is a bare
		// Object.
		return obj;
	}

	/**
	 * 解析错误的登陆信息
	 * 
	 * @param xmlResult
	 * @return 是否包含404错误码
	 */
	public static boolean containErrorCode(String xmlResult) throws DocumentException {
		Document document = createReader().read(new StringReader(xmlResult));
		Element elementTemplate = document.getRootElement();
		Element ResultInfo = (Element) elementTemplate
				.selectSingleNode("//ResultInfo");
		// Both nodes are searched anywhere in the document, but the code text is read only from a
		// direct child of the root, so a nested code element passes this check yet yields null.
		Element code = (Element) elementTemplate.selectSingleNode("//code");
		if (ResultInfo != null && code != null) {
			String errorCode = elementTemplate.elementText("code");
			if (errorCode != null && !errorCode.equals("")) {
				// This is a substring match, so a code such as "4041" also counts.
				if (errorCode.contains("404")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 解析错误的登陆信息
	 * 
	 * @param xmlResult
	 * @return 错误信息
	 */
	public static String getErrorMessage(String xmlResult)
			throws DocumentException {
		String message = null;
		if (containErrorCode(xmlResult)) {
			Document document = createReader().read(new StringReader(xmlResult));
			Element elementTemplate = document.getRootElement();
			// Read from the root's direct "message" child; this stays null when no 404 code was
			// found or the child is absent.
			message = elementTemplate.elementText("message");
		}
		return message;
	}

}
