/*
 * A screen where the user writes an opinion on an affair and then either submits it forward along
 * a chosen flow to chosen operators, or sends the affair back. It extends mhAffairSuggestionFun,
 * which holds the shared state this page reads and writes: affairsLxList, the selected flow and
 * operator indexes, the next-user string, and the operator name and id lists. The public callback
 * methods set up visibility and list adapters from that state. Three PopupWindows hold lists of
 * suggestions, flows and operators, and onItemClick writes each pick back through setters. onClick
 * checks the inputs before calling getSubmitAffair or getDoBackFlow.
 */
package com.belsario.business.mh.affair.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.R;
import com.belsario.business.mh.affair.controller.mhAffairSuggestionFun;
import com.belsario.business.mh.affair.data.mhAffairsLx;
import com.belsario.business.mh.affair.view.addpter.mhAffairsLxAdapter;
import com.belsario.business.mh.affair.view.addpter.mhAffairsOperatorAdapter;
import com.belsario.business.mh.affair.view.addpter.mhAffairsSuggestionAdapter;
import com.belsario.core.utils.Logger;
import com.belsario.tokenerr.AppTokenErrActivity;

import java.util.List;

/**
 * 事务建议页面  审核-办理
 */
public class mhAffairsSuggestionPage extends mhAffairSuggestionFun implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView btAffairsSuggestionBack = null; //返回按钮
    private RelativeLayout rlSuggestionChoose = null; // 意见选择布局
    private RelativeLayout rlLxChoose = null; // 流向选择布局
    private RelativeLayout rlSuggestionOperator = null; // 操作者选择布局
    private EditText etSuggestion = null; //意见编辑框
    private Button btAffairsSubmit = null; // 提交


    private TextView tvSuggestionChoose = null; //意见选择
    private TextView tvLxChoose = null; //流向选择
    private PopupWindow pwAffairsSuggest = null; //意见选择pop
    private TextView tv_suggestionOperator = null; //操作者显示
    private PopupWindow pwLx = null; //流向选择pop
    private PopupWindow pwAffairsOpterator = null; // 操作者选择pop

    private ListView lvSuggest = null; //意见选择列表
    private ListView lvLx = null; //流向选择列表
    private ListView lvOperator = null;// 操作者选择列表

    private TextView tvAffairSuggestTitle = null;// 标题

    private TextView tv_suggestion = null; //意见选择 标题
    private TextView tv_Lx = null;// 流向标题
    private TextView tv_operator = null; //操作者标题
    private RelativeLayout rl_suggestion = null;// 意见选择父布局

    private ImageView ivLx = null;// 流向箭头
    private ImageView ivOperater = null;// 操作者箭头

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise Android throws when the
        // feature is requested after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.page_affairs_suggestion);
        // init looks up views, so it depends on the layout set on the line above.
        init();
    }

    private void init() {
        // The bundle is read only when the title is exactly the empty string; a null title does
        // not equal "" and skips initBundle.
        if ("".equals(this.getAffairsTitle())) {
            initBundle();
        }

        tv_suggestion = (TextView) findViewById(R.id.tv_suggestion);
        tv_Lx = (TextView) findViewById(R.id.tv_lx);
        tv_operator = (TextView) findViewById(R.id.tv_operator);
        rl_suggestion = (RelativeLayout) findViewById(R.id.rl_suggestion);

        btAffairsSuggestionBack = (ImageView) findViewById(R.id.bt_affairs_suggestion_back);
        btAffairsSuggestionBack.setOnClickListener(this);

        ivLx = (ImageView) findViewById(R.id.iv_lx);
        ivOperater = (ImageView) findViewById(R.id.iv_suggestionOperator);


        rlSuggestionChoose = (RelativeLayout) findViewById(R.id.rl_suggestionChoose);
        rlSuggestionChoose.setOnClickListener(this);

        rlLxChoose = (RelativeLayout) findViewById(R.id.rl_lx);
        rlLxChoose.setOnClickListener(this);

        rlSuggestionOperator = (RelativeLayout) findViewById(R.id.rl_suggestionOperator);
        rlSuggestionOperator.setOnClickListener(this);

        etSuggestion = (EditText) findViewById(R.id.et_suggestion);

        btAffairsSubmit = (Button) findViewById(R.id.bt_affairs_submit);
        btAffairsSubmit.setOnClickListener(this);

        // Submit starts disabled; only the non-1 branch of getSubTypeViewCallBack or
        // getButtonEnable_CallBack turns it on.
        btAffairsSubmit.setEnabled(false);

        tvSuggestionChoose = (TextView) findViewById(R.id.tv_suggestionChoose);
        tvLxChoose = (TextView) findViewById(R.id.tv_lxChoose);
        tv_suggestionOperator = (TextView) findViewById(R.id.tv_suggestionOperator);

        tvAffairSuggestTitle = (TextView) findViewById(R.id.tv_affair_suggest_title);
        tvAffairSuggestTitle.setText(this.getAffairsTitle());

        // 初始化意见选择pop
        View popFuncView = LayoutInflater.from(this).inflate(R.layout.pop_affairs_suggestion, null);
        pwAffairsSuggest = new PopupWindow(popFuncView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent non-null background is what lets a PopupWindow react to outside touches
        // and the back key on older platform versions.
        pwAffairsSuggest.setBackgroundDrawable(new ColorDrawable(0));
        // All three popup layouts use the id lv_func for their list, so each lookup must go
        // through its own inflated view, not through the activity.
        lvSuggest = (ListView) popFuncView.findViewById(R.id.lv_func);

        // 初始化流向选择pop
        View popLxView = LayoutInflater.from(this).inflate(R.layout.pwczr_pop_affairs_suggestion, null);
        pwLx = new PopupWindow(popLxView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pwLx.setBackgroundDrawable(new ColorDrawable(0));
        lvLx = (ListView) popLxView.findViewById(R.id.lv_func);


        //初始化操作者选择pop
        View popOperatorView = LayoutInflater.from(this).inflate(R.layout.pwlx_pop_affairs_suggestion, null);
        pwAffairsOpterator = new PopupWindow(popOperatorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pwAffairsOpterator.setBackgroundDrawable(new ColorDrawable(0));
        lvOperator = (ListView) popOperatorView.findViewById(R.id.lv_func);

        // These placeholder strings are compared literally in onClick to detect that nothing was
        // chosen, so changing them here means changing those checks too.
        tvLxChoose.setText("请选择流向");
        tv_suggestionOperator.setText("请选择操作人");
        tvSuggestionChoose.setText("请选择意见");

        // lvSuggest gets its adapter only in AffairLdcyyjbList_callback, so until that runs the
        // suggestion popup shows an empty list.
        getLdcyyjbList();
        getSubTypeViewCallBack();

    }

    /**
     * 根据当前子类型加载相关意见布局
     */
    @Override
    public void getSubTypeViewCallBack() {

        //根据CurSubType，决定布局是否显示
        if (1 == getCurSubType()) {

            // Subtype 1 is the submit path: suggestion, flow and operator rows are all shown, and
            // the button stays disabled until enabled elsewhere.
            tv_Lx.setVisibility(View.VISIBLE);
            rlLxChoose.setVisibility(View.VISIBLE);
            tv_operator.setVisibility(View.VISIBLE);
            rlSuggestionOperator.setVisibility(View.VISIBLE);
            tv_suggestion.setVisibility(View.VISIBLE);
            rlSuggestionChoose.setVisibility(View.VISIBLE);
            rl_suggestion.setVisibility(View.VISIBLE);

            btAffairsSubmit.setText(this.getResources().getString(R.string.str_tv_affairs_refer));

            //处理数据
            getBeforeSubmitAffair();

        } else {

            // Any other subtype is the send-back path: only the text area stays visible and no
            // selection is needed, so the button is enabled at once.
            tv_Lx.setVisibility(View.GONE);
            rlLxChoose.setVisibility(View.GONE);
            tv_operator.setVisibility(View.GONE);
            rlSuggestionOperator.setVisibility(View.GONE);
            tv_suggestion.setVisibility(View.GONE);
            rlSuggestionChoose.setVisibility(View.GONE);
            rl_suggestion.setVisibility(View.VISIBLE);
            btAffairsSubmit.setEnabled(true);
            btAffairsSubmit.setText(this.getResources().getString(R.string.str_tv_affairs_back));
        }
    }

    /**
     * 初始化操作者pop
     */
    public void initPwOperator() {
        // Fills the operator list from getOperatorTypeCount and getOperatorType, replacing any
        // adapter set earlier on lvOperator.
        mhAffairsOperatorAdapter efa = new mhAffairsOperatorAdapter(this);
        for (int i = 0; i < this.getOperatorTypeCount(); i++) {
            efa.addItem(this.getOperatorType(i));
        }
        // Cache colour hint 0 keeps the list from drawing a solid colour while scrolling, and
        // divider height 0 removes the lines between rows.
        lvOperator.setCacheColorHint(0);
        lvOperator.setDividerHeight(0);
        lvOperator.setAdapter(efa);
        // Registering this page lets onItemClick pick out operator choices by their
        // mhAffairsOperatorAdapter type.
        lvOperator.setOnItemClickListener(this);
    }

    /**
     * 弹出意见选择
     */
    private void showPopFunc() {
        // A second tap on the suggestion row closes an open popup instead of opening it twice.
        if (pwAffairsSuggest.isShowing()) {
            this.disFuncPop();
        } else {
            // Focus lets the popup's list take touches and key events, including back.
            pwAffairsSuggest.setFocusable(true);
            // Returning true for ACTION_OUTSIDE consumes the outside-touch event before the
            // popup's own handling, which would otherwise dismiss it; every other event passes on.
            pwAffairsSuggest.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        return true;
                    }
                    return false;
                }
            });
            // The back button only supplies a window token; Gravity.CENTER with zero offsets
            // centres the popup on the screen.
            pwAffairsSuggest.showAtLocation(btAffairsSuggestionBack, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 消除意见选择pop
     */
    private void disFuncPop() {
        // Checking isShowing first makes a call on a hidden popup do nothing.
        if (pwAffairsSuggest.isShowing()) {
            pwAffairsSuggest.dismiss();
        }
    }

    /**
     * 弹出操作者选择pop
     */
    private void showPopOpterator() {
        // Same toggle and outside-touch handling as the suggestion popup, applied to the operator
        // popup.
        if (pwAffairsOpterator.isShowing()) {
            this.disPopOpterator();
        } else {
            pwAffairsOpterator.setFocusable(true);
            pwAffairsOpterator.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        return true;
                    }
                    return false;
                }
            });
            pwAffairsOpterator.showAtLocation(btAffairsSuggestionBack, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 消除操作者选择pop
     */
    private void disPopOpterator() {
        if (pwAffairsOpterator.isShowing()) {
            pwAffairsOpterator.dismiss();
        }
    }

    /**
     * Two separate if chains test the id; each view has its own id, so one click matches at most
     * one branch.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.bt_affairs_suggestion_back) {
            back();
        } else if (v.getId() == R.id.rl_suggestionChoose) {
            showPopFunc(); // 弹出意见选择
        }

        if (v.getId() == R.id.bt_affairs_submit) {

            if (this.getCurSubType() == 1) {
                Logger.print("onClick", "affairsLxList.size =" + affairsLxList.size() + "getSelectPosLx = " + getSelectPosLx());
                // Checks run in order: flow chosen when getType is 1, then an operator if the
                // selected flow lists more than one comma-separated user, then non-empty text. For
                // example, yhm "u1,u2" splits into 2 and needs an operator, while "u1" skips that
                // check.
                if (this.getType() == 1 && tvLxChoose.getText().equals("请选择流向")) {
                    gotoBottomToast(this, "请选择流向");
                } else if (this.affairsLxList.get(this.getSelectPosLx()).getYhm().split(",").length > 1
                        && tv_suggestionOperator.getText().equals("请选择操作人")) {
                    gotoBottomToast(this, "请选择操作人");
                } else if (etSuggestion.getText().toString().equals("") || etSuggestion.getText().toString() == null) {
                    gotoBottomToast(this, "请填写意见");
                } else {
                    this.getSubmitAffair(etSuggestion.getText().toString());
                }
            } else {
                if (etSuggestion.getText().toString().equals("") || etSuggestion.getText().toString() == null) {
                    gotoBottomToast(this, "请填写意见");
                } else {
                    // Outside subtype 1 only the opinion text is needed before the affair is sent
                    // back.
                    this.getDoBackFlow(etSuggestion.getText().toString());
                }
            }
        } else if (v.getId() == R.id.rl_suggestionOperator) {
            // With sfdx "1" the inline popup opens, using the adapter filled in onItemClick or
            // affairSubmitMoreChoiceCallback; any other value hands off to
            // changeToOperatorListPage with the selected flow index.
            if (this.affairsLxList.get(this.getSelectPosLx()).getSfdx().equals("1")) {
                this.showPopOpterator();
            } else {
                this.setOperatorList();
                this.changeToOperatorListPage(this.getSelectPosLx());
            }
        } else if (v.getId() == R.id.rl_lx) { //点击流向选择执行操作
            // The flow row toggles its popup in the same way as the other two rows.
            if (pwLx.isShowing()) { // 如果pop流向选择框已存在，则pop消除
                if (pwLx.isShowing()) {
                    pwLx.dismiss();
                }
            } else { // 如果pop流向选择框不存在，则pop出现
                pwLx.setFocusable(true);
                pwLx.setTouchInterceptor(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            return true;
                        }
                        return false;
                    }
                });
                pwLx.showAtLocation(btAffairsSuggestionBack, Gravity.CENTER, 0, 0);
            }
        }
    }

    /**
     * All three lists share this listener, so the adapter's class decides which list was tapped,
     * and pos indexes into that list.
     */
    public void onItemClick(AdapterView<?> parent, View arg1, int pos, long arg3) {
        if (parent.getAdapter() instanceof mhAffairsSuggestionAdapter) { //意见选择 列表
            String suggestionType = this.getSuggestionType(pos);
            // Suggestions longer than 20 characters get four leading spaces on the label; a
            // 25-character text shows as four spaces plus the text.
            if (suggestionType.length() > 20) {
                tvSuggestionChoose.setText("    " + this.getSuggestionType(pos));
            } else {
                tvSuggestionChoose.setText(this.getSuggestionType(pos));
            }
            // The unpadded suggestion text is copied into the edit box, where the user can still
            // change it before submitting.
            etSuggestion.setText(this.getSuggestionType(pos));
            this.disFuncPop();
        } else if (parent.getAdapter() instanceof mhAffairsOperatorAdapter) { //操作者选择 列表
            // The shown name comes from getAffairsNextName, and the user id from the selected
            // flow's yhm split at the same index. For example, yhm "u1,u2,u3" with pos 1 gives
            // "u2", so both lists must be in the same order.
            tv_suggestionOperator.setText(this.getAffairsNextName().get(pos));
            this.setSelectPos(pos);
            this.setNextUser(this.affairsLxList.get(this.getSelectPosLx()).getYhm().split(",")[this.getSelectPos()]);
            disPopOpterator();
        } else if (parent.getAdapter() instanceof mhAffairsLxAdapter) { // 流向选择 列表
            // A new flow resets the operator label and re-enables its row before the flow's own
            // rules are applied.
            this.setSelectPosLx(pos);
            if (pwLx.isShowing()) {
                pwLx.dismiss();
            }
            mhAffairsLx tempAffairsLx = affairsLxList.get(pos);
            tvLxChoose.setText(tempAffairsLx.getNextName());

            rlSuggestionOperator.setEnabled(true);
            tv_suggestionOperator.setText("请选择操作人");
            // When hjlx equals "20" the operator row is locked and labelled as having no operator.
            if (tempAffairsLx.getHjlx().equals("20")) {
                rlSuggestionOperator.setEnabled(false);
                tv_suggestionOperator.setText("该流向无操作人");
            } else {
                // A single user is chosen automatically. For example, yhm "u7" gives length 1,
                // selectPos 0, the xm name on the label and nextUser "u7".
                if (tempAffairsLx.getYhm().split(",").length == 1) { //只有一个操作人
                    this.setSelectPos(0);
                    rlSuggestionOperator.setEnabled(false);
                    tv_suggestionOperator.setText(tempAffairsLx.getXm());
                    this.setNextUser(tempAffairsLx.getYhm());
                } else { //有多个操作人
                    // With several users and sfdx "1", the operator popup is rebuilt from xm split
                    // on commas; with any other sfdx value nothing is rebuilt, and the row click
                    // goes to changeToOperatorListPage.
                    if ("1".equals(affairsLxList.get(pos).getSfdx())) {
                        this.setOperatorList();
                        mhAffairsOperatorAdapter efa = new mhAffairsOperatorAdapter(this);
                        String[] tempStrings = affairsLxList.get(pos).getXm().split(",");
                        for (int i = 0; i < tempStrings.length; i++) {
                            efa.addItem(tempStrings[i]);
                        }
                        lvOperator.setCacheColorHint(0);
                        lvOperator.setDividerHeight(0);
                        lvOperator.setAdapter(efa);
                        lvOperator.setOnItemClickListener(this);
                    }

                }
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // back() runs first and the key still goes to super, so the default back handling also
        // takes place.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        btAffairsSuggestionBack = null;
    }

    public void affairSubmitCallback() { //直接提交

        Logger.print("myError", "直接提交");

        // One flow with no operator to pick: every row is shown, then the flow and operator rows
        // are locked, greyed and given the task_seach_011 arrow.
        tv_suggestion.setVisibility(View.VISIBLE);
        rlSuggestionChoose.setVisibility(View.VISIBLE);
        tv_operator.setVisibility(View.VISIBLE);
        rlSuggestionOperator.setVisibility(View.VISIBLE);
        tv_Lx.setVisibility(View.VISIBLE);
        rlLxChoose.setVisibility(View.VISIBLE);
        rl_suggestion.setVisibility(View.VISIBLE);

        // Reads index 0 without a check, so an empty affairsLxList throws
        // IndexOutOfBoundsException here.
        mhAffairsLx tempAffairsLx = affairsLxList.get(0);

        tvLxChoose.setText(tempAffairsLx.getNextName());
        tvLxChoose.setTextColor(getResources().getColor(R.color.color_affairs_commit_unable_text));
        rlLxChoose.setEnabled(false);
        ivLx.setBackgroundResource(R.drawable.task_seach_011);

        this.setSelectPos(0);
        rlSuggestionOperator.setEnabled(false);
        ivOperater.setBackgroundResource(R.drawable.task_seach_011);
        tv_suggestionOperator.setText("该流向无操作人");
        tv_suggestionOperator.setTextColor(getResources().getColor(R.color.color_affairs_commit_unable_text));
        // The next user is the first flow's whole yhm string.
        this.setNextUser(tempAffairsLx.getYhm());
    }

    public void affairSubmitSingleFlowCallback() { //单人单流向

        Logger.print("myError", "单人单流向");

        // Same locking as affairSubmitCallback, except the label shows the first flow's xm name
        // instead of the no-operator text.
        tv_suggestion.setVisibility(View.VISIBLE);
        rlSuggestionChoose.setVisibility(View.VISIBLE);
        tv_operator.setVisibility(View.VISIBLE);
        rlSuggestionOperator.setVisibility(View.VISIBLE);
        tv_Lx.setVisibility(View.VISIBLE);
        rlLxChoose.setVisibility(View.VISIBLE);
        rl_suggestion.setVisibility(View.VISIBLE);

        mhAffairsLx tempAffairsLx = affairsLxList.get(0);

        tvLxChoose.setText(tempAffairsLx.getNextName());
        tvLxChoose.setTextColor(getResources().getColor(R.color.color_affairs_commit_unable_text));
        rlLxChoose.setEnabled(false);
        ivLx.setBackgroundResource(R.drawable.task_seach_011);

        this.setSelectPos(0);
        rlSuggestionOperator.setEnabled(false);
        ivOperater.setBackgroundResource(R.drawable.task_seach_011);
        tv_suggestionOperator.setText(tempAffairsLx.getXm());
        tv_suggestionOperator.setTextColor(getResources().getColor(R.color.color_affairs_commit_unable_text));
        this.setNextUser(tempAffairsLx.getYhm());
    }

    public void affairSubmitSingleChoiceCallback(List<String> operatorList) { //多人单选

        Logger.print("myError", "多人单选");

        // Builds the operator popup from the operator-type list; the flow rows keep whatever
        // visibility they already had.
        this.initPwOperator();

        tv_suggestion.setVisibility(View.VISIBLE);
        rlSuggestionChoose.setVisibility(View.VISIBLE);
        tv_operator.setVisibility(View.VISIBLE);
        rlSuggestionOperator.setVisibility(View.VISIBLE);
        rl_suggestion.setVisibility(View.VISIBLE);

    }

    public void affairSubmitMoreChoiceCallback() { //多人多选
        tv_suggestion.setVisibility(View.VISIBLE);
        rlSuggestionChoose.setVisibility(View.VISIBLE);
        tv_operator.setVisibility(View.VISIBLE);
        rlSuggestionOperator.setVisibility(View.VISIBLE);
        rl_suggestion.setVisibility(View.VISIBLE);
        tv_Lx.setVisibility(View.VISIBLE);
        rlLxChoose.setVisibility(View.VISIBLE);

        // When getType is 1 (the case logged as multiple flows), the flow popup is filled from
        // getAffairsNextLxName and the flow text turns black so it looks selectable.
        if (this.getType() == 1) {
            Logger.print("affairSubmitMoreChoiceCallback", " 多流向");
            tvLxChoose.setTextColor(getResources().getColor(R.color.color_black));
            mhAffairsLxAdapter efa = new mhAffairsLxAdapter(this);
            for (int i = 0; i < this.getAffairsNextLxName().size(); i++) {
                Logger.print("getAffairsNextLxName", i + ":" + this.getAffairsNextLxName().get(i));
                efa.addItem(this.getAffairsNextLxName().get(i));
            }
            lvLx.setCacheColorHint(0);
            lvLx.setDividerHeight(0);
            lvLx.setAdapter(efa);
            lvLx.setOnItemClickListener(this);
        } else {
            // Otherwise the first flow is fixed and locked, and the operator popup is filled only
            // when getSfdxType is "1".
            mhAffairsLx tempAffairsLx = affairsLxList.get(0);
            tvLxChoose.setText(tempAffairsLx.getNextName());
            rlLxChoose.setEnabled(false);
            tvLxChoose.setTextColor(getResources().getColor(R.color.color_affairs_commit_unable_text));
            ivLx.setBackgroundResource(R.drawable.task_seach_011);
            tv_operator.setVisibility(View.VISIBLE);
            rlSuggestionOperator.setVisibility(View.VISIBLE);
            if (this.getSfdxType().equals("1")) {
                mhAffairsOperatorAdapter efa = new mhAffairsOperatorAdapter(this);
                Logger.print("affairSubmitMoreChoiceCallback", "size = " + this.getAffairsNextName().size());
                for (int i = 0; i < this.getAffairsNextName().size(); i++) {
                    efa.addItem(this.getAffairsNextName().get(i));
                }
                lvOperator.setCacheColorHint(0);
                lvOperator.setDividerHeight(0);
                lvOperator.setAdapter(efa);
                lvOperator.setOnItemClickListener(this);
            }
        }
    }

    /**
     * 获得操作者 yhm
     *
     * @param operatorStr
     */
    public void affairOperatorStrCallback(String operatorStr) {
        // operatorStr holds comma-separated indexes into the parallel name and id lists. With
        // "0,2", names [A,B,C] and ids [a,b,c], it builds "A,C" and "a,c". A non-numeric part
        // throws NumberFormatException, and an index past the list end throws
        // IndexOutOfBoundsException.
        String tempName = this.getAffairsNextName().get(Integer.parseInt(operatorStr.split(",")[0]));
        String tempNextUser = this.getAffairsNextyhm().get(Integer.parseInt(operatorStr.split(",")[0]));
        if (operatorStr.split(",").length > 1) {
            for (int i = 1; i < operatorStr.split(",").length; i++) {
                tempName += ",";
                tempName += this.getAffairsNextName().get(Integer.parseInt(operatorStr.split(",")[i]));
                tempNextUser += ",";
                tempNextUser += this.getAffairsNextyhm().get(Integer.parseInt(operatorStr.split(",")[i]));
            }
        }
        this.setNextUser(tempNextUser);
        // Joined names longer than five characters get four leading spaces; "A,C" has three
        // characters and is shown as is.
        if (tempName.length() > 5) {
            tv_suggestionOperator.setText("    " + tempName);
        } else {
            tv_suggestionOperator.setText(tempName);
        }
    }

    /**
     * 改变提交button可点状态
     *
     * @param isEnable
     */
    public void getButtonEnable_CallBack(boolean isEnable) {
        // This is the only public way to turn submit on for subtype 1.
        btAffairsSubmit.setEnabled(isEnable);
    }

    /**
     * 获得选择操作者 or 流向 的回传结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with no data Intent are ignored whatever their codes; otherwise handlerResult
        // receives the request and result codes unchanged.
        if (data != null) {
            Logger.print("", "" + "onActivityResult data =" + data);
            handlerResult(requestCode, resultCode, data);
        }
    }

    /**
     * 获得意见列表回调
     *
     * @param conditionListAdapter
     */
    @Override
    public void AffairLdcyyjbList_callback(mhAffairsSuggestionAdapter conditionListAdapter) {
        // The adapter arrives already built; this page only styles the list and registers itself,
        // so onItemClick can match mhAffairsSuggestionAdapter.
        lvSuggest.setCacheColorHint(0);
        lvSuggest.setDividerHeight(0);
        lvSuggest.setAdapter(conditionListAdapter);
        lvSuggest.setOnItemClickListener(this);
    }

    /**
     * 获得意见列表回调 ( 异常 )
     *
     * @param msg
     */
    @Override
    public void AffairLdcyyjbListErr_callback(String msg) {
        // The error text is shown as given, and the suggestion list keeps any adapter it had
        // before.
        Toast.makeText(mhAffairsSuggestionPage.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnAppTokenErr() {
        // An expired token shows a toast and starts AppTokenErrActivity; this page does not finish
        // itself, so it stays on the back stack.
        Toast.makeText(mhAffairsSuggestionPage.this,
                "您的安全令牌已过期，请重新登录", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(mhAffairsSuggestionPage.this,
                AppTokenErrActivity.class);
        startActivity(intent);
    }
}
