/*
 * Drives the screen for handling one affair, where the user picks a standard opinion, a flow
 * direction and the next operator, types an opinion and submits it or sends the affair back. The
 * activity reads its options from the launching Intent, builds three popup lists once and asks the
 * inherited AffairSuggestionFun logic for data. That logic answers through the overridden
 * callbacks, which fill the lists and decide which rows are shown or locked. Choices are stored
 * through the inherited setters setSelectPosLx, setSelectPos and setNextUser, and check() reads
 * them back before it submits. When the Sfqyqm extra is "1", a signature password must be verified
 * first, and in that path only a response code of 201 goes on to operate().
 */
package com.belsario.affairs.business.affairs.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.affairs.R;
import com.belsario.affairs.business.affairs.controller.AffairSuggestionFun;
import com.belsario.affairs.business.affairs.data.AffairsLx;
import com.belsario.affairs.business.affairs.data.Respond;
import com.belsario.affairs.business.affairs.view.adapter.AffairsLxAdapter;
import com.belsario.affairs.business.affairs.view.adapter.AffairsOperatorAdapter;
import com.belsario.affairs.business.affairs.view.adapter.AffairsSuggestionAdapter;
import com.belsario.core.utils.Logger;
import com.belsario.core.view.CommonDialog;

import java.util.List;

/**
 * 在线审批处理页面
 */
