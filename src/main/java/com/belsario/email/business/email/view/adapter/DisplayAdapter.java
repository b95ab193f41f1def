/*
 * Shows a grid of local files as attachments in a RecyclerView, keeping their paths in one list.
 * getItemViewType sorts each path into a picture item or a file item by the end of its file name.
 * onCreateViewHolder inflates the matching layout at a fixed share of the screen width.
 * onBindViewHolder fills in a Glide thumbnail, or a type icon and the name, plus a formatted size.
 * insertData, setData and deletData change the list and redraw every item with
 * notifyDataSetChanged, and each item's cancel icon calls deletData.
 */
package com.belsario.email.business.email.view.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belsario.core.utils.FileManager;
import com.belsario.email.R;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示附件的adater
 */

public class DisplayAdapter extends RecyclerView.Adapter<DisplayAdapter.ViewHolder> {

    /**
     * Used for Glide, layout inflation, the screen metrics and the FileManager icon lookup.
     */
    private Context context;

    //图片的item类型
    private static int TYPE_PIC = 1;
    //文件的ItemType
    private static int TYPE_FILE = 2;

    /**
     * Paths of the shown files, where the list index is the adapter position; getData hands out
     * this same list object.
     */
    private List<String> list;

    public DisplayAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Positions past the end get -1, which onCreateViewHolder treats as a file item because it
        // only tests for TYPE_PIC.
        if (list.size() - 1 < position) {
            return -1;
        }

        String name = getFileName(position);

        // Matching is case-sensitive and checks only the end of the name, so "a.PNG" becomes a
        // file item while "ajpg" counts as a picture.
        if (name.endsWith("jpg") || name.endsWith("jpeg") || name.endsWith("png")) {
            return TYPE_PIC;
        }

        return TYPE_FILE;
    }

    /**
     * Returns the last segment of the stored path, e.g. "/sdcard/x/report.pdf" gives "report.pdf".
     */
    public String getFileName(int position) {
        File file = new File(list.get(position));
        String name = file.getName();
        return name;

    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {

        // The type is worked out again from the path, so the branch taken matches the layout that
        // onCreateViewHolder inflated for this row.
        int type = getItemViewType(pos);

        if (type == TYPE_PIC) {
            //绑定显示图片的holder
            Glide.with(context).load(list.get(pos)).into(holder.iv_dispaly_pic);

            // A failure while reading the size is only printed, and the size text keeps whatever
            // it showed before.
            try {
                long size = getFileSize(new File(list.get(pos)));
                holder.tv_dispaly_pic.setText(FormetFileSize(size));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Tapping the cancel icon drops the entry at the bound position from the list and
            // redraws all items.
            holder.iv_dispaly_pic_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletData(pos);
                }
            });


        } else {

            String name = getFileName(pos);

            // FileManager picks the background icon from the file name.
            holder.iv_dispaly.setBackgroundResource(FileManager.getPostfixIcon(context,name));
            holder.tv_dispaly.setText(name);
            try {
                long size = getFileSize(new File(list.get(pos)));
                holder.tv_dispaly_file_size.setText(FormetFileSize(size));
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.iv_dispaly_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletData(pos);
                }
            });

        }


    }


    /**
     * 取得文件大小
     */
    private static long getFileSize(File f) throws Exception {
        // Returns 0 when the file does not exist; otherwise the size comes from
        // FileInputStream.available() on a new stream, which is then closed.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            size = fis.available();
            fis.close();
        }
        return size;
    }

    /**
     * Picks the largest 1024-based unit the size reaches and prints two decimals: 1536 gives
     * 1536/1024 = 1.5, shown as "1.50KB", and 500 gives "500.00B"; 0 is special-cased to "0B".
     */
    private static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0) {
            fileSizeString = "0B";
        } else {
            if (fileS < 1024) {
                fileSizeString = df.format((double) fileS) + "B";
            } else if (fileS < 1048576) {
                fileSizeString = df.format((double) fileS / 1024) + "KB";
            } else if (fileS < 1073741824) {
                fileSizeString = df.format((double) fileS / 1048576) + "MB";
            } else {
                fileSizeString = df.format((double) fileS / 1073741824) + "GB";
            }
        }
        return fileSizeString;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        ViewHolder holder;

        if (type == TYPE_PIC) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_dispaly_pic, parent, false);
            // Every item is half the screen width wide and a third of that width tall, e.g. 540 by
            // 360 pixels on a screen 1080 pixels wide.
            v.setLayoutParams(new ViewGroup.LayoutParams(getScreenMetrics(context).x / 2,
                    getScreenMetrics(context).x / 3));
            holder = new ViewHolder(v);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_dispaly_otherfile, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(getScreenMetrics(context).x / 2,
                    getScreenMetrics(context).x / 3));
            holder = new ViewHolder(view);
        }

        return holder;
    }

    /**
     * Appends one entry and redraws every item; entries are read back as file paths by getFileName
     * and Glide.
     */
    public void insertData(String fileId) {
        this.list.add(fileId);
        notifyDataSetChanged();
    }

    public void deletData(int pos) {
        this.list.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Adds the given paths after the current ones rather than replacing them.
     */
    public void setData(List<String> lists) {
        this.list.addAll(lists);
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return this.list;
    }


    /**
     * Looks up the views of both layouts; onBindViewHolder uses only the fields that belong to the
     * row's own type.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_dispaly_pic;
        TextView tv_dispaly_pic;
        ImageView iv_dispaly_pic_cancel;

        ImageView iv_dispaly;
        TextView tv_dispaly;
        ImageView iv_dispaly_cancel;
        TextView tv_dispaly_file_size;

        public ViewHolder(View v) {

            super(v);

            iv_dispaly_pic = (ImageView) v.findViewById(R.id.iv_dispaly_pic);
            tv_dispaly_pic = (TextView) v.findViewById(R.id.tv_dispaly_pic);
            iv_dispaly_pic_cancel = (ImageView) v.findViewById(R.id.iv_dispaly_cancel_pic);

            iv_dispaly = (ImageView) v.findViewById(R.id.iv_display_file);
            tv_dispaly = (TextView) v.findViewById(R.id.tv_display_file);
            iv_dispaly_cancel = (ImageView) v.findViewById(R.id.iv_dispaly_cancel);
            tv_dispaly_file_size = (TextView) v.findViewById(R.id.tv_dispaly_file_size);


        }
    }


    /**
     * Returns the display width and height in pixels from the app resources; only x is used to
     * size items.
     */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        Point point = new Point(w_screen, h_screen);
        return point;
    }


}
