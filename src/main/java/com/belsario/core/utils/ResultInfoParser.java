package com.belsario.core.utils;

import com.belsario.core.data.ResultInfo;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 解析&lt;ResultInfo&gt;&lt;code/&gt;&lt;message/&gt;&lt;/ResultInfo&gt;；code以"201"结尾为成功
 */
public class ResultInfoParser {
	public static ResultInfo getResult(String xml) throws Exception {
		Document doc = DocumentHelper.parseText(xml);
		Element root = doc.getRootElement();
		Element e = "ResultInfo".equals(root.getName()) ? root : root.element("ResultInfo");
		if (e == null) {
			e = root;
		}
		ResultInfo info = new ResultInfo();
		info.setCode(VariableUtil.stringFormat(e.elementText("code")));
		info.setMessage(VariableUtil.stringFormat(e.elementText("message")));
		info.setSucces(info.getCode().endsWith("201"));
		return info;
	}
}
