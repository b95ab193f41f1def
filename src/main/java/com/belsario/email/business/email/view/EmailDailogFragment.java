/*
 * Offers the ways to attach files to a mail: a horizontal strip of photos from DCIM/Camera that
 * can be selected several at a time, and buttons that open the gallery, camera or file picker.
 * Photos chosen in the strip go straight to a GetFileListListener. The pickers are started on the
 * host Activity, so their results come back there and not to this fragment. The adapter reports
 * each selection change back here, which relabels the gallery button, and every click on the
 * dialog closes it.
 */
package com.belsario.email.business.email.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.email.R;
import com.belsario.email.business.email.view.adapter.EmailFileDailogAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：添加附件的对话框：最近的照片（可多选）、拍照（请求码 12）、相册（11）、文件（13）。
 * 选择结果由 Activity 的 onActivityResult 接收，所以从 Activity 发起请求。
 */
public class EmailDailogFragment extends DialogFragment implements View.OnClickListener,
		EmailFileDailogAdapter.OnPicSelectChangeListener {

	/**
	 * Receives the file paths picked in the photo strip when the confirm button is pressed.
	 */
	public interface GetFileListListener {
		void getFileList(List<String> list);
	}

	/** 拍照文件名 DCIM/P&lt;curtime&gt;.jpg 中的时间 */
	public String curtime = "";

	/**
	 * Comes from the constructor or, if still null, from the host Activity in onCreateView. It may
	 * stay null, and a confirm then sends nothing.
	 */
	private GetFileListListener listener;
	private EmailFileDailogAdapter picAdapter;
	private TextView tvGallery;

	/**
	 * An empty constructor that the system can use when recreating the fragment; the listener is
	 * then found from the Activity.
	 */
	public EmailDailogFragment() {
	}

	public EmailDailogFragment(GetFileListListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Fills the listener from the Activity only when none was given, so one passed to the
		// constructor takes priority.
		if (listener == null && getActivity() instanceof GetFileListListener) {
			listener = (GetFileListListener) getActivity();
		}
		View v = inflater.inflate(R.layout.dialog_email_file, container, false);
		picAdapter = new EmailFileDailogAdapter(getActivity());
		picAdapter.setListener(this);
		File camera = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
		// The strip gets a folder only when DCIM/Camera is a directory whose listing is not null;
		// otherwise setUrl is never called.
		if (camera.isDirectory() && camera.list() != null) {
			picAdapter.setUrl(camera);
		}
		RecyclerView rv = (RecyclerView) v.findViewById(R.id.rv_email_dialog_pics);
		rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		rv.setAdapter(picAdapter);
		tvGallery = (TextView) v.findViewById(R.id.tv_email_dialog_gallery);
		tvGallery.setOnClickListener(this);
		v.findViewById(R.id.tv_email_dialog_camera).setOnClickListener(this);
		v.findViewById(R.id.tv_email_dialog_file).setOnClickListener(this);
		v.findViewById(R.id.tv_email_dialog_cancel).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		// The gallery button has two roles: with photos selected it confirms them, and with none
		// it opens the picker.
		if (v.getId() == R.id.tv_email_dialog_gallery && !picAdapter.getSelectedPic().isEmpty()) {
			// 已选了照片时，这个按钮确定所选照片
			if (listener != null) {
				// A copy is passed, so the listener's list does not change when the adapter's
				// selection is cleared on the next line.
				listener.getFileList(new ArrayList<String>(picAdapter.getSelectedPic()));
			}
			picAdapter.clearSelectPic();
		} else if (v.getId() == R.id.tv_email_dialog_gallery) {
			getActivity().startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 11);
		} else if (v.getId() == R.id.tv_email_dialog_camera) {
			// The time stamp is kept in curtime and names the output file; for example, 12345
			// gives DCIM/P12345.jpg.
			curtime = String.valueOf(System.currentTimeMillis());
			File photo = new File(Environment.getExternalStorageDirectory() + "/DCIM/P" + curtime + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT asks the camera app to write the full-size photo to this file.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
			getActivity().startActivityForResult(intent, 12);
		} else if (v.getId() == R.id.tv_email_dialog_file) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			// Any MIME type is accepted, and CATEGORY_OPENABLE limits the choices to content that
			// can be opened as a stream.
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			getActivity().startActivityForResult(intent, 13);
		}
		// Every click dismisses the dialog, including the cancel button, which has no other
		// action, and clicks that have just started a picker.
		dismiss();
	}

	/** 选中照片后，相册按钮变为确定 */
	@Override
	public void onPicSelectChangeListener() {
		// Called by the adapter after each selection change, so the label always matches whether
		// anything is selected.
		tvGallery.setText(picAdapter.getSelectedPic().isEmpty() ? "相册" : "确定");
	}

	@Override
	public void showToast() {
		// Only shows the message; the four-file limit in its text is not checked in this class.
		Toast.makeText(getActivity(), "您最多只能选择4个文件哦！", Toast.LENGTH_SHORT).show();
	}
}
