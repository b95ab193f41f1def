/*
 * Lets the user type the text of a question that has no options and saves it through QnDbUtil with
 * an empty selection. newInstance stores the type and an edit-mode flag in the caller's Bundle.
 * onAttach takes the host activity as both the title-bar callback and the navigation callback.
 * onCreateView reads the arguments back, fills in the stored text in edit mode and wires the
 * confirm button. On confirm the listener updates the existing row or inserts a new one, then
 * hands control back to the host.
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
 * 可投放用户填写的编辑题目
 */
public class QtEditForComplFragment extends Fragment {

    private RightTopTVInterface rightTopTV;
    private FmgSkipListener skipListener;
    private EditText editText;
    private TextView tv_ms;

    /**
     * Reacts only to the confirm button; empty text shows a toast and nothing is written.
     */
    OnceClickListener onceClickListener = new OnceClickListener() {
        @Override
        public void onOnceClick(View v) {
            if (v.getId() == R.id.btn_comp_mas) {
                // The check is an exact match on the empty string, so text made only of spaces
                // passes and is saved.
                if ("".equals(editText.getText().toString())) {
                    Toast.makeText(getActivity(), "请输入题目内容", Toast.LENGTH_SHORT).show();

                } else {
                    ContentValues cv = new ContentValues();
                    cv.put("qt_name", editText.getText().toString());
                    // qnid must be put in the Bundle by the caller of newInstance; Bundle.getInt
                    // returns 0 when the key is absent.
                    cv.put("qn_id", QtEditForComplFragment.this.getArguments().getInt("qnid"));
                    // Stored as an empty string because this question has no options.
                    cv.put("qt_selection", "");
                    cv.put("qt_type", _type);
// Edit mode rewrites the row identified by modifyqtid; otherwise a new row is inserted.
if(Imode){
    QnDbUtil.updateQT(getActivity(), cv,modifyqtid);
}else{
                    QnDbUtil.intertQT(getActivity(), cv);}
                    skipListener.SkipFragment(null, 2);
                }
            }
        }
    };
    /**
     * The initial value is replaced in onCreateView by the sqc_type argument, which becomes -1 if
     * that key is absent.
     */
    private int _type = 12;
    private int modifyqtid;
    private Boolean Imode = false;

    /**
     * Writes into the caller's Bundle and keeps it as the arguments, so qnid, content and
     * modifyqtid must already be in it.
     */
    public static QtEditForComplFragment newInstance(Bundle args, int _type, boolean b) {
        QtEditForComplFragment fragment = new QtEditForComplFragment();
        args.putInt("sqc_type", _type);
        args.putBoolean("mode", b);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException unless the activity implements both interfaces.
        rightTopTV = (RightTopTVInterface) activity;
        skipListener = (FmgSkipListener) activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _type = getArguments().getInt("sqc_type", -1);
        rightTopTV.setRightTopTV(4);
        View view = inflater.inflate(R.layout.fmg_compl, container, false);
        // The checkbox container in fmg_compl is not used by this question.
        view.findViewById(R.id.checkbox_container).setVisibility(View.GONE);
        editText = (EditText) view.findViewById(R.id.et_comp_timu);
        tv_ms = (TextView) view.findViewById(R.id.btn_comp_mas);
        tv_ms.setOnClickListener(onceClickListener);
        // Read after the views exist so that the prefill below can set the text.
        Imode=getArguments().getBoolean("mode");
        if(Imode){
            editText.setText(getArguments().getString("content"));
            modifyqtid=getArguments().getInt("modifyqtid");
        }
        return view;
    }
}
