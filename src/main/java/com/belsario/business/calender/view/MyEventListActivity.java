/*
 * Lists every event returned by orderQuery in a RecyclerView with divider lines, and opens
 * EventDetailActivity for a tapped event. The list is queried and a new adapter attached on each
 * resume, so deletions or edits made on the detail screen show when the user comes back. The
 * activity registers itself as the adapter's click listener and receives the event id of the
 * tapped row.
 */
package com.belsario.business.calender.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.belsario.business.calender.R;
import com.belsario.business.calender.controller.CalenderFun;
import com.belsario.business.calender.data.IEvent;
import com.belsario.core.view.DividerLine;
import com.belsario.business.calender.view.customcalendar.adpter.MyEventListAdapter;

import java.util.ArrayList;

public class MyEventListActivity extends CalenderFun implements MyEventListAdapter.OnEventItemClickListener{
    private RecyclerView recycler;
    private MyEventListAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<IEvent> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aty_myeventlist);
        recycler = (RecyclerView) findViewById(R.id.mel_recycler);
        layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        DividerLine dividerLine = new DividerLine(1,10,10);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.color_bg_gray1));
        recycler.addItemDecoration(dividerLine);//设置分栏

    }

    @Override
    protected void onResume() {
        super.onResume();
        arrayList = orderQuery();
        adapter = new MyEventListAdapter(this, arrayList);
        recycler.setAdapter(adapter);
        // MyHolder copies the listener when it is created. The listener therefore has to be set
        // before holders are built, or those rows ignore taps.
        adapter.setOnEventItemClickListener(this);
        // An empty result still attaches an empty adapter, which replaces any rows shown before,
        // and a short toast tells the user.
        if (arrayList.size() == 0){
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();}
    }

    public void backView(View view){
        MyEventListActivity.this.finish();
    }

    /**
     * 接口实现的事件点击事件
     * @param eventID
     */
    @Override
    public void onEventItemClick(int eventID) {
        Intent intent = new Intent(MyEventListActivity.this,EventDetailActivity.class);
        // The key "eventID" must match what EventDetailActivity reads in onCreate.
        intent.putExtra("eventID",eventID);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
