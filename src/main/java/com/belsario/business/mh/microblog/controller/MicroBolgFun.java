/*
 * Abstract base activity for the microblog screens that starts two server requests using the app's
 * server address and stored token, and receives their results through the two interfaces it
 * implements. Successes are forwarded to empty hook methods that subclasses override, while errors
 * and the no-more-data case become short toasts. It also routes the back key and a back button to
 * backView and offers screen-metric helpers. setEllipsize cuts a TextView to a line count and adds
 * clickable info_more text that switches to the full text with info_less, which cuts it again.
 */
package com.belsario.business.mh.microblog.controller;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.microblog.data.IStatus;
import com.belsario.business.mh.microblog.data.MicroBolg;
import com.belsario.business.mh.microblog.protocol.GetBolgUserTimeLine;
import com.belsario.business.mh.microblog.protocol.GetMicroBolgIdConn;
import com.belsario.business.mh.microblog.protocol.impl.GetBolgUserTimeLineInterface;
import com.belsario.business.mh.microblog.protocol.impl.GetMicroBolgIdInterface;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 微传媒功能基类
 */
public abstract class MicroBolgFun extends AppBaseActivity implements GetMicroBolgIdInterface, GetBolgUserTimeLineInterface{

	public final String USER_ID = "userid";
	public final String BACKGROUND_URL = "bac_url";

	/**
	 * 获取全部用户BolgId的成功回调
	 * @param dataList
	 */
	protected void getMicroBolgIdSucessCallback(ArrayList<MicroBolg> dataList){};

	/**
	 * 获取某一用户timeLine的成功回调
	 * @param dataList
	 */
	protected void getTimeLineSucessCallback(ArrayList<IStatus> dataList){};
	
	
	/**
	 * 获取所有用户Id
	 * @param page
	 * @param pagesize
	 */
	public void getAllMicroBolgIdOfSchool(int page,int pagesize){
		// The activity is passed both as context and as listener, so results come back through
		// getMicroBolgIdSucess or getMicroBolgIdErr.
		new GetMicroBolgIdConn(this, page+"", pagesize+"", this,
				FileManager.getIp(this) + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService",
				PreferenceHelper.token_read(getApplicationContext()));
	}

	/**
	 * 通过userid获取timeLine
	 * @param userId
	 * @param curIndex 
	 */
	public void getBolgUserTimeLine(String userId, int curIndex){
		// Results come back through getTimeLineSucess or getTimeLineErr; curIndex is sent as a
		// string.
		new GetBolgUserTimeLine(this, userId, curIndex+"", this,
				FileManager.getIp(this) + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService",
				PreferenceHelper.token_read(getApplicationContext()));
	}
	
	@Override
	public void getMicroBolgIdSucess(ArrayList<MicroBolg> dataList) {
		getMicroBolgIdSucessCallback(dataList);
	}

