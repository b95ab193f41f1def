/*
 * Builds a list of module types from an XML file in the app's assets. It parses the file with a
 * dom4j SAXReader, and each ModuleType child of the root element becomes one object with an id and
 * a name. I/O and parse errors are printed and reported through ErrDeal instead of being thrown,
 * so the caller gets the entries read so far, or an empty list.
 */
package com.belsario.business.mh.moduletype.parser;

import android.content.Context;

import com.belsario.business.mh.moduletype.data.ModuleType;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.VariableUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 类名：ModuleTypeParser
 * 功能：解析应用类型XML文件
 * 
 */
public class ModuleTypeParser {

	/**
	 * 类型：<p> List&lt;ModuleType&gt; </p>
	 * 功能：将解析的应用类型XML存入列表中并返回
	 * @param context
	 * @param typeFilename	XML名称
	 * @return 应用类型列表
	 */
	public static List<ModuleType> getParserModuleType(Context context, String typeFilename) {

		// Returned in every case, so it is empty if the asset cannot be opened or parsed.
		List<ModuleType> ModuleTypeList = new ArrayList<ModuleType>();
		InputStream is = null;

		try {

			is = context.getResources().getAssets().open(typeFilename);

			SAXReader reader = new SAXReader();
			Document doc = reader.read(is);
			Element ModuleList = doc.getRootElement();

			// Only direct children of the root named ModuleType are visited. Other elements are
			// ignored.
			Iterator<?> It = ModuleList.elementIterator("ModuleType");

			while (It.hasNext()) {
				ModuleType moduleType = new ModuleType();
				Element moduleElement = (Element) It.next();
				// dom4j's elementText returns null when the child is missing, so each entry must
				// have both TypeID and TypeName, or toString throws a NullPointerException that
				// none of the catches here handles.
				moduleType.setTypeId(VariableUtil.stringToInteger(moduleElement.elementText("TypeID").toString()));
				moduleType.setTypeName(moduleElement.elementText("TypeName").toString());
				ModuleTypeList.add(moduleType);
			}

		} catch (IOException e) {
			e.printStackTrace();
			ErrDeal.getActivityErr(e,context);
		} catch (DocumentException e) {
			e.printStackTrace();
			ErrDeal.getDocumentErr(e,context);
		} finally {
			// The asset stream is closed in finally, so it is released even when parsing fails.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					ErrDeal.getActivityErr(e,context);
				}
			}
		}
		return ModuleTypeList;
	}

}
