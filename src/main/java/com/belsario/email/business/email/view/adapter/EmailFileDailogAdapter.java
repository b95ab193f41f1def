/*
 * Lets the user pick pictures from one folder, showing at most 15 of its entries as tiles a
 * quarter of the screen wide. setUrl loads the folder's entry names. onBindViewHolder tints and
 * badges each tile by whether its full path is in selectUrl. A tap on a tile adds or removes that
 * path, up to a cap read from shared preferences. The listener is told when the selection stands
 * at one item and is asked to show a toast when the cap is hit, and getSelectedPic returns the
 * live selection list.
 */
package com.belsario.email.business.email.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belsario.email.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 选择图片界面的adapter
 */

public class EmailFileDailogAdapter extends RecyclerView.Adapter<EmailFileDailogAdapter.ViewHolder> {

    private Context context;

    private boolean isSelectPic;

    //最大个数
    int maxSize = 4;

    /**
     * Absolute path of the folder; entry names are joined to it with "/" to form the full paths
     * kept in selectUrl.
     */
    private String url;

    List<String> urlList;
    /**
     * Selected pictures as full paths; it survives setUrl calls and is emptied only by
     * clearSelectPic.
     */
    private List<String> selectUrl;

    public EmailFileDailogAdapter(Context context) {
        this.context = context;
        this.urlList = new ArrayList<>();
        this.selectUrl = new ArrayList<>();
    }

    public void setUrl(File url) {
        this.url = url.getAbsolutePath();

        // Arrays.asList wraps the name array, so Collections.reverse flips it in place and the
        // tiles show names in the reverse of File.list order.
        List<String> list = Arrays.asList(url.list());
        Collections.reverse(list);

        this.urlList = list;

        notifyDataSetChanged();
    }

    public void setMaxSize(int size) {
        this.maxSize = size;
    }

    public void setListener(OnPicSelectChangeListener listener) {
        this.listener = listener;
    }


    private OnPicSelectChangeListener listener;

    public interface OnPicSelectChangeListener {
        void onPicSelectChangeListener();

        void showToast();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_dialog_email_pic, parent, false);
        v.setLayoutParams(new ViewGroup.LayoutParams(getScreenMetrics(context).x / 4, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Selection is keyed by the full path, so a tile shows the right state again after it is
        // rebound while scrolling.
        String dir = url + "/" + urlList.get(position);
        Glide.with(context).load(dir).into(holder.imageView);
        if (selectUrl.contains(dir)) {
            holder.imageView.setColorFilter(Color.parseColor("#77000000"));
            holder.select.setBackground(context.getDrawable(R.drawable.select_blue));
        } else {
            holder.imageView.setColorFilter(null);
            holder.select.setBackground(context.getDrawable(R.drawable.select_gray));
        }
    }

    @Override
    public int getItemCount() {
        // Caps the grid at 15 tiles, so entries past the 15th of the reversed list are never
        // shown.
        return urlList.size() <= 15 ? urlList.size() : 15;
    }

    public List<String> getSelectedPic() {
        return selectUrl;
    }


    class ViewHolder extends RecyclerView.ViewHolder {


        ImageView imageView;
        ImageView select;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.item_dailog_email_pic);
            // Starts unselected; the tint and badge are set again on each bind and on click.
            imageView.setColorFilter(null);
            select = (ImageView) itemView.findViewById(R.id.item_dailog_email_select);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The cap is the "maxsize" int in the "maxsize" preferences file, with 4 as
                    // the default.
                    SharedPreferences sp = context.getSharedPreferences("maxsize", Context.MODE_PRIVATE);
                    // getPosition gives this holder's current position, so the path is the one
                    // drawn on the tapped tile.
                    String dir = url + "/" + urlList.get(getPosition());

                    //已选中则取消，否则在未达到上限时选中
                    if (selectUrl.contains(dir)) {
                        selectUrl.remove(dir);
                        imageView.setColorFilter(null);
                        select.setBackground(context.getDrawable(R.drawable.select_gray));
                    } else {
                        int size = sp.getInt("maxsize", 4);
                        // With a cap of 4 and four paths already chosen, a fifth tap shows the
                        // toast and leaves the selection as it was.
                        if (selectUrl.size() >= size) {
                            listener.showToast();
                            return;
                        }

                        selectUrl.add(dir);
                        imageView.setColorFilter(Color.parseColor("#77000000"));
                        select.setBackground(context.getDrawable(R.drawable.select_blue));
                    }


                    // Fires whenever a tap leaves exactly one path selected: on the first pick,
                    // and also when a deselect brings the count from two down to one.
                    if (listener != null && selectUrl.size() == 1) {
                        listener.onPicSelectChangeListener();
                    }

                }
            });


        }
    }

    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        Point point = new Point(w_screen, h_screen);
        return point;
    }


    public boolean isSelectPic() {
        return isSelectPic;
    }


    /**
     * Only empties the list, so tiles keep their tint and badge until they are bound again.
     */
    public void clearSelectPic() {
        selectUrl.clear();
    }
}
