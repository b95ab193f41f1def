/*
 * Feedback form that collects comments, phone, QQ and attached images, then uploads them. On
 * submit it splits the stored version code into school code and version number and turns the image
 * box paths into File objects. When the comment text is non-empty, it runs an AsyncTask that calls
 * FeedbackUploadUtil and reads "success" from the returned JSON. Images come from the album
 * (request 1, path resolved through MediaStore) or the camera (request 2). A camera photo is
 * written to a timestamped file under Suggestions_PIC, and its path is kept in strImgPath until
 * the result arrives.
 */
package com.belsario.business.mh.feedback.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.accountsafety.util.CheckUtil;
import com.belsario.business.mh.feedback.custom.ZzImageBox;
import com.belsario.business.mh.feedback.util.FeedbackUploadUtil;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.view.AlertDialog;
import com.belsario.minuts.bussiness.minuts.view.custom.CustomProgressDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class SuggestionsActivity extends AppBaseActivity implements View.OnClickListener {

	private ImageView suggestions_back_iv;
	private TextView suggestions_sumbit_tv;

	private EditText comments_et;
	private EditText tel_et;
	private EditText qq_et;

	/**
	 * Shows msg.obj as a short toast for what == 11, the code FeedbackUploadUtil.TellConState
	 * sends; other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				Toast.makeText(SuggestionsActivity.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	private ZzImageBox zz_image_box;
	private List<String> allImages;
	private CustomProgressDialog dialog;

	private AlertDialog mDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestions);
		// Disk and network use on this thread is only logged, but the VM policy kills the process
		// on a leaked SQLite or Closeable object. Because of that, any cursor opened here, as in
		// getRealPathFromURI, must be closed.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog()
				.penaltyDeath().build());
		initView();
	}

	private void initView() {
		// Created once and reused for every submit; onPreExecute shows it, and onPostExecute or
		// onCancelled dismisses it.
		dialog = new CustomProgressDialog(this, "正在提交中，请稍等...", R.anim.frame);
		dialog.setCanceledOnTouchOutside(false);

		suggestions_back_iv = (ImageView) findViewById(R.id.suggestions_back_iv);
		suggestions_back_iv.setOnClickListener(this);

		suggestions_sumbit_tv = (TextView) findViewById(R.id.suggestions_sumbit_tv);
		suggestions_sumbit_tv.setOnClickListener(this);

		comments_et = (EditText) findViewById(R.id.comments_et);
		tel_et = (EditText) findViewById(R.id.tel_et);
		qq_et = (EditText) findViewById(R.id.qq_et);

		zz_image_box = (ZzImageBox) findViewById(R.id.zz_image_box);
		zz_image_box.setOnImageClickListener(new ZzImageBox.OnImageClickListener() {

			@Override
			public void onImageClick(int position, String path, ImageView img_view) {

			}

			@Override
			public void onDeleteClick(int position, String path) {
				// Removes by position, so the image box's list order stays the order of the upload
				// parts file0, file1, ….
				zz_image_box.removeImage(position);
			}

			@Override
			public void onAddClick() {
				// 添加照片的功能逻辑
				ShowPickDialog();
			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.suggestions_back_iv) {
			this.finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		} else if (id == R.id.suggestions_sumbit_tv) {
			// 获取学校编码
			String s[] = FileManager.getVersionCode(this).split("-");
			String schoolCode = s[0];
			String versionNumber = s[s.length - 1];
			String userName = UserInfoData.getInstance(this).getAccount();
			String comments = comments_et.getText().toString();
			String tel = tel_et.getText().toString();
			String qq = qq_et.getText().toString();

			allImages = zz_image_box.getAllImages();
			ArrayList<File> files = new ArrayList<File>();

			if (allImages != null) {
				for (int i = 0; i < allImages.size(); i++) {
					String path = allImages.get(i).toString();
					File file = new File(path);
					files.add(file);
				}
			}

			// Only the comment is required; empty phone, QQ or image lists are still submitted.
			if (!CheckUtil.isEmpty(comments)) {
				sumbitTask(files, userName, comments, tel, qq, schoolCode, versionNumber);
			}else{
				Toast.makeText(SuggestionsActivity.this, "问题与意见必填哦！", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * 提交任务
	 * 
	 * @param files
	 * @param userName
	 * @param comments
	 * @param tel
	 * @param qq
	 * @param versionNumber
	 * @param schoolCode
	 */
	private void sumbitTask(final ArrayList<File> files, final String userName, final String comments, final String tel, final String qq,
			final String schoolCode, final String versionNumber) {

		// The upload blocks, so it runs in doInBackground, and UI updates stay in onPreExecute and
		// onPostExecute on the main thread.
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				dialog.show();
			};

			@Override
			protected String doInBackground(Void... params) {
				// The activity's handler is passed in so the utility can post toasts back to the
				// UI thread.
				FeedbackUploadUtil webService = new FeedbackUploadUtil(handler);
				// The token from preferences is sent plainly and also used to encode the profile
				// fields.
				return webService.feedbackUploadFile(PreferenceHelper.token_read(getApplicationContext()), files,
						FileManager.getIp(SuggestionsActivity.this) + "/zftal-mobile/servlet/SuggestServlet", userName, comments, tel, qq, schoolCode,
						versionNumber);
			}

			@Override
			protected void onPostExecute(String result) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

				// A failed upload returns "", which makes the JSONObject constructor throw; the
				// catch only prints the trace, so no toast appears.
				try {
					JSONObject jsonObject = new JSONObject(result);
					String sucess = jsonObject.getString("success");
					// Success is decided by the string value "true", so a JSON boolean true also
					// passes through getString.
					if (sucess.equals("true")) {
						Toast.makeText(SuggestionsActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
						changeForwardView(FeedbackAndReplyPage.class, null, true);
					} else {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(SuggestionsActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};

			@Override
			protected void onCancelled() {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(SuggestionsActivity.this, "提交失败！", Toast.LENGTH_LONG).show();
			}
		}.execute();
	}

	public void ShowPickDialog() {
		// Built on first use and reused, so later taps only call show().
		if (mDialog == null) {
			mDialog = new AlertDialog(this).builder().setTitle("添加图片").setPositiveButton("相册", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 相册
					getImageFromAlbum();
				}
			}).setNegativeButton("拍照", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 拍照
					getImageFromCamera();
				}
			});
		}
		mDialog.show();
	}

	/**
	 * 从相册中获取图片
	 */
	protected void getImageFromAlbum() {
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setType("image/*");
		// Request code 1 is the album branch in onActivityResult.
		startActivityForResult(i, 1);
	}

	private String strImgPath;

	/**
	 * 从相机中获取图片
	 */
	@SuppressLint("SimpleDateFormat")
	protected void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// Holds only the directory here; the full file path is stored in it further down.
			strImgPath = Environment.getExternalStorageDirectory().toString() + "/Suggestions_PIC/";// 存放照片的文件夹
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			String fileName = formatter.format(new Date()) + ".png";// 照片命名
			File out = new File(strImgPath);
			if (!out.exists()) {
				out.mkdirs();
			}

			// 文件名
			out = new File(strImgPath, fileName);

			// onActivityResult adds this path to the image box when the camera returns RESULT_OK,
			// because the camera may return no data intent.
			strImgPath = strImgPath + fileName;// 该照片的绝对路径
			Uri uri = Uri.fromFile(out);
			// EXTRA_OUTPUT 指定原始照片的保存位置
			i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			// Request code 2 is handled apart from the data switch in onActivityResult.
			startActivityForResult(i, 2);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns the DATA column of the first row, or null when the query gives no cursor, no rows or
	 * no such column.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
		if (cursor == null) {
			return null;
		}
		if (cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index >= 0) {
				res = cursor.getString(column_index);
			}
		}
		cursor.close();
		return res;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the album branch reads data; a null intent skips it, for example when picking is
		// cancelled.
		if (data != null) {
			switch (requestCode) {
			case 1:
				Uri originalUri = data.getData(); // 获得图片的uri
				// A null URI or unresolved path leads to the failure toast instead of adding an
				// image.
				String imagePath = null != originalUri ? getRealPathFromURI(originalUri) : null;
				if (null != imagePath) {
					zz_image_box.addImage(imagePath);
				} else {
					Toast.makeText(this, "获取图片失败！", Toast.LENGTH_SHORT).show();
				}
				break;

			}
		}

		// 拍照时照片已保存到 strImgPath，返回的 data 可能为空
		if (requestCode == 2 && resultCode == RESULT_OK) {
			// Non-null once getImageFromCamera has run in this instance, because that method sets
			// it before starting the camera.
			if (strImgPath != null) {
				zz_image_box.addImage(strImgPath);
			} else {
				Toast.makeText(this, "拍照失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