	@Override
	public void getMicroBolgIdErr(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void getTimeLineSucess(ArrayList<IStatus> dataList) {
		getTimeLineSucessCallback(dataList);
	}

	@Override
	public void getTimeLineErr(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void noMoreData() {
		Toast.makeText(this, "\u6ca1\u6709\u66f4\u591a\u4e86", Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * 返回键
	 * 
	 * @param v
	 */
	public void mb_back(View v) {
		backView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key calls backView and still passes the event to the superclass, so default
		// handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backView();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取屏幕宽
	 * 
	 * @return screenW
	 */
	public int getScreenW(Context aty) {
		// Values come from the given context's display metrics, in pixels.
		DisplayMetrics dm = aty.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 获取屏幕高
	 * 
	 * @return screenH
	 */
	public int getScreenH(Context aty) {
		DisplayMetrics dm = aty.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * 获取屏幕密度
	 */
	public int getScreenDensityDPI(Context aty) {
		DisplayMetrics dm = aty.getResources().getDisplayMetrics();
		return dm.densityDpi;
	}

	/**
	 * 截取显示文字 ,添加展开 、收起按钮
	 * 
	 * @param context
	 * @param textView
	 * @param originalText
	 * @param ellipsizeLine
	 */
	public static void setEllipsize(final Context context, final TextView textView, final String originalText,
			final int ellipsizeLine) {
		// Returns unchanged when either text is empty; the cut measures the TextView's current
		// text, while the expanded view shows originalText.
		if (TextUtils.isEmpty(originalText) || TextUtils.isEmpty(textView.getText().toString())) {
			return;
		}
		String more = context.getResources().getString(R.string.info_more);
		// Width times line count gives a single-line pixel budget, e.g. a 300 px view with 2 lines
		// allows 600 px before ellipsize cuts and adds its ellipsis.
		String lelipsizeStr = TextUtils.ellipsize(textView.getText(), textView.getPaint(), (float) textView.getWidth()
				* ellipsizeLine, TextUtils.TruncateAt.END).toString();
		String lelipsizeSymbol = context.getResources().getString(R.string.ellipsis);

		// Only text that ellipsize shortened ends with the ellipsis resource or "..."; otherwise
		// originalText is shown as is.
		if (lelipsizeStr.endsWith(lelipsizeSymbol) || lelipsizeStr.endsWith("...")) {
			final String[] newStr = lelipsizeStr.split("\n");
			// If the cut text still spans too many lines it is cut at the newline ending line
			// ellipsizeLine, e.g. 2 lines and "a\nb\nc…" stops at the second newline, leaving
			// "a\nb".
			if (newStr.length > ellipsizeLine) {
				int index = 0;
				Matcher slashNMatcher = Pattern.compile("\n").matcher(lelipsizeStr);
				while (slashNMatcher.find()) {
					index++;
					if (index == ellipsizeLine) {
						break;
					}
				}
				int start = slashNMatcher.start();
				lelipsizeStr = lelipsizeStr.substring(0, start);
			}
			// Reserves room for the ellipsis, the more text and two characters, e.g. length 40
			// with a 1-char ellipsis and 4-char more gives 33; negative values are clamped to 0.
			int index = lelipsizeStr.length() - lelipsizeSymbol.length() - more.length() - 2;
			String last = lelipsizeStr.substring(index < 0 ? 0 : index, lelipsizeStr.length() - 1);
			String lelipsize = null;
			// A newline in that tail means more is appended directly; otherwise the tail is
			// replaced by ellipsis plus more.
			if (last.contains("\n")) {
				lelipsize = lelipsizeStr + more;
			} else {
				String lelipsizeStrIndex = lelipsizeStr.substring(0, index < 0 ? 0 : index);
				lelipsize = lelipsizeStrIndex + lelipsizeSymbol + more;
			}
			// Needed for the ClickableSpans to receive taps.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			SpannableString spannableStr = new SpannableString(lelipsize);
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// 展开
					String lessStr = context.getResources().getString(R.string.info_less);
					String originalTextLess = originalText + lessStr;
					SpannableString lstr = new SpannableString(originalTextLess);
					ClickableSpan clickableSpan2 = new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							// 收起时固定截取为两行
							setEllipsize(context, textView, originalText, 2);
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							// Drops the underline and shadow a clickable span draws, so only the
							// colour span marks the button.
							ds.setUnderlineText(false);
							ds.clearShadowLayer();
						}
					};
					lstr.setSpan(clickableSpan2, 0, originalTextLess.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					// 设置“ 收起”按钮的字体颜色
					ForegroundColorSpan colorSpanL = new ForegroundColorSpan(context.getResources().getColor(
							R.color.color_bule));
					lstr.setSpan(colorSpanL, originalTextLess.length() - lessStr.length(), originalTextLess.length(),
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					textView.setText(lstr);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setUnderlineText(false);
					ds.clearShadowLayer();
				}
			};
			// The click span covers the whole string, so tapping anywhere expands; the colour span
			// covers only the trailing more text.
			spannableStr.setSpan(clickableSpan, 0, lelipsize.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			// 设置“展开”按钮的字体颜色
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_bule));
			spannableStr.setSpan(colorSpan, lelipsize.length() - more.length(), lelipsize.length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			textView.setText(spannableStr);
		} else {
			textView.setText(originalText);
		}
	}

}
