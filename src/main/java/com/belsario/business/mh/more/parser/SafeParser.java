/*
 * Pulls one text field out of an XML reply. Each public getter hands getText an XPath that matches
 * its element at any depth. getText parses the whole string with dom4j and takes the first
 * matching node; a null, unparsable or element-free reply gives "".
 */
package com.belsario.business.mh.more.parser;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Node;

/**
 * 账号安全接口返回信息解析：
 * &lt;root&gt;&lt;code/&gt;&lt;message/&gt;&lt;email/&gt;&lt;phone/&gt;&lt;/root&gt;。
 * 回复为空或不可解析时返回 ""。
 */
public class SafeParser {

	/** 返回码 */
	public static String getCode(String respStr) {
		return getText(respStr, "//code");
	}

	/** 提示信息 */
	public static String getHintMsg(String respStr) {
		return getText(respStr, "//message");
	}

	/** 已绑定的邮箱 */
	public static String getEmail(String respStr) {
		return getText(respStr, "//email");
	}

	/** 已绑定的手机号 */
	public static String getPhone(String respStr) {
		return getText(respStr, "//phone");
	}

	private static String getText(String respStr, String path) {
		if (respStr == null) {
			return "";
		}
		try {
			Document doc = DocumentHelper.parseText(respStr);
			Node node = doc.selectSingleNode(path);
			// A missing element and an empty one both give "", so callers cannot tell them apart.
			return node == null ? "" : node.getText().trim();
		} catch (Exception e) {
			return "";
		}
	}
}
