/*
 * Feeds a RecyclerView a directory list made of fixed form rows and two groups of people. The
 * first three rows and two header rows take their icon and label from formsList. dataList holds
 * the "often" people followed by the "follow" people. getType and getRealPos map each adapter
 * position onto that layout, so oftens, follows and dataList have to stay in step. addData,
 * changeOftens and changeFollows change the people lists and then notify. Row clicks go to the
 * FormsClickListener, and header rows also flip their right-hand arrow icon.
 */
package com.belsario.business.mh.directories.view.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.directories.data.Forms;
import com.belsario.business.mh.directories.data.Person;
import com.belsario.core.utils.OnceClickListener;
import com.belsario.core.view.textdrawable.ColorGenerator;
import com.belsario.core.view.textdrawable.TextDrawable;

import java.util.ArrayList;

/**
 * Rows are laid out as forms at positions 0 to 2, a header at 3, one row per often entry, a second
 * header at oftens.size()+4, and then the follows. formsList is read at indexes 0 to 4, so it
 * needs at least five entries.
 */
public class DireAdapter extends RecyclerView.Adapter<DireAdapter.DireHolder> {

    public static final int TYPE_FORMS = 1;
    public static final int TYPE_PERSON = 2;
    public static final int TYPE_FORMS_SPACE = 3;
    /**
     * Tag values kept on a header's right icon to track its drawable: STATE_OPEN goes with
     * contact_close and STATE_CLOSE with contact_open.
     */
    private final String STATE_OPEN = "open";
    private final String STATE_CLOSE = "close";
    /**
     * dataList is expected to hold oftens followed by follows, and getRealPos relies on that
     * order.
     */
    private ArrayList<Person> dataList, follows, oftens;
    private FormsClickListener formsClickListener;
    private ArrayList<Forms> formsList;
    private boolean isTeacher;
    private ColorGenerator generator;

    public DireAdapter(ArrayList<Forms> formsList, boolean isTeacher) {
        this.isTeacher = isTeacher;
        generator = ColorGenerator.MATERIAL;
        follows = new ArrayList<>();
        oftens = new ArrayList<>();
        dataList = new ArrayList<>();
        this.formsList = formsList;
    }

    /**
     * 清理数据
     */
    public void clearData() {
        // Empties all three person lists without notifying, so the list only redraws after a later
        // addData or notify.
        dataList.clear();
        follows.clear();
        oftens.clear();
    }

    /**
     * 加载数据
     */
    public void addData(ArrayList<Person> oftens, ArrayList<Person> follows) {
        // New oftens go in front of everything already in dataList and new follows go at its end.
        // Existing entries stay, so call clearData first to replace the data.
        this.oftens.addAll(oftens);
        this.dataList.addAll(0, oftens);
        this.follows.addAll(follows);
        this.dataList.addAll(dataList.size(), follows);
        notifyDataSetChanged();
    }

    public void changeOftens(ArrayList<Person> oList) {
        // Works as a toggle. If a non-empty oList is already fully present in dataList, the oftens
        // group is emptied; otherwise oList is appended. dataList is then rebuilt as oftens plus
        // follows. An empty oList appends nothing and only rebuilds.
        if (dataList.containsAll(oList) && oList.size() != 0) {
            this.oftens.clear();
        } else {
            this.oftens.addAll(oList);
        }

        dataList.clear();
        this.dataList.addAll(oftens);
        this.dataList.addAll(follows);
        notifyDataSetChanged();
    }

    public void changeFollows(ArrayList<Person> fList) {
        // Same toggle as changeOftens, applied to the follows group.
        if (dataList.containsAll(fList) && fList.size() != 0) {
            this.follows.clear();
        } else {
            this.follows.addAll(fList);
        }

        dataList.clear();
        this.dataList.addAll(oftens);
        this.dataList.addAll(follows);
        notifyDataSetChanged();
    }

    /**
     * 获取 数据
     */
    public ArrayList<Person> getDataList() {
        // Returns the adapter's own list rather than a copy, so edits made by the caller change
        // what is shown without any notify.
        return dataList;
    }

    @Override
    public int getItemViewType(int position) {
        return getType(position);
    }
    /**
     * Classifies by position alone. With oftens.size() of 2, positions 0 to 2 are forms, 3 and 6
     * are headers, and 4, 5 and 7 onward are people.
     */
    public int getType(int position){
        int type = TYPE_PERSON;
        if (position < 3) {
            type = TYPE_FORMS;
        } else if (position == 3 || position == oftens.size() + 4) {
            type = TYPE_FORMS_SPACE;

        }
        return type;
    }
    @Override
    public int getItemCount() {
        // Five fixed rows (three forms and two headers) are added to the people count.
        return dataList.size()+5;
    }

