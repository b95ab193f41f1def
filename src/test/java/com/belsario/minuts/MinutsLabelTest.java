/*
 * Covers the note screens. Opening a note loads its text from a URL and lets the user pick a label
 * through the label list, which returns the choice as an activity result. A new note needs
 * content, takes a label the same way and is posted to the memo servlet. The label editor refuses
 * to delete a default label and submits the custom labels whenever one is deleted or added. Labels
 * come from two helpers that must stay in step: one as the server's JSON, one as beans passed in
 * intents.
 */
package com.belsario.minuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.core.data.UserInfoData;
import com.belsario.minuts.bussiness.minuts.R;
import com.belsario.minuts.bussiness.minuts.data.LabelBean;
import com.belsario.minuts.bussiness.minuts.data.MinutsListBean;
import com.belsario.minuts.bussiness.minuts.view.AddMinutsActivity;
import com.belsario.minuts.bussiness.minuts.view.AtyLabelEdit;
import com.belsario.minuts.bussiness.minuts.view.LabelActivity;
import com.belsario.minuts.bussiness.minuts.view.MinutsDetailActivity;

import campusserver.CampusServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Note labels: picking one for a note, editing the custom ones; adding a note and opening one. */
public class MinutsLabelTest extends AppTestBase {

	/**
	 * Label names by position; the first five act as defaults in the editor tests, and the last
	 * contains a space, which must reach the request unchanged.
	 */
	private static final String[] NAMES = { "未标签", "旅游", "个人", "生活", "工作", "会议", "读书 会" };

	@Before
	public void login() {
		UserInfoData.getInstance(app).setAccount("zhangsan");
	}

