/*
 * Asks the web service for the departments and people under one department node and passes them to
 * an IDepAndUserInterface callback as a list of Node. The constructor keeps the node being
 * expanded, encodes the request fields with the app token and starts the asynchronous call.
 * taskexecute then puts a copy of that node in front of the parsed children, so the receiver gets
 * parent and children together.
 */
package com.belsario.email.business.email.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.email.business.email.data.Node;
import com.belsario.email.business.email.parser.FirstDepInfoParser;
import com.belsario.email.business.email.protocol.IDepAndUserInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 获取一个部门下的部门和人员
 */
public class DepAndUserConn extends WebServiceUtil {

	private IDepAndUserInterface mICallback;
	/**
	 * The node being expanded. Its value is sent as depnum, and its text, value and num are used
	 * again when the reply arrives.
	 */
	private Node mCurrNode;

	public DepAndUserConn(Context context, Node currNode, String strDepName, String strSum, IDepAndUserInterface iCallback, String strNameSpace, String appToken) {
		mICallback = iCallback;
		mCurrNode = currNode;
		List<DataObject> ltHttpPostValues = new ArrayList<DataObject>();
		try {
			ltHttpPostValues.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(), appToken)));
			// The department number is taken from the node's value rather than passed as a
			// separate argument.
			ltHttpPostValues.add(new DataObject("depnum", CodeUtil.encode(currNode.getValue(), appToken)));
			ltHttpPostValues.add(new DataObject("depname", CodeUtil.encode(strDepName, appToken)));
			ltHttpPostValues.add(new DataObject("sum", CodeUtil.encode(strSum, appToken)));
			ltHttpPostValues.add(new DataObject("sign", CodeUtil.encode(UserInfoData.getInstance().getSign(), appToken)));
			ltHttpPostValues.add(new DataObject("apptoken", appToken));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.oa.com/", "getDepAndUserByDepNum", strNameSpace, ltHttpPostValues, context);
	}

	@Override
	public void taskexecute(String strResult, boolean bTimeOut) throws Exception {
		// Connection failures skip parsing entirely and go to depAndUserErr with the message from
		// ErrDeal.getConnErr.
		if (bTimeOut || strResult == null) {
			mICallback.depAndUserErr(ErrDeal.getConnErr(strResult, bTimeOut));
			return;
		}
		try {
			// 第一项是展开的节点本身，其后是它的下级部门和人员
			List<Node> data = new ArrayList<Node>();
			// The head is a new Node with the same text, value and num, not mCurrNode itself, so
			// changes to the list entry leave the stored node untouched.
			data.add(new Node(mCurrNode.getText(), mCurrNode.getValue(), mCurrNode.getNum()));
			data.addAll(FirstDepInfoParser.getDetMember(strResult));
			mICallback.depAndUserResponse(data);
		} catch (DocumentException e) {
			// A parse failure is logged and reported with an empty message, and no partial list is
			// delivered.
			ErrDeal.getDocumentErr(e, this);
			mICallback.depAndUserErr("");
		}
	}
}
