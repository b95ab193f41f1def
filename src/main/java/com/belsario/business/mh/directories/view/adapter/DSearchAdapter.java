/*
 * A two-section adapter for search results. Network (office) matches come first under an "办公通讯录"
 * header, then local matches under a "手机通讯录" header, and each header appears only when its list is
 * non-empty. setData replaces both lists. getItemViewType maps a row position to a header or
 * result type, and onBindViewHolder and the click handler turn that position back into a list
 * index by the same arithmetic. A tap on a result passes the Person, with a null Department, to
 * the OfficeContactAdapter.onItemClickListener.
 */
package com.belsario.business.mh.directories.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.directories.data.Person;
import com.belsario.core.utils.OnceClickListener;
import com.belsario.core.view.textdrawable.ColorGenerator;
import com.belsario.core.view.textdrawable.TextDrawable;

import java.util.ArrayList;

public class DSearchAdapter extends RecyclerView.Adapter<DSearchAdapter.SearchHolder>{
	private final int TYPE_LOCALHEADER = 1;     //搜索结果本地头
	private final int TYPE_OFFICEHEADER = 2;     //搜索结果网络头
	private final int TYPE_NORMAL_LOCAL = 3;     //搜索结果本地结果
	private final int TYPE_NORMAL_OFFICE = 4;     //搜索结果网络结果
	  
	//分段的adapter
	private Context mContext;
	/**
	 * Both lists are owned copies and never null; setData refills them in place.
	 */
	private ArrayList<Person> mLocalContacts;    //本地通讯录数据
	private ArrayList<Person> mOfficeContacts;   //网络通讯录数据
	private ColorGenerator generator;    //默认头像生成器
	private OfficeContactAdapter.onItemClickListener mListener;
	
	public DSearchAdapter(Context context){
		mContext=context;
		mLocalContacts=new ArrayList<Person>();
		mOfficeContacts=new ArrayList<Person>();
        generator = ColorGenerator.MATERIAL; // or use DEFAULT
	}
	
	/*
	 * 填充数据
	 */
	public void setData(ArrayList<Person> officeContacts,ArrayList<Person> localContacts){
		// Clearing first makes a null or empty argument mean "no section". Copying means later
		// changes to the caller's lists do not affect the adapter.
		mOfficeContacts.clear();
		mLocalContacts.clear();
		if (officeContacts != null && officeContacts.size() > 0) {
			mOfficeContacts.addAll(officeContacts);
		}
		
		if (localContacts != null && localContacts.size() > 0) {
			mLocalContacts.addAll(localContacts);
		}
		notifyDataSetChanged();
	}
	
	/*
	 * 获取集合长度
	 */
	@Override
	public int getItemCount() {
		// Each non-empty list adds its size plus one header row. For example, 3 office and 2 local
		// results give 3+1+2+1 = 7 rows.
		int count=0;
		count+=mLocalContacts.size();
		if(mLocalContacts.size()>0){
			count++;
		}
		count+=mOfficeContacts.size();
		if(mOfficeContacts.size()>0){
			count++;
		}
		return count;
	}
	
	/*
	 * 获取集合类型
	 */
	@Override
	public int getItemViewType(int position){
		// With 3 office and 2 local results: 0 is the office header, 1–3 are office rows, 4
		// (size+1) is the local header, and 5–6 are local rows.
		if(mLocalContacts.size()>0&&mOfficeContacts.size()>0){
			if(position==0){
				return TYPE_OFFICEHEADER;
			}
			if(position==mOfficeContacts.size()+1){
				return TYPE_LOCALHEADER;
			}
			if(position>mOfficeContacts.size()+1){
				return TYPE_NORMAL_LOCAL;
			}
			return TYPE_NORMAL_OFFICE;
		}
		
		if(mLocalContacts.size()>0&&mOfficeContacts.size()==0){
			if(position==0){
				return TYPE_LOCALHEADER;
			}
			return TYPE_NORMAL_LOCAL;
		}
		
		if(mLocalContacts.size()==0&&mOfficeContacts.size()>0){
			if(position==0){
				return TYPE_OFFICEHEADER;
			}
			return TYPE_NORMAL_OFFICE;
		}
		// Reached only when both lists are empty. getItemCount is then 0, so RecyclerView asks for
		// no position.
		return 0;
	}
	
