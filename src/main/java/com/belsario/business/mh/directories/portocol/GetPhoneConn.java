/*
 * Looks up one person's contact details by user ID and returns them as a Person through a generic
 * ConnResultInterface. The constructor encodes the account, user ID and sign with the stored app
 * token and starts the request. taskexecute reads the child texts of the address element into the
 * Person's public fields.
 */
package com.belsario.business.mh.directories.portocol;

import android.content.Context;

import com.belsario.business.mh.directories.data.Person;
import com.belsario.business.performance.protocol.ConnResultInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.PreferenceHelper;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 获取电话等信息接口
 */
public class GetPhoneConn extends WebServiceUtil {
	/**
	 * Typed to a single Person, so success passes one object rather than a list.
	 */
	private ConnResultInterface<Person> mCallback;

	public GetPhoneConn(Context context, String yhid, String endpoint,
			ConnResultInterface<Person> callback) {
		mCallback = callback;
		String app_token = PreferenceHelper.token_read(context
				.getApplicationContext());
		String sign = UserInfoData.getInstance().getSign();
		String account = UserInfoData.getInstance().getAccount();

		List<DataObject> paramList = new ArrayList<DataObject>();

		try {
			paramList.add(new DataObject("yhm", CodeUtil.encode(account,
					app_token)));// 用户名
			paramList.add(new DataObject("yhid", CodeUtil.encode(yhid,
					app_token)));// 用户ID
			paramList.add(new DataObject("sign", CodeUtil.encode(sign,
					app_token)));
			paramList.add(new DataObject("apptoken", app_token));

		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.oa.com/", "getAddressInfo", endpoint,
				paramList, context);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) {
		// A null reply or a timeout is reported through OnConnErr, and parsing is skipped.
		if (response == null || bTimeOut) {
			mCallback.OnConnErr(ErrDeal.getConnErr(response, bTimeOut));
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
			// The root must have an address child. If it is missing, foo is null and the reads
			// below throw NullPointerException outside the DocumentException catch.
			Element foo = doc.getRootElement().element("address");

			// elementText gives null for any missing child, so absent fields arrive as null on the
			// Person instead of failing.
			String xm = foo.elementText("xm");
			String mobiletel = foo.elementText("mobiletel");
			String mailbox = foo.elementText("mailbox");
			String depname = foo.elementText("depname");
			String cornet = foo.elementText("cornet");
			String unitaddress = foo.elementText("unitaddress");
			String unittel = foo.elementText("unittel");

			// Only contact fields are filled here; this code sets no id or sum.
			Person person = new Person();
			person.name = xm;
			person.email = mailbox;
			person.phone = mobiletel;
			person.department = depname;
			person.cornet = cornet;
			person.unitaddress = unitaddress;
			person.unittel = unittel;
			mCallback.OnConnResult(person);
		} catch (DocumentException e) {
			e.printStackTrace();
			mCallback.OnConnErr("数据解析错误");
		}
	}
}
