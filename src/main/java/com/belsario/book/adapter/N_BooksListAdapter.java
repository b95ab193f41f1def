/*
 * Binds a caller-supplied list of N_Circs loan records to cards. Each card shows the title,
 * author, borrow and return dates, the days left before the return date, and a cover loaded with
 * Glide. The list is kept by reference, so changes the caller makes appear once the adapter is
 * notified. Clicks on each card's renew view go, together with the row position, to an
 * OnNextClickListener. That listener is handed to each holder when the holder is created, so
 * setOnNextClickListener has to be called before rows are built.
 */
package com.belsario.book.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belsario.book.R;
import com.belsario.book.data.N_Circs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class N_BooksListAdapter extends RecyclerView.Adapter<N_BooksListAdapter.MyHolder> {

    private Context mContext;
    private ArrayList<N_Circs> dataList;

    public N_BooksListAdapter(Context context, ArrayList<N_Circs> data) {
        mContext = context;
        dataList = data;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        N_Circs item = dataList.get(position);
        holder.tv_title.setText(item.bookName);
        holder.tv_author.setText("作者: " + item.author);
        holder.tv_start.setText("借阅日期: " + item.startTime);
        holder.tv_end.setText("归还日期: " + item.endTime);
        // A new formatter is made on each bind, and both stored dates must be in yyyy-MM-dd form.
        // If either date fails to parse, the catch skips setting tv_ultime, and a recycled card
        // keeps whatever text it showed before.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = simpleDateFormat.parse(item.startTime);
            Date date2 = simpleDateFormat.parse(item.endTime);
            // Today is formatted and then parsed back, which drops the time of day. This makes it
            // midnight, like the parsed return date, so their difference is a whole number of
            // days.
            Date today = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
            // The count is taken from today to the return date; e.g.
            // 2024-03-01 to 2024-03-31 gives 30, and a return date before today shows
            // the overdue text.
            holder.tv_ultime.setText(daysBetween(today,date2)!=null ? "距离还书还剩" + daysBetween(today,date2) + "天" : "已逾期");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The cover is hidden for a null or empty URL, so a recycled card never shows a previous
        // book's image.
        if (item.imageURL!=null && !"".equals(item.imageURL)){
            holder.iv.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.imageURL).centerCrop().crossFade().into(holder.iv);
        }else {
            holder.iv.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when bdate is earlier than smdate; otherwise it returns the whole-day
     * difference as a string. The difference comes from subtracting the millisecond times and
     * dividing by 86,400,000 (1000 * 3600 * 24, which fits in an int), and integer division drops
     * any remainder. For example, 86,400,000 ms apart gives "1" and 129,600,000 ms apart also
     * gives "1".
     */
    public static String daysBetween(Date smdate,Date bdate) throws ParseException{
        String daysBetween = null;
        // before is strict, so two equal dates take the else branch and produce "0" rather than
        // null.
        if (bdate.before(smdate)){
            daysBetween = null;
        }else {
            Calendar cal = Calendar.getInstance();
            cal.setTime(smdate);
            long time1 = cal.getTimeInMillis();
            cal.setTime(bdate);
            long time2 = cal.getTimeInMillis();
            long between_days=(time2 - time1) / (1000 * 3600 * 24);

            daysBetween = String.valueOf(between_days);
        }
        return daysBetween;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Passing the parent with attach set to false lets the row take its layout params from the
        // RecyclerView without attaching it; the RecyclerView attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bookslist, parent, false);
        return new MyHolder(view,onNextClickListener);
    }

    /**
     * A non-static inner holder, so it can only be created from an adapter instance.
     */
    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_title;  //图书标题
        TextView tv_ultime; //距离还书还剩x天 / 已逾期
        TextView tv_author; //作者
        TextView tv_start;  //借阅日期
        TextView tv_end;    //归还日期
        TextView tv_next;   //续借按钮
        ImageView iv;
        OnNextClickListener iClickListener;   //接口

        public MyHolder(View v,OnNextClickListener listener) {
            super(v);
            iClickListener = listener;
            tv_title = (TextView) v.findViewById(R.id.item_booklist_title);
            tv_ultime = (TextView) v.findViewById(R.id.item_booklist_ultime);
            tv_author = (TextView) v.findViewById(R.id.item_booklist_author);
            tv_start = (TextView) v.findViewById(R.id.item_booklist_start);
            tv_end = (TextView) v.findViewById(R.id.item_booklist_end);
            tv_next = (TextView) v.findViewById(R.id.item_booklist_next);
            iv = (ImageView) v.findViewById(R.id.item_booklist_iv);
            // Only the renew view is wired for clicks; the rest of the card does not react to
            // taps.
            tv_next.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (iClickListener!=null){
                // The position is read at click time, so it reflects the row the holder is
                // currently bound to.
                iClickListener.OnNextClick(v,getPosition());
            }
        }
    }
    private OnNextClickListener onNextClickListener;

    /**
     * Only holders created after this call receive the listener. Holders built earlier keep the
     * value they were given, which may be null, and then ignore clicks.
     */
    public void setOnNextClickListener(OnNextClickListener listener){
        onNextClickListener = listener;
    }
    public interface OnNextClickListener {
        //自定义接口
        void OnNextClick(View v, int position);
    }
}
