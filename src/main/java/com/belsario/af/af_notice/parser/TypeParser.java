/*
 * Turns an XML response into an Entry holding the column list built from tabname elements.
 * parseError applies only the middleware check, and its failure entry, or null, is returned
 * unchanged. When a context has been set and the first tabname has no type child, every tabname
 * becomes a Type holding just its name. In every other case each tabname with a non-empty type
 * becomes Type(id, name, dataparsemethod), and those without one are skipped.
 */
package com.belsario.af.af_notice.parser;

import android.content.Context;

import com.belsario.af.Parser;
import com.belsario.af.af_notice.data.Type;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

public class TypeParser extends Parser{
	private Context mContext;
	
	public void setContext(Context context){
		this.mContext = context;
	}
	
	@Override
	public Entry<Type> parse(String response) {
		Entry<Type> entry = new Entry<Type>();
		Entry<?> errorEntry = parseError(response);
		if(errorEntry != null && errorEntry.isReponseSuccess()){
			XmlParserUtil xpu = XmlParserUtil.New(response);
			// If XmlParserUtil.New returns null, parse returns null.
			if(xpu == null){
				entry = null;
				errorEntry = entry;
			} else {
				Element root = xpu.getRootElement();
				List<Type> TypeList = new ArrayList<Type>();
				TypeList.clear();
				@SuppressWarnings("unchecked")
				List<Element> types = root.elements("tabname");
				
				//判断是本地还是线上
				boolean isXianShang = false;
				// Only the first tabname decides the mode. With no tabname elements the flag stays
				// false and the entity is an empty list.
				if(types !=null && types.size()>0){
					Node e = types.get(0).selectSingleNode("type");
					if (e == null) {
						isXianShang = true;
					} else {
						isXianShang = false;
					}
				}
				
				// Without a context the name-only mode is never used, whatever the first tabname
				// contains.
				if(mContext == null){
					for (int i = 0; types != null && i < types.size(); i++) {
						Element te = types.get(i);
						String id = te.elementText("type");
						// 如果栏目id为空，则过滤掉此栏目
						if (id == null || "".equals(id)) {
							continue;
						}
						String name = te.elementText("name");
						String dataparsemethod = te.elementText("dataparsemethod");
						Type type = new Type(id, name, dataparsemethod);
						TypeList.add(type);
					}
				}else{
						if(isXianShang){
							for (int i = 0; types != null && i < types.size(); i++) {
								String name = types.get(i).elementText("name");
								Type type = new Type();
								type.setTypeName(name);
								TypeList.add(type);
							}
						}else{
							for (int i = 0; types != null && i < types.size(); i++) {
								Element te = types.get(i);
								String id = te.elementText("type");
								// 如果栏目id为空，则过滤掉此栏目
								if (id == null || "".equals(id)) {
									continue;
								}
								String name = te.elementText("name");
								String dataparsemethod = te.elementText("dataparsemethod");
								Type type = new Type(id, name,dataparsemethod);
								TypeList.add(type);
							}
						}
				
				}
				
				entry.setEntity(TypeList);	
				XmlParserUtil.Delete(xpu);
				errorEntry = entry;
			}
		}
		// Unchecked cast: on success errorEntry now holds the Entry built above; otherwise it is
		// the middleware result.
		return (Entry<Type>) errorEntry;
	}

	@Override
	protected Entry<?> parseError(String response) {
		Entry<?> entry = parseMiddlewareError(response);
		return entry;
		
	}
	
}
