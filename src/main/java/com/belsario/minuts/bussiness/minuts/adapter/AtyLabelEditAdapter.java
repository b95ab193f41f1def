/*
 * Drives a RecyclerView of note labels followed by one extra add row. Label rows show a name and a
 * colour, and they report long presses with their adapter position through OnItemLongListener. The
 * add row holds a name field and a colour dot that cycles through COLORS using the shared
 * colorIndex. Tapping add checks the name, then builds comma-joined name and colour lists from the
 * labels after the first five plus the new one, and passes them to SureClickListener. The adapter
 * does not put the new label into dataList itself.
 */
package com.belsario.minuts.bussiness.minuts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.minuts.bussiness.minuts.R;
import com.belsario.minuts.bussiness.minuts.data.LabelBean;
import com.belsario.minuts.bussiness.minuts.view.custom.MinutsUtil;

import java.util.ArrayList;

/**
 * The labels (a long press asks to delete one) and, as last row, a row to add a label: a name,
 * a colour picked by tapping the colour dot, and a button that hands the new list of custom
 * labels (those after the five defaults) to the SureClickListener.
 */
public class AtyLabelEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int TYPE_LABEL = 0;
	private static final int TYPE_ADD = 1;
	/**
	 * Six-digit hex colour strings without '#', the same form stored in LabelBean.catalogColor,
	 * cycled in order by the add row's colour dot.
	 */
	private static final String[] COLORS = { "FF3220", "FF9900", "33AA33", "3388FF", "9944CC" };

	private Context context;
	private ArrayList<LabelBean> dataList = new ArrayList<LabelBean>();
	private SureClickListener sureClickListener;
	private OnItemLongListener longListener;
	/**
	 * Index into COLORS for the add row's colour. It lives on the adapter rather than the holder,
	 * so a newly created AddHolder starts from the last colour chosen.
	 */
	private int colorIndex = 0;

	public AtyLabelEditAdapter(Context context) {
		this.context = context;
	}

	/** Keeps the caller's list itself, so removeItem also changes it. */
	public void setData(ArrayList<LabelBean> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		// Removes by row position, so only label positions below dataList.size() are valid; the
		// add row's position would be out of range.
		dataList.remove(position);
		notifyDataSetChanged();
	}

	public void setSureClickListener(SureClickListener listener) {
		sureClickListener = listener;
	}

	public void setOnLongListener(OnItemLongListener listener) {
		longListener = listener;
	}

	@Override
	public int getItemCount() {
		// One row per label plus the add row, so an empty list still shows the add row.
		return dataList.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// The add row sits at index dataList.size(). With 3 labels, positions 0 to 2 are labels
		// and 3 is the add row.
		return position == dataList.size() ? TYPE_ADD : TYPE_LABEL;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_ADD) {
			return new AddHolder(LayoutInflater.from(context).inflate(R.layout.item_label_add, parent, false));
		}
		return new LabelHolder(LayoutInflater.from(context).inflate(R.layout.item_label_list, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The add row needs no binding, because its views are wired once in the AddHolder
		// constructor.
		if (holder instanceof LabelHolder) {
			LabelBean bean = dataList.get(position);
			((LabelHolder) holder).name.setText(bean.memoCatalogName);
			MinutsUtil.getColorView(((LabelHolder) holder).color).setColor(MinutsUtil.getColorValue(bean.catalogColor));
		}
	}

	class LabelHolder extends RecyclerView.ViewHolder {
		View color;
		TextView name;

		LabelHolder(View view) {
			super(view);
			// The list layout's check mark is hidden on every label row of this adapter.
			view.findViewById(R.id.check_mark_iv).setVisibility(View.GONE);
			color = view.findViewById(R.id.item_label_view);
			name = (TextView) view.findViewById(R.id.item_label_name_tv);
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// getAdapterPosition is read when the press happens, so it reflects removals
					// made since binding. Returning true consumes the long press even when no
					// listener is set.
					if (longListener != null) longListener.onItemLongOnClick(v, getAdapterPosition());
					return true;
				}
			});
		}
	}

	class AddHolder extends RecyclerView.ViewHolder {
		AddHolder(View view) {
			super(view);
			final EditText name = (EditText) view.findViewById(R.id.label_add_et);
			MinutsUtil.setEditTextInhibitInputSpace(name);
			final View color = view.findViewById(R.id.label_add_color);
			MinutsUtil.getColorView(color).setColor(MinutsUtil.getColorValue(COLORS[colorIndex]));
			color.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Steps through the five colours and wraps: a tap at index 4 goes back to 0.
					colorIndex = (colorIndex + 1) % COLORS.length;
					MinutsUtil.getColorView(color).setColor(MinutsUtil.getColorValue(COLORS[colorIndex]));
				}
			});
			view.findViewById(R.id.label_add_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String newName = name.getText().toString().trim();
					// The name is trimmed first, so a name of only spaces is rejected as empty.
					if (TextUtils.isEmpty(newName)) {
						Toast.makeText(context, "便签名不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					// Only the custom labels are sent. With 7 labels, indices 5 and 6 are copied
					// and then the new name is appended, giving three names and three colours;
					// with five or fewer labels only the new one is sent.
					ArrayList<String> names = new ArrayList<String>();
					ArrayList<String> colors = new ArrayList<String>();
					// The five defaults come first and stay as they are.
					for (int i = 5; i < dataList.size(); i++) {
						names.add(dataList.get(i).memoCatalogName);
						colors.add(dataList.get(i).catalogColor);
					}
					names.add(newName);
					colors.add(COLORS[colorIndex]);
					// The duplicate check runs after the new name is appended and covers the
					// custom labels only, so the first five labels are not compared here.
					if (MinutsUtil.checkRepeat(names, newName)) {
						Toast.makeText(context, "标签已存在", Toast.LENGTH_SHORT).show();
						return;
					}
					if (sureClickListener != null) {
						// Names and colours are joined in matching order, so the i-th colour
						// belongs to the i-th name.
						sureClickListener.onSureClick(TextUtils.join(",", names), TextUtils.join(",", colors));
					}
				}
			});
		}
	}

	/**
	 * Receives the comma-joined names and colours of all custom labels, the new one last.
	 */
	public interface SureClickListener {
		void onSureClick(String nameListStr, String colorListStr);
	}

	public interface OnItemLongListener {
		void onItemLongOnClick(View view, int pos);
	}
}
