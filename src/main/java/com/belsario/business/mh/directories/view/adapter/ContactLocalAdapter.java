/*
 * A RecyclerView adapter for the phone contact list. addData appends people, and each bound row
 * gets an optional letter header, the name and an avatar. The avatar is either a coloured circle
 * holding the end of the name, or the contact photo loaded with Glide. Each row's itemView is
 * tagged with one of three view constants describing its header state. Taps on the person area go
 * to an OnContactClickListener with the position and the Person.
 */
package com.belsario.business.mh.directories.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belsario.R;
import com.belsario.business.mh.directories.controller.ContactPhotoUtil;
import com.belsario.business.mh.directories.data.Person;
import com.belsario.business.mh.directories.portocol.OnContactClickListener;
import com.belsario.core.utils.OnceClickListener;
import com.belsario.core.view.textdrawable.ColorGenerator;
import com.belsario.core.view.textdrawable.TextDrawable;

import java.util.ArrayList;

public class ContactLocalAdapter extends RecyclerView.Adapter<ContactLocalAdapter.CLHolder>{
	/**
	 * These values are stored as itemView tags, not returned as view types; every row uses one
	 * layout.
	 */
	public static final int VIEW_FIRST_STICKY = 1;    //首个粘性布局
	public static final int VIEW_WITH_STICKY = 2;    //拥有粘性布局
	public static final int VIEW_NO_STICKY = 3;    //无粘性布局
	private Context mContext;
	private ArrayList<Person> dataList;
	private ColorGenerator generator;    //默认头像生成器
	private OnContactClickListener onContactClickListener;
	
	public ContactLocalAdapter(Context context){
		mContext=context;
		dataList=new ArrayList<Person>();
        generator = ColorGenerator.MATERIAL; // or use DEFAULT
	}
	/**
	 * The listener is handed to each holder when the holder is created, so holders built before
	 * this call keep the earlier listener.
	 */
	public void setContactClickListener(OnContactClickListener listener){
		onContactClickListener=listener;
	}
	
	/*
	 * 添加数据
	 */
	public void addData(ArrayList<Person> data){
		// Appends without clearing, so repeated calls keep earlier people, including duplicates.
		// Letter headers appear once per letter only if the list arrives grouped by fLetter.
		dataList.addAll(data);
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemCount() {
		return dataList.size();
	}
	
	/*
	 * 绑定数据
	 */
	@Override
	public void onBindViewHolder(CLHolder holder, int position) {
		//粘性控件的索引文字
		if (position == 0) {
			holder.stickyOverlay.setVisibility(View.VISIBLE);
			holder.stickyTv.setText(dataList.get(position).fLetter);
			holder.itemView.setTag(VIEW_FIRST_STICKY);
		} else if (TextUtils.equals(dataList.get(position).fLetter, dataList.get(position-1).fLetter)) {
			holder.stickyOverlay.setVisibility(View.GONE);
			holder.itemView.setTag(VIEW_NO_STICKY);
		} else {
			holder.stickyOverlay.setVisibility(View.VISIBLE);
			holder.stickyTv.setText(dataList.get(position).fLetter);
			holder.itemView.setTag(VIEW_WITH_STICKY);
		}
		
		//人员名字
		holder.personName.setText(dataList.get(position).name);
		// A photoID of 0 means no stored photo, so a text avatar is drawn instead.
		if (0 == dataList.get(position).photoID) { // 没有头像，使用默认的
			//获取字符
			String drawStr;
			// Uses the last two characters of the name, e.g. "ABC" gives "BC"; a one-character
			// name uses itself. The name must not be empty.
			if(dataList.get(position).name.length()>1){
				drawStr=dataList.get(position).name.substring(dataList.get(position).name.length()-2);
			}else{
				drawStr=dataList.get(position).name.substring(0, 1);
			}
			// 默认头像
			TextDrawable drawable = TextDrawable.builder()
					                            .beginConfig()
					                               .fontSize(30)
					                               .useFont(Typeface.DEFAULT)
					                            .endConfig()
					                            .buildRound(drawStr, generator.getColor(dataList.get(position).name));
			holder.personIv.setImageDrawable(drawable);
		} else { // 有头像，设置头像
			byte[] bytes = ContactPhotoUtil.newInstance().getRoundByte(mContext, dataList.get(position).contactId);
			Glide.with(mContext).load(bytes).centerCrop().dontAnimate().into(holder.personIv);
		}
		
		//设置描述方便识别
		holder.itemView.setContentDescription(dataList.get(position).fLetter);
	}
	
	@Override
	public ContactLocalAdapter.CLHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.mcontactslocal_item, parent, false);
		return new CLHolder(view,onContactClickListener);
	}
	
	/*
	 * ViewHolder
	 */
	class CLHolder extends RecyclerView.ViewHolder{
		View stickyOverlay;  //粘性指示控件
		TextView stickyTv;  //粘性指示控件上的文字
		TextView personName;  //名字
		ImageView personIv;   //头像
		OnContactClickListener mListener;     //监听器
		public CLHolder(View itemView, OnContactClickListener listener) {
			super(itemView);
			mListener = listener;
			
			//找到控件，设置监听器
			stickyOverlay=itemView.findViewById(R.id.mcl_sticky_overlay);
			stickyTv=(TextView) stickyOverlay.findViewById(R.id.msticky_index);
			
			View perView=itemView.findViewById(R.id.mcl_person_data);
			personName=(TextView) perView.findViewById(R.id.mitem_person_tv);
			personIv=(ImageView) perView.findViewById(R.id.mitem_person_iv);
			// Only the person area is clickable; the sticky header above it is not.
			perView.setOnClickListener(onceClickListener);

		}
		
		/**
		 * Field initializers run before the rest of the constructor body, so this listener already
		 * exists when perView registers it.
		 */
		OnceClickListener onceClickListener = new OnceClickListener() {
			
			@Override
			public void onOnceClick(View v) {
				if (mListener != null) {
					// The position and Person are looked up at tap time, so they match the row
					// currently shown.
					mListener.onContactClick(getPosition(), dataList.get(getPosition()));
				}
			}
		};
	}
}
