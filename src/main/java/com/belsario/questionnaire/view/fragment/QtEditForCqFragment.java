/*
 * Builds a choice question made of a title, a growing list of option fields and, for multi-choice,
 * a limit on how many options may be picked. newInstance stores the type and an edit flag.
 * onCreateView styles the tabs for type 16 and, in edit mode, rebuilds one EditText per stored
 * option. A single click listener switches between single choice (8) and multi-choice (16), adds
 * option fields and opens a dialog for picking the limit. On confirm it joins the non-empty
 * options with CRLF, then inserts or updates the row. maxSele is shared by these paths: the dialog
 * sets it, adding a field can raise it, and confirm clamps it before saving.
 */
package com.belsario.questionnaire.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.core.utils.OnceClickListener;
import com.belsario.questionnaire.R;
import com.belsario.questionnaire.data.db.QnDbUtil;
import com.belsario.questionnaire.view.custom.FmgSkipListener;
import com.belsario.questionnaire.view.custom.NsListView;
import com.belsario.questionnaire.view.custom.RightTopTVInterface;

/**
 * 在对某个题目修改时需要的参数：
 * 1:题目id，内容，选项，最大选择数
 */

public class QtEditForCqFragment extends Fragment {
    private TextView tv_sqc;
    private TextView tv_dqc;
    private TextView btn_ms;
    private TextView tv_addqs;
    private EditText et_title;
    private LinearLayout qc_ll;
    private LinearLayout zdxz_contain;
    private LinearLayout zdxz;
    private TextView tvSelCount;
    /**
     * Created on the first limit click and reused later; only its adapter is replaced.
     */
    private AlertDialog dialog;

