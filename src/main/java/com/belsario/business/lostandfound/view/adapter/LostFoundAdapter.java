/*
 * Feeds lost-and-found messages into a RecyclerView, binding each message's title, creation-time
 * text and content into a row inflated from item_lostfound, plus a colored flag label. The
 * constructor's type argument fixes one of two flag modes for the adapter's lifetime: an empty
 * type shows each message's review state, and a non-empty one shows one of two type labels. Rows
 * are appended with addData. A tap on a row goes through the holder to the listener given to the
 * constructor, which receives the message at the tapped position.
 */
package com.belsario.business.lostandfound.view.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.lostandfound.data.LostFoundMsg;

import java.util.ArrayList;

public class LostFoundAdapter extends RecyclerView.Adapter<LostFoundAdapter.LostFoundHolder> {
    /**
     * Backing list shared with the holders. It is grown by addData and emptied by clearData, and
     * holders index into it by adapter position when clicked.
     */
    private ArrayList<LostFoundMsg> dataList = new ArrayList<LostFoundMsg>();

    /**
     * Flag text colors are parsed once in the constructor, so binding does not parse them again
     * for every row.
     */
    private int red,blue,gray;
    private boolean isMine;
    private LostFoundClickListener mClickListener;

    /**
     * A null or empty type selects review-state mode. For example, type "" gives isMine true, and
     * "1" gives false.
     */
    public LostFoundAdapter(LostFoundClickListener listener,String type){
        mClickListener = listener;
        red = Color.parseColor("#f70031");
        blue = Color.parseColor("#00a1e9");
        gray = Color.parseColor("#666666");
        if(TextUtils.isEmpty(type)){
            isMine = true;
        }else{
            isMine = false;
        }
    }

    public boolean isMine(){
        return isMine;
    }

    /**
     * Appends rather than replaces, so earlier pages stay in place; call clearData first to start
     * over. Every row is redrawn afterwards.
     */
    public  void addData(ArrayList<LostFoundMsg> data){
        this.dataList.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * Only empties the list and does not notify the view, so a redraw depends on the caller, for
     * example the next addData.
     */
    public void clearData(){
        this.dataList.clear();
    }

    public interface LostFoundClickListener{
        public void onLostFoundItemClick(LostFoundMsg item);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(LostFoundHolder holder, int position) {
        holder.tvTitle.setText(dataList.get(position).title);
        holder.tvTime.setText(dataList.get(position).timecreatestr);
        holder.tvContent.setText(dataList.get(position).content);

        // In review-state mode, ispass "0", "1" and "2" select the gray pending, red failed and
        // blue passed labels. Any other value leaves the flag text and color as the recycled view
        // last had them.
        if(isMine){

            String check = dataList.get(position).ispass;
            if("0".equals(check)){
                holder.tvFlag.setText(R.string.lfstr_oncheck);
                holder.tvFlag.setTextColor(gray);

            }else if("1".equals(check)){
                holder.tvFlag.setText(R.string.lfstr_check_fail);
                holder.tvFlag.setTextColor(red);

            }else if("2".equals(check)){
                holder.tvFlag.setText(R.string.lfstr_check_pass);
                holder.tvFlag.setTextColor(blue);

            }
        }else{
            // In the other mode, flag "1" shows lf_type_get in blue and "0" shows lf_type_find in
            // red. Other values likewise leave the recycled view unchanged.
            if("1".equals(dataList.get(position).flag)){
                holder.tvFlag.setText(R.string.lf_type_get);
                holder.tvFlag.setTextColor(blue);

            }else if("0".equals(dataList.get(position).flag)){
                holder.tvFlag.setText(R.string.lf_type_find);
                holder.tvFlag.setTextColor(red);
            }
        }


    }



    @Override
    public LostFoundHolder onCreateViewHolder(ViewGroup parent, int i) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lostfound,parent,false);
        return new LostFoundHolder(rootView,mClickListener);
    }

    /**
     * A non-static inner class, so onClick can read the adapter's dataList directly.
     */
    class LostFoundHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView tvTitle,tvContent,tvTime,tvFlag;
        LostFoundClickListener mListener;

        public LostFoundHolder(View v, LostFoundClickListener listener) {
            super(v);
            mListener = listener;
            tvTitle = (TextView) v.findViewById(R.id.item_lostfound_title);
            tvContent = (TextView) v.findViewById(R.id.item_lostfound_content);
            tvTime = (TextView) v.findViewById(R.id.item_lostfound_time);
            tvFlag= (TextView) v.findViewById(R.id.item_lostfound_flag);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mListener != null){
                // getPosition gives the holder's position at the moment of the tap, which is used
                // as the index into dataList.
                mListener.onLostFoundItemClick(dataList.get(getPosition()));
            }
        }
    }
}
