/*
 * Shows a share page for the app link stored in the "shareurl" preferences, drawing a QR code of
 * that link with the app icon. The back image and five share rows each carry an integer tag that
 * onClick maps to a social share, a clipboard copy or backView. Sharing builds a web card from the
 * link, a title, the icon thumbnail and a description, and sends it through the share SDK. The SDK
 * reports the outcome to umShareListener, which shows a toast. onActivityResult forwards every
 * result to UMShareAPI.
 */
package com.belsario.business.mh.more.view.n_setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.belsario.R;
import com.belsario.business.mh.more.controller.N_ShareAppFun;
import com.belsario.scancode.util.QRCodeUtil;

/**
 * 分享APP
 * */
public class N_ShareAppActivity extends   N_ShareAppFun implements View.OnClickListener{


	/**
	 * These tags identify the clicked view in onClick, so each value must stay distinct.
	 */
	static final int TAG_QQ = 0;
	static final int TAG_QQ_ZONE = 1;
	static final int TAG_WEIXIN = 2;
	static final int TAG_FIREND = 3;
	static final int TAG_COPY = 4;
	static final int TAG_BACK = 5;


	private LinearLayout share_qq;
	private LinearLayout share_qq_zone;
	private LinearLayout share_weixin;
	private LinearLayout share_firendcircle;
	private LinearLayout share_copynet;
	private ImageView backpage;
	private TextView title;
	private ImageView QRCode;
	/**
	 * Replaced in onCreate by the stored link, or by a single space when none is stored.
	 */
	private String shareurl = "";
	private String descriptionHint="  ";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_n_shareapp);
		
		// A missing "url" key yields " ", which onResume trims before its empty check.
		shareurl = getSharedPreferences("shareurl",
				Context.MODE_PRIVATE).getString("url", " ");
		init();

		// Turns on the share SDK's debug mode.
		Config.DEBUG = true;
	}
	
	private void init(){
		backpage = (ImageView) findViewById(R.id.n_topbar_back);
		title = (TextView) findViewById(R.id.n_topbar_title);
		title.setText("分享APP");
		
		share_qq = (LinearLayout) findViewById(R.id.share_app_qq);
		share_qq_zone = (LinearLayout) findViewById(R.id.share_app_qqzone);
		share_weixin = (LinearLayout) findViewById(R.id.share_app_weixin);
		share_firendcircle = (LinearLayout) findViewById(R.id.share_app_friendcircle);
		share_copynet = (LinearLayout) findViewById(R.id.share_app_copynet);
		
		QRCode = (ImageView) findViewById(R.id.iv_shareqrcode);
		backpage.setOnClickListener(this);
		share_qq.setOnClickListener(this);
		share_qq_zone.setOnClickListener(this);
		share_weixin.setOnClickListener(this);
		share_firendcircle.setOnClickListener(this);
		share_copynet.setOnClickListener(this);
		
		backpage.setTag(TAG_BACK);
		share_qq.setTag(TAG_QQ);
		share_qq_zone.setTag(TAG_QQ_ZONE);
		share_weixin.setTag(TAG_WEIXIN);
		share_firendcircle.setTag(TAG_FIREND);
		share_copynet.setTag(TAG_COPY);
		setQRCodeImage();
	}
	
	private void setQRCodeImage(){
		// The icon is passed as the logo drawn into the QR image, built from the link with 200 and
		// 200 as size arguments.
		Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.ico);
		Bitmap QRcode = QRCodeUtil.createQRImage(shareurl,
				200, 200, logo,"");
		QRCode.setImageBitmap(QRcode);
	}
	
@Override
protected void onResume() {
	super.onResume();
	// 未配置链接时读到的是默认值" "
	if(TextUtils.isEmpty(shareurl) || TextUtils.isEmpty(shareurl.trim())){
		Toast.makeText(this, "没有获取到分享链接,请与系统管理员联系！", 0).show();
	}
}

	@Override
	public void onClick(View v) {
		// The cast relies on every view registered in init having had an Integer tag set there.
		int tag = (Integer) v.getTag();
		switch (tag) {
		case TAG_QQ:
			share(SHARE_MEDIA.QQ);
			break;
		case TAG_QQ_ZONE:
			share(SHARE_MEDIA.QZONE);
			break;
		case TAG_WEIXIN:
			share(SHARE_MEDIA.WEIXIN);
			break;
		case TAG_FIREND:
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case TAG_COPY:
			copynet();
			break;
		case TAG_BACK:
			backView();
			break;
		default:
			break;
		}
	}


	private void share(SHARE_MEDIA platformEnum){
		String title ="移动校园分享";
		UMWeb web = new UMWeb(shareurl);
		// Looks up the same "ico" drawable by name at runtime to use as the card thumbnail.
		int id = getResources().getIdentifier("ico","drawable", getPackageName());
		web.setThumb(new UMImage(N_ShareAppActivity.this, id));
		web.setTitle(title);
		web.setDescription(descriptionHint);
		new ShareAction(this).setPlatform(platformEnum).withMedia(web).setCallback(umShareListener).share();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(N_ShareAppActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			String msg = "分享失败";
			if (platform == SHARE_MEDIA.WEIXIN_CIRCLE || platform == SHARE_MEDIA.WEIXIN) {
				//拦截异常信息，使其自定义显示
				if (t.getMessage().trim().matches("错误码：2008"+"(.*)")) {
					msg = "抱歉,您未安装微信客户端,无法进行微信分享";
				}
			}else if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) {
				if (t.getMessage().trim().matches("错误码：2008"+"(.*)")) {
					msg = "抱歉,您未安装QQ客户端,无法进行QQ分享";
				}
			}
			Toast.makeText(N_ShareAppActivity.this, msg, Toast.LENGTH_SHORT).show();
			// Logs the raw SDK message even when a friendlier one was shown.
			Log.e("share",t.getMessage());
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};
	
	/**
	 * Copies shareurl as it stands, so it copies the single-space default when no link was stored.
	 */
	private void copynet(){
		//获取剪贴板管理器：  
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
		// 创建普通字符型ClipData  
		ClipData mClipData = ClipData.newPlainText("Label", shareurl);  
		// 将ClipData内容放到系统剪贴板里。  
		cm.setPrimaryClip(mClipData);
		Toast.makeText(this, "复制成功！", 0).show();
	}

	@Override
	public void onBackPressed() {
		// Runs the default back handling first, then the parent class's backView.
		super.onBackPressed();
		backView();
	}
}
