/*
 * Shows a questionnaire passed in through the intent as a scrolling list with a title header and a
 * submit footer, then checks the answers and submits them. onCreate reads the "dataList", "title"
 * and "pos" extras and loads the list into JoinQnAdapter. The footer button runs checkResult,
 * which turns each answer into a question-id/answer pair, keeps the first pair per id, and passes
 * the pairs as JSON to the inherited submitQnAns. onSubmitResult, overridden from the base class,
 * returns "pos" to the caller only on success and closes the screen in both cases.
 */
package com.belsario.questionnaire.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belsario.core.utils.OnceClickListener;
import com.belsario.questionnaire.R;
import com.belsario.questionnaire.control.QuestionNaireFun;
import com.belsario.questionnaire.data.KVPair;
import com.belsario.questionnaire.data.TopicAsLocal;
import com.belsario.questionnaire.view.adapter.JoinQnAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class JoinQnActivity extends QuestionNaireFun {

	private RecyclerView recyclerView; //问卷列表
	private JoinQnAdapter adp;
	
	/**
	 * checkResult reads row i from the adapter's list but takes the question id from
	 * dataList.get(i), so both lists are read in the same order.
	 */
	private ArrayList<TopicAsLocal> dataList;
	
	/**
	 * Index supplied by the caller; it is handed back unchanged with result code 1 after a
	 * successful submit.
	 */
	private int pos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_joinqn);
		
		recyclerView = (RecyclerView)findViewById(R.id.joinqn_hfrecycler);
		
        // The launching intent must carry extras, since getExtras() is dereferenced directly here
        // and below.
        dataList = getIntent().getExtras().getParcelableArrayList("dataList");
        String title = getIntent().getExtras().getString("title");
        pos = getIntent().getExtras().getInt("pos");
		
		adp = new JoinQnAdapter(this);
		
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        
        // With a null or empty list, no adapter, header or footer is attached, so there is no
        // submit button.
        if(dataList != null && dataList.size() > 0){
        	recyclerView.setAdapter(adp);
        	adp.addDatas(dataList);
        	setHeaderAndFooter(recyclerView,title);
        }
	}
	
	private void setHeaderAndFooter(RecyclerView recyclerView,String title) {  
		
        /*添加头部布局*/  
        View header = LayoutInflater.from(this).inflate(R.layout.header_hfqtlist, recyclerView, false);
        TextView qt_title = (TextView)header.findViewById(R.id.qt_title);
        qt_title.setText(title == null ? "问卷调查" : title);
      
        /*添加底部布局*/  
        View footer =LayoutInflater.from(this).inflate(R.layout.footer_submit, recyclerView, false);
        footer.findViewById(R.id.btn_submit).setOnClickListener(new OnceClickListener(){

			@Override
			public void onOnceClick(View v) {				
				checkResult();				
			}});
        
        adp.setHFView(header, footer);
    } 
	
    @Override
    protected void onSubmitResult(boolean result) {
    	// A failed submit sets no result and still finishes, so the caller receives no "pos".
    	super.onSubmitResult(result);
    	
    	if(result){
    		Intent intent = new Intent();
    		intent.putExtra("pos", pos);
    		setResult(1, intent);    		
    	}
    	
    	finish();
    }

	public void checkResult() {//检查全部题目是否回答完毕
		
		ArrayList<KVPair> array = new ArrayList<KVPair>();
		String result = "";
		
		ArrayList<TopicAsLocal> itemList = adp.getDataList();
		
		for(int i=0;i<itemList.size();i++){
			// The type is stored as a string and parsed here; a non-numeric value throws
			// NumberFormatException.
			int type = Integer.valueOf(itemList.get(i).getType());//题目类型：0：单选题，1：多选题，2：问答题，3：评价题
			
			result = "";
			
			switch(type){
			case 1:
				ArrayList<String> selList = itemList.get(i).getSelectArray();
				// Multiple choices are joined with commas, e.g. ["A","C"] gives "A,C"; an empty
				// selection leaves "" for the check below.
				for (int j = 0; j < selList.size(); j++) {
					if(j==0){
						result += selList.get(j);
					}else{
						result += "," +selList.get(j);
					}
				}
				break;
			case 0:
				// Answers are sent 1-based, so selected index 0 is sent as "1"; no selection (-1)
				// leaves "" and is caught as unanswered below.
				int sel = itemList.get(i).getSelectItem();
				result = sel < 0 ? "" : String.valueOf(sel+1);
				break;
			case 2:
				result =itemList.get(i).getCompSrt();
				// Both a real null and the literal text "null" count as unanswered; an empty
				// string is caught by the "" check further down.
				if (result == null || "null".equals(result)) {
					recyclerView.smoothScrollToPosition(i);
					Toast.makeText(this, "您有题目没有填写", Toast.LENGTH_SHORT).show();
					array.clear();
					return;
				}
				break;
			case 3:
				int s = itemList.get(i).getStar();
				// A star count of 0 means no rating was given.
				if (s == 0) {
					recyclerView.smoothScrollToPosition(i);
					Toast.makeText(this, "您有题目没有填写", Toast.LENGTH_SHORT).show();
					array.clear();
					return;
				}
				
				result = String.valueOf(s);
				break;
			default:
				// 其他类型的题目不参与检查与提交
				continue;
			}
			
			// Each unanswered case scrolls to the first such question, shows the toast and returns
			// without submitting.
			if("".equals(result)){
				recyclerView.smoothScrollToPosition(i);
				Toast.makeText(this, "您有题目没有填写", Toast.LENGTH_SHORT).show();
				array.clear();	
				return;
			}
			
			array.add(new KVPair(dataList.get(i).getQuestionid(), result));
									
		}
		
		// Only the first answer for each question id is kept.
		array = removeDuplicateWithOrder(array);
		
		Gson gson = new Gson();
		submitQnAns(gson.toJson(array));     //  提交问卷答案
		
	}
	
	/**
	 * Removes later pairs whose key was already seen and keeps the original order, e.g.
	 * [(q1,"1"),(q2,"A"),(q1,"3")] becomes [(q1,"1"),(q2,"A")].
	 */
	public static ArrayList<KVPair> removeDuplicateWithOrder(ArrayList<KVPair> list){
		ArrayList<KVPair> newList = new ArrayList<KVPair>();
		Iterator<KVPair> it = list.iterator();
		HashSet<String> set = new HashSet<String>();
		while(it.hasNext()){
			KVPair tmp = it.next();			
			if(!set.contains(tmp.key)){
				set.add(tmp.key);
				newList.add(tmp);
			}			
		}
		return newList;
	}
		
	public void back(View view){
		finish();
	}
}
