package com.belsario.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belsario.core.data.UserInfoData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像：显示裁剪结果，并按帐号保存在 ydxy_avatars 目录下
 */
public class MyAvatarView extends ImageView {

	public MyAvatarView(Context context) {
		super(context);
	}

	public MyAvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 显示裁剪返回的图片，并保存为 &lt;帐号&gt;.jpg */
	public void ShowView(Intent data, MyAvatarView view, Activity activity) {
		Bundle extras = data.getExtras();
		if (extras == null) {
			return;
		}
		Bitmap photo = extras.getParcelable("data");
		if (photo == null) {
			return;
		}
		view.setImageBitmap(photo);
		try {
			SaveBitmap(photo, UserInfoData.getInstance(activity).getAccount());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void SaveBitmap(Bitmap bitmap, String name) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory() + "/ydxy_avatars");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".jpg"));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
