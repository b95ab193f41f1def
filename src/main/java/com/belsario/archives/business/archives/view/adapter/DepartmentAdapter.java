/*
 * Shows DepartmentInfo names as rows of a RecyclerView and reports taps through the listener given
 * to the constructor. Each bound row is a text view whose height is half of the height value
 * passed in. Only the row at defItem is marked selected, and setDefSelect moves that mark and
 * rebinds all rows.
 */
package com.belsario.archives.business.archives.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.archives.business.archives.R;
import com.belsario.archives.business.archives.data.DepartmentInfo;

import java.util.ArrayList;

/**
 * 左边栏部门选择适配器
 */
public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.MyViewHolder>{
    private Context mContext;
    private ArrayList<DepartmentInfo> infolist;
    private MyItemClickListener mItemClickListener;
    private int defItem;
    /**
     * This is the basis for row height; each row gets hight/2 with integer division, so 201 gives
     * 100 pixels.
     */
    private int hight;

    public DepartmentAdapter(Context context, ArrayList<DepartmentInfo> infolist, int hight, MyItemClickListener listener) {
        this.mContext = context;
        this.hight = hight;
        this.infolist = infolist;
        this.mItemClickListener = listener;
    }

//设置默认选中项
    public void setDefSelect(int position){
        this.defItem = position;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return infolist.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RelativeLayout.LayoutParams prams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,hight/2);
        holder.tv.setLayoutParams(prams);
        // Padding is in pixels, not dp, so the 40 left inset looks narrower on denser screens.
        holder.tv.setPadding(40,0,0,0);
        holder.tv.setText(infolist.get(position).getDepartmentName());
        // Both branches are needed because holders are reused: without the false case, a recycled
        // row would keep the selected state of the row it showed before.
        if(defItem==position){
            holder.tv.setSelected(true);
        }else{
            holder.tv.setSelected(false);
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.department_item, parent, false), mItemClickListener);
        return holder;
    }
    /**
     *事件回调接口
     * */
    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }


    /**
     * 子项ViewHolder
     * */
public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView tv;
    private MyItemClickListener mListener;
    public MyViewHolder(View view,MyItemClickListener listener) {
        super(view);
        tv = (TextView) view.findViewById(R.id.tv_department);
        mListener=listener;
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(mListener!=null){
            // getPosition gives the holder's position at tap time, which is what the listener
            // receives as postion.
            mListener.onItemClick(v,getPosition());
        }
    }
}

}
