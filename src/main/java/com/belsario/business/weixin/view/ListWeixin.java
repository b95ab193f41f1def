/*
 * Activity that lists Weixin accounts with logo, name and introduction, refetching them from the
 * server on every resume. The success hook empties and refills dataList, which the adapter shares
 * by reference, then tells the list view to redraw. Tapping a row opens a borderless dialog that
 * loads that entry's image id through Glide.
 */
package com.belsario.business.weixin.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belsario.R;
import com.belsario.business.weixin.controller.WeixinFun;
import com.belsario.business.weixin.data.Weixin;

import java.util.ArrayList;

public class ListWeixin extends WeixinFun{
	// 微信ID列表listview
	ListView mListView;
	private Myadp adp;
	private ArrayList<Weixin> dataList;
	ImageView qr_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weixin_list);
		// The adapter keeps this same list object, so later updates must change its contents in
		// place; assigning a new list here would leave the adapter showing the old one.
		dataList = new ArrayList<Weixin>();
		adp = new Myadp(dataList);
		mListView = (ListView) findViewById(R.id.weixin_list);
		mListView.setAdapter(adp);
		// The position indexes dataList directly, matching the adapter's getItemId, which returns
		// the position.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//获取该微信公共号的二维码图的地址,显示到一个dialog中
				useDialog(dataList.get(position).getImageid());
			}
		});
	}

	@Override
	protected void onResume() {
		// Fetching on each resume refreshes the list after returning from another screen; the
		// callback replaces rows instead of appending, so repeats do not duplicate them.
		super.onResume();
		// 获取教务微信公众号信息
		getAllWeixinList();
	}
	/**
	 * 返回方法
	 *
	 * @param view
	 */
	public void wx_back(View view) {
		finish();
	}

	/**
	 * 获取教务微信公众号信息后,改写的回调函数
	 * @param data 微信公共号的数据 ，从解析返回结果得到
     */
	@Override
	protected void getWeixinIdSucessCallback(ArrayList<Weixin> data) {
		// The base implementation is empty, so this call has no effect on the list.
		super.getWeixinIdSucessCallback(data);
		//列表清空
		dataList.clear();
		//列表添加数据
		dataList.addAll(data);
		//使关联的表数据刷新
		adp.notifyDataSetChanged();
	}


	/**
	 * Builds a new dialog on each tap; imgUrl is the entry's codeimageid, passed unchanged to
	 * Glide as the load source.
	 */
	private void useDialog(String imgUrl){
		LayoutInflater mInflater = LayoutInflater.from(this);
		ViewGroup view = null;
		// 将要显示的布局,转化为view
		view = (ViewGroup) mInflater.inflate(R.layout.qrcode_dialog, null);
		// The field is overwritten on each call and points at the image view of the latest dialog.
		qr_code = (ImageView)view.findViewById(R.id.QR_code);
		// 设置显示dialog的布局的,属性(宽,高)
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		//定义一个dialog
		Dialog dialog = new Dialog(this);
		WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		// 设置dialog的宽和高(所占据的屏幕大小)
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.transparent))); // 设置让其背景为透明。所以需要这个dialog的布局直接自己写了
		// Must run before setContentView below; Android rejects window feature requests once
		// content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		// 设置用那一个布局来显示dialog
		dialog.setContentView(view);
		// Glide loads asynchronously, so the dialog may appear before the image is filled in.
		Glide.with(this).load(imgUrl).into(qr_code);
		dialog.show();
	}
	/**
	 * Adapter over the list it was given; it reads that list at each call, so changes made in the
	 * activity show after notifyDataSetChanged.
	 */
	class Myadp extends BaseAdapter {
		class ViewHolder {
			ImageView header;
			TextView name;
			TextView host_unit;
		}
		private ArrayList<Weixin> mDataList;

		public Myadp(ArrayList<Weixin> list) {
			mDataList = list;
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			Weixin item = mDataList.get(position);
			// A recycled row already holds its view holder in its tag, so inflating and lookups
			// happen only for new rows.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ListWeixin.this).inflate(R.layout.weixin_item, null);
				holder.header = (ImageView) convertView.findViewById(R.id.imgv_weixin_header);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.host_unit = (TextView) convertView.findViewById(R.id.tv_host_unit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(item.getName());
			holder.host_unit.setText(item.getIntroduction());

			// Glide ties the load to the image view, so a recycled row's earlier request is
			// replaced by this one.
			Glide.with(ListWeixin.this).load(item.getLogourl()).into(holder.header);

			return convertView;
		}
	}
}
