/*
 * Exercises the older affairs flow against stubbed server answers. One path goes from the list to
 * the detail, then to the suggestion page, where an operator is chosen, and then submits. Another
 * sends an affair back with a comment. The last checks the two-tab list's error view and its
 * retry. Each screen is started from the intent that the previous screen produced, and waitForCall
 * both checks the request and runs the callbacks that follow its answer.
 */
package com.belsario.affairs;

import static com.belsario.affairs.NewAffairsTest.INFO;
import static com.belsario.affairs.NewAffairsTest.LIST;
import static com.belsario.affairs.NewAffairsTest.OK;
import static com.belsario.affairs.NewAffairsTest.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.affairs.business.affairs.view.AffairOperatorListPage;
import com.belsario.affairs.business.affairs.view.AffairsDetailPage;
import com.belsario.affairs.business.affairs.view.AffairsListPage;
import com.belsario.affairs.business.affairs.view.AffairsSuggestionPage;
import com.belsario.affairs.business.affairs.view.naf.N_aty_AffairsList;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.PreferenceHelper;

import campusserver.CampusServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The old chain (list, detail, submit with operators, send back) and the two-tab list. */
public class OldAffairsTest extends AppTestBase {
	/**
	 * Each test signs in as u1 with a token, because the affairs requests carry the account, sign
	 * and token.
	 */
	@Before
	public void login() {
		UserInfoData.getInstance().setAccount("u1");
		UserInfoData.getInstance().setSign("s1");
		PreferenceHelper.token_write(app, "tok");
	}

	<T extends Activity> T start(Class<T> c, Intent i) {
		// setClass puts the component on the given intent itself, so a started intent taken from
		// the previous screen can be started directly.
		return Robolectric.buildActivity(c, i.setClass(app, c)).setup().get();
	}

	@Test
	public void listDetailAndSubmitWithChosenOperators() throws Exception {
		// Answers are set before any screen opens; the two candidate operators u2 and u3 come in
		// one comma-separated pair of lists.
		server.answer("getTodoTaskList", LIST).answer("getTableInfo", INFO).answer("getLdcyyjbList", "<l><ldcyyjb>同意</ldcyyjb></l>")
				.answer("doSubmitBefore", "<info><lx><nextid>n1</nextid><nextname>领导审批</nextname><sfdx>0</sfdx><hjlx>10</hjlx>"
						+ "<yhm>u2,u3</yhm><xm>李四,王五</xm><sfqyqm>0</sfqyqm><operatortype>0</operatortype></lx></info>")
				.answer("doSubmitFlowNew", OK);
		AffairsListPage list = start(AffairsListPage.class, new Intent());
		waitForCall("getTodoTaskList");
		assertTrue(hasText(list, "关于放假的通知"));
		ListView lv = (ListView) list.findViewById(R.id.lv_affairsList);
		// Clicking the row at position 1 opens the detail screen for that affair.
		lv.performItemClick(null, 1, 0);
		AffairsDetailPage detail = start(AffairsDetailPage.class, shadowOf(list).getNextStartedActivity());
		assertEquals("t_sw", waitForCall("getTableInfo").param("tablename"));
		assertTrue(hasText(detail, "文号"));
		// Submitting first asks doSubmitBefore; the suggestion page then receives the affair's zid
		// z1.
		detail.findViewById(R.id.bt_affairs_submit).performClick();
		waitForCall("doSubmitBefore");
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals("z1", next.getStringExtra("zid"));
		AffairsSuggestionPage page = start(AffairsSuggestionPage.class, next);
		// The suggestion page asks doSubmitBefore again, so this waits up to 5 s until two such
		// calls have been seen.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				int n = 0;
				for (CampusServer.Call c : server.calls()) {
					n += c.method.equals("doSubmitBefore") ? 1 : 0;
				}
				return n == 2;
			}
		}, 5000);
		waitForCall("doSubmitBefore");
		waitForCall("getLdcyyjbList");
		// The operator row opens the picker for a result.
		page.findViewById(R.id.rl_suggestionOperator).performClick();
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		AffairOperatorListPage operators = start(AffairOperatorListPage.class, pick);
		((ListView) operators.findViewById(R.id.lv_affair_operatorlist)).performItemClick(null, 1, 0);
		operators.findViewById(R.id.b_add).performClick();
		// The picker's result intent is handed back to the suggestion page, as the system would do
		// when the picker closes.
		shadowOf(page).receiveResult(pick, 0, shadowOf(operators).getResultIntent());
		((EditText) page.findViewById(R.id.et_suggestion)).setText("同意办理");
		page.findViewById(R.id.bt_affairs_submit).performClick();
		CampusServer.Call call = waitForCall("doSubmitFlowNew");
		// The row at position 1 of the candidates u2,u3 is u3, and u3 is sent as the next user.
		assertEquals("u3", call.param("nextuser"));
		assertEquals("同意办理", call.param("comment"));
		assertEquals("z1", call.param("zid"));
	}

	@Test
	public void sendBack() throws Exception {
		// Code 0 from getDoBackBefore lets the send-back go on to the suggestion page.
		server.answer("getTableInfo", INFO).answer("getDoBackBefore", "<ResultInfo><code>0</code><message></message></ResultInfo>")
				.answer("getdoBackFlow", OK);
		// Here the detail screen starts straight from its extras instead of from the list.
		AffairsDetailPage detail = start(AffairsDetailPage.class, new Intent().putExtra("AffairsTitle", "t")
				.putExtra("AffairsID", "a1").putExtra("AffairsTableName", "t_sw"));
		waitForCall("getTableInfo");
		detail.findViewById(R.id.bt_affairs_back).performClick();
		waitForCall("getDoBackBefore");
		Intent next = shadowOf(detail).getNextStartedActivity();
		// subType "2" makes the suggestion page send the affair back instead of submitting it.
		assertEquals("2", next.getStringExtra("subType"));
		AffairsSuggestionPage page = start(AffairsSuggestionPage.class, next);
		((EditText) page.findViewById(R.id.et_suggestion)).setText("请修改");
		page.findViewById(R.id.bt_affairs_submit).performClick();
		CampusServer.Call call = waitForCall("getdoBackFlow");
		// The id sent is the AffairsID extra given to the detail screen.
		assertEquals("a1", call.param("id"));
		assertEquals("请修改", call.param("comment"));
		assertEquals("退回成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twoTabListShowsToDoAndRetriesAfterAnError() throws Exception {
		// No answer is set for getTodoTaskListBySfyb at first, so the first load ends in the error
		// view.
		final N_aty_AffairsList page = start(N_aty_AffairsList.class, new Intent());
		// The list starts its load after a delay, so the looper clock is moved on 600 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		waitForCall("getTodoTaskListBySfyb");
		// sfyb "1" is sent for the to-do tab.
		assertEquals("1", server.lastCall("getTodoTaskListBySfyb").param("sfyb"));
		assertTrue(hasText(page, page.getString(R.string.str_tv_get_data_err_text)));
		server.answer("getTodoTaskListBySfyb", LIST);
		// Clicking the loading area retries once an answer is set, again after a 600 ms delay.
		page.findViewById(R.id.n_page_inner_loading).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return hasText(page, "关于放假的通知");
			}
		}, 5000));
	}
}
