/*
 * Shows an existing note passed as the "minuts" extra. The label is shown at once, while an
 * AsyncTask downloads the file at memoPath into minuts_file and reads it back as text. The text
 * view is disabled, so the note cannot be edited here. Picking another label through LabelActivity
 * updates the bean and the label display on this screen.
 */
package com.belsario.minuts.bussiness.minuts.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.minuts.bussiness.minuts.R;
import com.belsario.minuts.bussiness.minuts.data.LabelBean;
import com.belsario.minuts.bussiness.minuts.data.MinutsListBean;
import com.belsario.minuts.bussiness.minuts.util.FileUtils;
import com.belsario.minuts.bussiness.minuts.util.HttpDownloader;
import com.belsario.minuts.bussiness.minuts.view.custom.MinutsUtil;

/**
 * 纪要详情：fetches the note's text file (extra "minuts", a MinutsListBean) into minuts_file and
 * shows it with its label.
 */
public class MinutsDetailActivity extends AppBaseActivity {

	private MinutsListBean bean;
	private TextView content_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_minuts_note);
		// The extra must be present, because bean is used right away for the label and for the
		// file name.
		bean = (MinutsListBean) getIntent().getSerializableExtra("minuts");
		((TextView) findViewById(R.id.minuts_note_title)).setText("纪要详情");
		content_tv = (TextView) findViewById(R.id.minuts_note_content);
		content_tv.setEnabled(false);
		showLabel(bean.memoCatalogName, bean.catalogColor);
		final String dir = Environment.getExternalStorageDirectory() + "/minuts_file/";
		// The local file name is the last path segment of memoPath; a path ending in "/a/b.text"
		// gives "b.text".
		final String name = bean.memoPath.substring(bean.memoPath.lastIndexOf('/') + 1);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// A negative result from downFile counts as failure and returns null, which
				// onPostExecute shows as no data. Otherwise the file is read back with its lines
				// joined by "\n".
				if (new HttpDownloader().downFile(bean.memoPath, dir, name) < 0) return null;
				return FileUtils.ReadTxtFile(dir + name);
			}

			@Override
			protected void onPostExecute(String text) {
				if (text == null) {
					Toast.makeText(MinutsDetailActivity.this, R.string.no_data, Toast.LENGTH_SHORT).show();
				} else {
					content_tv.setText(text);
				}
			}
		}.execute();
	}

	private void showLabel(String name, String color) {
		((TextView) findViewById(R.id.minuts_note_label_name)).setText(name);
		// A null colour leaves the colour view unchanged, while the name is set even when it is
		// null.
		if (color != null) {
			MinutsUtil.getColorView(findViewById(R.id.minuts_note_label_color)).setColor(MinutsUtil.getColorValue(color));
		}
	}

	public void chooseLabel(View view) {
		Intent intent = new Intent(this, LabelActivity.class);
		intent.putExtra("lab", "detail");
		// Sends mode "detail" with the note's current label id.
		intent.putExtra("memoCatalogId", bean.memoCatalogId);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 4 with a "label" extra carries the chosen label. It overwrites all three
		// label fields of the bean, so a later pick starts from it.
		if (resultCode == 4 && data != null) {
			LabelBean label = (LabelBean) data.getSerializableExtra("label");
			bean.memoCatalogId = label.memoCatalogId;
			bean.memoCatalogName = label.memoCatalogName;
			bean.catalogColor = label.catalogColor;
			showLabel(label.memoCatalogName, label.catalogColor);
		}
	}

	public void back(View view) {
		finish();
	}
}
