/*
 * Shows a list of microblog accounts and opens one on tap. onCreate wires a ListView to an adapter
 * that shares the activity's datalist, then requests the first page. When the result arrives in
 * getMicroBolgIdSucessCallback, that list is refilled, the adapter notified and the loading view
 * swapped for the list. A tap starts MicroBolgActivity with the chosen account's id and background
 * URL.
 */
package com.belsario.business.mh.microblog.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belsario.R;
import com.belsario.business.mh.microblog.controller.MicroBolgFun;
import com.belsario.business.mh.microblog.data.MicroBolg;
import com.belsario.business.mh.microblog.view.custom.GlideRoundTransform;

import java.util.ArrayList;

/**
 * 微博列表
 */
public class BolgListActivity extends MicroBolgFun {

	// 定义适配器
	private Myadp adp;
	private ListView lv;
	/**
	 * Same list instance the adapter reads, so changes here show after notifyDataSetChanged.
	 */
	private ArrayList<MicroBolg> datalist;
	// 分页
	private int pageindex = 1;
	/**
	 * Neither value changes in this class, so only the first page of five accounts is requested.
	 */
	private int size = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.microbolg_poplist);

		datalist = new ArrayList<MicroBolg>();
		lv = (ListView) findViewById(R.id.mb_list);
		adp = new Myadp(datalist);
		lv.setAdapter(adp);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(BolgListActivity.this, MicroBolgActivity.class);
				// These extra keys must match the ones MicroBolgActivity reads in its onCreate.
				i.putExtra("userid", datalist.get(position).getId());
				i.putExtra("bac_url", datalist.get(position).getBac_url());
				startActivity(i);
			}
		});

		getAllMicroBolgIdOfSchool(pageindex, size);
	}

	@Override
	protected void getMicroBolgIdSucessCallback(ArrayList<MicroBolg> dataList) {
		super.getMicroBolgIdSucessCallback(dataList);
		// Clear then add replaces the contents while keeping the instance the adapter holds.
		datalist.clear();
		datalist.addAll(dataList);
		adp.notifyDataSetChanged();
		findViewById(R.id.loading).setVisibility(View.GONE);
		lv.setVisibility(View.VISIBLE);
	}

	private class Myadp extends BaseAdapter {

		private ArrayList<MicroBolg> mDataList;

		public Myadp(ArrayList<MicroBolg> list) {
			mDataList = list;
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public MicroBolg getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Position doubles as id, so an id names a row slot rather than a particular account.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MicroBolg item = mDataList.get(position);
			View_Holder holder;
			// Inflate and look up child views only for a new row, while recycled rows reuse the
			// holder stored in their tag.
			if (null == convertView) {
				holder = new View_Holder();
				convertView = LayoutInflater.from(BolgListActivity.this).inflate(R.layout.item_bolglist, null);
				holder.textView = (TextView) convertView.findViewById(R.id.item_bolglist);
				holder.des = (TextView) convertView.findViewById(R.id.item_tvdes);
				holder.sdv = (ImageView) convertView.findViewById(R.id.item_ivi);
				convertView.setTag(holder);
			} else {
				holder = (View_Holder) convertView.getTag();
			}
			// A null name shows as empty text, and the parser yields null when an entry lacks wbmc.
			holder.textView.setText(item.getName() == null ? "" : item.getName().trim());
			// Only an empty string gets the placeholder text, and a null description is passed
			// straight to setText.
			holder.des.setText("".equals(item.getDescription()) ? "暂无简介" : item.getDescription());
			// Avatar loads asynchronously and is rounded with a radius argument of 45.
			Glide.with(BolgListActivity.this).load(item.getIc_url()).transform(new GlideRoundTransform(BolgListActivity.this, 45)).into(holder.sdv);

			return convertView;
		}

		class View_Holder {
			TextView textView;
			TextView des;
			ImageView sdv;
		}
	}
}
