/*
 * Parses the XML of a ranking reply into a list with one Vote per vote child of the root, keeping
 * only the title and ps texts. The static list is replaced on each call and then returned. A root
 * with no vote children gives an empty list, and malformed XML throws DocumentException.
 */
package com.belsario.vote.business.vote.parser;

import com.belsario.vote.business.vote.data.Vote;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 获取排名
 * 
 */
public class GetVoteRankListParser {
	static ArrayList<Vote> voteRankList = null;// 保存vote标签内容

	public static ArrayList<Vote> getVoteDataListResult(String xmlData)
			throws DocumentException {
		voteRankList = new ArrayList<Vote>();
		SAXReader reader = new SAXReader();
		// 不解析外部实体
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持时保持默认设置
		}
		ByteArrayInputStream in = new ByteArrayInputStream(xmlData.getBytes());
		Document doc = reader.read(in);
		Element root = doc.getRootElement();

		for (Iterator i = root.elementIterator("vote"); i.hasNext();) {

			// 获取保存题头栏里的保存vote属性值的投票主题
			String jmtitle = null;
			Element foo = (Element) i.next();
			if ((Element) foo.selectSingleNode("//title") != null) {
				jmtitle = foo.elementText("title");
			}
			// 获取题头栏里的保存vote属性值的ps
			String ps = null;
			// As with title above, //ps searches the whole document, while elementText reads this
			// entry's own ps child or returns null.
			if ((Element) foo.selectSingleNode("//ps") != null) {
				ps = foo.elementText("ps");

			}

			Vote vote = new Vote(jmtitle, ps);
			voteRankList.add(vote);
		}
		return voteRankList;
	}
}
