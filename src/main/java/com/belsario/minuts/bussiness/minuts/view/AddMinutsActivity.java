/*
 * Creates a note. The user types text and may pick a label through LabelActivity. Saving writes
 * the text as a UTF-8 file under minuts_file on external storage, then uploads that file with the
 * text, time and label id on an AsyncTask while a progress dialog covers the screen. The reply is
 * parsed as JSON, and only a "success" value of "true" sets RESULT_OK and closes the screen; any
 * other reply leaves the user on the page.
 */
package com.belsario.minuts.bussiness.minuts.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.minuts.bussiness.minuts.R;
import com.belsario.minuts.bussiness.minuts.data.LabelBean;
import com.belsario.minuts.bussiness.minuts.util.FileUtils;
import com.belsario.minuts.bussiness.minuts.util.TextUploadUtil;
import com.belsario.minuts.bussiness.minuts.view.custom.CustomProgressDialog;
import com.belsario.minuts.bussiness.minuts.view.custom.MinutsUtil;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.json.JSONObject;

/**
 * 新建纪要：writes the text to minuts_file/*.text and uploads it with its label.
 */
public class AddMinutsActivity extends AppBaseActivity {

	private EditText content_et;
	/**
	 * The label returned by LabelActivity. It is null until one is picked, and in that case the
	 * upload sends an empty catalog id.
	 */
	private LabelBean label;
	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_minuts_note);
		((TextView) findViewById(R.id.minuts_note_title)).setText("新建纪要");
		content_et = (EditText) findViewById(R.id.minuts_note_content);
		dialog = new CustomProgressDialog(this, "正在保存，请稍等...", R.anim.frame);
		// Touches outside the dialog cannot dismiss it while the upload runs; onPostExecute closes
		// it.
		dialog.setCanceledOnTouchOutside(false);
		findViewById(R.id.minuts_note_save).setVisibility(View.VISIBLE);
	}

	public void chooseLabel(View view) {
		Intent intent = new Intent(this, LabelActivity.class);
		intent.putExtra("lab", "add");
		// Sends mode "add" and the current label id, or null before any pick. The choice comes
		// back in onActivityResult.
		intent.putExtra("memoCatalogId", label == null ? null : label.memoCatalogId);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A label arrives only with result code 4 and a LabelBean in the "label" extra. Any other
		// code, including a cancelled pick, keeps the previous label.
		if (resultCode == 4 && data != null) {
			label = (LabelBean) data.getSerializableExtra("label");
			((TextView) findViewById(R.id.minuts_note_label_name)).setText(label.memoCatalogName);
			MinutsUtil.getColorView(findViewById(R.id.minuts_note_label_color)).setColor(MinutsUtil.getColorValue(label.catalogColor));
		}
	}

	public void save(View view) {
		final String content = content_et.getText().toString();
		// Text of only whitespace counts as empty, but the untrimmed text is what gets written and
		// uploaded.
		if (TextUtils.isEmpty(content.trim())) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		final String dir = Environment.getExternalStorageDirectory() + "/minuts_file";
		final File file;
		try {
			file = new FileUtils().write2SDFromInput(dir, MinutsUtil.getpicname() + ".text",
					new ByteArrayInputStream(content.getBytes("UTF-8")));
		} catch (Exception e) {
			// getBytes("UTF-8") declares UnsupportedEncodingException; if it is thrown, save
			// returns without a message.
			return;
		}
		// write2SDFromInput returns null on any write failure, which ends the save before anything
		// is uploaded.
		if (file == null) {
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		final String url = FileManager.getIp(this) + "/zftal-mobile/servlet/MemoServlet";
		// The token, account and label id are read on the main thread before the task starts, so
		// the background work only uses these final values.
		final String token = PreferenceHelper.token_read(getApplicationContext());
		final String account = UserInfoData.getInstance(this).getAccount();
		final String catalogId = label == null ? "" : label.memoCatalogId;
		dialog.show();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// Runs on the background thread, with TextUploadUtil given a Handler on the main
				// looper. The arguments include the note text, the local file path, the current
				// time from MinutsUtil and content flag "1", which MinutsListBean documents as
				// text only.
				return new TextUploadUtil(new Handler(getMainLooper())).uploadFile1(token, "", file, url, account,
						content, file.getPath(), MinutsUtil.getTime(), catalogId, "1");
			}

			@Override
			protected void onPostExecute(String result) {
				// The dialog is dismissed first, whether the upload succeeded or not.
				if (dialog.isShowing()) dialog.dismiss();
				boolean ok = false;
				try {
					// A null or unparsable result, or one without "success", throws here and is
					// treated as a failure.
					ok = "true".equals(new JSONObject(result).getString("success"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				Toast.makeText(AddMinutsActivity.this, ok ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
				if (ok) {
					// RESULT_OK is set only on success and before finish, so the calling screen
					// receives it.
					setResult(RESULT_OK);
					finish();
				}
			}
		}.execute();
	}

	public void back(View view) {
		finish();
	}
}
