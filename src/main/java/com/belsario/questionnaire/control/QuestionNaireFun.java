package com.belsario.questionnaire.control;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.questionnaire.protocol.SubmitQnAnsConn;
import com.belsario.questionnaire.protocol.impl.SubmitQnAnsInterface;

/**
 * Base of the questionnaire screens: fragment swapping and the submission of answers.
 */
public class QuestionNaireFun extends AppBaseActivity implements SubmitQnAnsInterface {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** Replaces the fragment shown in containerId. */
	public void commitTransaction(int containerId, Fragment fragment) {
		// Must run before the activity saves its state; commit() after onSaveInstanceState throws
		// IllegalStateException.
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
	}

	/** Sends the answers (JSON of the question id / answer pairs) for the current account. */
	public void submitQnAns(String json) {
		// This activity is passed as the callback, so the result comes back through
		// submitAsSuccess or submitAsErr.
		new SubmitQnAnsConn(this, UserInfoData.getInstance(this).getAccount(), json, this,
				FileManager.getIp(this) + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService",
				PreferenceHelper.token_read(getApplicationContext()));
	}

	@Override
	public void submitAsSuccess() {
		onSubmitResult(true);
	}

	@Override
	public void submitAsErr() {
		onSubmitResult(false);
	}

	/**
	 * Subclasses override this to react to the result; by default it only shows a toast.
	 */
	protected void onSubmitResult(boolean result) {
		Toast.makeText(this, result ? "提交成功" : "提交失败", Toast.LENGTH_SHORT).show();
	}
}
