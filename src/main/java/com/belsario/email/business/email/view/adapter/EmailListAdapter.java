/*
 * Backs a ListView of mail rows with seven parallel lists, one per column, where index i in every
 * list describes row i. addItem, removeItem and cleanEmailList change all the lists together so
 * they stay the same length. getView draws a row from them, and the getters, setters and counting
 * helpers read or change single columns by position. Nothing here calls notifyDataSetChanged, so
 * callers refresh the list after a change.
 */
package com.belsario.email.business.email.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.core.data.ComData;
import com.belsario.core.utils.Logger;
import com.belsario.email.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件列表
 */
public class EmailListAdapter extends BaseAdapter {

	private Context mContext = null;

	// ListView 子项布局列表资源
	private List<String> mId = null;
	private List<String> mSender = null;
	private List<String> mDateAndTime = null;
	private List<String> mContent = null;
	/**
	 * Per-row state; in type-1 lists a 0 is drawn bold with the ico_mail_01 badge,
	 * unreadEmailSelectedCount and includeUnreadOne look for 0, and changeStateItem writes 1.
	 */
	private List<Integer> mState = null;
	/**
	 * Checkbox state per row; the checkbox is shown only while isEdit is true.
	 */
	private List<Boolean> mIsSelected = null;
	/**
	 * Attachment flag per row; only the value 1 shows the attachment icon.
	 */
	private List<Integer> mAttaState = null;

	// ListView数据的显示格式
	private boolean isEdit = false;

	/**
	 * Reassigned on every getView call, so after a pass it points at the holder of whichever row
	 * was drawn last.
	 */
	public ViewHolder holder = null;

	/**
	 * Only the value 1 turns on bold styling by state in getView.
	 */
	private int emailType = 0;

	public EmailListAdapter(Context context, int emailType) {
		this.mId = new ArrayList<String>();
		this.mSender = new ArrayList<String>();
		this.mDateAndTime = new ArrayList<String>();
		this.mContent = new ArrayList<String>();
		this.mState = new ArrayList<Integer>();
		this.mIsSelected = new ArrayList<Boolean>();
		this.mAttaState = new ArrayList<Integer>();

		this.emailType = emailType;
		this.mContext = context;
	}

	/**
	 * Appends one row to every column at once; the list is not redrawn until the caller notifies
	 * it.
	 */
	public void addItem(String id, String sender, String dateAndTime, String content, int attaState, int state,
			boolean selectState) {
		this.mId.add(id);
		this.mSender.add(sender);
		this.mDateAndTime.add(dateAndTime);
		this.mContent.add(content);
		this.mState.add(state);
		this.mIsSelected.add(selectState);
		this.mAttaState.add(attaState);
	}

	/**
	 * Removes the first row whose id equals the given one from all seven columns together; an id
	 * that matches nothing changes nothing.
	 */
	public void removeItem(String id) {
		int pos = -1;
		for (int i = 0; i < mId.size(); i++) {
			if (mId.get(i).equals(id)) {
				pos = i;
				break;
			}
		}
		if (pos != -1) {
			mId.remove(pos);
			mSender.remove(pos);
			mDateAndTime.remove(pos);
			mContent.remove(pos);
			mState.remove(pos);
			mIsSelected.remove(pos);
			mAttaState.remove(pos);
		}
	}

	/**
	 * Writes state 1 for the first row whose id matches; the size check keeps pos inside mState.
	 */
	public void changeStateItem(String id) {
		int pos = 0;
		for (int i = 0; i < mId.size(); i++) {
			if (mId.get(i).equals(id)) {
				pos = i;
				break;
			}
		}
		Logger.print("myError", "pos =" + pos);
		if (mState != null && mState.size() > pos) {
			mState.set(pos, 1);

		}
	}

