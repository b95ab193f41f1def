/*
 * Searches contacts by name and returns the matching people as a list through ConnResultInterface.
 * The constructor encodes the account, the search text and sign with the stored app token and
 * starts the request. taskexecute either relays a ResultInfo error message or walks the root's
 * children, keeping only person entries.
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
 * 搜索联系人接口
 */
public class GetSearchResultConn extends WebServiceUtil {
	/**
	 * On success it receives an ArrayList of Person with only id and name set.
	 */
	private ConnResultInterface<ArrayList<Person>> mCallback;

	public GetSearchResultConn(Context context, String name,
			String endpoint, ConnResultInterface<ArrayList<Person>> callback) {
		mCallback = callback;
		String app_token = PreferenceHelper.token_read(context
				.getApplicationContext());
		String sign = UserInfoData.getInstance().getSign();
		String account = UserInfoData.getInstance().getAccount();

		List<DataObject> paramList = new ArrayList<DataObject>();

		try {
			paramList.add(new DataObject("yhm", CodeUtil.encode(account,
					app_token)));// 用户名
			// The search text gets "||txl" appended before encoding, so "Li" is sent as the
			// encoding of "Li||txl".
			paramList.add(new DataObject("name", CodeUtil.encode(name
					+ "||txl", app_token)));// 搜索对象
			paramList.add(new DataObject("sign", CodeUtil.encode(sign,
					app_token)));
			paramList.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.oa.com/", "getDepAndUserInfoForSearch",
				endpoint, paramList, context);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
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
			Element root = doc.getRootElement();
			String rootStr = root.getName();
			// A ResultInfo root carries a server error message; any other root holds the result
			// set.
			if (!rootStr.equals("ResultInfo")) {
				Element foo = null;
				String id = null;
				String str = null;

				ArrayList<Person> perList = new ArrayList<Person>();

				Iterator<Element> i = root.elementIterator();
				while (i.hasNext()) {
					foo = (Element) i.next();
					// Only the first attribute, the typed id, is read, so no sum is taken for
					// search hits.
					id = String
							.valueOf(((org.dom4j.Attribute) foo.attributes()
									.get(0)).getValue());
					str = foo.getText();
					// Only ids beginning with "2-" become Persons, so "2-0345" gives id "0345",
					// while department entries such as "1-0102" are dropped.
					if (!id.startsWith("1-") && id.startsWith("2-")) {
						Person person = new Person();
						person.setId(id.split("-")[1]);
						person.name = str;
						perList.add(person);
					}
				}
				// When nothing matches, an empty list is delivered, not an error.
				mCallback.OnConnResult(perList);
			} else {
				String msg = root.elementText("message");
				mCallback.OnConnErr(msg);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
			mCallback.OnConnErr("数据解析错误");
		}
	}
}
