package com.belsario.core.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.belsario.core.data.UserInfoData;
import com.belsario.core.service.data.NewMailData;
import com.belsario.core.service.protocol.IGetNewMailInterface;
import com.belsario.core.service.protocol.IGetNewMailServiceInterface;
import com.belsario.core.service.protocol.impl.GetNewMailServiceConn;

/**
 * 取一次未读数量（登录后），结果在主线程交给IGetNewMailInterface
 */
public class UnreadCountTask extends AsyncTask<Void, Void, Void> implements IGetNewMailServiceInterface {
	private final Context mContext;
	private final IGetNewMailInterface mCallback;
	private NewMailData mData;
	private String mErr;

	public UnreadCountTask(Context context, IGetNewMailInterface callback) {
		mContext = context.getApplicationContext();
		mCallback = callback;
		execute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		UserInfoData uid = UserInfoData.getInstance(mContext);
		if (uid.getLogin()) {
			String account = uid.getAccount();
			new GetNewMailServiceConn(mContext, uid, this, account, uid.getSign(account),
					FileManager.getIp(mContext) + "/zftal-mobile/webservice/oa/EmailInformationXMLService");
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
		try {
			if (mData != null) {
				mCallback.getNewMailResponse(mData);
			} else if (mErr != null) {
				mCallback.getNewMail(mErr);
			}
		} catch (Exception e) {
			ErrDeal.getActivityErr(e, this);
		}
	}

	@Override
	public void getNewMailServiceResponse(NewMailData data) {
		mData = data;
	}

	@Override
	public void getNewMailServiceError(String err) {
		mErr = err;
	}
}
