/*
 * Drives the affairs screens through Robolectric: the center list, the detail page, flow, submit
 * and send-back. Each named server call is answered with a fixed XML string. A test first
 * registers answers on the server, then starts an activity and calls waitForCall to idle the main
 * looper until the screen has made that call and its callback has run. It then asserts on the
 * call's parameters and on the views, toasts, dialogs and started intents that follow. hasText and
 * listOf search the live view tree, and start, detail and submit build the activities and intents
 * the tests share.
 */
package com.belsario.affairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.affairs.business.affairs.data.AffairAttachData;
import com.belsario.affairs.business.affairs.data.TaskCode;
import com.belsario.affairs.business.affairs.qxjz.EmailReceiverListPage;
import com.belsario.affairs.business.affairs.view.NewAffarirBackActivity;
import com.belsario.affairs.business.affairs.view.New_AffairsBackPage;
import com.belsario.affairs.business.affairs.view.New_AffairsDetailPage;
import com.belsario.affairs.business.affairs.view.New_AffairsFlowPage;
import com.belsario.affairs.business.affairs.view.New_AffairsListPage;
import com.belsario.affairs.business.affairs.view.New_AffairsSubmitPage;
import com.belsario.affairs.business.affairs.view.adapter.ShowAttachedFileAdapter;
import com.belsario.affairs.business.affairs.view.adapter.TaskListAdapter;
import com.belsario.business.mh.LogicActivity;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.PreferenceHelper;

import campusserver.CampusServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The affairs center, the new detail, flow, submit and send-back screens. */
public class NewAffairsTest extends AppTestBase {
	/**
	 * A single task with page sum 1, used as the answer for every list call in the center tests.
	 * Its title is what hasText waits for once the list has loaded.
	 */
	static final String LIST = "<tasks><task><id>a1</id><title>关于放假的通知</title><time>2026-12-01 10:00</time>"
			+ "<qcr>张三</qcr><lx>收文</lx><tablename>t_sw</tablename></task><page><sum>1</sum></page></tasks>";
	/**
	 * Two field rows plus an attachment block whose ids, names and sizes run in parallel. Ids and
	 * sizes are comma-separated and names are split on '|', which gives 正文.doc, a blank, then
	 * 附件一.pdf against ids f1, f2, f3; the detail test relies on this pairing.
	 */
	static final String INFO = "<taskinfo><task><id>a1</id><zid>z1</zid><ftfs>1</ftfs><ftzd>2</ftzd><tablename>t_sw</tablename></task>"
			+ "<info><xh>1</xh><coloum>lwdw</coloum><coloumName>来文单位</coloumName><coloumValue>教务处</coloumValue></info>"
			+ "<info><xh>2</xh><coloum>wh</coloum><coloumName>文号</coloumName><coloumValue>办〔2026〕1号</coloumValue></info>"
			+ "<fjinfo><id>f1,f2,f3</id><name>正文.doc| |附件一.pdf</name><size>0.1M,0.1M,0.2M</size></fjinfo></taskinfo>";
	/**
	 * A success reply reused for the password check and for the submit calls; these tests only
	 * need those calls to go through.
	 */
	static final String OK = "<ResultInfo><code>201</code><message>成功</message></ResultInfo>";

	@Before
	public void login() {
		UserInfoData.getInstance().setAccount("u1");
		UserInfoData.getInstance().setSign("s1");
		PreferenceHelper.token_write(app, "tok");
	}

	<T extends Activity> T start(Class<T> c, Intent i) {
		// setClass fills in the component, so either a bare extras Intent or one captured from
		// another screen starts class c. setup runs create, start and resume, and the resume makes
		// AppTestBase's lifecycle callback record the activity as the top task.
		return Robolectric.buildActivity(c, i.setClass(app, c)).setup().get();
	}

	/**
	 * Extras that point at task a1 in table t_sw, matching LIST and INFO; the two detail tests and
	 * the send-back test all use them.
	 */
	Intent detail() {
		return new Intent().putExtra("AffairsTitle", "关于放假的通知").putExtra("AffairsID", "a1")
				.putExtra("AffairsTableName", "t_sw").putExtra("affairstype", 0);
	}