public class AffairsSuggestionPage extends AffairSuggestionFun implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    // 返回按钮
    private ImageView btAffairsSuggestionBack = null;
    // 意见选择
    private RelativeLayout rlSuggestionChoose = null;
    // 流向选择
    private RelativeLayout rlLxChoose = null;
    // 操作人按钮
    private RelativeLayout rlSuggestionOperator = null;
    // 输入意见
    private EditText etSuggestion = null;
    // 提交按钮
    private Button btAffairsSubmit = null;
    // 意见选择TextView
    private TextView tvSuggestionChoose = null;
    // 流向选择页面的TextView
    private TextView tvLxChoose = null;

    // 意见选择PopupWindow
    private PopupWindow pwAffairsSuggest = null;

    // 操作人信息选择TextView
    private TextView tv_suggestionOperator = null;
    // 流向选择PopupWindow
    private PopupWindow pwLx = null;
    // 操作人信息选择PopWindow
    private PopupWindow pwAffairsOpterator = null;
    // 填写意见类型
    private ListView lvSuggest = null;
    // 流向List
    private ListView lvLx = null;
    // 操作人信息List
    private ListView lvOperator = null;
    // 办件标题
    private TextView tvAffairSuggestTitle = null;
    private String yhm;
    private String operatortype;
    /**
     * Row labels and the opinion input area; getSubTypeViewCallBack and the submit callbacks
     * switch their visibility between submit and return modes.
     */
    private TextView tv_suggestion;
    private TextView tv_Lx;
    private TextView tv_operator;
    private RelativeLayout rl_suggestion;
    /**
     * Arrow icons of the flow and operator rows; each is swapped to the task_seach_011 drawable
     * when its row is locked to a fixed value.
     */
    private ImageView ivLx, ivOperater;
    /**
     * Value of the Sfqyqm extra; "1" makes check() ask for a signature password before it submits.
     */
    private String Sfqyqm;
    /**
     * do_button sits inside view_button; both are shown only when the TaskCodeDec extra allows it
     * in init(), and both are hidden after a non-password response.
     */
    private Button do_button;
    private LinearLayout view_button;
    /**
     * Kept in a field so GetRespondSuccess can dismiss the dialog once the password is accepted;
     * it stays null until checkDialog() has run.
     */
    CommonDialog passwordDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.page_affairs_suggestion);
        init();
    }

    private void init() {
        // getExtras() returns null when the Intent carries no extras, so the page must be launched
        // with its extras in place.
        Bundle bundle = this.getIntent().getExtras();
        Sfqyqm = bundle.getString("Sfqyqm");
        String TaskCode = bundle.getString("taskCode");
        String TaskCodeDec = bundle.getString("TaskCodeDec");
        // initBundle is inherited; it runs only while the inherited title is still empty, so a
        // title that is already set is kept.
        if ("".equals(getAffairsTitle())) {
            initBundle();
        }
        yhm = bundle.getString("yhm");
        operatortype = bundle.getString("operatortype");
        tv_suggestion = (TextView) findViewById(R.id.tv_suggestion);
        tv_Lx = (TextView) findViewById(R.id.tv_lx);
        tv_operator = (TextView) findViewById(R.id.tv_operator);
        rl_suggestion = (RelativeLayout) findViewById(R.id.rl_suggestion);
        btAffairsSuggestionBack = (ImageView) findViewById(R.id.bt_affairs_suggestion_back);
        btAffairsSuggestionBack.setOnClickListener(this);
        ivLx = (ImageView) findViewById(R.id.iv_lx);
        ivOperater = (ImageView) findViewById(R.id.iv_suggestionOperator);
        // 意见选择按钮
        rlSuggestionChoose = (RelativeLayout) findViewById(R.id.rl_suggestionChoose);
        rlSuggestionChoose.setOnClickListener(this);
        // 流向选择按钮
        rlLxChoose = (RelativeLayout) findViewById(R.id.rl_lx);
        rlLxChoose.setOnClickListener(this);
        // 操作人信息选择
        rlSuggestionOperator = (RelativeLayout) findViewById(R.id.rl_suggestionOperator);
        rlSuggestionOperator.setOnClickListener(this);
        etSuggestion = (EditText) findViewById(R.id.et_suggestion);
        btAffairsSubmit = (Button) findViewById(R.id.bt_affairs_submit);
        btAffairsSubmit.setOnClickListener(this);
        // Submitting starts disabled; getButtonEnable_CallBack enables it, or
        // getSubTypeViewCallBack does so directly in return mode.
        btAffairsSubmit.setEnabled(false);
        do_button = (Button) findViewById(R.id.do_button);
        view_button = (LinearLayout) findViewById(R.id.view_button);
        view_button.setVisibility(View.GONE);
        // The extra action button appears only for a non-empty TaskCodeDec and a task code other
        // than "007". Its label is that description, and a click calls respond(). TaskCode is read
        // only once TaskCodeDec is known to be non-empty.
        if (TaskCodeDec != null && !"".equals(TaskCodeDec) && !TaskCode.equals("007")) {
            view_button.setVisibility(View.VISIBLE);
            do_button.setText(TaskCodeDec);
            do_button.setOnClickListener(this);
        }
        tvSuggestionChoose = (TextView) findViewById(R.id.tv_suggestionChoose);
        // 流向选择文本
        tvLxChoose = (TextView) findViewById(R.id.tv_lxChoose);
        // 操作人信息选择文本
        tv_suggestionOperator = (TextView) findViewById(R.id.tv_suggestionOperator);
        tvAffairSuggestTitle = (TextView) findViewById(R.id.tv_affair_suggest_title);
        tvAffairSuggestTitle.setText(getAffairsTitle());

        // Three popups are built once here and reused: opinions, flow directions and operators.
        // Each wraps a ListView with id lv_func inside its own layout.
        View popFuncView = LayoutInflater.from(this).inflate(
                R.layout.pop_affairs_suggestion, null);
        pwAffairsSuggest = new PopupWindow(popFuncView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A fully transparent background drawable is set; PopupWindow relies on having a
        // background for outside-touch and back-key handling on older Android releases.
        pwAffairsSuggest.setBackgroundDrawable(new ColorDrawable(0x00000000));
        lvSuggest = (ListView) popFuncView.findViewById(R.id.lv_func);

        View popLxView = LayoutInflater.from(this).inflate(
                R.layout.pwczr_pop_affairs_suggestion, null);
        pwLx = new PopupWindow(popLxView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        pwLx.setBackgroundDrawable(new ColorDrawable(0x00000000));
        lvLx = (ListView) popLxView.findViewById(R.id.lv_func);

        View popOperatorView = LayoutInflater.from(this).inflate(
                R.layout.pwlx_pop_affairs_suggestion, null);
        pwAffairsOpterator = new PopupWindow(popOperatorView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pwAffairsOpterator.setBackgroundDrawable(new ColorDrawable(0x00000000));
        lvOperator = (ListView) popOperatorView.findViewById(R.id.lv_func);

        // These placeholder texts also mark "nothing chosen yet": check() compares the labels with
        // the exact same strings, so a change here must be matched there.
        tvLxChoose.setText("请选择流向");
        tv_suggestionOperator.setText("请选择操作人");
        tvSuggestionChoose.setText("请选择意见");
        // Requests the standard opinion list through inherited code, then lays out the rows for
        // the current sub type.
        getLdcyyjbList();
        getSubTypeViewCallBack();
    }

    /**
     * Sub type 1 is submit mode: every row is shown, the button reads as submit, and the inherited
     * getBeforeSubmitAffair() is called. Any other sub type is return mode: only the opinion input
     * stays, and the button is enabled at once because no flow or operator has to be picked.
     */
    @Override
    public void getSubTypeViewCallBack() {
        if (1 == getCurSubType()) {
            tv_Lx.setVisibility(View.VISIBLE);
            rlLxChoose.setVisibility(View.VISIBLE);
            tv_operator.setVisibility(View.VISIBLE);
            rlSuggestionOperator.setVisibility(View.VISIBLE);
            tv_suggestion.setVisibility(View.VISIBLE);
            rlSuggestionChoose.setVisibility(View.VISIBLE);
            rl_suggestion.setVisibility(View.VISIBLE);
            btAffairsSubmit.setText(getResources().getString(
                    R.string.str_tv_affairs_refer));
            getBeforeSubmitAffair();
        } else { //退回
            tv_Lx.setVisibility(View.GONE);
            rlLxChoose.setVisibility(View.GONE);
            tv_operator.setVisibility(View.GONE);
            rlSuggestionOperator.setVisibility(View.GONE);
            tv_suggestion.setVisibility(View.GONE);
            rlSuggestionChoose.setVisibility(View.GONE);
            rl_suggestion.setVisibility(View.VISIBLE);
            btAffairsSubmit.setEnabled(true);
            btAffairsSubmit.setText(getResources().getString(R.string.str_tv_affairs_back));
        }
    }

    /**
     * Fills the operator popup from the inherited operator-type list, covering indexes 0 to
     * getOperatorTypeCount() minus one. A cache color hint of 0 keeps the list background
     * transparent while it scrolls. This activity is the click listener, so a pick lands in the
     * AffairsOperatorAdapter branch of onItemClick.
     */
    public void initPwOperator() {
        AffairsOperatorAdapter operatorAdapter = new AffairsOperatorAdapter(
                this);
        for (int i = 0; i < getOperatorTypeCount(); i++) {
            operatorAdapter.addItem(getOperatorType(i));
        }
        lvOperator.setCacheColorHint(0);
        lvOperator.setDividerHeight(0);
        lvOperator.setAdapter(operatorAdapter);
        lvOperator.setOnItemClickListener(this);
    }

    /**
     * 显示意见选项
     */
    private void showPopFunc() {

        // Works as a toggle: a second tap on the opinion row closes the popup that is already
        // open.
        if (pwAffairsSuggest.isShowing()) {
            disFuncPop();
        } else {
            // Focusable lets the popup's list receive touches and key events while it is shown.
            pwAffairsSuggest.setFocusable(true);
            pwAffairsSuggest
                    .setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // ACTION_OUTSIDE is consumed here, so the popup's own outside-touch
                            // handling never runs and a tap outside leaves the popup open; it
                            // closes only through a pick or the toggle.
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
                                return true;
                            return false;
                        }
                    });
            // The back button only supplies a window token; Gravity.CENTER with zero offsets
            // centres the popup in the window.
            pwAffairsSuggest.showAtLocation(btAffairsSuggestionBack,
                    Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 关闭意见选项
     */
    private void disFuncPop() {
        if (pwAffairsSuggest.isShowing()) {
            pwAffairsSuggest.dismiss();
        }
    }

    /**
     * Same toggle and outside-touch pattern as showPopFunc, applied to the operator popup.
     */
    private void showPopOpterator() {
        if (pwAffairsOpterator.isShowing()) {
            disPopOpterator();
        } else {
            pwAffairsOpterator.setFocusable(true);
            pwAffairsOpterator
                    .setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
                                return true;
                            return false;
                        }
                    });
            pwAffairsOpterator.showAtLocation(btAffairsSuggestionBack,
                    Gravity.CENTER, 0, 0);
        }
    }

    private void disPopOpterator() {
        if (pwAffairsOpterator.isShowing()) {
            pwAffairsOpterator.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Click targets are matched by view id; each id hits exactly one branch, even though the
        // ifs are split into separate chains.
        if (v.getId() == R.id.bt_affairs_suggestion_back) {
            back();
        } else if (v.getId() == R.id.rl_suggestionChoose) {
            showPopFunc();
        }
        if (v.getId() == R.id.do_button) {
            respond();
        }
        // Sub type 2 sends the affair back with whatever text is typed, which may be empty; every
        // other sub type goes through check() before submitting.
        if (v.getId() == R.id.bt_affairs_submit) {
            if (getCurSubType() == 2) {
                getDoBackFlow(etSuggestion.getText().toString());
            } else {
                check();
            }
        } else if (v.getId() == R.id.rl_suggestionOperator) {
            // Reads the currently selected flow, so affairsLxList must hold an entry at
            // getSelectPosLx(). With Sfdx "1" the operator is picked from the popup; otherwise the
            // inherited operator-list page is opened for that flow.
            if (affairsLxList.get(getSelectPosLx()).getSfdx().equals("1")) {
                showPopOpterator();
            } else {
                setOperatorList();
                changeToOperatorListPage(getSelectPosLx());
            }
        } else if (v.getId() == R.id.rl_lx) {
            // Toggles the flow popup, using the same outside-touch rule as the other two popups.
            if (pwLx.isShowing()) {
                if (pwLx.isShowing()) {
                    pwLx.dismiss();
                }
            } else {
                pwLx.setFocusable(true);
                pwLx.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
                            return true;
                        return false;
                    }
                });
                pwLx.showAtLocation(btAffairsSuggestionBack, Gravity.CENTER, 0,
                        0);
            }
        }

    }

    /**
     * Validation works on label text, since an untouched label still holds its placeholder. With
     * type 1 a flow must be chosen. When the selected flow's yhm lists more than one user, an
     * operator must be chosen: for example, yhm "u1,u2" with the label still "请选择操作人" shows the
     * toast and stops.
     */
    private void check() {
        if (getType() == 1) {
            if (tvLxChoose.getText().equals("请选择流向")) {
                gotoBottomToast(this, "请选择流向");
                return;
            }
        }
        if (affairsLxList.get(getSelectPosLx()).getYhm().split(",").length > 1) {
            if (tv_suggestionOperator.getText().equals("请选择操作人")) {
                gotoBottomToast(this, "请选择操作人");
                return;
            }
        }
        if (!tvSuggestionChoose.getText().equals("请选择意见")
                && !etSuggestion.getText().toString().equals("")) {
            etSuggestion.getText().toString();
        }
        // When a signature is required, submission waits for the password check; otherwise it goes
        // straight to operate().
        if ("1".equals(Sfqyqm)) {
            checkDialog();
        } else {
            operate();
        }
    }

    /**
     * Submits only in sub type 1 and sends nothing for any other. It is reached directly from
     * check() or after the password is accepted in GetRespondSuccess.
     */
    private void operate() {
        if (getCurSubType() == 1) {
            getSubmitAffair(etSuggestion.getText().toString());
            return;
        }
    }

    /**
     * A new dialog is built on each call and replaces the field. Confirming with a non-empty
     * password calls the inherited checkPassword; an empty one only shows a toast.
     */
    private void checkDialog() {
        passwordDialog = new CommonDialog(this).builder();
        passwordDialog.setTitle("请输入签名密码");
        passwordDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        passwordDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordDialog.getText();
                if (password != null && !password.equals("")) {
                    checkPassword(password);
                } else {
                    Toast.makeText(getApplicationContext(), "请输入签名密码", Toast.LENGTH_SHORT).show();
                }
            }
        });
        passwordDialog.show();
    }

    /**
     * All three popup lists share this listener, so the adapter's class decides which list was
     * tapped.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (parent.getAdapter() instanceof AffairsSuggestionAdapter) {
            String suggestionType = getSuggestionType(pos);
            // Labels longer than 20 characters get four leading spaces. The input box always gets
            // the plain text, and that text is what is submitted.
            if (suggestionType.length() > 20) {
                tvSuggestionChoose.setText("    " + getSuggestionType(pos));
            } else {
                tvSuggestionChoose.setText(getSuggestionType(pos));
            }
            etSuggestion.setText(getSuggestionType(pos));
            disFuncPop();
        } else if (parent.getAdapter() instanceof AffairsOperatorAdapter) {
            // Name and user id are matched by position. The name comes from getAffairsNextName(),
            // and the user is the pos-th entry of the selected flow's comma-separated yhm: yhm
            // "a,b,c" with pos 1 sets next user "b". Both lists must be in the same order.
            tv_suggestionOperator.setText(getAffairsNextName().get(pos));
            setSelectPos(pos);
            setNextUser(affairsLxList.get(getSelectPosLx()).getYhm().split(",")[getSelectPos()]);
            disPopOpterator();
        } else if (parent.getAdapter() instanceof AffairsLxAdapter) {
            // Picking a flow resets the operator row to enabled with its placeholder, because an
            // earlier operator belonged to the old flow.
            setSelectPosLx(pos);
            if (pwLx.isShowing()) {
                pwLx.dismiss();
            }

            AffairsLx tempAffairsLx = affairsLxList.get(pos);

            tvLxChoose.setText(tempAffairsLx.getNextName());
            rlSuggestionOperator.setEnabled(true);
            tv_suggestionOperator.setText("请选择操作人");
            // Hjlx "20" marks a flow without an operator. The row is locked, and its label differs
            // from the placeholder, so check() lets it through.
            if (tempAffairsLx.getHjlx().equals("20")) {
                rlSuggestionOperator.setEnabled(false);
                tv_suggestionOperator.setText("该流向无操作人");
            } else if (tempAffairsLx.getYhm().split(",").length == 1) {
                setSelectPos(0);
                // 选择的流向只有一个人，不可选择下一步处理人，并将处理人赋值，将流向赋值
                rlSuggestionOperator.setEnabled(false);
                tv_suggestionOperator.setText(tempAffairsLx.getXm());
                setNextUser(tempAffairsLx.getYhm());
            } else {
                // With several users and Sfdx "1", the operator popup is rebuilt from this flow's
                // comma-separated Xm names. For other Sfdx values the list is left as it is, and
                // the operator row opens the operator-list page instead.
                if ("1".equals(affairsLxList.get(pos).getSfdx())) {
                    setOperatorList();
                    AffairsOperatorAdapter operatorAdapter = new AffairsOperatorAdapter(
                            this);
                    String[] tempStrings = affairsLxList.get(pos).getXm().split(",");
                    for (int i = 0; i < tempStrings.length; i++) {
                        operatorAdapter.addItem(tempStrings[i]);
                    }
                    lvOperator.setCacheColorHint(0);
                    lvOperator.setDividerHeight(0);
                    lvOperator.setAdapter(operatorAdapter);
                    lvOperator.setOnItemClickListener(this);
                    return;
                }

            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() runs and the event still goes to super, so the default back-key handling applies
        // as well.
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

    /**
     * Locks the page onto the first flow with no operator. The flow and operator rows are
     * disabled, greyed and given the locked icon, and the next user is that flow's whole yhm.
     * affairsLxList must not be empty.
     */
    @Override
    public void affairSubmitCallback() {
        Logger.print("myError", "直接提交");
        tv_suggestion.setVisibility(View.VISIBLE);
        rlSuggestionChoose.setVisibility(View.VISIBLE);
        tv_operator.setVisibility(View.VISIBLE);
        rlSuggestionOperator.setVisibility(View.VISIBLE);
        tv_Lx.setVisibility(View.VISIBLE);
        rlLxChoose.setVisibility(View.VISIBLE);
        rl_suggestion.setVisibility(View.VISIBLE);
        AffairsLx tempAffairsLx = affairsLxList.get(0);
        tvLxChoose.setText(tempAffairsLx.getNextName());
        tvLxChoose.setTextColor(this.getResources().getColor(
                R.color.color_affairs_commit_unable_text));
        rlLxChoose.setEnabled(false);
        ivLx.setBackgroundResource(R.drawable.task_seach_011);

        setSelectPos(0);
        rlSuggestionOperator.setEnabled(false);
        ivOperater.setBackgroundResource(R.drawable.task_seach_011);
        tv_suggestionOperator.setText("该流向无操作人");
        tv_suggestionOperator.setTextColor(this.getResources().getColor(
                R.color.color_affairs_commit_unable_text));
        setNextUser(tempAffairsLx.getYhm());
    }

    /**
     * Same lock as affairSubmitCallback, except the operator label shows the first flow's Xm
     * instead of the no-operator text.
     */
    @Override
    public void affairSubmitSingleFlowCallback() {
        Logger.print("myError", "单人单流向");
        tv_suggestion.setVisibility(View.VISIBLE);
        rlSuggestionChoose.setVisibility(View.VISIBLE);
        tv_operator.setVisibility(View.VISIBLE);
        rlSuggestionOperator.setVisibility(View.VISIBLE);
        tv_Lx.setVisibility(View.VISIBLE);
        rlLxChoose.setVisibility(View.VISIBLE);
        rl_suggestion.setVisibility(View.VISIBLE);
        AffairsLx tempAffairsLx = affairsLxList.get(0);
        tvLxChoose.setText(tempAffairsLx.getNextName());
        tvLxChoose.setTextColor(this.getResources().getColor(
                R.color.color_affairs_commit_unable_text));
        rlLxChoose.setEnabled(false);
        ivLx.setBackgroundResource(R.drawable.task_seach_011);

        setSelectPos(0);
        rlSuggestionOperator.setEnabled(false);
        ivOperater.setBackgroundResource(R.drawable.task_seach_011);
        tv_suggestionOperator.setText(tempAffairsLx.getXm());
        tv_suggestionOperator.setTextColor(this.getResources().getColor(
                R.color.color_affairs_commit_unable_text));
        setNextUser(tempAffairsLx.getYhm());
    }

    /**
     * Fills the operator popup from the operator-type list and shows the opinion and operator
     * rows; the flow rows keep the visibility set earlier.
     */
    @Override
    public void affairSubmitSingleChoiceCallback(List<String> operatorList) {
        Logger.print("myError", "多人单选");
        initPwOperator();
        tv_suggestion.setVisibility(View.VISIBLE);
        rlSuggestionChoose.setVisibility(View.VISIBLE);
        tv_operator.setVisibility(View.VISIBLE);
        rlSuggestionOperator.setVisibility(View.VISIBLE);
        rl_suggestion.setVisibility(View.VISIBLE);

    }

    /**
     * getType() 1 means several flows: a flow list is built from getAffairsNextLxName(), and the
     * user's pick then drives the operator choice in onItemClick. Otherwise the first flow is
     * fixed and locked. With getSfdxType() "1" the operator popup lists getAffairsNextName(); with
     * any other value the operator row opens the operator-list page.
     */
    @Override
    public void affairSubmitMoreChoiceCallback() {
        tv_suggestion.setVisibility(View.VISIBLE);
        rlSuggestionChoose.setVisibility(View.VISIBLE);
        tv_operator.setVisibility(View.VISIBLE);
        rlSuggestionOperator.setVisibility(View.VISIBLE);
        rl_suggestion.setVisibility(View.VISIBLE);
        tv_Lx.setVisibility(View.VISIBLE);
        rlLxChoose.setVisibility(View.VISIBLE);
        if (getType() == 1) {
            Logger.print("affairSubmitMoreChoiceCallback", " 多流向");
            tvLxChoose.setTextColor(this.getResources().getColor(
                    R.color.color_black));
            AffairsLxAdapter lxAdapter = new AffairsLxAdapter(this);
            for (int i = 0; i < getAffairsNextLxName().size(); i++) {
                Logger.print("getAffairsNextLxName",i+":"+ getAffairsNextLxName().get(i));
                lxAdapter.addItem(getAffairsNextLxName().get(i));
            }
            lvLx.setCacheColorHint(0);
            lvLx.setDividerHeight(0);
            lvLx.setAdapter(lxAdapter);
            lvLx.setOnItemClickListener(this);
            return;
        } else {
            AffairsLx tempAffairsLx = affairsLxList.get(0);
            tvLxChoose.setText(tempAffairsLx.getNextName());
            rlLxChoose.setEnabled(false);
            tvLxChoose.setTextColor(this.getResources().getColor(
                    R.color.color_affairs_commit_unable_text));
            ivLx.setBackgroundResource(R.drawable.task_seach_011);
            tv_operator.setVisibility(View.VISIBLE);
            rlSuggestionOperator.setVisibility(View.VISIBLE);
            if (getSfdxType().equals("1")) {
                AffairsOperatorAdapter operatorAdapter = new AffairsOperatorAdapter(
                        this);
                Logger.print("affairSubmitMoreChoiceCallback", "size = "
                        + getAffairsNextName().size());
                for (int i = 0; i < getAffairsNextName().size(); i++) {
                    operatorAdapter.addItem(getAffairsNextName().get(i));
                }
                lvOperator.setCacheColorHint(0);
                lvOperator.setDividerHeight(0);
                lvOperator.setAdapter(operatorAdapter);
                lvOperator.setOnItemClickListener(this);
            }
        }
    }

    @Override
    public void affairOperatorStrCallback(String operatorStr) {
        // operatorStr is a comma-separated list of indexes into the next-operator name and yhm
        // lists, and the matching entries are joined with commas. For example, "0,2" with names
        // [A,B,C] and users [a,b,c] gives label "A,C" and next user "a,c". An empty or non-numeric
        // entry makes parseInt throw NumberFormatException.
        String tempName = getAffairsNextName().get(
                Integer.parseInt(operatorStr.split(",")[0]));
        String tempNextUser = getAffairsNextyhm().get(
                Integer.parseInt(operatorStr.split(",")[0]));
        if (operatorStr.split(",").length > 1) {
            for (int i = 1; i < operatorStr.split(",").length; i++) {
                tempName += ",";
                tempName += getAffairsNextName().get(
                        Integer.parseInt(operatorStr.split(",")[i]));
                tempNextUser += ",";
                tempNextUser += getAffairsNextyhm().get(
                        Integer.parseInt(operatorStr.split(",")[i]));
            }
        }

        setNextUser(tempNextUser);
        // Labels over five characters get four leading spaces, as the opinion label does; "A,C"
        // has three characters and is shown as it is.
        if (tempName.length() > 5) {
            tv_suggestionOperator.setText("    " + tempName);
        } else {
            tv_suggestionOperator.setText(tempName);
        }
    }

    /**
     * 根据输入的内容是否有判断是否可以提交
     */
    @Override
    public void getButtonEnable_CallBack(boolean isEnable) {
        // Apart from return mode in getSubTypeViewCallBack, this is where the submit button's
        // enabled state is set after init().
        btAffairsSubmit.setEnabled(isEnable);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are dropped; all others go to the inherited handlerResult with
        // their request and result codes unchanged.
        if (data != null) {
            Logger.print("", "onActivityResult data =" + data);
            handlerResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void AffairLdcyyjbList_callback(AffairsSuggestionAdapter conditionListAdapter) {
        // Installs the opinion list; taps on it reach the AffairsSuggestionAdapter branch of
        // onItemClick.
        lvSuggest.setCacheColorHint(0);
        lvSuggest.setDividerHeight(0);
        lvSuggest.setAdapter(conditionListAdapter);
        lvSuggest.setOnItemClickListener(this);
    }

    @Override
    public void AffairLdcyyjbListErr_callback(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void GetRespondSuccess(Respond info, Boolean isCheckpassword) {
        // Two kinds of response share this callback. For the password check, code "201" closes the
        // dialog and submits, and any other code shows the message and leaves the dialog open;
        // passwordDialog is set only by checkDialog, so a true flag assumes that dialog exists.
        // For the do_button action, the message is shown and both buttons are hidden so the action
        // cannot be run again from this page.
        String code = info.getCode();
        String msg = info.getMessage();
        if (isCheckpassword) {
            if ("201".equals(code)) {
                passwordDialog.dismiss();
                operate();
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            view_button.setVisibility(View.GONE);
            do_button.setVisibility(View.GONE);
        }
    }

    @Override
    public void GetRespondErr(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
