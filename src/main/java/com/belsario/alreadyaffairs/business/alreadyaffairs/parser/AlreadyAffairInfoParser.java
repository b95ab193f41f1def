/*
 * Parses one XML response into an AlreadyAffairs that holds task header fields and an ordered list
 * of AlreadyAffairInfoItem rows. Info rows are read first and sorted by their xh number.
 * Attachment rows from fjinfo are appended after the sort. Last, any row whose column name is the
 * title text is dropped.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.parser;

import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairInfoItem;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairs;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 
 * 类描述：获取已办事项信息返回的报文字符串，解析成AlreadyAffairs类型
 *
 */
public class AlreadyAffairInfoParser {

	public static AlreadyAffairs getAffairInfo(String response) throws DocumentException{
		List<AlreadyAffairInfoItem> affairInfoItems = new ArrayList<AlreadyAffairInfoItem>();
		AlreadyAffairs alreadyAffairs = new AlreadyAffairs();

		// 创建解析器
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		ByteArrayInputStream inputStream = new ByteArrayInputStream(response.getBytes());
		Document doc = reader.read(inputStream);
		Element rootElement = doc.getRootElement();
		
		// Every task element writes into the same AlreadyAffairs, so if there are several tasks,
		// the last one's id, zid, ftfs, ftzd and tablename are kept.
		Iterator<?> it3 = rootElement.elementIterator("task");
		while (it3.hasNext()) {
			Element ele = (Element)it3.next();
			alreadyAffairs.setId(ele.elementText("id").toString());
			alreadyAffairs.setZid(ele.elementText("zid").toString());
			alreadyAffairs.setFtfs(ele.elementText("ftfs").toString());
			alreadyAffairs.setFtzd(ele.elementText("ftzd").toString());
			alreadyAffairs.setTablename(ele.elementText("tablename").toString());
		}
		
		Iterator<?> it = rootElement.elementIterator("info");
		while (it.hasNext()) {
			AlreadyAffairInfoItem affairInfoItem = new AlreadyAffairInfoItem();
			Element ele = (Element)it.next();
			affairInfoItem.setXh(ele.elementText("xh").toString());
			affairInfoItem.setColumn(ele.elementText("coloum").toString());
			affairInfoItem.setColumnName(ele.elementText("coloumName").toString());
			
			String info = ele.elementText("coloumValue").toString();
			// Newlines in the value become <br> tags, e.g. "a\nb" becomes "a<br>b"; values without
			// a newline are stored unchanged.
			if (info.contains("\n")) {
				String infos = info.replace("\n", "<br>");
				affairInfoItem.setColumnValue(infos);
			}else {
				affairInfoItem.setColumnValue(info);
			}
			
			affairInfoItems.add(affairInfoItem);
		}
		
		//将获取到的details按照xh排序
		AlreadyAffairInfoItem tt = new AlreadyAffairInfoItem();
		// Bubble sort on xh parsed as int, so every info row must hold a numeric xh. Neighbours
		// swap only when strictly greater, so rows with equal xh keep document order. Example: xh
		// 3,1,2 becomes 1,3,2 and then 1,2,3 within the first pass.
		for(int i = 0;i < affairInfoItems.size()-1;i++){
			for(int j = 0;j < affairInfoItems.size() - i - 1;j++){
				if(Integer.parseInt(affairInfoItems.get(j).getXh()) > Integer.parseInt(affairInfoItems.get(j+1).getXh())){
					tt = affairInfoItems.get(j);
					affairInfoItems.set(j, affairInfoItems.get(j+1));
					affairInfoItems.set(j+1, tt);
				}
			}
		}
		
		//添加附件信息
		Iterator<?> it4 = rootElement.elementIterator("fjinfo");
		// Attachment rows set no xh, so they are added after the sort and stay at the end in
		// document order. The id goes into the column name, the file name into the value and the
		// size into attSize.
		while (it4.hasNext()) {
			AlreadyAffairInfoItem affairInfoItem = new AlreadyAffairInfoItem();
			Element ele= (Element)it4.next();
			affairInfoItem.setColumn("fjinfo");
			affairInfoItem.setColumnName(ele.elementText("id").toString());
			affairInfoItem.setColumnValue(ele.elementText("name").toString());
			affairInfoItem.setAttSize(ele.elementText("size").toString());
			affairInfoItems.add(affairInfoItem);
		}
		
		//过滤掉"标题"信息
		for (int i = affairInfoItems.size() - 1; i >= 0; i--) {
			if (affairInfoItems.get(i).getColumnName().equals("标题")) {
				affairInfoItems.remove(i);
			}
		}
		
		alreadyAffairs.setAffairInfoItems(affairInfoItems);
		return alreadyAffairs;
	}
}
