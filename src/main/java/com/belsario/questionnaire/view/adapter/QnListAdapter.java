/*
 * Shows questionnaire rows in a RecyclerView in one of two modes held in _type, and turns taps on
 * a row into calls on a skpiAtywithFmg listener or into database changes. Binding reads each
 * QnItem's state string and showDown flag to set the state label, its colour and which bottom tabs
 * appear. The click listener sets showDown on items, records the expanded row in lastPos and
 * redraws the list. Mode 1 taps go to change() or reloadData(); mode 2 taps go to skip() or delete
 * a questionnaire and re-query through changeData().
 */
package com.belsario.questionnaire.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.core.utils.OnceClickListener;
import com.belsario.questionnaire.R;
import com.belsario.questionnaire.data.QnItem;
import com.belsario.questionnaire.data.db.QnDbUtil;

import java.util.ArrayList;

public class QnListAdapter extends RecyclerView.Adapter<QnListAdapter.QnListHolder> {

    /**
     * Only the values 1 and 2 are acted on by the holder setup and the click code; any other value
     * leaves the layout's default tab visibility and makes taps do nothing.
     */
    private int _type = 1;
    private ArrayList<QnItem> dataList;
    private Context mContext;
    /**
     * Index in dataList of the row last expanded by a tap, or -1 for none; taps clear showDown
     * there before setting it on another row, so taps alone keep at most one row open.
     */
    private int lastPos = -1;
    private skpiAtywithFmg skipInterface;
    private int red,black;

    public QnListAdapter(Context context, ArrayList<QnItem> data, int type,skpiAtywithFmg af) {
        mContext = context;
        dataList = data;
        _type = type;
        skipInterface = af;

        red = Color.parseColor("#ff0101");
        black = Color.parseColor("#000000");
    }

    /**
     * This replaces the list and the mode, then redraws every row. lastPos is forgotten once the
     * new list no longer reaches it.
     */
    public void changeData(ArrayList<QnItem> data,int type) {
        dataList = data;
        _type = type;
        if (data == null || lastPos >= data.size()) lastPos = -1;
        notifyDataSetChanged();
    }

    public ArrayList<QnItem> getData() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public void onBindViewHolder(QnListAdapter.QnListHolder holder, int position) {

        QnItem item = dataList.get(position);

//载入信息
        holder.tv_QnName.setText(item.getQnName());
        holder.tv_QnTime.setText(item.getQnTime());
        holder.tv_QnContent.setText(item.getQnContext());

        // State "0" means in progress; "2" and any other value take the else branch, and a null
        // state would throw here.
        if (item.getQnState().equals("0")){//进行中
            holder.tv_QnState.setText(R.string._working);
            holder.tv_QnState.setTextColor(black);

            holder.tv_QnTab2.setVisibility(View.VISIBLE);

            if (item.isShowDown()){//获取点击状态，处理展开
                holder.qn_LinearBotton.setVisibility(View.VISIBLE);

                // In mode 1 an open in-progress row hides tab2 when the item is not joinable and
                // tab3 when it cannot be watched; INVISIBLE keeps their space so the other tabs do
                // not shift.
                if (_type == 1) {
                    if (!dataList.get(position).isJoinable()){
                        holder.tv_QnTab2.setVisibility(View.INVISIBLE);
                    } else {
                        holder.tv_QnTab2.setVisibility(View.VISIBLE);
                    }

                    if (dataList.get(position).canNotWatch()){
                        holder.tv_QnTab3.setVisibility(View.INVISIBLE);
                    } else {
                        holder.tv_QnTab3.setVisibility(View.VISIBLE);
                    }
                }


            } else {
                holder.qn_LinearBotton.setVisibility(View.GONE);
            }

        } else {//已结束以及未开始
            if (item.getQnState().equals("2")) {
                holder.tv_QnState.setText("未开始");
            } else {
                holder.tv_QnState.setText("已结束");
            }
            holder.tv_QnState.setTextColor(red);

            if (_type==1) holder.tv_QnTab2.setVisibility(View.INVISIBLE);

            if (item.isShowDown()){//获取点击状态，处理展开
                holder.qn_LinearBotton.setVisibility(View.VISIBLE);

                if (_type == 1) {
                    holder.tv_QnTab2.setVisibility(View.INVISIBLE);
                    holder.tv_QnTab3.setVisibility(View.VISIBLE);
                }

            } else {
                holder.qn_LinearBotton.setVisibility(View.GONE);
            }

        }

        // Mode-2 tap handlers read the item back from a tab's parent tag, so the tabs must sit
        // directly inside this layout.
        holder.qn_LinearBotton.setTag(item);
    }


