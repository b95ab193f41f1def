/*
 * Covers the portal approval chain under Robolectric against the stub server: the to-do list with
 * its retry and footer, opening an item, the submit and send-back paths through the suggestion
 * page, and the flow page. The suggestionFrom helper loads the item page from queued replies,
 * presses submit or back, and returns the intent for the suggestion page. Each path test then
 * builds that page from the intent, chooses values through pick, and checks the parameters of the
 * final request. logicStarted confirms that both paths end on the main screen with appType "mh".
 */
package com.belsario.business.mh.affair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.affair.view.mhAffairsDetailPage;
import com.belsario.business.mh.affair.view.mhAffairsFlowPage;
import com.belsario.business.mh.affair.view.mhAffairsListPage;
import com.belsario.business.mh.affair.view.mhAffairsSuggestionPage;
import com.belsario.core.data.UserInfoData;

import campusserver.CampusServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The portal approval chain: to-do list, item, flow, submit with step/operator/opinion, send back. */
public class MhAffairsTest extends AppTestBase {

	/**
	 * Shared reply for doSubmitFlowNew and getdoBackFlow; after code 201 both paths go on to start
	 * the main screen.
	 */
	static final String OK = "<ResultInfo><code>201</code><message>ok</message></ResultInfo>";

	@Before
	public void logIn() {
		// Runs before each test so every page has an account in place when it sends its requests.
		UserInfoData.getInstance(app).setAccount("zhangsan");
	}

	/** The list's first answer fails; tapping the error text asks again; a touch adds the "more" footer; a row opens the item. */
	@Test
	public void listRetriesAndOpensItem() throws Exception {
		// No getTodoTaskList reply is queued yet, so the first request gets the server's default,
		// and the page is expected to show its load-error text.
		mhAffairsListPage page = Robolectric.buildActivity(mhAffairsListPage.class).setup().get();
		waitForCall("getTodoTaskList");
		TextView text = (TextView) page.findViewById(R.id.tv_page_inner_loading_text);
		assertTrue(idleUntil(() -> text.getText().toString().equals(page.getString(R.string.str_tv_get_data_err_text)), 5000));

		// Second reply with one task (id 9, table fwb) and a page element with sum 2; the test
		// expects a single row once it is parsed.
		server.answer("getTodoTaskList", "<tasklist><task><id>9</id><title>发文稿9</title><time>2026-12-09</time><qcr>张三</qcr>"
				+ "<lx>发文</lx><tablename>fwb</tablename></task><page><sum>2</sum></page></tasklist>");
		page.findViewById(R.id.homepage_ll_page_inner_loading).performClick();
		assertTrue(idleUntil(() -> page.getAffairsListAdapter().getCount() == 1, 5000));
		// The retry asks from start "1".
		assertEquals("1", server.lastCall("getTodoTaskList").param("start"));
		ListView lv = (ListView) page.findViewById(R.id.homepage_lv_affairsList);
		// The footer is only expected after a touch reaches the list; the assertion checks that
		// exactly one footer was added.
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(1, lv.getFooterViewsCount());
		// Position 1, not 0, is the click that opens task 9, with the list's id and tablename
		// passed on as extras.
		lv.performItemClick(null, 1, 1);
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(mhAffairsDetailPage.class.getName(), open.getComponent().getClassName());
		assertEquals("9", open.getStringExtra("AffairsID"));
		assertEquals("fwb", open.getStringExtra("AffairsTableName"));
	}