	/**
	 * JSON array of the first n labels: label i gets id i+1, NAMES[i] and color 33AA3 followed by
	 * i. So labelsJson(3) ends with id 3, 个人 and 33AA32.
	 */
	private static String labelsJson(int n) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < n; i++) {
			sb.append(i == 0 ? "" : ",").append("{\"memoCatalogId\":\"").append(i + 1).append("\",\"memoCatalogName\":\"")
					.append(NAMES[i]).append("\",\"catalogColor\":\"33AA3").append(i).append("\"}");
		}
		return sb.append("]").toString();
	}

	/**
	 * The same labels as labelsJson, built as beans, so a label picked from labels(n) matches what
	 * the server would list.
	 */
	private static ArrayList<LabelBean> labels(int n) {
		ArrayList<LabelBean> list = new ArrayList<LabelBean>();
		for (int i = 0; i < n; i++) {
			LabelBean b = new LabelBean();
			b.memoCatalogId = String.valueOf(i + 1);
			b.memoCatalogName = NAMES[i];
			b.catalogColor = "33AA3" + i;
			list.add(b);
		}
		return list;
	}

	/**
	 * Measuring and laying out at 480 by 4000 makes the RecyclerView bind holders for every row
	 * the tests touch; without a layout pass findViewHolderForAdapterPosition can return null.
	 */
	private static View row(Activity a, int recyclerId, int pos) {
		RecyclerView rv = (RecyclerView) a.findViewById(recyclerId);
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 4000);
		return rv.findViewHolderForAdapterPosition(pos).itemView;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void opensNoteAndPicksItsLabel() throws Exception {
		server.file("/memo/n1.text", "周一例会纪要".getBytes("UTF-8"));
		MinutsListBean bean = new MinutsListBean();
		bean.memoPath = server.url() + "/memo/n1.text";
		bean.memoCatalogId = "3";
		bean.memoCatalogName = "个人";
		final MinutsDetailActivity detail = Robolectric.buildActivity(MinutsDetailActivity.class,
				new Intent().putExtra("minuts", bean)).setup().get();
		// The note text is fetched from the URL in memoPath, so the page waits for the content
		// view to fill.
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.minuts_note_content).length() > 0;
			}
		}, 5000));
		assertEquals("周一例会纪要", text(detail, R.id.minuts_note_content));

		((View) detail.findViewById(R.id.minuts_note_label_name).getParent()).performClick();
		// The label row is the parent of the name view; clicking it starts the label list for a
		// result, tagged detail.
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals("detail", pick.getStringExtra("lab"));
		server.answer("getMemoCatalogList", labelsJson(7));
		LabelActivity labels = Robolectric.buildActivity(LabelActivity.class, pick).setup().get();
		assertEquals("zhangsan", waitForCall("getMemoCatalogList").param("userId"));
		// The note's catalog id 3 belongs to the third label, so position 2 shows the check mark
		// and position 0 does not.
		assertEquals(View.VISIBLE, row(labels, R.id.label_list_recycler, 2).findViewById(R.id.check_mark_iv).getVisibility());
		assertEquals(View.INVISIBLE, row(labels, R.id.label_list_recycler, 0).findViewById(R.id.check_mark_iv).getVisibility());

		// Picking position 4 sets result code 4; feeding that result back makes the note show the
		// label's name.
		row(labels, R.id.label_list_recycler, 4).performClick();
		assertEquals(4, shadowOf(labels).getResultCode());
		shadowOf(detail).receiveResult(pick, 4, shadowOf(labels).getResultIntent());
		assertEquals("工作", text(detail, R.id.minuts_note_label_name));
	}

	@Test
	public void savesNewNoteWithLabel() throws Exception {
		final AddMinutsActivity add = Robolectric.buildActivity(AddMinutsActivity.class).setup().get();
		add.findViewById(R.id.minuts_note_save).performClick();
		// Saving with no content only shows the prompt; the first post checked later is the one
		// with content.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		((View) add.findViewById(R.id.minuts_note_label_name).getParent()).performClick();
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals("add", pick.getStringExtra("lab"));
		// Delivers the fifth label from labels(5) as if it had been chosen in the label list.
		shadowOf(add).receiveResult(pick, 4, new Intent().putExtra("label", labels(5).get(4)));
		assertEquals("工作", text(add, R.id.minuts_note_label_name));
		((EditText) add.findViewById(R.id.minuts_note_content)).setText("周二待办：交报告");
		// The memo servlet is answered by path, and its success reply lets the page show the saved
		// toast and close.
		server.answer("/zftal-mobile/servlet/MemoServlet", "{\"success\":\"true\",\"msg\":\"ok\"}");
		add.findViewById(R.id.minuts_note_save).performClick();
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		}, 5000));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		CampusServer.Post post = server.posts().get(0);
		assertEquals("/zftal-mobile/servlet/MemoServlet", post.path);
		assertTrue(post.text().contains("周二待办：交报告"));
	}

	@Test
	public void editsCustomLabels() throws Exception {
		AtyLabelEdit a = Robolectric.buildActivity(AtyLabelEdit.class,
				new Intent().putExtra("dataList", labels(7)).putExtra("lab", "add")).setup().get();
		// Position 2 is a default label, so the long press only shows the refusal toast.
		row(a, R.id.le_recycler, 2).performLongClick();
		assertEquals("默认标签不能删除！", ShadowToast.getTextOfLatestToast());

		server.answer("submitMemoCatalogList", labelsJson(6));
		// Deleting position 5 of seven labels submits the custom labels that remain, just the
		// seventh. Names and colors go as separate lists in the same order.
		row(a, R.id.le_recycler, 5).performLongClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
		CampusServer.Call call = waitForCall("submitMemoCatalogList");
		assertEquals("读书 会", call.param("memoCatalogNameList"));
		assertEquals("33AA36", call.param("memoCatalogColorList"));

		// After the reply lists six labels, position 6 is the row with the add field.
		View addRow = row(a, R.id.le_recycler, 6);
		((EditText) addRow.findViewById(R.id.label_add_et)).setText("家务");
		server.answer("submitMemoCatalogList", labelsJson(7));
		addRow.findViewById(R.id.label_add_btn).performClick();
		// Counts all requests, so the delete and the add make two.
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.calls().size() == 2;
			}
		}, 5000));
		call = server.lastCall("submitMemoCatalogList");
		assertEquals("会议,家务", call.param("memoCatalogNameList"));
		// The add submits the remaining custom label and the new name joined by commas, with the
		// new label's color after 33AA35.
		assertEquals("33AA35,FF3220", call.param("memoCatalogColorList"));
	}

	@Test
	public void deletingTheOnlyCustomLabelSubmitsAnEmptyList() throws Exception {
		AtyLabelEdit a = Robolectric.buildActivity(AtyLabelEdit.class,
				new Intent().putExtra("dataList", labels(6)).putExtra("lab", "add")).setup().get();
		server.answer("submitMemoCatalogList", labelsJson(5));
		row(a, R.id.le_recycler, 5).performLongClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
		CampusServer.Call call = waitForCall("submitMemoCatalogList");
		// With no custom label left, both lists are sent as empty strings.
		assertEquals("", call.param("memoCatalogNameList"));
		assertEquals("", call.param("memoCatalogColorList"));
	}
}