	@Test
	public void centerListsToDoFiltersByTypeAndSearches() throws Exception {
		// Every list the center may request is answered, so whichever tab loads first gets LIST.
		// The type list has one entry, with id 7 and name 收文.
		server.answer("getTodoTaskList", LIST).answer("getDoneTaskList", LIST).answer("getSoluteTaskList", LIST)
				.answer("getLclxList", "<l><lclx><lxid>7</lxid><lxmc>收文</lxmc></lclx></l>")
				.answer("getTodoTaskListByConditionAndLx", LIST);
		final New_AffairsListPage page = start(New_AffairsListPage.class, new Intent());
		// Both loads are awaited, because the rows and the type picker depend on separate answers.
		waitForCall("getTodoTaskList");
		waitForCall("getLclxList");
		// Rows appear only after the answer's callback runs on the main looper, so the test idles
		// until the title is found.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return hasText(page, "关于放假的通知");
			}
		}, 3000);
		assertTrue(hasText(page, "关于放假的通知"));
		// With the search box empty, this button opens the type picker. Confirming the picker
		// sends the filtered query with lxid 7, the id taken from the getLclxList answer.
		page.findViewById(R.id.bt_affairs_alltype).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.picker_rel).getVisibility());
		page.findViewById(R.id.picker_yes).performClick();
		CampusServer.Call call = waitForCall("getTodoTaskListByConditionAndLx");
		assertEquals("7", call.param("lxid"));
		((TextView) page.findViewById(R.id.tv_affairs_search)).setText("放假");
		// A second press, now with text in the search box, is expected to send another filtered
		// query that carries that text as condition.
		page.findViewById(R.id.bt_affairs_alltype).performClick();
		// A filtered call already exists from the picker, so the test also idles until lastCall,
		// the newest one, carries the search text.
		assertTrue(server.awaitCall("getTodoTaskListByConditionAndLx", 10000) != null);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "放假".equals(server.lastCall("getTodoTaskListByConditionAndLx").param("condition"));
			}
		}, 3000);
		assertEquals("放假", server.lastCall("getTodoTaskListByConditionAndLx").param("condition"));
	}

	/** Rebuilt by the system, as on rotation, the center loads its pages again and its tabs still switch them. */
	@Test
	public void centerIsRebuiltAfterRecreation() throws Exception {
		server.answer("getTodoTaskList", LIST).answer("getDoneTaskList", LIST).answer("getLclxList", "<l/>")
				.answer("getDoneTaskListByConditionAndLx", LIST);
		// The controller is kept, not just the activity, so that recreate can rebuild the activity
		// as a configuration change would.
		ActivityController<New_AffairsListPage> center = Robolectric.buildActivity(New_AffairsListPage.class).setup();
		waitForCall("getDoneTaskList");
		center.get().findViewById(R.id.top_affairs_done).performClick();
		center.recreate();
		// center.get() is read again after recreate because the controller then holds the new
		// instance. The rebuilt center's tab must still start a done-list query at page 1.
		center.get().findViewById(R.id.top_affairs_did).performClick();
		assertEquals("1", waitForCall("getDoneTaskListByConditionAndLx").param("start"));
	}

	@Test
	public void detailShowsFieldsAttachmentsAndAnswersATask() throws Exception {
		// Two of the task codes share 007 and one is 001. The test expects the list whose first
		// row reads 签收 to hold a single row.
		server.answer("getTableInfo", INFO)
				.answer("getTaskCode", "<t><task><taskcode>007</taskcode><taskcodedec>请尽快办理</taskcodedec></task>"
						+ "<task><taskcode>007</taskcode><taskcodedec>已催办</taskcodedec></task>"
						+ "<task><taskcode>001</taskcode><taskcodedec>签收</taskcodedec></task></t>")
				.answer("respond", "<ResultInfo><code>200</code><message>签收成功</message></ResultInfo>");
		New_AffairsDetailPage page = start(New_AffairsDetailPage.class, detail());
		waitForCall("getTableInfo");
		waitForCall("getTaskCode");
		// Both INFO fields must be rendered: the one with xh 2 here and the one with xh 1 below.
		assertTrue(hasText(page, "办〔2026〕1号"));
		// the first field is shown too, and the attachment item gets no field row of its own
		assertTrue(hasText(page, "教务处"));
		// This text would appear only if the attachment block were also shown as a field row.
		assertFalse(hasText(page, "f1,f2,f3:"));
		assertTrue(hasText(page, "正文:"));
		// listOf searches the whole decor view and picks the TaskListAdapter list whose first item
		// reads 签收.
		ListView tasks = listOf(page.getWindow().getDecorView(), TaskListAdapter.class, "签收");
		assertEquals(1, tasks.getAdapter().getCount());
		// performItemClick with a null view calls the list's item listener directly for position
		// 0, without laying out rows.
		tasks.performItemClick(null, 0, 0);
		// The tapped code goes out as the respond call's taskcode, together with the task id a1.
		CampusServer.Call call = waitForCall("respond");
		assertEquals("001", call.param("taskcode"));
		assertEquals("a1", call.param("id"));
		assertTrue(ShadowToast.showedToast("签收成功"));
		// the attachment after the blank name opens with its own id and name
		ListView atts = listOf(page.getWindow().getDecorView(), ShowAttachedFileAdapter.class, "附件一.pdf");
		atts.performItemClick(null, 0, 0);
		Intent download = shadowOf(page).getNextStartedActivity();
		assertEquals("f3", download.getStringExtra("id"));
		assertEquals("附件一.pdf", download.getStringExtra("name"));
	}

	@Test
	public void detailFailureClosesThePage() throws Exception {
		// No answer is registered for getTableInfo. The test expects the page to be finishing once
		// that call is over.
		New_AffairsDetailPage page = start(New_AffairsDetailPage.class, detail());
		waitForCall("getTableInfo");
		assertTrue(page.isFinishing());
	}

	@Test
	public void flowShowsEveryStep() throws Exception {
		// Two steps; the second has an empty opinion and must still produce a row.
		server.answer("getFlowInfo", "<flowinfo><step><name>拟稿</name><person>张三</person><time>2026-12-01 10:00:00</time>"
				+ "<state>已办</state><opinion>请审批</opinion></step><step><name>审批</name><person>李四</person>"
				+ "<time>2026-12-02 09:00:00</time><state>在办</state><opinion></opinion></step></flowinfo>");
		New_AffairsFlowPage page = start(New_AffairsFlowPage.class, new Intent().putExtra("AffairsID", "a1").putExtra("affairstype", 0));
		CampusServer.Call call = waitForCall("getFlowInfo");
		assertEquals("a1", call.param("id"));
		// One adapter item per step in the answer.
		assertEquals(2, ((RecyclerView) page.findViewById(R.id.affair_flow_list)).getAdapter().getItemCount());
	}

	/**
	 * Sfqyqm is set by each test. With 1, the submit test goes through the signing-password
	 * dialog; with 0, the other two tests submit with no dialog.
	 */
	Intent submit(String sfqyqm) {
		return new Intent().putExtra("AffairsID", "a1").putExtra("AffairsTitle", "关于放假的通知").putExtra("zid", "z1")
				.putExtra("tableName", "t_sw").putExtra("ftzd", "2").putExtra("ftfs", "1").putExtra("subType", "1")
				.putExtra("Sfqyqm", sfqyqm);
	}

	@Test
	public void submitWithPickersAndSigningPassword() throws Exception {
		// doSubmitBefore offers two routes: n1 with users u2 and u3, and n9 with no users. The
		// common opinions are 同意 and 请审批.
		server.answer("getLdcyyjbList", "<l><ldcyyjb>同意</ldcyyjb><ldcyyjb>请审批</ldcyyjb></l>")
				.answer("doSubmitBefore", "<info><lx><nextid>n1</nextid><nextname>领导审批</nextname><sfdx>1</sfdx><hjlx>10</hjlx>"
						+ "<yhm>u2,u3</yhm><xm>李四,王五</xm><sfqyqm>1</sfqyqm><operatortype>0</operatortype></lx>"
						+ "<lx><nextid>n9</nextid><nextname>结束</nextname><sfdx>0</sfdx><hjlx>20</hjlx><yhm></yhm><xm></xm></lx></info>")
				.answer("checkPassword", OK).answer("doSubmitFlowNew", OK);
		New_AffairsSubmitPage page = start(New_AffairsSubmitPage.class, submit("1"));
		waitForCall("getLdcyyjbList");
		waitForCall("doSubmitBefore");
		// Submitting before a route is chosen only toasts.
		page.findViewById(R.id.tv_affairs_common_submit).performClick();
		assertEquals("请选择流向", ShadowToast.getTextOfLatestToast());
		// Each picker opens on its first entry, which picker_yes accepts: route n1, then that
		// route's first user (id u2, the first name in xm), then the first opinion, 同意.
		page.findViewById(R.id.new_affairs_lx).performClick();
		page.findViewById(R.id.picker_yes).performClick();
		page.findViewById(R.id.new_affairs_opreator).performClick();
		page.findViewById(R.id.picker_yes).performClick();
		assertEquals("李四", ((TextView) page.findViewById(R.id.tv_new_affairs_opreator)).getText().toString());
		page.findViewById(R.id.new_affairs_suggustion).performClick();
		page.findViewById(R.id.picker_yes).performClick();
		page.findViewById(R.id.tv_affairs_common_submit).performClick();
		// The password typed into the latest dialog goes to checkPassword first, and
		// doSubmitFlowNew follows only after that answer.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_msg)).setText("pw");
		dialog.findViewById(R.id.btn_pos).performClick();
		assertEquals("pw", waitForCall("checkPassword").param("password"));
		CampusServer.Call call = waitForCall("doSubmitFlowNew");
		assertEquals("n1", call.param("nextid"));
		assertEquals("u2", call.param("nextuser"));
		assertEquals("同意", call.param("comment"));
		assertEquals("t_sw", call.param("tablename"));
	}

	/** A submit on the center opened from the main screen's tile returns to the center; the main screen stays. */
	@Test
	public void submitFromTheMainScreenReturnsToTheCenter() throws Exception {
		// Marked as logged in before the main screen is built.
		UserInfoData.getInstance(app).setLogin(true);
		// One module answers Commonfunction, so the home grid has exactly one tile at position 0.
		server.answer("Commonfunction", "<root><module><fwbm>306</fwbm><name>事项审批</name><url></url><icon></icon>"
				+ "<type>APP_SERVICE</type></module></root>").answer("getTodoTaskList", LIST)
				.answer("doSubmitBefore", "<info><lx><nextid>n9</nextid><nextname>结束</nextname><sfdx>0</sfdx><hjlx>20</hjlx>"
						+ "<yhm></yhm><xm></xm></lx></info>").answer("doSubmitFlowNew", OK);
		LogicActivity logic = Robolectric.buildActivity(LogicActivity.class).setup().get();
		waitForCall("Commonfunction");
		// idleFor advances the main looper's clock by 100 ms, so delayed posts from the main
		// screen's setup run before the grid is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// the home tab's own window, hosted in the main screen
		View home = ((ViewGroup) logic.findViewById(R.id.fl_logic_content)).getChildAt(0);
		GridView services = (GridView) home.findViewById(R.id.fmgm_cs_nsgv);
		// The tile is clicked with its adapter id. The resulting start is read from the
		// application's shadow, which records starts made from any context.
		services.performItemClick(null, 0, services.getAdapter().getItemId(0));
		Intent center = shadowOf(app).getNextStartedActivity();
		assertEquals(New_AffairsListPage.class.getName(), center.getComponent().getClassName());
		// The center is started from the captured intent, so it exists beneath the submit page.
		start(New_AffairsListPage.class, center);
		// With Sfqyqm 0 and a single route with no users, pressing submit goes straight to
		// doSubmitFlowNew.
		New_AffairsSubmitPage page = start(New_AffairsSubmitPage.class, submit("0"));
		waitForCall("doSubmitBefore");
		page.findViewById(R.id.tv_affairs_common_submit).performClick();
		waitForCall("doSubmitFlowNew");
		// After success, the submit page is expected to start the center while the main screen
		// stays unfinished.
		assertEquals(New_AffairsListPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertFalse(logic.isFinishing());
	}

	@Test
	public void submitCopiesToReceiversPickedFromTheTree() throws Exception {
		// The only route's user list is 0-0 with xm 选择接收人. With it, the operator row opens the
		// receiver screen for a result.
		server.answer("getLdcyyjbList", "<l><ldcyyjb>同意</ldcyyjb></l>")
				.answer("doSubmitBefore", "<info><lx><nextid>n2</nextid><nextname>抄送</nextname><sfdx>0</sfdx><hjlx>10</hjlx>"
						+ "<yhm>0-0</yhm><xm>选择接收人</xm></lx></info>")
				.answer("getFirstDepInfo", "<r><depinfo><dep value=\"1-10\" num=\"1\">教务处</dep></depinfo></r>")
				.answer("getDepAndUserByDepNum", "<r><user value=\"2-u9\" num=\"0\">赵六</user></r>")
				.answer("doSubmitFlowNew", OK);
		New_AffairsSubmitPage page = start(New_AffairsSubmitPage.class, submit("0"));
		waitForCall("doSubmitBefore");
		page.findViewById(R.id.tv_affairs_common_submit).performClick();
		// With no operator chosen, submit only toasts.
		assertEquals("请选择下一操作人", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.new_affairs_opreator).performClick();
		// The request is kept so that receiveResult can deliver the picker's result to the submit
		// page under the same intent.
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		EmailReceiverListPage picker = start(EmailReceiverListPage.class, pick);
		waitForCall("getFirstDepInfo");
		ListView tree = (ListView) picker.findViewById(R.id.lv_email_receiver);
		// populateItems makes the ListView create its rows, so getChildAt and the clicks below
		// have views to work on.
		shadowOf(tree).populateItems();
		tree.performItemClick(null, 0, 0);
		// Tapping the department row requests its members by the row's value, 1-10.
		assertEquals("1-10", waitForCall("getDepAndUserByDepNum").param("depnum"));
		shadowOf(tree).populateItems();
		// Row 1 is the user loaded under the department at row 0; its check box marks that person.
		tree.getChildAt(1).findViewById(R.id.checkBox1).performClick();
		// a search finds the person checked in the tree again: OK still collects the person once
		server.answer("getDepAndUserInfoForSearch", "<r><dep0 value=\"2-u9\">赵六</dep0></r>");
		((EditText) picker.findViewById(R.id.et_email_receiver_search)).setText("赵六");
		picker.findViewById(R.id.b_email_receiver_search).performClick();
		assertEquals("赵六", waitForCall("getDepAndUserInfoForSearch").param("name"));
		picker.findViewById(R.id.b_email_receiver_ok).performClick();
		Intent result = shadowOf(picker).getResultIntent();
		// After being checked in the tree and found again by search, the person's value 2-u9
		// appears once in ids.
		assertEquals("2-u9", result.getStringExtra("ids"));
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, result);
		// The returned person's name fills the operator field, and the same value goes out as
		// nextuser.
		assertEquals("赵六", ((TextView) page.findViewById(R.id.tv_new_affairs_opreator)).getText().toString());
		page.findViewById(R.id.tv_affairs_common_submit).performClick();
		assertEquals("2-u9", waitForCall("doSubmitFlowNew").param("nextuser"));
	}

	@Test
	public void sendBackToAChosenStep() throws Exception {
		// An empty task-code answer, so the detail page has no task rows here.
		server.answer("getTableInfo", INFO).answer("getTaskCode", "<t/>")
				.answer("doBackBeforeByReturnNode", "<ResultInfo><code>200</code><message></message><node><id>s1</id>"
						+ "<sfsfh>1</sfsfh><blr>张三</blr><clsj>2026-12-01</clsj><hjmc>拟稿</hjmc></node></ResultInfo>")
				.answer("doBackFlowByReturnNode", OK);
		New_AffairsDetailPage detail = start(New_AffairsDetailPage.class, detail());
		waitForCall("getTableInfo");
		// doback first asks for return nodes and then starts NewAffarirBackActivity.
		detail.findViewById(R.id.new_affairs_detail_doback).performClick();
		waitForCall("doBackBeforeByReturnNode");
		Intent steps = shadowOf(detail).getNextStartedActivity();
		assertEquals(NewAffarirBackActivity.class.getName(), steps.getComponent().getClassName());
		NewAffarirBackActivity choose = start(NewAffarirBackActivity.class, steps);
		ListView list = (ListView) choose.findViewById(R.id.list_new_affair_back);
		// Rows must be populated before their text is searched; each row labels the node's hjmc
		// with 环节名称：.
		shadowOf(list).populateItems();
		assertTrue(hasText(choose, "环节名称：拟稿"));
		list.performItemClick(null, 0, 0);
		// Choosing node s1 starts the back page, which is built from the intent the chooser
		// started.
		New_AffairsBackPage back = start(New_AffairsBackPage.class, shadowOf(choose).getNextStartedActivity());
		((EditText) back.findViewById(R.id.affairs_back_sugguestion)).setText("请修改");
		back.findViewById(R.id.back_affairs_submit).performClick();
		CampusServer.Call call = waitForCall("doBackFlowByReturnNode");
		// The chosen node's id and its sfsfh flag are sent along with the typed comment.
		assertEquals("s1", call.param("returnNode"));
		assertEquals("1", call.param("returnSfsfh"));
		assertEquals("请修改", call.param("comment"));
		// After sending back, the back page is expected to start the center.
		assertEquals(New_AffairsListPage.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
	}

	static boolean hasText(Activity a, String text) {
		ArrayList<View> out = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, so a partial label
		// such as 正文: is found.
		a.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
		return !out.isEmpty();
	}

	/** The list (shown or not) whose adapter is of this type and whose first row carries this text. */
	static ListView listOf(View v, Class<?> adapter, String first) {
		// Depth-first search: a view is tested before its children, and the first match in child
		// order wins.
		if (v instanceof ListView && adapter.isInstance(((ListView) v).getAdapter())) {
			Object item = ((ListView) v).getAdapter().getItem(0);
			// Items in a matching adapter must be TaskCode or AffairAttachData; the first item's
			// label is compared with first.
			String text = item instanceof TaskCode ? ((TaskCode) item).getTaskCodeDec() : ((AffairAttachData) item).getName();
			if (first.equals(text)) {
				return (ListView) v;
			}
		}
		// instanceof is part of the loop condition, so leaf views skip the loop and end in null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = listOf(((ViewGroup) v).getChildAt(i), adapter, first);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
