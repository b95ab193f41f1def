/*
 * Shows the contacts home screen: fixed entry rows built by initForms, plus two sections of
 * locally stored people read from OftensUtil and FollowsUtil. Each time the screen resumes,
 * message 1 clears the adapter and reads the oftens list, then queues message 2. Message 2 reads
 * the follows list and hands both lists to the adapter, so the sections reflect database changes
 * made elsewhere. Row taps arrive through onFormsClick with a type that selects entry rows, person
 * rows or type 3 rows.
 */
package com.belsario.business.mh.directories.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.belsario.R;
import com.belsario.core.view.DividerLine;
import com.belsario.business.mh.directories.controller.DirectoriesFun;
import com.belsario.business.mh.directories.data.Forms;
import com.belsario.business.mh.directories.data.Person;
import com.belsario.business.mh.directories.data.db.FollowsUtil;
import com.belsario.business.mh.directories.data.db.OftensUtil;
import com.belsario.business.mh.directories.view.adapter.DireAdapter;
import com.belsario.business.mh.directories.view.adapter.FormsClickListener;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.OnceClickListener;
import com.belsario.webmodule.view.WebModuleOaActivity;

import java.util.ArrayList;

public class DirectoriesActivity extends DirectoriesFun implements FormsClickListener {

    private RecyclerView recyclerView;
    private DireAdapter adapter;
    private ArrayList<Forms> formsList;
    private ArrayList<Person> oftensList;
    private ArrayList<Person> followsList;


    /**
     * Runs on the main thread. Both database reads happen there, one queued message after the
     * other, and both lists are ready before addData.
     */
    @SuppressLint("HandlerLeak")
    Handler handler  = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                {
                    adapter.clearData();
                    oftensList = new ArrayList<>();
                    oftensList = OftensUtil.getInstance(DirectoriesActivity.this).OftensQuery();
                    // Sending a message rather than reading here splits the two database reads
                    // across two main-thread messages.
                    sendEmptyMessage(2);
                    break;
                }
                case 2:
                    followsList = new ArrayList<>();
                    followsList = FollowsUtil.getInstance(DirectoriesActivity.this).followsQuery();
                    adapter.addData(oftensList,followsList);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

    };
    private boolean isTeacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mlayout_directories);
        recyclerView = findViewById(R.id.dire_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        formsList = initForms();
        // Upper-casing makes "js" match as well as "JS".
        isTeacher = TextUtils.equals("JS",UserInfoData.getInstance(this).getRole().toUpperCase());
        adapter = new DireAdapter(formsList,isTeacher);
        adapter.setFormsClickListener(this);
        recyclerView.setAdapter(adapter);
        DividerLine dividerLine = new DividerLine(1,20,20);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.color_bg_gray1));
        recyclerView.addItemDecoration(dividerLine);
        // Opens the same search screen as DepListActivity, but with search_type 3 instead of 2.
        findViewById(R.id.dir_office_search).setOnClickListener(new OnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                Intent intent = new Intent(DirectoriesActivity.this, OfficeSearchActivity.class);
                intent.putExtra("search_type", 3);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume rather than once in onCreate picks up changes made on screens
        // opened from here.
        handler.sendEmptyMessage(1);
    }


    @Override
    public void onFormsClick(int pos,int type) {
        switch (type){
            case 1:
            {
                // Position 0 opens the office directory, 1 the local contacts, and 2 a web page
                // served from the configured server address.
                switch (pos){
                    case 0:
                        showActivity(this,OfficeContactsActivity.class);
                        break;
                    case 1:
                        showActivity(this,ContactsLocalActivity.class);
                        break;
                    case 2:
                    {
                        String url = FileManager.getIp(this) + "/zftal-mobile/txl/txl_index.html";
                        Bundle bundle = new Bundle();
                        bundle.putString("url",url);
                        bundle.putString("StrName","黄页通讯录");
                        showActivity(this,WebModuleOaActivity.class,bundle);
                    }
                    break;
                }
                break;
            }
            case 2 : {
                // pos counts adapter rows; getRealPos converts it to an index in the adapter's
                // data list, whose entry must be a Person here.
                Person mContact = (Person) adapter.getDataList().get(adapter.getRealPos(pos));
                if (mContact != null) {
                    Bundle bundle = new Bundle();
                    // Only known values are put in the bundle. A contactId of -1 and null fields
                    // are left out, so the detail screen gets no key for them.
                    if (mContact.contactId != -1) {
                        bundle.putInt("contactId", mContact.contactId);
                    }if (mContact.name != null) {
                        bundle.putString("name", mContact.name);
                    }
                    if (mContact.photoID != null) {
                        bundle.putLong("photoID", mContact.photoID);
                    }
                    if (mContact.phone != null) {
                        bundle.putString("phone", mContact.phone);
                    }
                    if (mContact.department != null) {
                        bundle.putString("department", mContact.department);
                    }
                    if (mContact.email != null) {
                        bundle.putString("email", mContact.email);
                    }
                    showActivity(this, ContactDetailActivity.class, bundle);
                }
                break;
            }
            case 3 : {
                // Position 3 refers to the oftens section, and any other type 3 position to the
                // follows section. Both pass the lists cached by the last resume.
                if (pos == 3) {
                    adapter.changeOftens(oftensList);
                } else {
                    adapter.changeFollows(followsList);
                }
                break;
            }
            default:break;

        }
    }
}
