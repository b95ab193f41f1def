/*
 * Screen where a user picks the next flow, the next operator and an opinion for an affair, then
 * submits it; data loading and network calls are done by the base class NewSubmitPageFun. The base
 * class calls back into the affairSubmit*Callback methods, and each callback either locks the flow
 * and operator rows or fills lx_picker and opreator_picker for the shared PickerScrollView. One
 * picker overlay serves three lists: onClick loads a list and records chioce_type, onSelect stores
 * the chosen index in pos, and dealpickerslect applies pos when the confirm button is pressed.
 * Submission goes through check(), an optional signature-password dialog, then operate(), which
 * sends the opinion text.
 */
package com.belsario.affairs.business.affairs.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.affairs.R;
import com.belsario.affairs.business.affairs.controller.NewSubmitPageFun;
import com.belsario.affairs.business.affairs.data.AffairsLx;
import com.belsario.affairs.business.affairs.data.Pickers;
import com.belsario.affairs.business.affairs.data.Respond;
import com.belsario.affairs.business.affairs.qxjz.EmailReceiverListPage;
import com.belsario.core.utils.Logger;
import com.belsario.core.view.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版公务提交界面
 */
public class New_AffairsSubmitPage extends NewSubmitPageFun implements
		View.OnClickListener, PickerScrollView.onSelectListener {

	/**
	 * Clickable rows for flow, operator and opinion; the flow and operator rows are disabled when
	 * the choice is fixed.
	 */
	private LinearLayout lx, opreator, suggustion;

	private ImageView back;

	private TextView title;

	/**
	 * Overlay holding the picker and its confirm and cancel buttons; the row clicks show it and
	 * either button hides it.
	 */
	private RelativeLayout picker_rel;

	private TextView tv_lx, tv_opreator, tv_suggustion;

	private EditText et_suggustion;

	private TextView bn_submit;

	private PickerScrollView pickerscrlllview;

	private Button pick_yes, pick_no;
	/**
	 * Name shown by default for a flow whose user id ends in "0-0"; check() treats an operator
	 * text ending in this name as no receiver chosen yet.
	 */
	private String Qxjzg = "";// 抄送下一步操作人

	/**
	 * True while the selected flow is of the "0-0" kind, so the operator row opens the receiver
	 * list page instead of the picker.
	 */
	private boolean isQXJZG;
	private boolean ischange = false;
	/**
	 * Index last reported by onSelect, reset to 0 whenever the picker gets a new list;
	 * dealpickerslect reads it as an index into the list named by chioce_type.
	 */
	private int pos;
	private boolean islx = false;
	/**
	 * Read from the intent extras; "1" makes check() ask for the signature password before
	 * submitting.
	 */
	private String Sfqyqm;
	/**
	 * Created by checkDialog and dismissed by GetRespondSuccess once the password check answers
	 * "201".
	 */
	CommonDialog passwordDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.aty_newaffairssubmitpage);
		init();
	}

	/**
	 * 初始化数据
	 * 
	 */
	private void init() {
		// getExtras() is used without a null check, so the page must be started with extras.
		Bundle bundle = getIntent().getExtras();
		Sfqyqm = bundle.getString("Sfqyqm");
		bundle.getString("taskCode");
		bundle.getString("TaskCodeDec");

		lx = (LinearLayout) findViewById(R.id.new_affairs_lx);
		opreator = (LinearLayout) findViewById(R.id.new_affairs_opreator);
		suggustion = (LinearLayout) findViewById(R.id.new_affairs_suggustion);

		picker_rel = (RelativeLayout) findViewById(R.id.picker_rel);

		lx.setOnClickListener(this);
		opreator.setOnClickListener(this);
		suggustion.setOnClickListener(this);

		back = (ImageView) findViewById(R.id.bt_affairs_common_back);
		title = (TextView) findViewById(R.id.tv_affairs_common_title);

		back.setOnClickListener(this);
		title.setText(R.string.str_tv_affairs_submittitle);

		tv_lx = (TextView) findViewById(R.id.tv_new_affairs_lx);
		tv_opreator = (TextView) findViewById(R.id.tv_new_affairs_opreator);
		tv_suggustion = (TextView) findViewById(R.id.tv_new_affairs_suggestion);

		et_suggustion = (EditText) findViewById(R.id.et_new_affair_suggustion);

		bn_submit = (TextView) findViewById(R.id.tv_affairs_common_submit);
		bn_submit.setVisibility(View.VISIBLE);
		bn_submit.setOnClickListener(this);

		pickerscrlllview = (PickerScrollView) findViewById(R.id.pickerscrlllview);
		pickerscrlllview.setOnSelectListener(this);
		pick_yes = (Button) findViewById(R.id.picker_yes);
		pick_no = (Button) findViewById(R.id.picker_no);
		pick_yes.setOnClickListener(this);
		pick_no.setOnClickListener(this);

		// 标题为空时加载数据
		if ("".equals(getAffairsTitle())) {
			initBundle();
		}

		// 获取领导传阅清单
		getLdcyyjbList();
		getBeforeSubmitAffair();
	}

	@Override
	public void GetRespondSuccess(Respond info, Boolean isCheckpassword) {
		// Only a password check answered with code "201" continues to operate(); any other answer,
		// and every non-password response, just shows the server message.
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
		}
	}

	@Override
	public void GetRespondErr(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取数据后的回调Callback
	 */
	@Override
	public void affairSubmitCallback() {
		Logger.print("myError", "直接提交");

		// Only the first flow is used, so affairsLxList must hold at least one entry here; both
		// rows are locked so the target cannot be changed.
		AffairsLx tempAffairsLx = affairsLxList.get(0);
		tv_lx.setText(tempAffairsLx.getNextName());
		tv_lx.setTextColor(getResources().getColor(
				R.color.color_affairs_commit_unable_text));
		lx.setEnabled(false);
		this.setSelectPos(0);
		opreator.setEnabled(false);
		tv_opreator.setText("该流向无操作人");
		tv_opreator.setTextColor(getResources().getColor(
				R.color.color_affairs_commit_unable_text));
		// The next user comes straight from the flow's yhm even though no operator is shown.
		this.setNextUser(tempAffairsLx.getYhm());
	}

	/**
	 * 单人单流向
	 */
	@Override
	public void affairSubmitSingleFlowCallback() {
		isQXJZG = false;
		Logger.print("myError", "单人单流向");
		AffairsLx tempAffairsLx = affairsLxList.get(0);
		tv_lx.setText(tempAffairsLx.getNextName());
		tv_lx.setTextColor(getResources().getColor(
				R.color.color_affairs_commit_unable_text));
		lx.setEnabled(false);

		this.setSelectPos(0);
		opreator.setEnabled(false);
		// A user id ending in "0-0" marks a flow whose receiver is picked on
		// EmailReceiverListPage; the row stays enabled and its default name is kept in Qxjzg for
		// check().
		if (tempAffairsLx.getYhm().endsWith("0-0")) {
			isQXJZG = true;
			Qxjzg = tempAffairsLx.getXm();
			tv_opreator.setText(tempAffairsLx.getXm());// xm
			this.setNextUser(tempAffairsLx.getYhm());
			tv_opreator.setTextColor(getResources().getColor(
					R.color.color_affairs_commit_able_text));
			opreator.setEnabled(true);
		} else {
			tv_opreator.setText(tempAffairsLx.getXm());
			tv_opreator.setTextColor(getResources().getColor(
					R.color.color_affairs_commit_unable_text));
			this.setNextUser(tempAffairsLx.getYhm());
		}
	}

	@Override
	public void affairSubmitSingleChoiceCallback(List<String> operatorList) {
		opreator_picker = new ArrayList<Pickers>();
		// Picker ids are the list index as a string, which onSelect parses back into pos.
		for (int i = 0; i < getOperatorTypeCount(); i++) {
			Pickers picker = new Pickers();
			picker.setShowConetnt(this.getOperatorType(i));
			picker.setShowId(Integer.toString(i));
			opreator_picker.add(picker);
		}
	}

	@Override
	public void affairSubmitMoreChoiceCallback() {
		// Type 1 means several flows: only the flow picker is built here, and the operator list
		// waits until a flow is chosen in dealpickerslect. Otherwise the single flow is locked and
		// an operator picker is built only when its Sfdx type is "1".
		if (getType() == 1) {
			Logger.print("affairSubmitMoreChoiceCallback", " 多流向");
			lx_picker = new ArrayList<Pickers>();
			for (int i = 0; i < getAffairsNextLxName().size(); i++) {
				Logger.print("getAffairsNextLxName", (i + ":")
						+ (String) getAffairsNextLxName().get(i));
				Pickers nextlxname_p = new Pickers();
				nextlxname_p.setShowConetnt((String) getAffairsNextLxName().get(i));
				nextlxname_p.setShowId(Integer.toString(i));
				lx_picker.add(nextlxname_p);
			}

		} else {
			AffairsLx tempAffairsLx = affairsLxList.get(0);
			tv_lx.setText(tempAffairsLx.getNextName());
			lx.setEnabled(false);
			tv_lx.setTextColor(getResources().getColor(
					R.color.color_affairs_commit_unable_text));

			if (getSfdxType().equals("1")) {
				opreator_picker = new ArrayList<Pickers>();
				Logger.print("affairSubmitMoreChoiceCallback",
						"size = " + getAffairsNextName().size());
				for (int i = 0; i < getAffairsNextName().size(); i++) {
					Pickers o_picker = new Pickers();
					o_picker.setShowConetnt((String) getAffairsNextName().get(i));
					o_picker.setShowId(Integer.toString(i));
					opreator_picker.add(o_picker);

				}
			}

		}

	}

	/**
	 * 单流向里面的单人多流向
	 * 
	 * @param operatorStr
	 */
	@Override
	public void affairOperatorStrCallback(String operatorStr) {
		// operatorStr is a comma-separated list of indices into the next-name and next-yhm lists;
		// e.g. "0,2" with names [A, B, C] and ids [a, b, c] gives the text "A,C" and next user
		// "a,c".
		String tempName = (String) getAffairsNextName().get(
				Integer.parseInt(operatorStr.split(",")[0]));
		String tempNextUser = (String) getAffairsNextyhm().get(
				Integer.parseInt(operatorStr.split(",")[0]));
		if (operatorStr.split(",").length > 1) {
			for (int i = 1; i < operatorStr.split(",").length; i++) {
				tempName += ",";
				tempName = tempName
						+ (String) getAffairsNextName().get(
								Integer.parseInt(operatorStr.split(",")[i]));
				tempNextUser += ",";
				tempNextUser = tempNextUser
						+ (String) getAffairsNextyhm().get(
								Integer.parseInt(operatorStr.split(",")[i]));
			}
		}
		this.setNextUser(tempNextUser);
		// Texts longer than five characters get four leading spaces.
		if (tempName.length() > 5) {
			tv_opreator.setText("    " + tempName);
		} else {
			tv_opreator.setText(tempName);
		}
	}

	/**
	 * 单人单流向和单人多流向的操作人数据获取后的回调
	 * 
	 * @param operatorStr
	 */
	@Override
	public void affairOperatorCallback(String operatorStr) {
		// An empty result means nothing was chosen, so the default Qxjzg name is restored, which
		// check() then rejects.
		if (TextUtils.isEmpty(operatorStr)) {
			tv_opreator.setText(Qxjzg);
			Toast.makeText(getApplicationContext(), "没有选中下一操作人", 0).show();
		} else {
			if (operatorStr.length() > 15) {
				tv_opreator.setText("    " + operatorStr);
			} else {
				tv_opreator.setText(operatorStr);
			}
		}
	}

	@Override
	public void getButtonEnable_CallBack(boolean isEnable) {

	}

	// 多人多流向里面的单人多流向的布局
	@Override
	public void getSubTypeViewCallBack() {

	}

	/**
	 * 签名密码验证
	 */
	private void checkDialog() {
		// The dialog does not close on confirm; it stays open until GetRespondSuccess dismisses it
		// on a "201" password answer.
		passwordDialog = new CommonDialog(this).builder();
		passwordDialog.setTitle("请输入签名密码");
		// 取消
		passwordDialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// 确定
		passwordDialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = passwordDialog.getText();
				// 判断密码是否为空
				if (password == null || password.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入签名密码", 0)
							.show();
				} else {
					checkPassword(password);
				}
			}
		});
		passwordDialog.show();

	}

	@Override
	public void onClick(View v) {
		// Every click, including the back button, is ignored until affairsLxList has been loaded.
		if (affairsLxList != null) {
			int id = v.getId();
			if (id == R.id.new_affairs_lx) {
				isQXJZG = false;
				// When comparedata returns true the picker gets the new list, is reset to the
				// first entry and pos is reset to match, so an index from another list is not
				// reused.
				ischange = pickerscrlllview.comparedata(lx_picker);
				if (ischange) {
					pickerscrlllview.setData(lx_picker);
					pickerscrlllview.setSelected(0);
					pos = 0;
				}

				picker_rel.setVisibility(View.VISIBLE);
				// chioce_type tells dealpickerslect which list the picker currently shows: 0
				// flows, 1 operators, 2 opinions.
				chioce_type = 0;
			} else if (id == R.id.new_affairs_opreator) {
				if (isQXJZG) {
					// 抄送接转公
					Intent intent = new Intent(New_AffairsSubmitPage.this,EmailReceiverListPage.class);
					// Request code 7 is not 0, so its result is passed to handlerAllContact in
					// onActivityResult.
					startActivityForResult(intent, 7);
				} else {
					if (affairsLxList.get(getSelectPosLx()).getSfdx().equals(
							"1")) {
						ischange = pickerscrlllview.comparedata(opreator_picker);
						if (ischange) {
							pickerscrlllview.setData(opreator_picker);
							pickerscrlllview.setSelected(0);
							pos = 0;
						}
						picker_rel.setVisibility(View.VISIBLE);
						chioce_type = 1;
					} else {
						// Flows without Sfdx "1" pick operators on a separate list page for the
						// selected flow.
						setOperatorList();
						changeToOperatorListPage(getSelectPosLx());
					}
				}

			} else if (id == R.id.new_affairs_suggustion) {
				ischange = pickerscrlllview.comparedata(suggustion_picker);
				if (ischange) {
					pickerscrlllview.setData(suggustion_picker);
					pickerscrlllview.setSelected(0);
					pos = 0;
				}
				picker_rel.setVisibility(View.VISIBLE);
				chioce_type = 2;

			} else if (id == R.id.tv_affairs_common_submit) {
				check();
			} else if (id == R.id.picker_yes) {
				// The chosen entry is applied before the overlay hides; cancel hides it and leaves
				// pos unapplied.
				dealpickerslect();
				picker_rel.setVisibility(View.GONE);
			} else if (id == R.id.picker_no) {
				picker_rel.setVisibility(View.GONE);
			}
			// 点击返回按钮
			if (R.id.bt_affairs_common_back == v.getId()) {
				backView();
			}
		}
	}

	/**
	 * 判断是否进入检验流程 提交的时候判断
	 */
	private void check() {
		// Checks run in order and stop at the first failure: a flow must be chosen when several
		// exist, an operator must be chosen when the selected flow lists more than one user id,
		// and for a "0-0" flow the operator text must no longer be the default Qxjzg name.
		if (getType() == 1 && tv_lx.getText().equals("请选择流向")) {
			gotoBottomToast(this, "请选择流向");
			return;
		} else if (affairsLxList.get(getSelectPosLx()).getYhm().split(",").length > 1
				&& tv_opreator.getText().equals("请选择操作人")) {
			gotoBottomToast(this, "请选择操作人");
			return;
		} else if (isQXJZG) {
			String opreator = tv_opreator.getText().toString();
			if (TextUtils.isEmpty(opreator) || opreator.endsWith(Qxjzg)) {
				Toast.makeText(this, "请选择下一操作人", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// 进行签名密码验证
		if("1".equals(Sfqyqm)){
			checkDialog();
		}else{
			operate();
		}
	}

	/**
	 * 执行操作
	 */
	private void operate() {
		// Only sub type 1 submits; the opinion text is passed as entered, possibly empty.
		if (getCurSubType() == 1) {
			getSubmitAffair(et_suggustion.getText().toString());
		}
	}

	/**
	 * 选择器选择的数据
	 */
	@Override
	public void onSelect(Pickers pickers) {
		System.out.println("选择：" + pickers.getShowId() + "--类型："
				+ pickers.getShowConetnt());
		// getShowId holds the index string set when the list was built, so pos becomes that index.
		pos = Integer.valueOf(pickers.getShowId());
	}

	/**
	 * 选择后的操作
	 */
	private void dealpickerslect() {

		if (chioce_type == 2) {
			String length = this.getSuggestionType(pos);
			// Opinions longer than 20 characters are indented by four spaces in the row; the edit
			// box always gets the plain text.
			if (length.length() > 20) {
				tv_suggustion.setText("    " + this.getSuggestionType(pos));
			} else {
				tv_suggustion.setText(this.getSuggestionType(pos));
			}
			et_suggustion.setText(this.getSuggestionType(pos));
		} else if (chioce_type == 1) {
			tv_opreator.setText((CharSequence) this.getAffairsNextName().get(pos));
			this.setSelectPos(pos);
			// The next user is the pos-th id in the selected flow's comma-separated yhm; e.g. yhm
			// "u1,u2,u3" with pos 1 gives "u2".
			this.setNextUser(affairsLxList.get(getSelectPosLx()).getYhm()
					.split(",")[getSelectPos()]);
		} else if (chioce_type == 0) {
			// Picking a flow resets the operator row to its prompt before the flow kind decides
			// the final state; isQXJZG was already cleared when the flow picker opened.
			this.setSelectPosLx(pos);
			AffairsLx tempAffairsLx = affairsLxList.get(pos);
			tv_lx.setText(tempAffairsLx.getNextName());

			opreator.setEnabled(true);
			tv_opreator.setText("请选择操作人");
			tv_opreator.setTextColor(getResources().getColor(
					R.color.color_affairs_commit_able_text));

			// Hjlx "20" is a flow without an operator, so the row is locked.
			if (tempAffairsLx.getHjlx().equals("20")) {
				opreator.setEnabled(false);
				tv_opreator.setText("该流向无操作人");
				tv_opreator.setTextColor(getResources().getColor(
						R.color.color_affairs_commit_unable_text));
			} else {
				// A single user id behaves like affairSubmitSingleFlowCallback, including the
				// "0-0" receiver case.
				if (tempAffairsLx.getYhm().split(",").length == 1) {

					this.setSelectPos(0);
					if (tempAffairsLx.getYhm().endsWith("0-0")) {
						isQXJZG = true;
						Qxjzg = tempAffairsLx.getXm();
						tv_opreator.setText(tempAffairsLx.getXm());// xm
						this.setNextUser(tempAffairsLx.getYhm());
						opreator.setEnabled(true);
					} else {
						tv_opreator.setText(tempAffairsLx.getXm());
						opreator.setEnabled(false);
						tv_opreator.setTextColor(getResources().getColor(
								R.color.color_affairs_commit_unable_text));
						this.setNextUser(tempAffairsLx.getYhm());
					}

				} else if ("1".equals(affairsLxList.get(pos).getSfdx())) {
					// With several users and Sfdx "1", the operator picker is rebuilt from the
					// comma-separated Xm names; with Sfdx other than "1" the row keeps its prompt
					// and a click opens the operator list page.
					setOperatorList();
					// 取XM字段
					String tempStrings[] = affairsLxList.get(pos).getXm()
							.split(",");
					opreator_picker = new ArrayList<Pickers>();
					for (int i = 0; i < tempStrings.length; i++) {
						Pickers picker = new Pickers();
						picker.setShowConetnt(tempStrings[i]);
						picker.setShowId(Integer.toString(i));
						opreator_picker.add(picker);
					}
				}
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data are ignored; request code 0 goes to handlerResult and every other
		// code, such as 7 for the receiver list, to handlerAllContact.
		if (data != null) {
			Logger.print("", "onActivityResult data =" + data);
			if (requestCode == 0) {
				handlerResult(requestCode, resultCode, data);
			} else {
				handlerAllContact(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The picker reference is dropped before the base teardown runs.
		pickerscrlllview = null;
		super.onDestroy();
	}

}
