/*
 * Binds a list of card transaction records to list rows, showing each record's trimmed time, a
 * coloured signed or unsigned amount, an optional location and a balance line. The owner hands in
 * the list with SetConsumeInfoList and the list widget then calls getCount and getView. Strings
 * and colours are read once in the constructor, and row views are reused through a tagged
 * ViewHolder.
 */
package com.belsario.onecard.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.onecard.R;
import com.belsario.onecard.data.OneCardInfo;

import java.util.List;

public class ListBillAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<OneCardInfo> mConsumeInfoList = null;
	private Resources mResources;
	private String balanceText;
	private String rechargeableText;
	private int orange;
	private int green;
	
	/**
	 * Loads the balance template and the two amount colours once, so getView does no resource
	 * lookups for them per row.
	 */
	public ListBillAdapter(Context ctx){
		this.mContext = ctx;
		mResources = mContext.getResources();
		
		// The trailing space goes through String.format and later sits at the end of the black
		// span.
		balanceText = mResources.getString(R.string.str_tv_onecard_balance_text)+" ";
		rechargeableText = mResources.getString(R.string.str_tv_onecard_rechargeable_text);
		orange = mResources.getColor(R.color.color_text_yellow);
		green = mResources.getColor(R.color.color_text_green);
		
		inflater = LayoutInflater.from(ctx);
	}
	
	/**
	 * Clears the list held so far before taking the new one, so a list passed in earlier is
	 * emptied in place, not just dropped.
	 */
	public void SetConsumeInfoList(List<OneCardInfo> list){
		if(mConsumeInfoList != null){
			mConsumeInfoList.clear();
			mConsumeInfoList = null;
		}
		mConsumeInfoList = list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;  
		// A fresh row is inflated and its four text views are cached in a tag, so recycled rows
		// skip findViewById.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.onecard_list_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.txtAddr = (TextView)convertView.findViewById(R.id.tv_onecard_query_list_area_text);
			viewHolder.txtDate = (TextView)convertView.findViewById(R.id.tv_onecard_query_list_date_text);
			viewHolder.txtBalance = (TextView)convertView.findViewById(R.id.tv_onecard_query_list_balance_text);
			viewHolder.txtBill = (TextView)convertView.findViewById(R.id.tv_onecard_query_list_bill_text);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag(); 
		}
		
		OneCardInfo data = mConsumeInfoList.get(position);
		if (data != null) {
			String date = data.getTranstime();
			if (date != null) {
				// Drops everything from the last colon, so a time ending in ":ss" shows only up to
				// minutes; with no colon, or one at index 0, the full string is kept.
				int index = date.lastIndexOf(":");
				viewHolder.txtDate.setText(index > 0 ? date.substring(0, index) : date);
			}
			
			// A record counts as a top-up only when both balances are non-empty and the after
			// balance is larger; it then hides the location and shows a green "+" amount,
			// otherwise it is treated as spending.
			if (!"".equals(data.getAftbala()) && !"".equals(data.getBefbala()) &&
					Double.parseDouble(data.getAftbala()) > Double.parseDouble(data.getBefbala())) {
				viewHolder.txtAddr.setVisibility(View.GONE);
				viewHolder.txtBill.setTextColor(green);
				viewHolder.txtBill.setText("+" + data.getAmount());
			} else {
				String location = data.getPositon();
				viewHolder.txtAddr.setVisibility(View.VISIBLE);
				viewHolder.txtAddr.setText(location);
				viewHolder.txtBill.setTextColor(orange);
				viewHolder.txtBill.setText(data.getAmount());
			}
			
			// the part of the balance text from '#' onwards is drawn in black
			String tempBalanceText = String.format(balanceText, data.getAftbala());
			// Example: if the formatted text is "Balance:#12.50 ", '#' is at index 8, it becomes a
			// space and indexes 8 to the end turn black; a '#' at index 0 gets no span.
			int start = tempBalanceText.indexOf("#");
			if(start > 0){
				int end = tempBalanceText.length();
				SpannableString spannableString = new SpannableString(tempBalanceText.replace("#"," "));
				spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_black)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.txtBalance.setText(spannableString);
			}else{
				viewHolder.txtBalance.setText(tempBalanceText.replace("#", " "));
			}
		}
		
		return convertView;  
	}
	
	
	@Override
	public int getCount() {
		// Returns 0 until a list has been set.
		return mConsumeInfoList != null ? mConsumeInfoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.mConsumeInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Empties the current list in place but keeps the reference, so getCount drops to 0.
	 */
	public void cleanAdapterData(){
		if(mConsumeInfoList != null){
			mConsumeInfoList.clear();
		}
	}
	
	static class ViewHolder{
		public TextView txtAddr;
		public TextView txtDate;
		public TextView txtBalance;
		public TextView txtBill;
	}

}
