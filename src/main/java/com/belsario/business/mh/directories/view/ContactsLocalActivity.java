/*
 * Lists contacts returned by an asynchronous ContentResolver query under a floating section-letter
 * header, and opens ContactDetailActivity for a tapped contact. onCreate wires the RecyclerView,
 * adapter, divider and scroll listener, then starts the query, whose results arrive in
 * onQueryFinished. The scroll listener keeps the overlay's letter in step with the top row and
 * slides the overlay as the next section nears. onContactClick builds the extras that
 * ContactDetailActivity reads on its local path.
 */
package com.belsario.business.mh.directories.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.core.view.DividerLine;
import com.belsario.business.mh.directories.controller.ContactsLocalAsyncQueryHandler;
import com.belsario.business.mh.directories.controller.DirectoriesFun;
import com.belsario.business.mh.directories.data.Person;
import com.belsario.business.mh.directories.portocol.OnContactClickListener;
import com.belsario.business.mh.directories.portocol.QueryListener;
import com.belsario.business.mh.directories.view.adapter.ContactLocalAdapter;

import java.util.ArrayList;

public class ContactsLocalActivity extends DirectoriesFun implements
		View.OnClickListener, QueryListener,OnContactClickListener{
	private ImageButton btnBack;
	private RecyclerView localRecycler;
	
	private View stickyOverlay;
	private TextView stickyTv;
	private View stickyView;
	private View transInfoView;
	/**
	 * Scratch values for the scroll listener, rewritten on every scroll event.
	 */
	private int dealtY;
	private String stickyLetter;
	private int transViewStatus;
	
	private ContactLocalAdapter adapter;
	private ArrayList<Person> dataList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mlayout_contactslocal);
		setStatusBarTint();
		btnBack = (ImageButton) findViewById(R.id.contactslocal_back);
		btnBack.setOnClickListener(this);
		localRecycler = (RecyclerView) findViewById(R.id.contactslocal_recycler);
		LinearLayoutManager layoutManager = new LinearLayoutManager(ContactsLocalActivity.this,LinearLayoutManager.VERTICAL,false);
		localRecycler.setLayoutManager(layoutManager);
		stickyOverlay = findViewById(R.id.contactlocal_sticky);
		stickyTv = (TextView) stickyOverlay.findViewById(R.id.msticky_index);
		adapter = new ContactLocalAdapter(ContactsLocalActivity.this);
		adapter.setContactClickListener(this);
		localRecycler.setAdapter(adapter);
		DividerLine dividerLine = new DividerLine(1,20,20);
		dividerLine.setSize(1);
		dividerLine.setColor(getResources().getColor(R.color.color_bg_gray1));
		localRecycler.addItemDecoration(dividerLine);
		setScrollListener();

		findViewById(R.id.dir_local_search).setOnClickListener(this);

		// Results come back through this activity's QueryListener callback, onQueryFinished.
		ContactsLocalAsyncQueryHandler phoneQueryHandler = new ContactsLocalAsyncQueryHandler(getContentResolver(),this);
		startQuery(phoneQueryHandler);
	}
	
	private void setScrollListener(){
		localRecycler.setOnScrollListener(new RecyclerView.OnScrollListener(){
			@Override
		    public void onScrolled(RecyclerView recyclerView,int dx, int dy) {
				// Reads the letter from the row under the overlay's horizontal centre, 5 px below
				// the top; a row without a content description leaves the letter unchanged.
				stickyView = localRecycler.findChildViewUnder(stickyOverlay.getMeasuredWidth() / 2, 5);
		        if(null!=stickyView&&null!=stickyView.getContentDescription()){
		        	stickyLetter = (String) stickyView.getContentDescription();
		        	if (!TextUtils.equals(stickyLetter,stickyTv.getText())){
		        		stickyTv.setText(stickyLetter);
		        	}
		        }
		        
		        // The row just below the overlay's bottom edge sets the offset. With tag 2 and a
		        // positive top, the overlay moves by that top minus the overlay height, so a top
		        // of 40 and a height of 60 lift it 20 px. Tag 3 resets the offset.
		        transInfoView = localRecycler.findChildViewUnder(stickyOverlay.getMeasuredWidth() / 2, stickyOverlay.getMeasuredHeight() + 1);
		        if(null!=transInfoView&&null!=transInfoView.getTag()){
		        	transViewStatus = (int)transInfoView.getTag();
		            dealtY = transInfoView.getTop() - stickyOverlay.getMeasuredHeight();
		            if (transViewStatus== 2){
		                if (transInfoView.getTop() > 0){
		                    stickyOverlay.setTranslationY(dealtY);
		                } else {
		                    stickyOverlay.setTranslationY(0);
		                }
		            }else if (transViewStatus == 3){
		                stickyOverlay.setTranslationY(0);
		            }
		        }
		        super.onScrolled(recyclerView, dx, dy);
		    }
		});
	}

	@Override
	public void onClick(View v) {
		if (R.id.contactslocal_back == v.getId()) {
			backView();
		} else if (R.id.dir_local_search == v.getId()) {
			Intent intent = new Intent(this, OfficeSearchActivity.class);
			intent.putExtra("search_type", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	@Override
	public void onQueryFinished(ArrayList<Person> list) {
		dataList = list;
		adapter.addData(dataList);
		// An empty result leaves the overlay as it was and sets no letter.
		if(dataList.size()>0){
			stickyOverlay.setVisibility(View.VISIBLE);
			stickyTv.setText(dataList.get(0).fLetter);
		}
	}

	@Override
	public void onContactClick(int pos, Person person) {
		Bundle bundle = new Bundle();
		// Only the fields that are set are added, so missing ones fall back to
		// ContactDetailActivity's defaults (-1 id, 0 photo id); no "is" flag is added, which
		// selects the local path there.
		if(person.contactId!=-1){
			bundle.putInt("contactId", person.contactId);
		}
		if(person.name!=null){
			bundle.putString("name", person.name);
		}
		if(person.photoID!=null){
			bundle.putLong("photoID", person.photoID);
		}
		// The detail screen reads the phone's length, so a contact opened from here must have a
		// phone.
		if(person.phone!=null){
			bundle.putString("phone", person.phone);
		}
		showActivity(this, ContactDetailActivity.class, bundle);
	}
}