    @Override
    public void onBindViewHolder(DireHolder holder, int pos) {
        // For non-teachers the first forms row is collapsed to zero height with MATCH_PARENT
        // width. Its original params are saved on the holder so the else branch can restore them
        // when that holder is rebound to another position.
        if (!isTeacher && pos == 0) {
            if (holder.normalParams == null) {
                holder.normalParams = holder.itemView.getLayoutParams();
            }
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(-1,0));
        } else {
            if (holder.normalParams != null) {
                holder.itemView.setLayoutParams(holder.normalParams);
                holder.normalParams = null;
            }
            switch (getType(pos)) {
                case TYPE_FORMS:
                    holder.direSpace.setVisibility(View.GONE);
                    // For positions 0 to 2 the adapter position is also the formsList index.
                    holder.direIv.setBackgroundResource(formsList.get(pos).resID);
                    holder.direTv.setText(formsList.get(pos).name);
                    break;
                case TYPE_PERSON:
                    int realPos=getRealPos(pos);
                    holder.personTv.setText(dataList.get(realPos).name);
                    // 头像
                    String drawStr;
                    // Avatar text is the last two characters of the name, or the only character of
                    // a one-character name. For example, a three-character name shows its last
                    // two. An empty name makes substring throw.
                    if (dataList.get(realPos).name.length() > 1) {
                        drawStr = dataList.get(realPos).name.substring(dataList.get(realPos).name.length() - 2);
                    } else {
                        drawStr = dataList.get(realPos).name.substring(0, 1);
                    }
                    // The circle colour is taken from the generator using the full name.
                    TextDrawable td = TextDrawable.builder().beginConfig().fontSize(30).useFont(Typeface.DEFAULT)
                            .endConfig().buildRound(drawStr, generator.getColor(dataList.get(realPos).name));
                    holder.personIv.setImageDrawable(td);
                    break;
                case TYPE_FORMS_SPACE:
                    holder.direSpace.setVisibility(View.VISIBLE);
                    // The second header, at oftens.size()+4, always uses formsList entry 4. The
                    // first header, at position 3, uses entry 3.
                    if(pos>3){
                        holder.direIv.setBackgroundResource(formsList.get(4).resID);
                        holder.direTv.setText(formsList.get(4).name);
                    }else{
                        holder.direIv.setBackgroundResource(formsList.get(pos).resID);
                        holder.direTv.setText(formsList.get(pos).name);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 根据当前pos返回 datalist 的 pos
     */
    public int getRealPos(int position) {
        int p;
        // Subtracts the four rows before the oftens, plus the second header for rows after it.
        // With oftens.size() of 2, positions 4 and 5 give 0 and 1, and position 7 gives 2, the
        // first follow in dataList. The result is only meaningful for person positions.
        if(position>oftens.size()+4){
            p = position - 5;
        }else{
            p = position - 4;
        }
        return p;
    }
    @Override
    public DireHolder onCreateViewHolder(ViewGroup parent, int type) {
        View v = null;
        switch (type) {
            case TYPE_FORMS:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mitem_dire, parent, false);
                // Forms rows hide the right icon. Header rows show it, starting with the
                // contact_close drawable and the STATE_OPEN tag.
                v.findViewById(R.id.dire_item_right_ic).setVisibility(View.GONE);
                break;
            case TYPE_PERSON:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mitem_person, parent, false);
                break;
            case TYPE_FORMS_SPACE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mitem_dire, parent, false);
                v.findViewById(R.id.dire_item_right_ic).setBackgroundResource(R.drawable.contact_close);
                v.findViewById(R.id.dire_item_right_ic).setTag(STATE_OPEN);
                break;
            default:
                break;
        }
        return new DireHolder(v, formsClickListener);
    }

    /**
     * Set this before the list is first laid out, because each holder keeps the listener it was
     * given when it was created.
     */
    public void setFormsClickListener(FormsClickListener listener) {
        this.formsClickListener = listener;
    }

    /**
     * One holder class serves both layouts. findViewById leaves fields null for views the inflated
     * layout lacks, so only the fields for the row's own type are used.
     */
    class DireHolder extends RecyclerView.ViewHolder {
        FormsClickListener mListener;
        /**
         * Layout params saved while the row is collapsed. Null means the row is at its normal
         * size.
         */
        ViewGroup.LayoutParams normalParams;
        View direSpace;
        ImageView direIv, direRightIc, personIv;
        TextView direTv;
        TextView personTv;
        OnceClickListener onceClickListener = new OnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                // Without a listener a click does nothing. Otherwise it reports the position and
                // row type, and for header rows it swaps the arrow drawable and its tag together
                // so the next click reverses the change.
                if (mListener != null) {
                    mListener.onFormsClick(getPosition(), DireAdapter.this.getType(getPosition()));
                    if(DireAdapter.this.getType(getPosition())==TYPE_FORMS_SPACE){
                        if(STATE_OPEN.equals((String) direRightIc.getTag())){
                            direRightIc.setBackgroundResource(R.drawable.contact_open);
                            direRightIc.setTag(STATE_CLOSE);
                        }else if(STATE_CLOSE.equals((String) direRightIc.getTag())){
                            direRightIc.setBackgroundResource(R.drawable.contact_close);
                            direRightIc.setTag(STATE_OPEN);
                        }
                    }
                }
            }
        };

        public DireHolder(View itemView, FormsClickListener listener) {
            super(itemView);
            this.mListener = listener;
            direSpace = itemView.findViewById(R.id.dire_space);
            direIv = (ImageView) itemView.findViewById(R.id.item_dire_iv);
            direTv = (TextView) itemView.findViewById(R.id.item_dire_tv);
            direRightIc = (ImageView) itemView.findViewById(R.id.dire_item_right_ic);
            personIv = (ImageView) itemView.findViewById(R.id.mitem_person_iv);
            personTv = (TextView) itemView.findViewById(R.id.mitem_person_tv);
            itemView.setOnClickListener(onceClickListener);
        }
    }

}
