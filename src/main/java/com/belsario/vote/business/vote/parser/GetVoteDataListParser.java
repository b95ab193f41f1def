/*
 * Turns the XML text of a vote list reply into a map holding two lists. "vote" holds one Vote per
 * vote child of the root and "votetheme" holds one VoteTheme per zt child, and each list is empty
 * when no such child exists. Each call replaces the static fields with fresh collections before
 * filling them, so the returned map is the one just built. Malformed XML raises DocumentException
 * to the caller.
 */
package com.belsario.vote.business.vote.parser;

import com.belsario.vote.business.vote.data.Vote;
import com.belsario.vote.business.vote.data.VoteTheme;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 
 * 投票数据列表解析保存
 * 
 */
public class GetVoteDataListParser {
	static ArrayList<Vote> voteList = null;// 保存vote标签内容
	static ArrayList<VoteTheme> voteThemeList = null;// 保存zt标签内容
	static HashMap<String, ArrayList> map; 
	public static HashMap<String, ArrayList> getVoteDataListResult(
			String xmlData) throws DocumentException {
		map=new HashMap<>();
		voteList = new ArrayList<Vote>();
		voteThemeList = new ArrayList<VoteTheme>();
		SAXReader reader = new SAXReader();
		// 不解析外部实体
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持时保持默认设置
		}
		// getBytes uses the platform default charset, and a null xmlData throws
		// NullPointerException here.
		ByteArrayInputStream in = new ByteArrayInputStream(xmlData.getBytes());
		Document doc = reader.read(in);
		Element root = doc.getRootElement();

		for (Iterator i = root.elementIterator("vote"); i.hasNext();) {

			// 获取保存题头栏里的保存vote属性值的投票主题
			String jmtitle = null;
			Element foo = (Element) i.next();
			// The //title path is absolute, so this test passes when a title element exists
			// anywhere in the document. elementText then reads foo's own child and returns null if
			// foo has none, so jmtitle can still end up null. The same holds for each check below.
			if ((Element) foo.selectSingleNode("//title") != null) {
				jmtitle = foo.elementText("title");
			}

			// 获取题头栏里的保存vote属性值的jmid
			String jmid = null;
			if ((Element) foo.selectSingleNode("//jmid") != null) {
				jmid = foo.elementText("jmid");

			}
			String jmbh = null;
			if ((Element) foo.selectSingleNode("//jmbh") != null) {
				jmbh = foo.elementText("jmbh");
			}

			// 获取题头栏里的保存vote属性值的部门属性
			String dp = null;
			if ((Element) foo.selectSingleNode("//dp") != null) {
				dp = foo.elementText("dp");
			}

			// 获取题头栏里的保存vote属性值的yy属性
			String yy = null;
			if ((Element) foo.selectSingleNode("//yy") != null) {
				yy = foo.elementText("yy");
			}

			// 获取题头栏里的保存vote属性值的图片地址
			String url = null;
			if ((Element) foo.selectSingleNode("//url") != null) {
				url = foo.elementText("url");
			}

			// 获取题头栏里的保存vote属性值的投票状态
			String tag = null;
			if ((Element) foo.selectSingleNode("//tag") != null) {
				tag = foo.elementText("tag");
			}

			Vote vote = new Vote(jmtitle, jmid, jmbh, dp, yy, url, tag);
			voteList.add(vote);
		}
		map.put("vote", voteList);
		// Only direct zt children of the root are read, in document order, after all vote children
		// have been handled.
		for (Iterator i = root.elementIterator("zt"); i.hasNext();) {
			Element foo = (Element) i.next();
			// 获取题头栏里的保存zt属性值的网址
			String zturl = null;
			if ((Element) foo.selectSingleNode("//zturl") != null) {
				zturl = foo.elementText("zturl");
			}
			// 获取题头栏里的保存zt属性值的颜色
			String ys = null;
			if ((Element) foo.selectSingleNode("//ztys") != null) {
				ys = foo.elementText("ztys");
			}
			VoteTheme voteTheme = new VoteTheme(zturl, ys);
			voteThemeList.add(voteTheme);
		}
		map.put("votetheme", voteThemeList);
		return map;
	}
}