	/*
	 * 绑定数据
	 */
	@Override
	public void onBindViewHolder(SearchHolder holder, int pos) {
		// Headers reuse the person row layout, with the avatar hidden and larger text.
		switch (getItemViewType(pos)) {
		case TYPE_OFFICEHEADER:    //网络头
			holder.ivPer.setVisibility(View.GONE);
			holder.tvPerName.setText("办公通讯录");
			holder.tvPerName.setTextSize(20);
			break;
		case TYPE_LOCALHEADER:    //本地头
			holder.ivPer.setVisibility(View.GONE);
			holder.tvPerName.setText("手机通讯录");
			holder.tvPerName.setTextSize(20);
			break;
		case TYPE_NORMAL_LOCAL:    //本地结果
			// With office results present, subtract the office rows and both headers; otherwise
			// subtract only the local header. For example, with 3 office rows, position 5 gives
			// 5-3-2 = 0, the first local contact.
			int rPos;
			if(mOfficeContacts.size()>0){
			    rPos=pos-mOfficeContacts.size()-2;
			}else{
				rPos=pos-mOfficeContacts.size()-1;
			}
			holder.tvPerName.setText(mLocalContacts.get(rPos).name);
			
			String localStr;
			if(mLocalContacts.get(rPos).name.length()>1){
				localStr=mLocalContacts.get(rPos).name.substring(mLocalContacts.get(rPos).name.length()-2);
			}else{
				localStr=mLocalContacts.get(rPos).name.substring(0, 1);
			}
            TextDrawable drawable = TextDrawable.builder().beginConfig().fontSize(30).useFont(Typeface.DEFAULT)
                    .endConfig()
                    .buildRound(localStr, generator.getColor(mLocalContacts.get(rPos).name));
            holder.ivPer.setImageDrawable(drawable);
			break;
		case TYPE_NORMAL_OFFICE:    //网络结果
			// The office header always sits at position 0 when office rows exist, so the list
			// index is pos-1.
			holder.tvPerName.setText(mOfficeContacts.get(pos-1).name);
			
			String drawStr;
			if(mOfficeContacts.get(pos-1).name.length()>1){
				drawStr=mOfficeContacts.get(pos-1).name.substring(mOfficeContacts.get(pos-1).name.length()-2);
			}else{
				drawStr=mOfficeContacts.get(pos-1).name.substring(0, 1);
			}
            TextDrawable drawable1 = TextDrawable.builder().beginConfig().fontSize(30).useFont(Typeface.DEFAULT)
                                                 .endConfig()
                                                 .buildRound(drawStr, generator.getColor(mOfficeContacts.get(pos-1).name));
            holder.ivPer.setImageDrawable(drawable1);
			break;
		default:
			break;
		}
	}
	
	
	
	@Override
	public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every view type inflates the same mitem_person layout.
		View view=LayoutInflater.from(mContext).inflate(R.layout.mitem_person, parent, false);
		// The listener current at creation time is stored in the holder, so setOnItemClickListener
		// must run before rows are created; OfficeSearchActivity sets it straight after
		// construction.
		return new SearchHolder(view, mListener);
	}
	
	/*
	 * ViewHolder
	 */
	class SearchHolder extends RecyclerView.ViewHolder{
		TextView tvPerName;  //名字
		ImageView ivPer;   //头像
		OfficeContactAdapter.onItemClickListener mItemClickListener;

		public SearchHolder(View v,OfficeContactAdapter.onItemClickListener listener) {
			super(v);
			this.mItemClickListener = listener;
			
			//找到控件，设置监听器
			tvPerName=(TextView) v.findViewById(R.id.mitem_person_tv);
			ivPer=(ImageView) v.findViewById(R.id.mitem_person_iv);
			itemView.setOnClickListener(onceClickListener);
		}
		
		OnceClickListener onceClickListener = new OnceClickListener() {
			
			@Override
			public void onOnceClick(View v) {
				int pos = getPosition();
				// Uses the holder's view type with the same position arithmetic as
				// onBindViewHolder, so a tap resolves to the Person that row displays. Taps on
				// headers do nothing.
				switch (getItemViewType()) {
				case TYPE_LOCALHEADER:         //本地头
					break;
				case TYPE_NORMAL_LOCAL:    //本地结果
					int rPos;
					if(mOfficeContacts.size()>0){
					    rPos=pos-mOfficeContacts.size()-2;
					}else{
						rPos=pos-mOfficeContacts.size()-1;
					}
					
					if (mItemClickListener != null) {
						mItemClickListener.onItemClick(null, mLocalContacts.get(rPos));
					}
					break;
				case TYPE_OFFICEHEADER:        //网络头
					break;
				case TYPE_NORMAL_OFFICE:    //网络结果
					if (mItemClickListener != null) {
						mItemClickListener.onItemClick(null, mOfficeContacts.get(pos-1));
					}
					break;
				default:
					break;
				}
				
				
			}
		};
	}
	
	/*
	 * 设置点击事件
	 */
	public void setOnItemClickListener(OfficeContactAdapter.onItemClickListener listener) {
		// Stored for holders created afterwards; existing holders keep the listener they were
		// built with.
		this.mListener=listener;
	}
}
