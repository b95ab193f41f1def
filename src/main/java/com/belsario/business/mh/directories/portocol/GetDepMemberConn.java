/*
 * Requests the people and sub-departments under one department from a web service and turns the
 * XML reply into two lists for a DepMemberListener. The constructor encodes each value with the
 * stored app token, adds the token itself unencoded, and starts the request through asyncConnect.
 * taskexecute receives the reply text and reports a connection error, a server error carried in a
 * ResultInfo root, or the parsed lists.
 */
package com.belsario.business.mh.directories.portocol;

import android.content.Context;

import com.belsario.business.mh.directories.data.Department;
import com.belsario.business.mh.directories.data.Person;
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
 * 获取部门人员接口
 */
public class GetDepMemberConn extends WebServiceUtil{
	/**
	 * Assigned before asyncConnect runs, so the listener is in place by the time a reply is
	 * handled.
	 */
	private DepMemberListener mCallback ;
	
	public GetDepMemberConn(Context context, String depnum, String depname, String sum,
			String endpoint,DepMemberListener callback) {
		mCallback = callback;
		String app_token = PreferenceHelper.token_read(context.getApplicationContext());
		String sign = UserInfoData.getInstance().getSign();
		String account = UserInfoData.getInstance().getAccount();
		List<DataObject> paramList = new ArrayList<DataObject>();
		
		// Every value except apptoken is encoded with the token. If encoding throws, the trace is
		// printed and the request below is still sent with the parameters added so far.
		try {
			paramList.add(new DataObject("yhm",CodeUtil.encode(account,app_token)));// 用户名
			paramList.add(new DataObject("depnum",CodeUtil.encode(depnum,app_token)));
			paramList.add(new DataObject("depname",CodeUtil.encode(depname,app_token)));
			paramList.add(new DataObject("sum",CodeUtil.encode(sum,app_token)));
			paramList.add(new DataObject("sign",CodeUtil.encode(sign,app_token)));
			paramList.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		asyncConnect("http://service.oa.com/", "getDepAndUserByDepNum",
				endpoint, paramList, context);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void taskexecute(String response, boolean bTimeOut) {
		// A null reply or a timeout goes straight to onDepMemberErr with text from ErrDeal, and no
		// parsing is attempted.
		if (response == null || bTimeOut) {
			mCallback.onDepMemberErr(ErrDeal.getConnErr(response, bTimeOut));
			return;
		}
		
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
		try {
			Document doc = reader.read(stream);
			Element root = doc.getRootElement(); 
			String rootStr = root.getName();
			// A root named ResultInfo marks a server error whose message child is passed on; any
			// other root is read as the member list.
			if (!rootStr.equals("ResultInfo")) {
				Element foo = null;
				String id = null;
				String sum = null;
				String str = null;
				
				ArrayList<Person> perList = new ArrayList<Person>();
				ArrayList<Department> depList = new ArrayList<Department>();
				
				Iterator<Element> i = root.elementIterator();	
				while(i.hasNext()){
			        foo = (Element)i.next();
			        // Attributes are read by position: the first is the typed id, the second the
			        // sum. A child with fewer than two attributes makes get throw
			        // IndexOutOfBoundsException, which the DocumentException catch does not
			        // handle.
			        id = String.valueOf(((org.dom4j.Attribute)foo.attributes().get(0)).getValue());
			        sum = String.valueOf(((org.dom4j.Attribute)foo.attributes().get(1)).getValue());
			        str = foo.getText();
			        // The prefix picks the type, and the text after the first dash becomes the id:
			        // "1-0102" yields Department "0102", "2-0345" yields Person "0345". Children
			        // with any other prefix are skipped.
			        if(id.startsWith("1-")){
			        	Department department = new Department(id.split("-")[1],sum,str);
			        	depList.add(department);
			        }else if(id.startsWith("2-")){
			        	Person person = new Person();
			        	person.setId(id.split("-")[1]);
			        	person.setSum(sum);
			        	person.name = str;
			        	perList.add(person);
			        }
			    }
				// Either list may be empty, and entries keep their XML order.
				mCallback.onDepMemberResult(perList,depList);
			} else {
				String msg = root.elementText("message");
				mCallback.onDepMemberErr(msg);
			}
		}catch (DocumentException e) {
			e.printStackTrace();
			mCallback.onDepMemberErr("数据解析错误");
		}
	}

}
