/*
 * Exercises the questionnaire screens under Robolectric with a scripted CampusServer and the
 * QnDbUtil draft table. The issued list comes from one getExamList reply built relative to the
 * current time. Tests reach the answer and result screens by tapping the first card's tabs, then
 * build the started activity from the captured intent. Draft tests drive QnAddActivity by taps and
 * typing, then check the submitExam JSON and that no draft is left. Taps are followed by idling or
 * advancing the main looper so that posted work runs first.
 */
package com.belsario.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.view.WebViewEx;
import com.belsario.questionnaire.data.db.QnDbUtil;
import com.belsario.questionnaire.view.JoinQnActivity;
import com.belsario.questionnaire.view.QnAddActivity;
import com.belsario.questionnaire.view.QnResultActivity;
import com.belsario.questionnaire.view.QuestionNaireActivity;

import campusserver.CampusServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** Questionnaires: the issued list and drafts tab, answering, results, and a draft made and published. */
public class QuestionnaireTest extends AppTestBase {

	/**
	 * openList checks that this account is sent as userName.
	 */
	@Before
	public void login() {
		UserInfoData.getInstance(app).setAccount("zhangsan");
	}

	/**
	 * The create time is one day (86400000 ms) before now and the end time one day after, which
	 * the list shows as in progress. The four questions use types 0 to 3, which the tests answer
	 * as single choice, multiple choice, text and rating. Options are separated by CRLF. resultUrl
	 * points at the test server, so opensResults can match it.
	 */
	private String issued() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		long now = System.currentTimeMillis(), day = 86400000L;
		return "[{\"createtimeStr\":\"" + f.format(new Date(now - day)) + "\",\"endtimeStr\":\"" + f.format(new Date(now + day))
				+ "\",\"instruction\":\"课程反馈\",\"papermainid\":\"p1\",\"papermainname\":\"教学满意度\",\"resultUrl\":\""
				+ server.url() + "/result/p1\",\"flag\":\"0\",\"creater\":\"lisi\",\"qn_owner\":\"0\",\"endtime\":{\"time\":" + (now + day)
				+ "},\"questionList\":["
				+ "{\"questionid\":\"q1\",\"type\":\"0\",\"title\":\"总体评价\",\"items\":\"好\\r\\n一般\\r\\n差\",\"maxItem\":\"\"},"
				+ "{\"questionid\":\"q2\",\"type\":\"1\",\"title\":\"喜欢的环节\",\"items\":\"讲授\\r\\n讨论\\r\\n实验\",\"maxItem\":\"2\"},"
				+ "{\"questionid\":\"q3\",\"type\":\"2\",\"title\":\"建议\",\"items\":\"\",\"maxItem\":\"\"},"
				+ "{\"questionid\":\"q4\",\"type\":\"3\",\"title\":\"打分\",\"items\":\"\",\"maxItem\":\"\"}]}]";
	}

	/**
	 * Advances the main looper clock by 1.1 s, running any work posted that far ahead; used
	 * between successive taps.
	 */
	private void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	/**
	 * RecyclerView binds holders only during layout, so the view is measured and laid out at 480
	 * by 8000 px first. A position with no bound holder gives null and throws here.
	 */
	private static View row(Activity a, int recyclerId, int pos) {
		RecyclerView rv = (RecyclerView) a.findViewById(recyclerId);
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 8000);
		return rv.findViewHolderForAdapterPosition(pos).itemView;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * The reply is registered before setup, because the list request goes out while the activity
	 * is being built.
	 */
	private QuestionNaireActivity openList() throws Exception {
		server.answer("getExamList", issued());
		QuestionNaireActivity a = Robolectric.buildActivity(QuestionNaireActivity.class,
				new Intent().putExtra("title", "问卷调查")).setup().get();
		CampusServer.Call call = waitForCall("getExamList");
		assertEquals("zhangsan", call.param("userName"));
		assertEquals("1", call.param("start"));
		return a;
	}

	@Test
	public void browsesIssuedListAndDrafts() throws Exception {
		QuestionNaireActivity a = openList();
		View card = row(a, R.id.recycler, 0);
		assertEquals("教学满意度", text(card, R.id.qnlist_name));
		assertEquals("进行中", text(card, R.id.qnlist_state));

		// The draft is written straight to the table. Tapping the drafts tab reloads the list, and
		// idling lets that finish before row 0 is read.
		ContentValues cv = new ContentValues();
		cv.put("qn_name", "草稿一");
		QnDbUtil.insertQN(app, cv);
		a.findViewById(R.id.qn_unrelease).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("草稿一", text(row(a, R.id.recycler, 0), R.id.qnlist_name));
	}

	@Test
	public void answersQuestionnaireAndRefusesUnansweredChoice() throws Exception {
		QuestionNaireActivity list = openList();
		View card = row(list, R.id.recycler, 0);
		// The card is looked up again after later() before tab 2 is tapped. That tap starts
		// JoinQnActivity for a result.
		card.findViewById(R.id.qnlist_linear_top).performClick();
		later();
		row(list, R.id.recycler, 0).findViewById(R.id.qnlist_tab2).performClick();
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		JoinQnActivity a = Robolectric.buildActivity(JoinQnActivity.class, intent).setup().get();

		// Everything but the single choice answered: refused, nothing sent.
		ListView multi = (ListView) row(a, R.id.joinqn_hfrecycler, 2).findViewById(R.id.nslv_qt);
		shadowOf(multi).populateItems();
		multi.getChildAt(0).performClick();
		multi.getChildAt(2).performClick();
		((EditText) row(a, R.id.joinqn_hfrecycler, 3).findViewById(R.id.et_comp_answer)).setText("多些实验");
		((ViewGroup) row(a, R.id.joinqn_hfrecycler, 4).findViewById(R.id.ratingbar)).getChildAt(3).performClick();
		View submit = row(a, R.id.joinqn_hfrecycler, 5).findViewById(R.id.btn_submit);
		submit.performClick();
		assertEquals("您有题目没有填写", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastCall("submitExamAnswer"));

		// Option 1 is sent as 2, and rating child 3 as 4.
		ListView single = (ListView) row(a, R.id.joinqn_hfrecycler, 1).findViewById(R.id.nslv_qt);
		shadowOf(single).populateItems();
		single.getChildAt(1).performClick();
		later();
		server.answer("submitExamAnswer", "success");
		submit.performClick();
		JSONArray answers = new JSONArray(waitForCall("submitExamAnswer").param("answer"));
		assertEquals("{\"key\":\"q1\",\"value\":\"2\"}", answers.getJSONObject(0).toString());
		assertEquals("1,3", answers.getJSONObject(1).getString("value"));
		assertEquals("多些实验", answers.getJSONObject(2).getString("value"));
		assertEquals("4", answers.getJSONObject(3).getString("value"));
		// A successful submit finishes the screen with result code 1.
		assertTrue(a.isFinishing());
		assertEquals(1, shadowOf(a).getResultCode());
	}

	@Test
	public void opensResults() throws Exception {
		QuestionNaireActivity list = openList();
		row(list, R.id.recycler, 0).findViewById(R.id.qnlist_linear_top).performClick();
		later();
		row(list, R.id.recycler, 0).findViewById(R.id.qnlist_tab3).performClick();
		// Tab 3 starts the result screen with a plain start, not for a result.
		Intent intent = shadowOf(list).getNextStartedActivity();
		QnResultActivity a = Robolectric.buildActivity(QnResultActivity.class, intent).setup().get();
		assertEquals("教学满意度", ((TextView) a.findViewById(R.id.qnweb_title)).getText().toString());
		assertEquals(server.url() + "/result/p1", shadowOf((WebViewEx) a.findViewById(R.id.qnweb_webView)).getLastLoadedUrl());
	}

	@Test
	public void makesDraftDeletesTopicAndPublishes() throws Exception {
		// With the title empty, the add tap shows the prompt string. After a title is typed, the
		// second tap adds the questionnaire.
		QnAddActivity a = Robolectric.buildActivity(QnAddActivity.class).setup().get();
		a.findViewById(R.id.btn_newadd).performClick();
		assertEquals(getString(R.string._str_qsrtoast), ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.newqn_title)).setText("食堂调查");
		later();
		a.findViewById(R.id.btn_newadd).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		addChoiceTopic(a, "口味如何", "好", "差");
		addChoiceTopic(a, "价格如何", "贵", "便宜");

		// Topics sit at positions 1 and 2, with the add row last. Tab 2 on position 2 removes the
		// second topic, which leaves 3 items.
		row(a, R.id.hfrecycler, 2).findViewById(R.id.qtlist_tab2).performClick();
		assertEquals(3, ((RecyclerView) a.findViewById(R.id.hfrecycler)).getAdapter().getItemCount());
		assertEquals("口味如何", text(row(a, R.id.hfrecycler, 1), R.id.qt_title));

		// The first tap relabels the button to the publish text. The second tap leads to
		// btn_comp_mas, whose tap sends submitExam.
		a.findViewById(R.id.qnadd_next).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("发布", text(a.getWindow().getDecorView(), R.id.qnadd_next));
		later();
		a.findViewById(R.id.qnadd_next).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		server.answer("submitExam", "success");
		a.findViewById(R.id.btn_comp_mas).performClick();
		JSONObject qn = new JSONObject(waitForCall("submitExam").param("json"));
		assertEquals("食堂调查", qn.getString("qn_name"));
		assertEquals("0", qn.getString("qn_owner"));
		// The separately typed options are joined with CRLF, the same form the issued reply uses.
		assertEquals("好\r\n差", qn.getJSONArray("qt_list").getJSONObject(0).getString("qt_selection"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(QnDbUtil.qnQuery(app).isEmpty());
		assertTrue(a.isFinishing());
	}

	/** A draft published from the drafts tab is removed when the answer comes after the page is left. */
	@Test
	public void publishedDraftIsRemovedAfterLeaving() throws Exception {
		// The draft's row id from insertQN and tab 2 open it in QnAddActivity.
		ContentValues cv = new ContentValues();
		cv.put("qn_name", "草稿一");
		int id = QnDbUtil.insertQN(app, cv);
		ActivityController<QnAddActivity> c = Robolectric.buildActivity(QnAddActivity.class,
				new Intent().putExtra("PREVIEWQNID", id).putExtra("TAB", 2)).setup();
		server.answer("submitExam", "success");
		c.get().findViewById(R.id.btn_comp_mas).performClick();
		// Polls the server every 10 ms on the test thread, so the activity is torn down only after
		// the request has gone out.
		while (server.lastCall("submitExam") == null) {
			Thread.sleep(10);
		}
		c.pause().stop().destroy();
		waitForCall("submitExam");
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(QnDbUtil.qnQuery(app).isEmpty());
	}

	/**
	 * Taps the last row (the add row) and picks qts_tv_dx. It then fills the title and the first
	 * two option fields and confirms, idling after each tap so the next views exist.
	 */
	private void addChoiceTopic(QnAddActivity a, String title, String o1, String o2) {
		RecyclerView rv = (RecyclerView) a.findViewById(R.id.hfrecycler);
		row(a, R.id.hfrecycler, rv.getAdapter().getItemCount() - 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.qts_tv_dx).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) a.findViewById(R.id.q_title)).setText(title);
		ViewGroup options = (ViewGroup) a.findViewById(R.id.q_qclinear);
		((EditText) options.getChildAt(0)).setText(o1);
		((EditText) options.getChildAt(1)).setText(o2);
		a.findViewById(R.id.q_btn_makesure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		later();
	}

	/**
	 * Toasts can then be compared with resource text.
	 */
	private String getString(int id) {
		return app.getString(id);
	}
}
