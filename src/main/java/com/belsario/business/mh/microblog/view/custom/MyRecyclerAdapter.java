/*
 * Shows a list of status items as rows of an item layout. onHolderCreate inflates one row and
 * wraps it in MyHolder, which looks up the row's child views once so binds can reuse them.
 * onHolderBind fills the name, time, source and HTML body of each item, and shows the item's
 * picture through Glide when the item has one. Rows are recycled, so every bind sets the picture
 * view's visibility to clear what an earlier item left.
 */
package com.belsario.business.mh.microblog.view.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belsario.R;
import com.belsario.business.mh.microblog.data.IStatus;
import com.belsario.business.mh.newhomepage.view.custom.HPNoScrollGridView;
import com.belsario.questionnaire.view.adapter.BaseRecyclerAdapter;

public class MyRecyclerAdapter extends BaseRecyclerAdapter<IStatus> {

    /**
     * Context handed to Glide.with, so image loads are bound to this context's lifecycle.
     */
    private Context mContext ;

    public MyRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onHolderCreate(ViewGroup parent,int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // parent still lets the row's layout params be resolved.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_microbolg,parent,false);
        return new MyHolder(layout);
    }

    @Override
    public void onHolderBind(RecyclerView.ViewHolder viewHolder, int RealPosition, IStatus data) {

        // Only MyHolder rows are filled, and other holder types are left as they are. The
        // auto-link mask is set before setText because links are found when the text is set, so
        // the HTML body gets clickable links.
        if (viewHolder instanceof MyHolder){
            ((MyHolder) viewHolder).tv_name.setText(data.user.screen_name);
            ((MyHolder) viewHolder).tv_time.setText(data.created_at);
            ((MyHolder) viewHolder).tv_place.setText(data.source);


            ((MyHolder) viewHolder).tv_context.setAutoLinkMask(Linkify.ALL);

            ((MyHolder) viewHolder).tv_context.setText(Html.fromHtml(data.text));
            // An empty bmiddle_pic means no picture, so the image view is hidden. Setting GONE in
            // that branch keeps a recycled row from still showing the previous item's picture.
            if(!"".equals(data.bmiddle_pic)){
                ((MyHolder) viewHolder).niv_context.setVisibility(View.VISIBLE);
                // centerCrop fills the view, the loading drawable shows until the image arrives,
                // and crossFade fades it in.
                Glide.with(mContext).load(data.bmiddle_pic)
                        .centerCrop().placeholder(R.drawable.loading_pic).crossFade()
                        .into(((MyHolder) viewHolder).niv_context);
            }else{
                ((MyHolder) viewHolder).niv_context.setVisibility(View.GONE);
            }





        }

    }
    /**
     * Holds view references found once per inflated row, so later binds do no further findViewById
     * lookups.
     */
    class MyHolder extends Holder{
        TextView tv_name;
        TextView tv_time;
        TextView tv_place;
        TextView tv_context;
        LinearLayout ll_fromOther;
        TextView tv_ohther;
        ImageView niv_context;
        ImageView niv_other;
        HPNoScrollGridView nsgv;

        public MyHolder(View itemView) {
            super(itemView);
            tv_name =(TextView) itemView.findViewById(R.id.item_microbolg_tvname);
            tv_time = (TextView)itemView.findViewById(R.id.item_microblog_tvtime);
            tv_place = (TextView)itemView.findViewById(R.id.item_microblog_tvplace);
            tv_context = (TextView)itemView.findViewById(R.id.item_microblog_tvcontext);
            ll_fromOther = (LinearLayout)itemView.findViewById(R.id.item_microblog_llfromother);
            tv_ohther = (TextView)itemView.findViewById(R.id.item_microblog_othertv);
            niv_context = (ImageView)itemView.findViewById(R.id.item_microblog_contextimage);
            niv_other = (ImageView)itemView.findViewById(R.id.item_microblog_otheriv);
            nsgv = (HPNoScrollGridView)itemView.findViewById(R.id.item_microblog_nsgv);

        }



    }
}
