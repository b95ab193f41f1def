/*
 * Checks the microblog account list and one account's timeline. The list screen loads the
 * accounts, and the test builds a row by hand and taps the first account. The started intent is
 * then used to build the timeline screen, so the account's wbbh reaches the timeline call. The
 * status row is bound by hand to check its text.
 */
package com.belsario.business.mh.microblog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.business.mh.microblog.view.BolgListActivity;
import com.belsario.business.mh.microblog.view.MicroBolgActivity;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Microblog (key 809): the school's accounts, and an account's timeline with its header. */
public class MicroblogTest extends AppTestBase {

	@Test
	public void accountsAndTimeline() throws Exception {
		UserInfoData.getInstance(app).setAccount("zhangsan");
		PreferenceHelper.token_write(app, "tok");
		// Two accounts. The second has no wbmc but does have a description, which its row must
		// show.
		server.answer("getWeiBoList", "<root><WeiBoEntity><wbbh>u1</wbbh><wbmc>校团委</wbmc><profile_image_url>" + server.url()
				+ "/u1.png</profile_image_url><description></description><background>" + server.url() + "/bg.png</background></WeiBoEntity>"
				+ "<WeiBoEntity><wbbh>u2</wbbh><profile_image_url>" + server.url() + "/u2.png</profile_image_url>"
				+ "<description>学生会</description><background>" + server.url() + "/bg.png</background></WeiBoEntity></root>");
		BolgListActivity list = Robolectric.buildActivity(BolgListActivity.class).setup().get();
		waitForCall("getWeiBoList");
		ListView lv = (ListView) list.findViewById(R.id.mb_list);
		assertTrue(idleUntil(() -> lv.getAdapter().getCount() == 2, 5000));
		// Builds the second row through getView directly, with no layout.
		View second = lv.getAdapter().getView(1, null, lv);
		assertEquals("学生会", ((TextView) second.findViewById(R.id.item_tvdes)).getText().toString());
		// Tapping position 0 passes that account's wbbh, u1, as the userid extra.
		lv.performItemClick(null, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(MicroBolgActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("u1", open.getStringExtra("userid"));

		// A JSON reply with a single status and its user block.
		server.answer("getUserTimeLine", "{\"statuses\":[{\"created_at\":\"Mon Sep 01 08:00:00 +0800 2026\",\"text\":\"开学啦\","
				+ "\"source\":\"微博\",\"user\":{\"screen_name\":\"校团委\",\"friends_count\":3,\"followers_count\":120,"
				+ "\"gender\":\"f\",\"verified\":true,\"verified_reason\":\"官方\"}}],\"total_number\":1}");
		// Built from the list's intent, so userid u1 is sent as the wbbh parameter.
		MicroBolgActivity timeline = Robolectric.buildActivity(MicroBolgActivity.class, open).setup().get();
		assertEquals("u1", waitForCall("getUserTimeLine").param("wbbh"));
		RecyclerView rv = (RecyclerView) timeline.findViewById(R.id.mbrecycler);
		// Two items for one status. The header holds position 0, so the status is bound from
		// position 1.
		assertTrue(idleUntil(() -> rv.getAdapter().getItemCount() == 2, 5000));
		RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(1));
		rv.getAdapter().bindViewHolder(row, 1);
		assertEquals("开学啦", ((TextView) row.itemView.findViewById(R.id.item_microblog_tvcontext)).getText().toString());
	}
}
