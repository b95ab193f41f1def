/*
 * Shows saved accounts (AccoutSave items) as list rows, each with the account name, a circular
 * avatar and a delete icon. The avatar URL is read from the "avatar" preferences under the account
 * name and loaded through Glide. A ViewHolder stored in each row's tag lets recycled rows skip
 * inflation and view lookups. Clicks on the delete icon are passed to the Callback with the row
 * position, and the caller decides what removal means.
 */
package com.belsario.core.data.db;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.belsario.core.R;
import com.belsario.core.utils.CircleTransUtil;
import com.belsario.core.utils.PreferenceHelper;

import java.util.ArrayList;

public class AccoutAdapter extends BaseAdapter {
	public interface Callback{
		public void click(View v, int position);
	}
	/**
	 * The caller's list is used directly rather than copied, so changes to it appear after the
	 * adapter is told its data changed.
	 */
	private ArrayList<AccoutSave> as;
	private Context mContext;
	private Callback mCallback;
	/**
	 * Scratch value overwritten on every getView call with the account of the row being bound.
	 */
	private String accout;
	
	public AccoutAdapter(Context context, ArrayList<AccoutSave> list,Callback callback) {
		as = list;
		mContext = context;
		mCallback = callback;
	}
	

	@Override
	public int getCount() {
		return as.size();
	}

	@Override
	public AccoutSave getItem(int position) {
		return as.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	public class ViewHolder{
		TextView _accout;
		ImageView _avatar;
		ImageView _delelte;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.accout_item, parent, false);
			holder._accout = (TextView) convertView.findViewById(R.id.ai_accout);
			holder._avatar = (ImageView) convertView.findViewById(R.id.ai_avatar);
			holder._delelte = (ImageView) convertView.findViewById(R.id.ai_delelte);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		accout = getItem(position).getAccout();
		//得到当前账号对应图片的url
		String url = PreferenceHelper.readString(mContext, "avatar", accout);
		Glide.with(mContext)
		.load(url)
		.signature(new StringSignature(getpicname()))
		.centerCrop()
		.crossFade()
		.transform(new CircleTransUtil(mContext))
		.placeholder(R.drawable.ico_user_avatar_default)
		.dontAnimate()
		.into(holder._avatar);
		
		holder._accout.setText(accout);
		// A new listener is set on every bind so that a recycled row reports its current position,
		// not the position it was first built for.
		holder._delelte.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallback.click(v, position);
			}
		});
		return convertView;
	}
	
	/**
	 * Splits the current millisecond time string into two pieces joined by a dash; e.g.
	 * "1234567890123" gives "34567" (from length-11 to length-6) plus "-" plus "890123" (the last
	 * six characters), which is "34567-890123". The string needs at least 11 characters.
	 */
	public String getpicname(){
		long time = System.currentTimeMillis();
		String temp = Long.toString(time);
		return (temp.substring(temp.length() - 11, temp.length() - 6).trim())
				+ "-"
				+ (temp.substring(temp.length() - 6, temp.length()).trim());
	}



}
