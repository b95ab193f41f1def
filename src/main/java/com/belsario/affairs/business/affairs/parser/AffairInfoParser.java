package com.belsario.affairs.business.affairs.parser;

import com.belsario.affairs.business.affairs.data.AffairInfoItem;
import com.belsario.affairs.business.affairs.data.Affairs;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Builds one affair: task fields, info rows sorted by xh, then attachments, minus any 标题 row.
 */
public class AffairInfoParser {
	public static Affairs getAffairInfo(String data)throws DocumentException{
		List<AffairInfoItem> affairInfoItems = new ArrayList<AffairInfoItem>();
		Affairs affairs = new Affairs();
		AffairInfoItem affairInfoItem;
		SAXReader reader = new SAXReader();
		// 不解析外部实体
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持该特性时按原方式解析
		}
		ByteArrayInputStream is = new ByteArrayInputStream(data.getBytes());
		Document doc = reader.read(is);
		Element rootElt = doc.getRootElement();
		Iterator<?> iter = rootElt.elementIterator("task");
		// With several task elements the last one wins, since the same object is overwritten.
		while (iter.hasNext()) {
			Element foo = (Element) iter.next();
			affairs.setId(foo.elementText("id").toString());
			affairs.setZid(foo.elementText("zid").toString());
			affairs.setFtfs(foo.elementText("ftfs").toString());
			affairs.setFtzd(foo.elementText("ftzd").toString());
			affairs.setTablename(foo.elementText("tablename").toString());
		}
		iter = rootElt.elementIterator("info");
		while(iter.hasNext()){
			affairInfoItem = new AffairInfoItem();
			Element foo = (Element)iter.next();
			
			affairInfoItem.setXh(foo.elementText("xh").toString());
			// The tag names are spelled "coloum" and must match the server's XML exactly.
			affairInfoItem.setColumn(foo.elementText("coloum").toString());
			affairInfoItem.setColumnName(foo.elementText("coloumName").toString());
			affairInfoItem.setColumnValue(foo.elementText("coloumValue").toString());
			
			affairInfoItems.add(affairInfoItem);
		}
		
		// 对信息按照序号进行排序;采用冒泡排序
		affairInfoItem = new AffairInfoItem();// 用来做临时交换的变量
		for(int i = 0; i < affairInfoItems.size()-1; i++){
			for(int j = 0; j < affairInfoItems.size()-i-1; j++){
				// Numeric compare, so xh must parse as an int, e.g. "10" sorts after "9" as
				// intended.
				if(Integer.parseInt(affairInfoItems.get(j).getXh()) > Integer.parseInt(affairInfoItems.get(j+1).getXh())){
					affairInfoItem = affairInfoItems.get(j);
					affairInfoItems.set(j, affairInfoItems.get(j+1));
					affairInfoItems.set(j+1, affairInfoItem);
				}
			}
		}

		// 加入附件信息
		iter = rootElt.elementIterator("fjinfo");
		while(iter.hasNext()){
			affairInfoItem = new AffairInfoItem();
			Element foo = (Element)iter.next();
			
			// Attachments reuse the item shape: id in columnName, file name in columnValue.
			affairInfoItem.setColumn("fjinfo");
			affairInfoItem.setColumnName(foo.elementText("id").toString());
			affairInfoItem.setColumnValue(foo.elementText("name").toString());
			affairInfoItem.setAttSize(foo.elementText("size").toString());

			// Added after sorting, so attachments always follow the info rows.
			affairInfoItems.add(affairInfoItem);
		}

		// 将“标题”字段删除
		for(int i = affairInfoItems.size()-1; i >= 0; i--){
			// Walks backwards so removal does not skip the next element; a null columnName throws
			// here.
			if(affairInfoItems.get(i).getColumnName().equals("标题")){
				affairInfoItems.remove(i);
			}
		}
		
		affairs.setAffairInfoItems(affairInfoItems);
		return affairs;
	}
}
