/*
 * Tests the older card screen. On start it asks yktye for the test account and shows the balance.
 * A query sends yktxfxx with today as the end date and lists the rows, and tapping the card label
 * opens the details page, which hides the field whose value came back as null text. The second
 * test sets the date labels by hand so the end comes before the begin, and expects a refusal
 * toast.
 */
package com.belsario.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.core.data.UserInfoData;
import com.belsario.onecard.R;
import com.belsario.onecard.view.OneCardActivity;
import com.belsario.onecard.view.OneCardInformationActivity;

import campusserver.CampusServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/** The old card screen: balance, transactions between two dates, the holder's details. */
public class OldCardTest extends AppTestBase {

	@Test
	public void balanceTransactionsInRangeAndHolderDetails() throws Exception {
		UserInfoData.getInstance(app).setAccount("zhangsan");
		server.answer("yktye", "<root><msg><ye>88.00</ye><rybh>2020001</rybh><kh>6001</kh><xm>张三</xm>"
				+ "<bm>计算机学院</bm><sendtime>null</sendtime></msg></root>");
		final OneCardActivity aty = Robolectric.buildActivity(OneCardActivity.class).setup().get();
		// username carries the account set just above.
		assertEquals("zhangsan", waitForCall("yktye").param("username"));
		assertEquals("88.00", ((TextView) aty.findViewById(R.id.tv_my_portal_my_one_card_balance)).getText().toString());

		// Today in yyyy-MM-dd is both the expected jssj and the time of one canned row, so the
		// default end date is today.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		server.answer("yktxfxx", "<root><msg><xfdd>一食堂</xfdd><xfhye>80.00</xfhye><xfsj>" + today + " 12:01:30</xfsj>"
				+ "<xfje>8.00</xfje><xfqye>88.00</xfqye></msg><msg><xfdd>超市</xfdd><xfhye>88.00</xfhye>"
				+ "<xfsj>2020-01-02 09:00:00</xfsj><xfje>2.00</xfje></msg></root>");
		aty.findViewById(R.id.btn_onecard_query).performClick();
		CampusServer.Call call = waitForCall("yktxfxx");
		assertEquals(today, call.param("jssj"));
		final ListView list = (ListView) aty.findViewById(R.id.lv_onecard_info);
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		}, 5000));
		// The canteen row comes first in the answer but is expected at position 1, so the list
		// reorders the answer.
		assertEquals("一食堂", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.tv_onecard_query_list_area_text)).getText().toString());

		aty.findViewById(R.id.tv_my_portal_my_one_card).performClick();
		Intent next = shadowOf(aty).getNextStartedActivity();
		OneCardInformationActivity info = Robolectric.buildActivity(OneCardInformationActivity.class, next).setup().get();
		assertEquals("张三", ((TextView) info.findViewById(R.id.tv_val_str_tv_ckr)).getText().toString());
		assertEquals("计算机学院", ((TextView) info.findViewById(R.id.tv_val_str_tv_bm)).getText().toString());
		// With sendtime given as the text null, the tv_val_str_tv_fksj row must be hidden.
		assertEquals(android.view.View.GONE, info.findViewById(R.id.tv_val_str_tv_fksj).getVisibility());
	}

	@Test
	public void endBeforeBeginIsRefused() throws Exception {
		server.answer("yktye", "<root><msg><ye>1</ye><rybh>1</rybh><kh>1</kh><xm>x</xm></msg></root>");
		OneCardActivity aty = Robolectric.buildActivity(OneCardActivity.class).setup().get();
		waitForCall("yktye");
		TextView begin = (TextView) aty.findViewById(R.id.btn_onecard_query_begin_date);
		TextView end = (TextView) aty.findViewById(R.id.btn_onecard_query_end_date);
		// Begin takes end's current label, and end gets an earlier label in the same
		// date-and-weekday form.
		begin.setText(end.getText());
		end.setText("2020-01-01 周三");
		aty.findViewById(R.id.btn_onecard_query).performClick();
		assertEquals("请选择有效的日期！", ShadowToast.getTextOfLatestToast());
	}
}
