/*
 * Parses XML login replies with dom4j. Each SAXReader has an entity resolver that returns empty
 * input, so external entities resolve to nothing. getGetNewLoginResult keeps the app_token of the
 * last mh element in a static field and copies user fields from each mh element into the shared
 * UserInfoData singleton. containErrorCode and getErrorMessage detect a "404" token error and
 * fetch its message.
 */
package com.belsario.tokenerr;

import com.belsario.core.data.UserInfoData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 获取新的登录返回的结果
 */
@Deprecated
public class abaseLoginParser {
	
	private static String app_token = null; 
	
	public static String getAppToken(){
		return app_token;
	}

	/**
	 * 创建不解析外部实体的SAXReader
	 */
	private static SAXReader createReader(){
		SAXReader reader = new SAXReader();
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
				// Every external entity reference resolves to an empty document instead of being
				// fetched.
				return new InputSource(new StringReader(""));
			}
		});
		return reader;
	}

	private static Document parseXml(String xml) throws DocumentException {
		return createReader().read(new StringReader(xml));
	}
	
	public static Object getGetNewLoginResult(String xmlString) throws DocumentException {
		SAXReader sax = createReader();//创建一个SAXReader对象
		// getBytes uses the platform default charset, so the bytes fed to the parser depend on the
		// device encoding.
		InputStream  inputStream = new ByteArrayInputStream(xmlString.getBytes());
		Document document = sax.read(inputStream);   //获取document对象,如果文档无节点，则会抛出Exception提前结束
		Element foo;
		Element root = document.getRootElement();   //获取根节点
		Object object = new Object();
		// A later mh element overwrites an earlier token. With no mh element, the previous static
		// value stays.
		for(Iterator<Element> i = root.elementIterator("mh"); i.hasNext();){	
			foo = (Element) i.next();
			app_token = foo.elementText("app_token");
		}
		
		for(Iterator<Element> i = root.elementIterator("mh"); i.hasNext();){	
			foo = (Element) i.next();
			String yhm = foo.elementText("yhm");                	//yhm--用户名
			UserInfoData.getInstance().setAccount(yhm);
			
			// Every child from xm on is required, because elementText yields null for a missing
			// child and toString then throws. Setters applied before that point stay in
			// UserInfoData.
			String xm = foo.elementText("xm").toString();           //xm--用户姓名
			UserInfoData.getInstance().setName(xm);
			
			String role = foo.elementText("role").toString(); 		//role - 用户角色
			UserInfoData.getInstance().setRole(role);
			
			String xy = foo.elementText("xy").toString(); 			//xy--用户学院
			UserInfoData.getInstance().setXy(xy);

			String zymc = foo.elementText("zymc").toString(); 		//zy--专业
			UserInfoData.getInstance().setZy(zymc);
			
			String zydm = foo.elementText("zydm").toString();       //zydm--专业代码
			UserInfoData.getInstance().setZydm(zydm);
			
			String bj = foo.elementText("bj").toString(); 			//bj--用户行政班
			UserInfoData.getInstance().setBj(bj);

			String nj = foo.elementText("nj").toString(); 			//nj--用户年级
			UserInfoData.getInstance().setNj(nj);
			
			String appname = foo.elementText("appname").toString();     //appname--APP_Type
			UserInfoData.getInstance().setAppType(appname);
			
			String bm = foo.elementText("bm").toString();     //bm--部门
			UserInfoData.getInstance().setDepartment(bm);
			
			// With several mh elements, the singleton ends up holding the last one's values. With
			// none, a plain Object is returned.
			object = UserInfoData.getInstance();  
		}
		
		return object;
	}
	 /**
     * 
     * 方法描述：判断返回xml是否有错误代码，如果有返回true，没有返回false
     * @param jsonObject
     * @return boolean
     */
    
    public static boolean containErrorCode(String jsonObject) throws DocumentException{
    	
    	Document document = parseXml(jsonObject);
    	
    	Element elementTemplate = document.getRootElement();
    	// Both lookups search the whole document, but the code value below is read only from a
    	// direct child of the root. Example: <r><ResultInfo/><code>404</code></r> gives true.
    	Element ResultInfo = (Element) elementTemplate.selectSingleNode("//ResultInfo");
    	Element code = (Element) elementTemplate.selectSingleNode("//code");
    	if((ResultInfo != null) && (code != null)){
            String errorCode = elementTemplate.elementText("code");
            if((errorCode != null) && (!errorCode.equals(""))){
                //"404" token失效
                    boolean bl1 = errorCode.contains("404");// 包含，包含为true，不包含为false
                    if(bl1){
                        //学生的appToken使用超过期限,重新登录
                        return true;
                    }
            }
        }
       return false;
   }
    
    /**
     * 获取错误代码的错误消息
     * @param jsonObject
     * @return
     */
    public static String getErrorMessage(String jsonObject) throws DocumentException{
        String message;
        // Parses the string a second time in order to read the root's direct message child, which
        // may itself be null.
        if(containErrorCode(jsonObject)){
        	Document document = parseXml(jsonObject);
        	Element elementTemplate = document.getRootElement();
            message = elementTemplate.elementText("message");
        }else{
            message = null;
        }
        return message;
    }
	
}
