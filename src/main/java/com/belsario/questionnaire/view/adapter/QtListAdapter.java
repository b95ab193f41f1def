/*
 * Lists a questionnaire's topics through BaseRecyclerAdapter's onCreate and onBind hooks, each row
 * having a hidden action bar that a tap on the row's header area shows or hides. The shared
 * lastView keeps only one bar open at a time. The edit tab passes the topic id to a
 * TopicModifyListener; the delete tab removes the topic from the database and reloads the
 * remaining topics of the same questionnaire through setDatas.
 */
package com.belsario.questionnaire.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.core.utils.OnceClickListener;
import com.belsario.questionnaire.R;
import com.belsario.questionnaire.data.Topic;
import com.belsario.questionnaire.data.db.QnDbUtil;

public class QtListAdapter extends BaseRecyclerAdapter<Topic> {


    private Context mContext;
    private TopicModifyListener modifyListener;

    public QtListAdapter(Context context,TopicModifyListener listener) {
        mContext = context;
        modifyListener = listener;
    }

    // 自定义RecyclerView.ViewHolder
    class MyHolder extends BaseRecyclerAdapter.Holder {
        TextView tv_qtTitle, tv_qtType;//标题和类型
        TextView tv_tab1, tv_tab2;
        LinearLayout ll,cll;

        public MyHolder(View convertView) {
            super(convertView);
            tv_qtTitle = (TextView)convertView.findViewById(R.id.qt_title);
            tv_qtType = (TextView)convertView.findViewById(R.id.qt_type);
            tv_tab1 = (TextView)convertView.findViewById(R.id.qtlist_tab1);
            tv_tab2 = (TextView)convertView.findViewById(R.id.qtlist_tab2);
            ll = (LinearLayout)convertView.findViewById(R.id.qtlist_linear);
            cll = (LinearLayout)convertView.findViewById(R.id.qtlist_cll);

            tv_tab1.setOnClickListener(onceClickListener);
            tv_tab2.setOnClickListener(onceClickListener);
            cll.setOnClickListener(onceClickListener);
        }

        OnceClickListener onceClickListener = new OnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                if (v.getId() == R.id.qtlist_tab1) {
                    // Both tabs read the Topic from their parent's tag, set in onBind, so they
                    // must sit directly inside ll.
                    Topic topic = (Topic)(((LinearLayout)v.getParent()).getTag());
                    //编辑
                    modifyListener.modifyTopic(topic.getQt_id());
                } else if (v.getId() == R.id.qtlist_tab2) {
                    Topic topic = (Topic)(((LinearLayout)v.getParent()).getTag());

                    // The questionnaire id is read before the delete so the reload can query that
                    // questionnaire's remaining topics.
                    int qt = topic.getQt_id();
                    int qn = topic.getQn_id();

                    //删除按钮
                    QnDbUtil.delateQtByID(mContext, qt);

                    // Replacing the data rebinds rows, which collapses any expanded row.
                    setDatas(QnDbUtil.qtQuery(mContext, qn));
                } else if (v.getId() == R.id.qtlist_cll){//点击收缩与展开
                    // Any open bar is hidden first; a second tap on the same row leaves it closed
                    // and clears lastView, otherwise this row's bar opens and becomes lastView.
                    if (lastView!=null) lastView.setVisibility(View.GONE);
                    if (lastView==ll){
                        lastView.setVisibility(View.GONE);
                        lastView=null;
                    } else {
                        ll.setVisibility(View.VISIBLE);
                        lastView=ll;
                    }
                }
            }
        };
    }

    /**
     * This is shared by all holders and holds the single expanded view, or null when none is open.
     * It is a View reference rather than a position, so it is cleared when that view is rebound.
     */
    private View lastView = null;

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, since RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qtlist, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, Topic data) {
        // Each bind hides the bar and clears lastView if it points at this recycled view, so an
        // open bar never carries over to another topic.
        if (viewHolder instanceof MyHolder) {
            ((MyHolder) viewHolder).tv_qtTitle.setText(data.getQt_name());
            ((MyHolder) viewHolder).tv_qtType.setText("("+data.getQt_type()+")");
            ((MyHolder) viewHolder).ll.setTag(data);
            ((MyHolder) viewHolder).ll.setVisibility(View.GONE);
            if (lastView == ((MyHolder) viewHolder).ll) lastView = null;
        }
    }


//    接口
    public interface TopicModifyListener {

        /**
         * Receives the id of the topic whose edit tab was tapped.
         */
        void modifyTopic (int tid);

    }

}
