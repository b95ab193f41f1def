/*
 * Holds an in-memory list of BookInfo and renders each one as a row with the book name, a
 * borrow-to-return date range and an optional status icon. Callers fill the list with addItem or
 * empty it with cleanAllItemData, then call notifyDataSetChanged so the list view asks again for
 * getCount and getView. getView reuses recycled rows through a holder kept in the row's tag. It
 * also recalculates each book's loan state before choosing the icon.
 */
package com.belsario.book.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.book.R;
import com.belsario.book.data.BookInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书列表适配器
 */
public class BookListAdapter extends BaseAdapter {
	/**
	 * 图书列表
	 */
	private List<BookInfo> listBooks = null;

	private Context mContext = null;
	private Resources mResources;


	public BookListAdapter(Context context) {
		mContext = context;
		mResources = mContext.getResources();
		listBooks = new ArrayList<BookInfo>();
		listBooks.clear();
	}

	/**
	 * Appends without any null or duplicate check; the list view shows the new row only after
	 * notifyDataSetChanged is called.
	 */
	public void addItem(BookInfo book) {
		listBooks.add(book);
	}

	public int getCount() {
		return listBooks.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		BookCardListItemViewHolder itemViewHodler;

		// Only a freshly created row inflates the layout and looks up its child views. A recycled
		// row gets its holder back from the tag, so findViewById is not repeated on each bind.
		if (convertView == null) {

			itemViewHodler = new BookCardListItemViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.book_adapter_booklist, null);

			itemViewHodler.tvBookName = (TextView) convertView
					.findViewById(R.id.tv_bookcard_list_item_bookname);
			itemViewHodler.tvBookBorrowTime = (TextView) convertView
					.findViewById(R.id.btn_busschedule_subscribe_date);
			itemViewHodler.ivBookStateIco = (ImageView) convertView
					.findViewById(R.id.iv_bookcard_list_item_state_ico);

			convertView.setTag(itemViewHodler);
		} else {
			itemViewHodler = (BookCardListItemViewHolder) convertView.getTag();
		}

		// 列表内容对象
		BookInfo bookInfo = listBooks.get(position);

		// 计算图标显示
		bookInfo.calBookLoanState();

		// CQWH is checked first and wins. The JJDQ icon appears only when a non-empty return date
		// exists. In every other case the icon is set to GONE, so a recycled row does not keep the
		// icon from the book it showed before.
		if (bookInfo.iPrompt == BookInfo.BookReturnPromptEnum.CQWH) {
			itemViewHodler.ivBookStateIco.setVisibility(View.VISIBLE);
			itemViewHodler.ivBookStateIco.setBackgroundDrawable(mResources
					.getDrawable(R.drawable.book_prompt_cqwh));
		} else if ((bookInfo.iPrompt == BookInfo.BookReturnPromptEnum.JJDQ)
				&& (bookInfo.strBookReturnDate != null)
				&& (!bookInfo.strBookReturnDate.equals(""))) {
			itemViewHodler.ivBookStateIco.setVisibility(View.VISIBLE);
			itemViewHodler.ivBookStateIco.setBackgroundDrawable(mResources
					.getDrawable(R.drawable.book_prompt_jjdq));
		} else {
			itemViewHodler.ivBookStateIco.setVisibility(View.GONE);
		}

		// 设置图书名称
		itemViewHodler.tvBookName.setText(bookInfo.strBookname);

		// 设置图书借书时间
		itemViewHodler.tvBookBorrowTime.setText(bookInfo.strBookBorrowDate
				+ " 至 " + bookInfo.strBookReturnDate);

		return convertView;
	}

	/**
	 * Empties the list but does not refresh the view; notifyDataSetChanged must follow for the
	 * rows to disappear.
	 */
	public void cleanAllItemData() {
		if (listBooks != null) {
			listBooks.clear();
		}
	}

	static class BookCardListItemViewHolder {

		ImageView ivBookStateIco;

		TextView tvBookName;

		TextView tvBookBorrowTime;
	}

}
