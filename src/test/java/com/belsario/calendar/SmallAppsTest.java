/*
 * Checks three small screens against the scripted server, with the AreaTestBase login. The WeChat
 * account list fills from a one-entry getQRcode answer, and a row tap opens the QR dialog. The
 * lost-and-found type chooser passes its type to the browse screen, which sends it to
 * getLostFoundList and labels each row. The construction page closes on back.
 */
package com.belsario.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.individual.zjjt.view.BuildPage;
import com.belsario.business.lostandfound.view.ChoiceTypeActivity;
import com.belsario.business.lostandfound.view.LostFoundBrowseActivity;
import com.belsario.business.weixin.view.ListWeixin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** WeChat accounts, lost and found, the "under construction" page. */
public class SmallAppsTest extends AreaTestBase {

	@Test
	public void weixinAccountsListAndShowTheirQrCode() throws Exception {
		// Image URLs point at the test server itself, so any image requests stay local.
		server.answer("getQRcode", "<root><QRcode><codename>校团委</codename><logourl>" + server.url() + "/logo.png</logourl>"
				+ "<introduction>团委公众号</introduction><codeimageid>" + server.url() + "/qr.png</codeimageid></QRcode></root>");
		ListWeixin a = Robolectric.buildActivity(ListWeixin.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.weixin_list);
		awaitNth("getQRcode", 1, new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		// The row is made directly from the adapter rather than from the laid-out list, then
		// passed to performItemClick at position 0.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("校团委", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("团委公众号", ((TextView) row.findViewById(R.id.tv_host_unit)).getText().toString());
		list.performItemClick(row, 0, 0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.QR_code));
	}

	@Test
	public void lostAndFoundChooseATypeAndBrowseItsPosts() throws Exception {
		ChoiceTypeActivity c = Robolectric.buildActivity(ChoiceTypeActivity.class).setup().get();
		c.findViewById(R.id.lf_type_found).performClick();
		// Choosing found starts the browse screen with type 1 in its extras.
		Intent browse = shadowOf(c).getNextStartedActivity();
		assertEquals("1", browse.getStringExtra("type"));

		server.answer("getLostFoundList", "[{\"title\":\"拾到校园卡\",\"timecreatestr\":\"2024-03-05\",\"content\":\"图书馆门口\",\"flag\":\"1\"}]");
		// The browse screen is built from that intent, so its type extra reaches the request.
		LostFoundBrowseActivity b = Robolectric.buildActivity(LostFoundBrowseActivity.class, browse).setup().get();
		final RecyclerView r = (RecyclerView) b.findViewById(R.id.lf_recycler);
		assertEquals("1", awaitNth("getLostFoundList", 1, new Callable<Boolean>() {
			public Boolean call() {
				return r.getAdapter().getItemCount() == 1;
			}
		}).param("type"));
		// Measuring with zero specs and then laying out at 480 by 800 makes the holder at position
		// 0 exist.
		r.measure(0, 0);
		r.layout(0, 0, 480, 800);
		View row = r.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("拾到校园卡", ((TextView) row.findViewById(R.id.item_lostfound_title)).getText().toString());
		// flag 1 in the answer is shown as the lf_type_get string.
		assertEquals(b.getString(R.string.lf_type_get), ((TextView) row.findViewById(R.id.item_lostfound_flag)).getText().toString());
	}

	@Test
	public void underConstructionPageGoesBack() {
		BuildPage p = Robolectric.buildActivity(BuildPage.class).setup().get();
		p.findViewById(R.id.btn_build_back).performClick();
		assertTrue(p.isFinishing());
	}
}