    private RightTopTVInterface rightTopTV;
    private FmgSkipListener skipListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        rightTopTV = (RightTopTVInterface) activity;
        skipListener = (FmgSkipListener) activity;
    }
    public static QtEditForCqFragment newInstance(Bundle args, int _type, boolean b) {
        QtEditForCqFragment cqFragment=new QtEditForCqFragment();
        args.putInt("sqc_type", _type);
        args.putBoolean("mode", b);
        cqFragment.setArguments(args);
        return cqFragment;
    }
    /**
     * Overwritten from sqc_type in onCreateView; the tab clicks then switch it between 8 and 16.
     */
    private int _type=8;//默认为单项选择
    private Boolean Imode=false;//是否为修改选项标识
    private int modifyqtid;
    /**
     * A value equal to the number of option fields means no limit and is shown as 不限.
     */
    private int maxSele=1;//默认为单选

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Imode=getArguments().getBoolean("mode");
        _type=getArguments().getInt("sqc_type",-1);
        rightTopTV.setRightTopTV(4);

        final View view=inflater.inflate(R.layout.fmg_qtcq,container,false);
        et_title=(EditText)view.findViewById(R.id.q_title);
        tv_sqc=(TextView)view.findViewById(R.id.q_sqc);
        tv_dqc =(TextView)view.findViewById(R.id.q_dqc);
        btn_ms=(TextView)view.findViewById(R.id.q_btn_makesure);
        tv_addqs=(TextView)view.findViewById(R.id.q_addqs);
        qc_ll=(LinearLayout)view.findViewById(R.id.q_qclinear);
        zdxz_contain = (LinearLayout) view.findViewById(R.id.zdxz_contain);
        zdxz = (LinearLayout) view.findViewById(R.id.zdxz);
        tvSelCount = (TextView) view.findViewById(R.id.tvselcount);
        zdxz.setOnClickListener(onceClickListener);
        tv_sqc.setOnClickListener(onceClickListener);
        tv_dqc.setOnClickListener(onceClickListener);
        btn_ms.setOnClickListener(onceClickListener);
        tv_addqs.setOnClickListener(onceClickListener);

        // Only type 16 is restyled here: the multi tab is highlighted and the limit row is shown.
        // Any other value leaves the tabs as inflated.
        if(_type==16){
            tv_sqc.setBackgroundColor(getResources().getColor(R.color.white));
            tv_sqc.setTextColor(getResources().getColor(R.color.color_topbar));
            tv_dqc.setBackgroundColor(getResources().getColor(R.color.color_topbar));
            tv_dqc.setTextColor(getResources().getColor(R.color.white));
            zdxz_contain.setVisibility(View.VISIBLE);}
        if(Imode){//修改题目内容时

            modifyqtid=getArguments().getInt("modifyqtid");
            et_title.setText(getArguments().getString("content"));
            String selection=getArguments().getString("selection");
            maxSele = getArguments().getInt("maxsel");
            // Options are stored as one CRLF-joined string, the same separator the confirm handler
            // writes; for example "Red\r\nBlue" becomes two fields.
            String[] selecs=selection.split("\\r\\n");
            // Removes the inflated option fields first, so the child count equals the stored
            // option count, which the limit display below relies on.
            qc_ll.removeAllViews();
            for(int i=0;i<selecs.length;i++){
                EditText editText=new EditText(getActivity());
                ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                editText.setLayoutParams(params);
                editText.setTextSize(13);
                editText.setHint("修改选项");
                // Each option is capped at 20 characters.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                editText.setTextColor(getActivity().getResources().getColor(R.color.color_black));
                editText.setBackgroundResource(R.drawable.qnet_squarebotton);
                editText.setText(selecs[i]);
                qc_ll.addView(editText);
            }
            // For example, 3 options with maxsel 3 shows 不限, while maxsel 2 shows "2".
            if (maxSele == qc_ll.getChildCount()){
                tvSelCount.setText("不限");
            }else {
                tvSelCount.setText(String.valueOf(maxSele));
            }

        }
        return view;
    }
     OnceClickListener onceClickListener=new OnceClickListener() {
        @Override
        public void onOnceClick(View v) {
            //单选题
            if(v.getId()==R.id.q_sqc){
                // maxSele keeps its value when switching to single choice; it is saved unchanged
                // for type 8 because confirm clamps it only for type 16.
                tv_sqc.setBackgroundColor(getResources().getColor(R.color.color_topbar));
                tv_sqc.setTextColor(getResources().getColor(R.color.white));
                tv_dqc.setBackgroundColor(getResources().getColor(R.color.white));
                tv_dqc.setTextColor(getResources().getColor(R.color.color_topbar));
                zdxz_contain.setVisibility(View.GONE);
                _type=8;

            }else if(v.getId()==R.id.q_dqc){//多选题
                tv_sqc.setBackgroundColor(getResources().getColor(R.color.white));
                tv_sqc.setTextColor(getResources().getColor(R.color.color_topbar));
                tv_dqc.setBackgroundColor(getResources().getColor(R.color.color_topbar));
                tv_dqc.setTextColor(getResources().getColor(R.color.white));
                zdxz_contain.setVisibility(View.VISIBLE);
                _type=16;
            }else if(v.getId()==R.id.q_btn_makesure){//确定
                if("".equals(et_title.getText().toString())){
                    Toast.makeText(getActivity(),"您还没有输入题目名称",Toast.LENGTH_SHORT).show();
                }
                else if("".equals(((EditText)qc_ll.getChildAt(0)).getText().toString())||"".equals(((EditText)qc_ll.getChildAt(1)).getText().toString())){
                    Toast.makeText(getActivity(),"至少两个选项",Toast.LENGTH_SHORT).show();
                }else{
                    //检查输入选项，必须是两个以上大于一个
                    String qsList="";
                    int optCount=0;
                    // Joins the non-empty options with CRLF and counts them; for example "A", "",
                    // "B" gives "A\r\nB" and optCount 2.
                    for(int i=0;i<qc_ll.getChildCount();i++){
                        String opt=((EditText)qc_ll.getChildAt(i)).getText().toString();
                        if("".equals(opt)){
                            continue;
                        }
                        qsList+=(optCount==0?"":"\r\n")+opt;//最后一个不需要换行
                        optCount++;

                    }
                    // For multi-choice, a limit of 1 or a limit above the saved option count
                    // becomes that count, which means unlimited. For example, maxSele 4 with 3
                    // filled options is saved as 3.
                    if (_type == 16 && (maxSele == 1 || maxSele > optCount)){
                        maxSele = optCount;
                    }
                    //更新数据库
                    ContentValues cv=new ContentValues();
                    // qnid comes from the caller's Bundle, and Bundle.getInt returns 0 when it is
                    // absent.
                    cv.put("qt_name", et_title.getText().toString());
                    cv.put("qn_id", QtEditForCqFragment.this.getArguments().getInt("qnid"));
                    cv.put("qt_maxsel", maxSele);
                    cv.put("qt_selection", qsList);
                    cv.put("qt_type", _type);
                    // Edit mode rewrites the row identified by modifyqtid; otherwise a new row is
                    // inserted.
                    if(Imode){
                        QnDbUtil.updateQT(getActivity(), cv, modifyqtid);
                    }else{
                        QnDbUtil.intertQT(getActivity(), cv);
                    }

                    // Reached only after validation passes and the row is written.
                    skipListener.SkipFragment(null, 2);

                }
            }else if (v.getId() == R.id.q_addqs){
                // Appends an empty option field at the end of the list.
                EditText editText=new EditText(getActivity());
                ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                editText.setLayoutParams(params);
                editText.setTextSize(13);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                editText.setTextColor(getActivity().getResources().getColor(R.color.color_black));
                editText.setHint("添加新选项");
                editText.setBackgroundResource(R.drawable.qnet_squarebotton);
                // If the limit equalled the old field count, meaning unlimited, it is raised so
                // that it stays unlimited; for example 3 fields with maxSele 3 give maxSele 4
                // after the add.
                if (maxSele == qc_ll.getChildCount()){
                    maxSele++;
                }
                qc_ll.addView(editText);
                editText.requestFocus();
            }else if (v.getId() == R.id.zdxz){
                // With two or fewer fields the only possible limit is 2, which equals the count,
                // so the dialog is not opened.
                if (qc_ll.getChildCount() > 2){

                    // Offers limits from 2 up to the field count; for example 4 fields give "2",
                    // "3" and "4".
                    String[] strs = new String[qc_ll.getChildCount() - 1];
                    for (int i = 0; i < strs.length; i++){
                        strs[i] = String.valueOf(i + 2);
                    }
                    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.dialog, strs);
                    // show() runs before setContentView and the view lookups, so the dialog is
                    // already created when its content is replaced.
                    if (dialog == null){
                        dialog = new AlertDialog.Builder(getActivity()).create();
                        dialog.show();
                        dialog.setContentView(R.layout.item_preview_sele);
                        dialog.setTitle("设置选择上限");
                        dialog.findViewById(R.id.tv_qtname).setVisibility(View.GONE);
                        NsListView nsListView = (NsListView) dialog.findViewById(R.id.nslv_qt);
                        nsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Position 0 maps to a limit of 2, matching the list built above.
                                maxSele = position + 2;
                                if (maxSele == qc_ll.getChildCount()){
                                    tvSelCount.setText("不限");
                                }else {
                                    tvSelCount.setText(String.valueOf(maxSele));
                                }
                                dialog.dismiss();

                            }
                        });
                        nsListView.setAdapter(adapter);
                    }else {
                        // Later opens reuse the dialog and its click listener, swapping in a list
                        // sized to the current field count.
                        dialog.show();
                        NsListView nsListView = (NsListView) dialog.findViewById(R.id.nslv_qt);
                        nsListView.setAdapter(adapter);
                    }


                }

            }

        }
    };
}
