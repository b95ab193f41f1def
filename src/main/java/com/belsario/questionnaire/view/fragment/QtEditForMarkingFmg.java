/*
 * Lets the user enter the text of a question and saves it through QnDbUtil with an empty
 * selection. newInstance puts the type and edit flag into the caller's Bundle, and onAttach binds
 * the host activity as both callbacks. onCreateView reads the type, wires the confirm button and,
 * in edit mode, fills in the stored text and remembers the row id. The confirm handler rejects
 * empty text, then updates that row or inserts a new one, and asks the host to move on.
 */
package com.belsario.questionnaire.view.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.core.utils.OnceClickListener;
import com.belsario.questionnaire.R;
import com.belsario.questionnaire.data.db.QnDbUtil;
import com.belsario.questionnaire.view.custom.FmgSkipListener;
import com.belsario.questionnaire.view.custom.RightTopTVInterface;

/**
 *
 * 评分题-填写
 */
public class QtEditForMarkingFmg extends Fragment {
    private RightTopTVInterface rightTopTV;
    private FmgSkipListener skipListener;
    private EditText marking_et;
    private TextView tv_ms;

    /**
     * Replaced in onCreateView by sqc_type, or by -1 if that key is absent.
     */
    private int _type = 24;
    private int modifyqtid;
    /**
     * Set from the mode argument in onCreateView; it chooses between update and insert on confirm.
     */
    private boolean Imode;

    OnceClickListener onceClickListener =new OnceClickListener() {
        @Override
        public void onOnceClick(View v) {
            if (v.getId() == R.id.btn_marking_mas){
                // Only an exact empty string is rejected; spaces pass.
                if ("".equals(marking_et.getText().toString())){
                    Toast.makeText(getActivity(),"题目不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    ContentValues cv=new ContentValues();
                    cv.put("qt_name", marking_et.getText().toString());
                    // qnid must be supplied by the caller; getInt gives 0 when it is absent.
                    cv.put("qn_id", QtEditForMarkingFmg.this.getArguments().getInt("qnid"));
                    // No options are stored for this question.
                    cv.put("qt_selection", "");
                    cv.put("qt_type", _type);
                    // Edit mode rewrites the row identified by modifyqtid; otherwise a new row is
                    // inserted.
                    if(Imode){
                        QnDbUtil.updateQT(getActivity(), cv,modifyqtid);
                    }else{
                        QnDbUtil.intertQT(getActivity(), cv);}
                    skipListener.SkipFragment(null, 2);

                }
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException unless the activity implements both interfaces.
        rightTopTV = (RightTopTVInterface) activity;
        skipListener = (FmgSkipListener) activity;
    }

    /**
     * The caller's Bundle becomes the arguments, so it must also carry qnid and, for edit mode,
     * content and modifyqtid.
     */
    public static QtEditForMarkingFmg newInstance(Bundle args, int _type, boolean b){
        QtEditForMarkingFmg fmg = new QtEditForMarkingFmg();
        args.putInt("sqc_type", _type);
        args.putBoolean("mode", b);
        fmg.setArguments(args);
        return fmg;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _type=getArguments().getInt("sqc_type",-1);
        rightTopTV.setRightTopTV(4);
        View view = inflater.inflate(R.layout.fmg_markingedit, container, false);
        marking_et = (EditText) view.findViewById(R.id.marking_et);
        tv_ms = (TextView) view.findViewById(R.id.btn_marking_mas);
        tv_ms.setOnClickListener(onceClickListener);
        Imode=getArguments().getBoolean("mode");
        if(Imode){
            marking_et.setText(getArguments().getString("content"));
            modifyqtid=getArguments().getInt("modifyqtid");
        }
        return view;
    }
}