	/** The item page as the list opens it, loaded; submit (or, with the back check's answer, send back) then opens the suggestion page. */
	Intent suggestionFrom(String beforeAnswerMethod, String beforeAnswer) throws Exception {
		// One info element, so the item page is done loading when its field list holds exactly one
		// child. zid, ftfs and ftzd come back later as submit parameters.
		server.answer("getTableInfo", "<taskinfo><task><id>9</id><zid>z9</zid><ftfs>1</ftfs><ftzd>2</ftzd><tablename>fwb</tablename></task>"
				+ "<info><xh>1</xh><coloum>ngr</coloum><coloumName>拟稿人</coloumName><coloumValue>张三</coloumValue></info>"
				+ "<fjinfo><id></id><name></name><size></size></fjinfo></taskinfo>");
		// Two flows are offered. The first has operators u1,u2 with names in a parallel list, so
		// choosing flow 0 and then operator 1 sends u2 and shows the second name. The second flow
		// has no operators.
		server.answer("doSubmitBefore", "<info><lx><nextid>n1</nextid><nextname>办公室</nextname><sfdx>1</sfdx><hjlx>10</hjlx>"
				+ "<yhm>u1,u2</yhm><xm>王五,赵六</xm></lx><lx><nextid>n2</nextid><nextname>结束</nextname><sfdx>0</sfdx><hjlx>20</hjlx>"
				+ "<yhm></yhm><xm></xm></lx></info>");
		server.answer("getLdcyyjbList", "<ldcyyjblist><ldcyyjb>同意</ldcyyjb><ldcyyjb>不同意</ldcyyjb></ldcyyjblist>");
		// A null method means the submit path; otherwise the check's reply is queued as well,
		// before the page is built.
		if (beforeAnswerMethod != null) {
			server.answer(beforeAnswerMethod, beforeAnswer);
		}
		Intent i = new Intent(app, mhAffairsDetailPage.class).putExtra("AffairsTitle", "发文稿9").putExtra("AffairsID", "9")
				.putExtra("AffairsTableName", "fwb");
		mhAffairsDetailPage detail = Robolectric.buildActivity(mhAffairsDetailPage.class, i).setup().get();
		waitForCall("getTableInfo");
		LinearLayout fields = (LinearLayout) detail.findViewById(R.id.ll_affairs_detail_list);
		// The button is clicked only once the field row is shown, so the click acts on a loaded
		// item.
		assertTrue(idleUntil(() -> fields.getChildCount() == 1, 5000));
		// The back button is used only when a back-check reply was given.
		detail.findViewById(beforeAnswerMethod == null ? R.id.bt_affairs_submit : R.id.bt_affairs_back).performClick();
		if (beforeAnswerMethod != null) {
			// On send-back the check is called first, then doSubmitBefore, which is why both waits
			// are done in this order.
			waitForCall(beforeAnswerMethod);
		}
		waitForCall("doSubmitBefore");
		// One-element array so the lambda can store the intent it found; a lambda can only capture
		// effectively final locals.
		Intent[] next = new Intent[1];
		assertTrue(idleUntil(() -> (next[0] = shadowOf(detail).getNextStartedActivity()) != null, 5000));
		assertEquals(mhAffairsSuggestionPage.class.getName(), next[0].getComponent().getClassName());
		assertEquals("z9", next[0].getStringExtra("zid"));
		return next[0];
	}

	/**
	 * Picks a row from the most recent popup list. Each selector row opens such a popup, so pick
	 * must directly follow the click that opened it.
	 */
	void pick(int pos) {
		View content = shadowOf(app).getLatestPopupWindow().getContentView();
		((ListView) content.findViewById(R.id.lv_func)).performItemClick(null, pos, pos);
	}

