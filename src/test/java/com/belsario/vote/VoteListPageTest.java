/*
 * Drives the vote list page against the stub server, then clicks rows: the tag-0 entry is refused
 * on the device, the tag-1 entry posts its jmid and tag, and once the clock passes the deadline a
 * click is refused with nothing sent.
 */
package com.belsario.vote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.core.data.UserInfoData;
import com.belsario.vote.business.R;
import com.belsario.vote.business.vote.view.VoteListPage;

import campusserver.CampusServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The vote list (app-center key 509) and casting a vote while the code's deadline allows it. */
public class VoteListPageTest extends AppTestBase {

	/**
	 * Two vote entries, the first with tag 1 and the second with tag 0, plus a zt block with an
	 * image path and a colour; the first row's labels and the posted jmid and tag all come from
	 * here.
	 */
	private static final String VOTES = "<root>"
			+ "<vote><title>街舞</title><jmid>j1</jmid><jmbh>1</jmbh><dp>体育学院</dp><yy>张三</yy><url>/p1.png</url><tag>1</tag></vote>"
			+ "<vote><title>合唱</title><jmid>j2</jmid><jmbh>2</jmbh><dp>音乐学院</dp><yy>李四</yy><url>/p2.png</url><tag>0</tag></vote>"
			+ "<zt><zturl>/zt.png</zturl><ztys>#3366CC</ztys></zt></root>";

	@Test
	public void listsVotesAndCastsOne() throws Exception {
		UserInfoData.getInstance(app).setAccount("zhangsan");
		server.answer("getVoteList", VOTES);
		VoteListPage page = Robolectric.buildActivity(VoteListPage.class, new Intent().putExtra("title", "校园歌手")).setup().get();
		CampusServer.Call call = waitForCall("getVoteList");
		// param gives the value with CodeUtil's encoding undone, so the account set above is
		// compared as plain text.
		assertEquals("zhangsan", call.param("userName"));
		ListView lv = (ListView) page.findViewById(R.id.votelist_lv);
		// Robolectric lays out no list rows by itself; without this, getChildAt returns null.
		shadowOf(lv).populateItems();
		View first = lv.getChildAt(0);
		// The number label is built from jmbh, here 1, while title fills its own label below.
		assertEquals("节目1", ((TextView) first.findViewById(R.id.item_votelist_tv_votename)).getText().toString());
		assertEquals("街舞", ((TextView) first.findViewById(R.id.item_votelist_tv_title)).getText().toString());

		// Robolectric's clock starts in 1970, before the code's deadline, so voting is open.
		lv.getChildAt(1).findViewById(R.id.item_votelist_crl).performClick();
		assertEquals("您已经投过票了", ShadowToast.getTextOfLatestToast());
		server.answer("postVote", "success");
		first.findViewById(R.id.item_votelist_crl).performClick();
		CampusServer.Call vote = waitForCall("postVote");
		assertEquals("j1", vote.param("jmid"));
		// The posted tag is the entry's own tag field, 1 for the first vote.
		assertEquals("1", vote.param("tag"));
		assertEquals("投票成功", ShadowToast.getTextOfLatestToast());

		// Today is past the deadline: closed, nothing sent.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		lv.getChildAt(0).findViewById(R.id.item_votelist_crl).performClick();
		assertEquals("投票已结束", ShadowToast.getTextOfLatestToast());
		// The two calls are getVoteList and one postVote; the refused click on the tag-0 row and
		// the click after the deadline sent nothing.
		assertEquals(2, server.calls().size());
	}
}
