package com.belsario.affairs.business.affairs.parser;

import com.belsario.core.data.ResultInfo;
import com.belsario.core.utils.ResultInfoParser;

import org.dom4j.DocumentException;

/**
 * Reads the server's code/message answer.
 */
public class SubmitAffairParser {
	public static ResultInfo getResult(String data) throws DocumentException {
		return ResultInfoParser.getResult(data);
	}
}
