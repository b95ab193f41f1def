/*
 * Lists an affair's attachments by name. Each row shows the name and an icon that
 * FileManager.getPostfixIcon picks from that name. addAttachedFile swaps in the caller's list as
 * is, replacing the empty list made in the constructor, so the count and the rows follow that list
 * from then on.
 */
package com.belsario.affairs.business.affairs.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.affairs.R;
import com.belsario.affairs.business.affairs.data.AffairAttachData;
import com.belsario.core.utils.FileManager;

import java.util.ArrayList;

/**
 * 
 * 类描述： 事宜附件列表适配器
 *
 */
public class ShowAttachedFileAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<AffairAttachData> mAffairAttachData = null;

	public ShowAttachedFileAdapter(Context context) {
		this.mContext = context;
		// 创建一个ArrayList
		mAffairAttachData = new ArrayList<AffairAttachData>();
	}

	/**
	 * 
	 * 描述：设置附件列表数据
	 */
	public void addAttachedFile(ArrayList<AffairAttachData> mAffairAttachData1) {
		// Replaces the list rather than appending to it. A null list makes getCount throw on the
		// next layout pass.
		mAffairAttachData = mAffairAttachData1;
	}

	@Override
	public int getCount() {
		return mAffairAttachData.size();
	}

	@Override
	public Object getItem(int position) {
		return mAffairAttachData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		if (convertview == null) {
			holder = new ViewHolder();
			convertview = LayoutInflater.from(mContext).inflate(R.layout.item_email_att, null);
			holder.iv_postfixIcon = (ImageView) convertview.findViewById(R.id.iv_postfixIcon);
			holder.tv_detail_fujian = (TextView) convertview.findViewById(R.id.tv_detail_fujian);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}

		// 获取文件名（后缀）
		String name = mAffairAttachData.get(position).getName();
		// The same full name is shown and also passed to getPostfixIcon, whose result is used as
		// the drawable resource id for the icon background.
		holder.tv_detail_fujian.setText(name);

		// 显示不同文件类型的后缀名
		holder.iv_postfixIcon.setBackgroundResource(FileManager.getPostfixIcon(mContext, name));
		return convertview;
	}

	class ViewHolder {
		ImageView iv_postfixIcon;
		TextView tv_detail_fujian;
	}
}