    @Override
    public QnListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        QnListHolder holder = new QnListHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_qnlist, null));
        return holder;
    }

    class QnListHolder extends RecyclerView.ViewHolder {




        TextView tv_QnName, tv_QnTime, tv_QnContent, tv_QnState;
        TextView tv_QnTab1, tv_QnTab2, tv_QnTab3, tv_QnTab4;
        LinearLayout qn_LinearTop, qn_LinearBotton;

        public QnListHolder(View v) {
            super(v);

            tv_QnName = (TextView)v.findViewById(R.id.qnlist_name);
            tv_QnTime = (TextView)v.findViewById(R.id.qnlist_time);
            tv_QnContent = (TextView)v.findViewById(R.id.qnlist_context);
            tv_QnState = (TextView)v.findViewById(R.id.qnlist_state);

            tv_QnTab1 = (TextView)v.findViewById(R.id.qnlist_tab1);
            tv_QnTab2 = (TextView)v.findViewById(R.id.qnlist_tab2);
            tv_QnTab3 = (TextView)v.findViewById(R.id.qnlist_tab3);
            tv_QnTab4 = (TextView)v.findViewById(R.id.qnlist_tab4);

            qn_LinearTop = (LinearLayout)v.findViewById(R.id.qnlist_linear_top);
            qn_LinearBotton = (LinearLayout)v.findViewById(R.id.qnlist_linear_botton);

            qn_LinearTop.setOnClickListener(onceClickListener);
            tv_QnTab1.setOnClickListener(onceClickListener);
            tv_QnTab2.setOnClickListener(onceClickListener);
            tv_QnTab3.setOnClickListener(onceClickListener);
            tv_QnTab4.setOnClickListener(onceClickListener);

            // This runs once per holder, so the fixed tab setup and tab2's text follow the mode at
            // creation time, not at bind time.
            if (_type == 1) {
                tv_QnTab1.setVisibility(View.INVISIBLE);
                tv_QnTab2.setVisibility(View.VISIBLE);
                tv_QnTab2.setText(R.string._str_coming);
                tv_QnTab3.setVisibility(View.VISIBLE);
                tv_QnTab4.setVisibility(View.INVISIBLE);
            } else if (_type == 2) {
                tv_QnState.setVisibility(View.INVISIBLE);
                tv_QnTab1.setVisibility(View.VISIBLE);
                tv_QnTab2.setVisibility(View.VISIBLE);
                tv_QnTab2.setText(R.string._str_issue);
                tv_QnTab3.setVisibility(View.VISIBLE);
                tv_QnTab4.setVisibility(View.VISIBLE);
            }

        }

        OnceClickListener onceClickListener = new OnceClickListener() {
            @Override
            public void onOnceClick(View v) {

                if (_type == 1) {

                    // An end time already past shows a toast, asks the listener to reload and
                    // returns before any expansion change; otherwise change(2, position) runs and
                    // the code below still follows.
                    if (v.getId() == R.id.qnlist_tab2){//参加调查或者查看结果
                        //检查本地时间是否过期
                        if (checkState(dataList.get(getPosition()).getEndTime())){
                            Toast.makeText(mContext, "已过期,正在刷新数据", Toast.LENGTH_SHORT).show();
                            skipInterface.reloadData();
                            return;
                        } else {//不是过期的，跳转
                            skipInterface.change(2,getPosition());
                        }

                    } else if (v.getId() == R.id.qnlist_tab3) {//查看结果
                        skipInterface.change(3,getPosition());
                    }

                    // Every mode-1 tap not stopped by expiry reaches here, including taps on the
                    // top area, which has no branch of its own above.
                    if (lastPos != -1) dataList.get(lastPos).setShowDown(false);

                    String str;
                    if (dataList.get(getPosition()).getQnState().equals("0")) {
                        str = "您已参与调查";
                    } else {
                        str = "您没有查看权限";
                    }

                    // A row that can be neither joined nor watched stays collapsed with a toast
                    // whose text depends on whether the state is "0"; any other row expands, and
                    // lastPos records the row either way.
                    if (!dataList.get(getPosition()).isJoinable() &&
                            dataList.get(getPosition()).canNotWatch()) {
                        dataList.get(getPosition()).setShowDown(false);
                        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
                    } else {
                        dataList.get(getPosition()).setShowDown(true);
                    }
                    lastPos = getPosition();
                    notifyDataSetChanged();

                } else if (_type == 2) {
                    // A tap on the top area always expands its row, even one already open, after
                    // collapsing the previous one.
                    if (v.getId() == R.id.qnlist_linear_top) {//第一项收缩或展开
                        if (lastPos != -1) dataList.get(lastPos).setShowDown(false);
                        dataList.get(getPosition()).setShowDown(true);
                        lastPos = getPosition();
                        notifyDataSetChanged();
                    } else if (v.getId() == R.id.qnlist_tab1) {//编辑

                        // The id string must parse as an int, or Integer.valueOf throws
                        // NumberFormatException.
                        String i = ((QnItem)((LinearLayout)v.getParent()).getTag()).getQnId();
                        skipInterface.skip(1, Integer.valueOf(i));

                    } else if (v.getId() == R.id.qnlist_tab2) {//添加题目

                        String i1 = ((QnItem)((LinearLayout)v.getParent()).getTag()).getQnId();
                        skipInterface.skip(2, Integer.valueOf(i1));

                    } else if (v.getId() == R.id.qnlist_tab3) {//预览结果

                        String i2 = ((QnItem)((LinearLayout)v.getParent()).getTag()).getQnId();
                        skipInterface.skip(3, Integer.valueOf(i2));

                    } else if (v.getId() == R.id.qnlist_tab4) {//删除问卷
                        String i3 = ((QnItem)((LinearLayout)v.getParent()).getTag()).getQnId();
                        // After the delete the list is re-queried; changeData resets lastPos if
                        // the shorter list no longer reaches it.
                        QnDbUtil.delateQnById(mContext, Integer.valueOf(i3));

                        changeData(QnDbUtil.qnQuery(mContext), _type);

                        // getPosition() still gives this holder's position from before the reload,
                        // which now points at the row after the deleted one. Example: deleting row
                        // 2 of 4 leaves 3 rows and expands the new row 2, while deleting the last
                        // row expands nothing.
                        if (getPosition() >= dataList.size()) {
                            lastPos = -1;
                        } else if (dataList.size() != 0) {
                            if (lastPos != -1) dataList.get(lastPos).setShowDown(false);
                            dataList.get(getPosition()).setShowDown(true);
                            lastPos = getPosition();
                            notifyDataSetChanged();
                        }

                    }
                }
            }
        };
    }

    /**
     * Returns true when the end time, in the same milliseconds as System.currentTimeMillis(), is
     * earlier than now; an end time equal to now still counts as open. Example: end 1000 and now
     * 2000 give true.
     */
    private boolean checkState(long dateStr) {
        boolean bl;
        try {
            long now = System.currentTimeMillis();
            if (dateStr >= now) {//没过期
                bl = false;
            } else {
                bl = true;
            }
        }catch(Exception e){
            e.printStackTrace();
            bl = true;
        }
        return bl;
    }

    /**
     * skip() gets an action code 1 to 3 and a questionnaire id from mode 2; change() gets 2 or 3
     * and a row position from mode 1; reloadData() is called when a tapped row has expired.
     */
    public interface skpiAtywithFmg{

        void skip(int i,int qid);//编辑问卷

        void change (int i,int pos);

        void reloadData();//过时时重载数据

    }

}
