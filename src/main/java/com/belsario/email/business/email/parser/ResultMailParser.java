/*
 * Turns a result XML reply into a ResultInfo through ResultInfoParser, so callers only have to
 * catch DocumentException for parse failures.
 */
package com.belsario.email.business.email.parser;

import com.belsario.core.data.ResultInfo;
import com.belsario.core.utils.ResultInfoParser;

import org.dom4j.DocumentException;

/**
 * 邮件操作结果解析（ResultInfo: code, message），由 ResultInfoParser 完成
 */
public class ResultMailParser {

	public static ResultInfo getResult(String xml) throws DocumentException {
		try {
			return ResultInfoParser.getResult(xml);
		} catch (DocumentException e) {
			throw e;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new DocumentException(e);
		}
	}
}
