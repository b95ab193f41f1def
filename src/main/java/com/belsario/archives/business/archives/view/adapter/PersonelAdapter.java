/*
 * Backs a contact list view in which each PersonelInfo row shows a round avatar fetched with a
 * Volley ImageLoader, the person's name, a staff number line and a call button. getView recycles
 * rows through a tag holder and sizes the avatar only when a row is first inflated. It rebinds the
 * image, texts, button visibility and click handler on every call. The call button appears only
 * when a usable phone number exists, and tapping it dials that row's number.
 */
package com.belsario.archives.business.archives.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.belsario.archives.business.archives.R;
import com.belsario.core.data.LruImageCache;
import com.belsario.archives.business.archives.data.PersonelInfo;
import com.belsario.core.data.SingleRequestQueue;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.MyURLEncodeUtil;
import com.belsario.core.view.CircleNetworkImage;

import java.util.ArrayList;

/**
 * 联系人的数据显示管理器
 */
public class PersonelAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PersonelInfo> infoList;
    private int width;
    private RequestQueue mQueue;
    private LruImageCache mCache;
    private ImageLoader mImageLoader;
    /**
     * Overwritten on every getView, so after binding it holds whichever row was drawn last.
     */
    private PersonelInfo item;

    public PersonelAdapter(Context mContext, ArrayList<PersonelInfo> infoList,int width) {
        this.mContext = mContext;
        this.infoList = infoList;
        this.width=width;
        mQueue= SingleRequestQueue.getRequestQueue(mContext);
        mCache=LruImageCache.instance();
        mImageLoader=new ImageLoader(mQueue,mCache);
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public PersonelInfo getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       item = infoList.get(position);
        // 点击拨号时使用本行的联系人，而不是最后绑定的那一个
        final PersonelInfo rowItem = item;
        ViewHolder viewHolder=null;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.personel_item,null);
            viewHolder.imageView=(CircleNetworkImage)convertView.findViewById(R.id.per_item_niv);
            // Avatar side is width/4 minus a truncated 11.2% of width: for width = 1080, 270 - 120
            // gives 150 pixels. Recycled rows keep these params, so they are set only here.
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
                    (width/4-(int)(width*0.112)),(width/4-(int)(width*0.112))
                    );
            params.setMargins(0,8,5,8);
            viewHolder.imageView.setLayoutParams(params);
            viewHolder.name=(TextView)convertView.findViewById(R.id.per_item_name);
            viewHolder.Avator=(TextView)convertView.findViewById(R.id.per_item_avator);
            viewHolder.button=(ImageView) convertView.findViewById(R.id.per_item_call);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Set before each load so the placeholder shows while the image loads and the same icon
        // appears if loading fails.
        viewHolder.imageView.setDefaultImageResId(R.drawable.per_ico_default);
        viewHolder.imageView.setErrorImageResId(R.drawable.per_ico_default);
        String URL = item.getIconURL();
        URL = MyURLEncodeUtil.encodeURL(URL);
        if(URL.indexOf("http://")!=-1||URL.indexOf("https://")!=-1){
            viewHolder.imageView.setImageUrl(URL, mImageLoader);
        }else{
            viewHolder.imageView.setImageUrl("http://"+URL, mImageLoader);
        }
        viewHolder.name.setText(item.getName());
        viewHolder.Avator.setText("工号 : "+item.getRyid());
        // A number counts as usable only if it is not null, not empty and not the literal text
        // null; the equals calls on literals return false for null, so this order cannot throw.
        if( !"null".equals(item.getPhoneNumber()) && !"".equals(item.getPhoneNumber())&&item.getPhoneNumber()!=null){
            viewHolder.button.setVisibility(View.VISIBLE);
        }else{
            viewHolder.button.setVisibility(View.GONE);
        }
        // Set on every bind so a recycled button drops the handler of the row it showed before.
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String uri = "tel:" + rowItem.getPhoneNumber();
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run when mContext is not an
                    // Activity; any exception from starting the call is only logged.
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(callIntent);
                }catch (Exception e){
                    Logger.print("PersonelAdapter","电话错误");
                }
            }
        });

        return convertView;
    }

    class ViewHolder{
         CircleNetworkImage imageView;
        TextView name;
        TextView Avator;
        ImageView button;
    }
}
