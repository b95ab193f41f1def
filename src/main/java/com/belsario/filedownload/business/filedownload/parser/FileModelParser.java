/*
 * Turns an XML string into a FileInfo. It reads the string with DOCTYPE declarations refused where
 * the parser supports that, then walks every DOWNLOAD child of the root and copies its FILENAME,
 * ADJUNCTID and DOWNLOADURL texts into a single FileInfo. With several DOWNLOAD elements the last
 * one overwrites the others, and with none the three fields stay null.
 */
package com.belsario.filedownload.business.filedownload.parser;

import com.belsario.filedownload.business.filedownload.data.FileInfo;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 附件文件信息解析器
 */
public class FileModelParser {

	/**
	 * 附件文件model解析
	 */
	public static FileInfo getFileModel(String str) throws DocumentException {

		FileInfo emailFJ = new FileInfo();

		SAXReader reader = new SAXReader(); // 用于读取xml
		try {
			// 禁止DOCTYPE声明，防止外部实体注入
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (SAXException e) {
			// 解析器不支持该特性时沿用默认设置
		}
		ByteArrayInputStream stream = new ByteArrayInputStream(str.getBytes());
		Document doc = reader.read(stream); // 读取xml到doc节点

		Iterator<?> i = doc.getRootElement().elementIterator("DOWNLOAD");
		while (i.hasNext()) {
			Element foo = (Element) i.next();
			// A file named exactly 正文 is stored as 正文.doc, and any other name is kept unchanged.
			if (foo.elementText("FILENAME").equals("正文")) {
			
				emailFJ.setFileName("正文.doc");
			} else {
				emailFJ.setFileName(foo.elementText("FILENAME").toString());
			}
			emailFJ.setAdjunctId(foo.elementText("ADJUNCTID").toString());
			emailFJ.setDownLoadURL(foo.elementText("DOWNLOADURL").toString());
		}
		return emailFJ;
	}
}
