package com.belsario.email.business.email.parser;

import com.belsario.core.data.ResultInfo;
import com.belsario.core.utils.ResultInfoParser;

import org.dom4j.DocumentException;

/**
 * 邮件操作结果解析（ResultInfo: code, message）
 */
public class ResultMailParser {

	public static ResultInfo getResult(String xml) throws DocumentException {
		return ResultInfoParser.getResult(xml);
	}
}