	@Override
	public int getCount() {
		// The row count is taken from mSender, which the add, remove and clear methods keep the
		// same length as the other columns.
		return mSender.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than row data; callers read the columns through getId
		// and the other getters.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a new row inflates the layout and stores its holder as the tag, and a
		// reused row gets the holder back from that tag.
		if (convertView == null) {
			this.holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.email_adapter_emaillist, null);
			holder.tv_sender = (TextView) convertView.findViewById(R.id.tv_sender);
			holder.tv_dateAndTime = (TextView) convertView.findViewById(R.id.tv_dateAndTime);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.iv_isRead = (ImageView) convertView.findViewById(R.id.iv_isRead);
			holder.iv_isSelect = (ImageView) convertView.findViewById(R.id.iv_isSelect);
			holder.iv_atta = (ImageView) convertView.findViewById(R.id.iv_atta);
			holder.rl_maillistItem = (RelativeLayout) convertView.findViewById(R.id.rl_maillistItem);
			convertView.setTag(holder);
			convertView.setBackgroundResource(R.drawable.email_list_item_selector);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 发件人按屏幕类型截取显示长度
		String sender = mSender.get(position);
		int subIndex = 0;
		// The sender is cut to 14, 9 or 6 characters for screen type 3, 2 or any other, with "..."
		// added; with type 2, "notifications" (13 characters) becomes "notificat...".
		if (ComData.getInstance().DisplayMetricsType == 3) {
			subIndex = 14;
		} else if (ComData.getInstance().DisplayMetricsType == 2) {
			subIndex = 9;
		} else {
			subIndex = 6;
		}
		if (sender.length() > subIndex) {
			sender = sender.substring(0, subIndex) + "...";
		}

		holder.tv_sender.setText(sender);

		holder.tv_dateAndTime.setText(mDateAndTime.get(position));
		holder.tv_content.setText(mContent.get(position));

		// Each branch sets the typeface and badge visibility because a recycled view still carries
		// the style of the row it last showed.
		if (1 == emailType) {
			if (mState.get(position) == 0) {
				holder.tv_sender.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				holder.tv_dateAndTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				holder.tv_content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				holder.tv_dateAndTime.setTextColor(mContext.getResources().getColor(R.color.color_black));
				holder.tv_content.setTextColor(mContext.getResources().getColor(R.color.color_black));
				holder.iv_isRead.setBackgroundResource(R.drawable.ico_mail_01);
				holder.iv_isRead.setVisibility(View.VISIBLE);
			} else {
				holder.iv_isRead.setVisibility(View.INVISIBLE);
				holder.tv_sender.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				holder.tv_dateAndTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				holder.tv_content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				holder.tv_dateAndTime.setTextColor(mContext.getResources().getColor(R.color.color_Radiobuttontext));
				holder.tv_content.setTextColor(mContext.getResources().getColor(R.color.color_Radiobuttontext));
			}
		} else {
			holder.iv_isRead.setVisibility(View.INVISIBLE);
			holder.tv_sender.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			holder.tv_dateAndTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			holder.tv_content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}

		if (getIsSelected(position)) {
			holder.iv_isSelect.setBackgroundResource(R.drawable.mail_ico_02);
		} else {
			holder.iv_isSelect.setBackgroundResource(R.drawable.mail_ico_01);
		}

		// The checkbox icon is set above even while hidden, so it is already right when
		// setIsEdit(true) and a refresh make it visible.
		if (!isEdit) {
			holder.iv_isSelect.setVisibility(View.GONE);
		} else {
			holder.iv_isSelect.setVisibility(View.VISIBLE);
		}

		if (mAttaState.get(position) == 1) { // 判断附件
			holder.iv_atta.setVisibility(View.VISIBLE);
			holder.iv_atta.setBackgroundResource(R.drawable.ico_annex);
		} else {
			holder.iv_atta.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public final class ViewHolder {

		public ImageView iv_atta;

		public ImageView iv_isRead;

		public ImageView iv_isSelect;

		public RelativeLayout rl_maillistItem;

		public TextView tv_content;

		public TextView tv_dateAndTime;

		public TextView tv_sender;
	}

	public String getId(int pos) {
		return mId.get(pos);
	}

	public void setId(int pos, String id) {
		mId.set(pos, id);
	}

	public boolean getIsEdit() {
		return isEdit;
	}

	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	/**
	 * An ArrayList get with a position outside the rows throws IndexOutOfBoundsException, as do
	 * the other position-based getters and setters here.
	 */
	public Boolean getIsSelected(int pos) {
		return mIsSelected.get(pos);
	}

	public void setIsSelected(int pos, boolean isSelected) {
		mIsSelected.set(pos, isSelected);
	}

	public Integer getAttaState(int pos) {
		return mAttaState.get(pos);
	}

	public void setAttaState(int pos, Integer attaState) {
		mAttaState.set(pos, attaState);
	}

	public Integer getState(int pos) {
		return mState.get(pos);
	}

	public void setState(int pos, int state) {
		mState.set(pos, state);
	}

	public boolean isSelectAItem() {
		boolean isSelect = false;
		for (int i = 0; i < mIsSelected.size(); i++) {
			if (mIsSelected.get(i)) {
				isSelect = true;
				break;
			}
		}
		return isSelect;
	}

	/**
	 * Returns true for an empty list, since no row fails the check, while isSelectAItem returns
	 * false in that case.
	 */
	public boolean isAllSelect() {
		boolean isAllSelect = true;
		for (int i = 0; i < mIsSelected.size(); i++) {
			if (!mIsSelected.get(i)) {
				isAllSelect = false;
				break;
			}
		}
		return isAllSelect;
	}

	// 清空记录
	public void cleanEmailList() {
		// Empties all seven columns together so they stay the same length and the row count drops
		// to zero.
		if (mId != null) {
			mId.clear();
		}

		if (mSender != null) {
			mSender.clear();
		}

		if (mDateAndTime != null) {
			mDateAndTime.clear();
		}

		if (mContent != null) {
			mContent.clear();
		}

		if (mState != null) {
			mState.clear();
		}

		if (mIsSelected != null) {
			mIsSelected.clear();
		}
		if (mAttaState != null) {
			mAttaState.clear();
		}
	}

	public int unreadEmailSelectedCount() {
		int sum = 0;
		// Walks only as far as the shorter of the two lists; e.g. states [0,1,0] with selections
		// [true,true,false] give 1.
		int size = Math.min(mState.size(), mIsSelected.size());
		for (int i = 0; i < size; i++) {
			int state = mState.get(i);
			boolean isSelect = mIsSelected.get(i);
			if (state == 0 && isSelect) {
				sum++;
			}
		}
		return sum;

	}

	public boolean includeUnreadOne() {
		boolean result = false;
		// True as soon as any row has state 0, whether it is selected or not.
		for (int i = 0; i < mState.size(); i++) {
			int state = mState.get(i);
			if (state == 0) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Counts selected rows whatever their state; selections [true,false,true] give 2.
	 */
	public int emailSelectedCount() {
		int sum = 0;
		int size = mIsSelected.size();
		for (int i = 0; i < size; i++) {
			boolean isSelect = mIsSelected.get(i);
			if (isSelect) {
				sum++;
			}
		}
		return sum;

	}

}
