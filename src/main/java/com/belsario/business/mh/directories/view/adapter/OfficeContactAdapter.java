/*
 * Lists departments first and then people in one RecyclerView. Each department row shows its name
 * and member count, and each person row shows a name with a round avatar built from the name.
 * addData replaces whichever list it is given as non-null. Arithmetic on mDepList.size() decides
 * both the row type and which list a position reads from. Clicks on any row are reported through
 * onItemClickListener with either the department or the person filled in and the other null.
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
import com.belsario.business.mh.directories.data.Department;
import com.belsario.business.mh.directories.data.Person;
import com.belsario.core.utils.OnceClickListener;
import com.belsario.core.view.textdrawable.ColorGenerator;
import com.belsario.core.view.textdrawable.TextDrawable;

import java.util.ArrayList;

public class OfficeContactAdapter extends RecyclerView.Adapter<OfficeContactAdapter.OfficeHolder> {
    private final int TYPE_PER = 1;
    private final int TYPE_DEP = 2;
    private ArrayList<Department> mDepList;
    private ArrayList<Person> mPerList;
    private Context mContext;
    private onItemClickListener mListener;
    private ColorGenerator generator;
    /**
     * When true, a spacer is shown below the last department if any people follow it.
     */
    private boolean spaceable;

    public OfficeContactAdapter(Context context, boolean spaceable) {
        mDepList = new ArrayList<>();
        mPerList = new ArrayList<>();
        this.mContext = context;
        generator = ColorGenerator.MATERIAL;
        this.spaceable = spaceable;
    }

    public void addData(ArrayList<Person> pList, ArrayList<Department> dList) {
        // A null argument leaves that list unchanged, while a non-null one, even an empty one,
        // replaces it. For example, addData(null, deps) refreshes the departments and keeps the
        // current people.
        if (dList != null) {
            mDepList.clear();
            mDepList.addAll(dList);
        }
        if (pList != null) {
            mPerList.clear();
            mPerList.addAll(pList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mPerList.size() + mDepList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Departments occupy positions 0 to mDepList.size()-1 and people follow. With 3
        // departments, position 3 is the first person.
        return position < mDepList.size() ? TYPE_DEP : TYPE_PER;
    }


    @Override
    public void onBindViewHolder(OfficeHolder holder, int pos) {
        int type = getItemViewType(pos);
        switch (type) {
            case TYPE_DEP:
                // Shows the name, two spaces, and the sum in parentheses; a sum of 12 gives "name
                // (12)".
                holder.tvDepName.setText(mDepList.get(pos).getName()+"  (" + mDepList.get(pos).getSum()+")");
                // The spacer appears only under the last department, and only when spaceable is
                // set and at least one person follows. Every other department row hides it,
                // because holders are reused.
                if(pos == mDepList.size()-1&&spaceable&&mPerList.size()>0&&mDepList.size()>0){
                    holder.space.setVisibility(View.VISIBLE);
                }else{
                    holder.space.setVisibility(View.GONE);
                }
                break;
            case TYPE_PER:
                // Offsets past the departments: with 3 departments, position 5 reads person 2.
                int realPos = pos - mDepList.size();
                holder.tvPerName.setText(mPerList.get(realPos).name);
                // 头像
                String drawStr;
                // Avatar text is the last two characters of the name, or the single character of a
                // one-character name. An empty name makes substring throw.
                if (mPerList.get(realPos).name.length() > 1) {
                    drawStr = mPerList.get(realPos).name.substring(mPerList.get(realPos).name.length() - 2);
                } else {
                    drawStr = mPerList.get(realPos).name.substring(0, 1);
                }
                TextDrawable td = TextDrawable.builder().beginConfig().fontSize(30).useFont(Typeface.DEFAULT)
                        .endConfig().buildRound(drawStr,
                                generator.getColor(mPerList.get(realPos).name));
                holder.ivPer.setImageDrawable(td);
                break;
            default:
                break;
        }
    }

    @Override
    public OfficeHolder onCreateViewHolder(ViewGroup parent, int type) {
        View v = null;
        switch (type) {
            case TYPE_PER:
                v = LayoutInflater.from(mContext).inflate(R.layout.mitem_person, parent, false);
                break;
            case TYPE_DEP:
                v = LayoutInflater.from(mContext).inflate(R.layout.mitem_office, parent, false);
                break;
            default:
                break;
        }
        // The click listener is handed over at creation, so set it before rows are built. Holders
        // that already exist keep the listener they got.
        return new OfficeHolder(v, type, mListener);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    public interface onItemClickListener {
        void onItemClick(Department dep, Person person);
    }

    class OfficeHolder extends RecyclerView.ViewHolder {
        TextView tvDepName;
        TextView tvPerName;
        ImageView ivPer;
        View space;

        onItemClickListener listener;
        OnceClickListener onceClickListener;

        public OfficeHolder(View itemView, int type, onItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            // Looks up only the views of its own layout, so the other type's fields stay null.
            if (type == TYPE_DEP) {
                tvDepName = (TextView) itemView.findViewById(R.id.office_dep);
                space = itemView.findViewById(R.id.office_space);
            } else if (type == TYPE_PER) {
                ivPer = (ImageView) itemView.findViewById(R.id.mitem_person_iv);
                tvPerName = (TextView) itemView.findViewById(R.id.mitem_person_tv);
            }
            onceClickListener = new OnceClickListener() {
                @Override
                public void onOnceClick(View v) {
                    // Recomputes the clicked row's type from its current position and passes
                    // either the department or the person, leaving the other null. Nothing is
                    // reported when no listener was set.
                    if (OfficeHolder.this.listener != null) {
                        Department dep = null;
                        Person per = null;
                        int type = OfficeContactAdapter.this.getItemViewType(getPosition());
                        switch (type) {
                            case TYPE_DEP:
                                dep = mDepList.get(getPosition());
                                break;
                            case TYPE_PER:
                                per = mPerList.get(getPosition() - mDepList.size());
                                break;
                            default:
                                break;
                        }
                        OfficeHolder.this.listener.onItemClick(dep, per);
                    }
                }
            };
            itemView.setOnClickListener(onceClickListener);
        }
    }
}