	Intent logicStarted(Activity page) throws Exception {
		Intent[] next = new Intent[1];
		// Waits up to five seconds for the start, since it follows the reply to the final request.
		assertTrue(idleUntil(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null, 5000));
		assertEquals(LogicActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("mh", next[0].getStringExtra("appType"));
		return next[0];
	}

	/** Submit: the flow and the operator are chosen from their lists, the opinion from the stock phrases. */
	@Test
	public void submitWithChosenStepOperatorAndOpinion() throws Exception {
		Intent open = suggestionFrom(null, null);
		// subType "1" marks submit; send-back below gets "2".
		assertEquals("1", open.getStringExtra("subType"));
		server.answer("doSubmitFlowNew", OK);
		mhAffairsSuggestionPage page = Robolectric.buildActivity(mhAffairsSuggestionPage.class, open).setup().get();
		View submit = page.findViewById(R.id.bt_affairs_submit);
		// The submit button only becomes enabled after the page has loaded; waiting for it keeps
		// the first click from being ignored.
		assertTrue(idleUntil(submit::isEnabled, 5000));
		waitForCall("getLdcyyjbList");

		submit.performClick();
		// With no flow chosen, the first click only shows a toast.
		assertEquals("请选择流向", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.rl_lx).performClick();
		pick(0);
		page.findViewById(R.id.rl_suggestionOperator).performClick();
		pick(1);
		assertEquals("赵六", ((TextView) page.findViewById(R.id.tv_suggestionOperator)).getText().toString());
		page.findViewById(R.id.rl_suggestionChoose).performClick();
		// Row 0 of the stock phrases fills the opinion field with the first phrase from
		// getLdcyyjbList.
		pick(0);
		assertEquals("同意", ((EditText) page.findViewById(R.id.et_suggestion)).getText().toString());
		submit.performClick();

		CampusServer.Call call = waitForCall("doSubmitFlowNew");
		assertEquals("9", call.param("id"));
		assertEquals("n1", call.param("nextid"));
		// Operator row 1 maps to the second user name in the yhm list.
		assertEquals("u2", call.param("nextuser"));
		assertEquals("同意", call.param("comment"));
		assertEquals("fwb", call.param("tablename"));
		assertEquals("z9", call.param("zid"));
		// ftzd and ftfs are passed through unchanged from the getTableInfo reply.
		assertEquals("2", call.param("ftzd"));
		assertEquals("1", call.param("ftfs"));
		logicStarted(page);
	}

	/** Send back: allowed by getDoBackBefore, then the opinion (required) goes with getdoBackFlow. */
	@Test
	public void sendBackWithOpinion() throws Exception {
		// Code 0 from the back check is the answer that lets the send-back go on to the suggestion
		// page.
		Intent open = suggestionFrom("getDoBackBefore", "<ResultInfo><code>0</code><message>可以退回</message></ResultInfo>");
		assertEquals("2", open.getStringExtra("subType"));
		server.answer("getdoBackFlow", OK);
		mhAffairsSuggestionPage page = Robolectric.buildActivity(mhAffairsSuggestionPage.class, open).setup().get();
		waitForCall("getLdcyyjbList");
		page.findViewById(R.id.bt_affairs_submit).performClick();
		// Send-back refuses an empty opinion; no flow choice is needed on this path.
		assertEquals("请填写意见", ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.et_suggestion)).setText("材料不全");
		page.findViewById(R.id.bt_affairs_submit).performClick();
		CampusServer.Call call = waitForCall("getdoBackFlow");
		assertEquals("9", call.param("id"));
		assertEquals("材料不全", call.param("comment"));
		logicStarted(page);
	}

	/** The flow page lists the item's steps. */
	@Test
	public void flowShowsSteps() throws Exception {
		// One step, so the page is loaded when the step container holds one child.
		server.answer("getFlowInfo", "<flowinfo><step><name>拟稿</name><person>张三</person><time>2026-12-09</time>"
				+ "<state>已办</state><opinion>请审核</opinion></step></flowinfo>");
		Activity page = Robolectric.buildActivity(mhAffairsFlowPage.class, new Intent(app, mhAffairsFlowPage.class).putExtra("AffairsID", "9"))
				.setup().get();
		assertEquals("9", waitForCall("getFlowInfo").param("id"));
		LinearLayout steps = (LinearLayout) page.findViewById(R.id.ll_affairs_flow);
		assertTrue(idleUntil(() -> steps.getChildCount() == 1, 5000));
		assertEquals("张三", ((TextView) steps.getChildAt(0).findViewById(R.id.tv_affairs_column_value_person)).getText().toString());
	}
}
