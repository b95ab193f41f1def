/*
 * Fetches the top-level departments and the caller's own department from the web service and
 * delivers them to a FirstLevelDepListener. The constructor encodes the account and sign with the
 * stored app token and starts the request. taskexecute parses the reply, reading an optional mydep
 * element and every child of depinfo into Department objects.
 */
package com.belsario.business.mh.directories.portocol;

import android.content.Context;

import com.belsario.business.mh.directories.data.Department;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.PreferenceHelper;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 获取一级部门信息接口
 */
public class GetFirstDepInfoConn extends WebServiceUtil{
	private FirstLevelDepListener mCallback ;
	
	/**
	 * Only account, sign and token are sent, so no department argument shapes the reply.
	 */
	public GetFirstDepInfoConn(Context context, String endpoint,
			FirstLevelDepListener callback) {
		mCallback = callback;
		String app_token = PreferenceHelper.token_read(context.getApplicationContext());
		String sign = UserInfoData.getInstance().getSign();
		String account = UserInfoData.getInstance().getAccount();
		List<DataObject> paramList = new ArrayList<DataObject>();
		
		try {
			paramList.add(new DataObject("yhm",CodeUtil.encode(account,app_token)));// 用户名
			paramList.add(new DataObject("sign",CodeUtil.encode(sign,app_token)));
			paramList.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		asyncConnect("http://service.oa.com/", "getFirstDepInfo",
				endpoint, paramList, context);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		// A null reply or a timeout is reported through onConnErr, and parsing is skipped.
		if (response == null || bTimeOut) {
			mCallback.onConnErr(ErrDeal.getConnErr(response, bTimeOut));
			return;
		}
		ArrayList<Department> list = new ArrayList<Department>();
		// Stays a freshly constructed Department, never null, when the reply has no mydep element,
		// so listeners receive an object either way.
		Department myDep = new Department();
		try {
			SAXReader reader = new SAXReader();
			// 不加载外部实体
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			ByteArrayInputStream stream = new ByteArrayInputStream(
					response.getBytes());
			Document doc = reader.read(stream); 
			Element root = doc.getRootElement(); 
			
			Element _foo1 = null;
			
			if(root.selectSingleNode("mydep")!=null){
				_foo1 = root.element("mydep"); 
			
				// Attributes are taken by position. The id keeps only the text after its first
				// dash, so "1-0102" becomes "0102", and an id without a dash throws
				// ArrayIndexOutOfBoundsException.
				String _id = String.valueOf(((org.dom4j.Attribute)_foo1.attributes().get(0)).getValue());
				_id = _id.split("-")[1];
				String _sum = String.valueOf(((org.dom4j.Attribute)_foo1.attributes().get(1)).getValue());
				String _str = _foo1.getText();
				
				myDep.setId(_id);
				myDep.setSum(_sum);
				myDep.setName(_str);
			}
			
			Element foo = null;
			// depinfo must exist. Without it, element returns null and this line throws
			// NullPointerException, which the DocumentException catch does not handle.
			Iterator<Element> iterator = root.element("depinfo").elementIterator();	
			while(iterator.hasNext()){
				String sum;
				String str;
		        foo = (Element)iterator.next();
		        // Uses the same positional id and sum reading as mydep. Every child becomes a
		        // Department, whatever its id prefix.
		        String id  = String.valueOf(((org.dom4j.Attribute)foo.attributes().get(0)).getValue());
		        id = id.split("-")[1];
		        sum = String.valueOf(((org.dom4j.Attribute)foo.attributes().get(1)).getValue());
		        str = foo.getText();
		        
		        Department dep = new Department(id, sum, str);
		        list.add(dep);
			}
		}catch (DocumentException e) {
			// Parse failures stop here with a fixed message, and any departments already collected
			// are discarded.
			e.printStackTrace();
			mCallback.onConnErr("部门信息解析错误");
			return;
		}
		// This runs only when parsing succeeded; a DocumentException is reported through onConnErr
		// alone.
		mCallback.onConnResult(list, myDep);
	}
}
