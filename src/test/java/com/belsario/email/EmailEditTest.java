/*
 * Drives the mail compose screen under Robolectric against scripted server answers. The tests
 * cover a new mail to recipients picked from the department tree, prefilled reply-all and forward,
 * a draft saved on leaving and reopened, a recipient search, and the four-photo attachment limit.
 * Each step scripts an answer with server.answer before the action that sends the request, then
 * waits with call for the n-th request of that method and checks its parameters. Results pass
 * between screens by hand through receiveResult, since Robolectric does not run a started activity
 * by itself.
 */
package com.belsario.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.belsario.core.data.UserInfoData;
import com.belsario.email.business.email.data.Email;
import com.belsario.email.business.email.view.EmailDailogFragment;
import com.belsario.email.business.email.view.EmailEditPage;
import com.belsario.email.business.email.view.EmailListPage;
import com.belsario.email.business.email.view.EmailReceiverListPage;
import com.belsario.email.business.email.view.adapter.ReceiverAdapter;
import com.belsario.notice.NoticeMailTestBase;
import com.belsario.notice.Views;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import campusserver.CampusServer;

public class EmailEditTest extends NoticeMailTestBase {

	/**
	 * Builds a one-mail detail answer with fsryhm u9, sjrdm t01,u2, csrdm u3 and body 原文. The
	 * reply-all test traces these values through to the sendMail parameters.
	 */
	static String info(String id, String subject) {
		return "<root><mail><fsr>张三</fsr><fsryhm>u9</fsryhm><sjrlb>测试,李四</sjrlb><sjrdm>t01,u2</sjrdm><csrlb>王五</csrlb>"
				+ "<csrdm>u3</csrdm><fssj>2024-03-01 10:00</fssj><zt>" + subject + "</zt><fjlb>课表.pdf</fjlb><fjid>f1</fjid>"
				+ "<fjsize>0.5M</fjsize><nr>原文</nr><id>" + id + "</id></mail></root>";
	}

	/**
	 * The account t01 is also one of the sjrdm ids in info, and the name 测试 is what the send test
	 * expects as fsrxm.
	 */
	@Before
	public void logIn() {
		UserInfoData.getInstance().setAccount("t01");
		UserInfoData.getInstance().setName("测试");
	}

	private static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Starts the compose screen. Its StrictMode death penalty is lifted afterwards: under Robolectric,
	 * Glide leaves a file descriptor of a shown photo unclosed, and the penalty would end the test JVM.
	 */
	private static EmailEditPage edit(Intent intent) {
		EmailEditPage page = Robolectric.buildActivity(EmailEditPage.class, intent).setup().get();
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		return page;
	}

	/** Opens the compose screen as the list's "new mail" button does. */
	private EmailEditPage compose(EmailListPage list) {
		// Builds the compose screen from the intent the list started for a result, so the list can
		// later be handed compose's result.
		list.findViewById(8).performClick();
		return edit(shadowOf(list).getNextStartedActivityForResult().intent);
	}

	@Test
	public void writesToPickedRecipientsAndTheListShowsSent() throws Exception {
		// The inbox loads on start, so its list answer must be scripted before the list is opened.
		server.answer("getMailListByType", EmailListTest.mails(1, 1, 1, 1));
		EmailListPage list = EmailListTest.openInbox(this);
		EmailEditPage edit = compose(list);
		assertEquals("写邮件", text(edit, R.id.tv_emailedittitle));

		// Both tree answers are scripted before the picker opens: the first for its root
		// department, the second for the members fetched when department 1-305 is tapped.
		server.answer("getFirstDepInfo", "<root><depinfo><dep id=\"1-305\" num=\"2\">教务处</dep></depinfo></root>");
		server.answer("getDepAndUserByDepNum", "<root><user id=\"u1\" num=\"0\">张三</user><user id=\"u2\" num=\"0\">李四</user></root>");
		edit.findViewById(R.id.b_emailrecipientsadd).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		// The picker is built from the intent the add button started, so its result can be fed
		// back to compose.
		EmailReceiverListPage picker = Robolectric.buildActivity(EmailReceiverListPage.class, pick.intent).setup().get();
		call("getFirstDepInfo", 1);
		ListView tree = (ListView) picker.findViewById(R.id.lv_email_receiver);
		tree.performItemClick(null, 0, 0);
		assertEquals("1-305", call("getDepAndUserByDepNum", 1).param("depnum"));
		ReceiverAdapter rows = (ReceiverAdapter) tree.getAdapter();
		// Three rows: the tapped department plus its two members. Row 1 is therefore the first
		// member, u1 张三.
		assertEquals(3, rows.getCount());
		rows.getView(1, null, tree).findViewById(R.id.checkBox1).performClick();
		picker.findViewById(R.id.b_email_receiver_ok).performClick();
		// Passes the picker's result code and intent on to compose. Compose then shows the picked
		// name followed by two spaces and X.
		shadowOf(edit).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertTrue(Views.shows(edit.getWindow().getDecorView(), "张三  X"));

		((EditText) edit.findViewById(R.id.et_emailtitle)).setText("周报");
		((EditText) edit.findViewById(R.id.et_emailcontent)).setText("第一行\n第二行");
		// Scripted before the click so the send request finds an answer.
		server.answer("sendMail", EmailListTest.OK);
		edit.findViewById(R.id.b_emaileditsend).performClick();
		CampusServer.Call send = call("sendMail", 1);
		// Worked trace: the picked id u1 and its name, the typed title, the body with its newline
		// sent as <br/>, type 0, and the signed-in name 测试. They are joined with | so a single
		// assert checks them all.
		assertEquals("u1|张三|周报|第一行<br/>第二行|0|测试", send.param("sjrdm") + "|" + send.param("sjrxm") + "|"
				+ send.param("title") + "|" + send.param("content") + "|" + send.param("type") + "|" + send.param("fsrxm"));
		// A successful send finishes compose with RESULT_OK, which the list later answers with a
		// reload.
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		server.answer("getMailListByType", EmailListTest.mails(3, 1, 2, 2));
		// Hands compose's result to the list, which reloads with type 3. This is the list's second
		// request, so call waits for n = 2.
		shadowOf(list).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertEquals("3", call("getMailListByType", 2).param("type"));
	}

	@Test
	public void replyReplyAllAndForwardArePrefilled() throws Exception {
		// Parses the detail XML into an Email and marks it reply-all. The same object is reused
		// below for forward.
		Email mail = com.belsario.email.business.email.parser.MailInfoParser.getMailInfo(info("e1", "主题1"));
		mail.setEmailType(Email.EMAIL_TYPE_REPLYALL);
		// Compose takes the mail from the email extra and prefixes the subject according to its
		// type.
		EmailEditPage all = edit(new Intent(app, EmailEditPage.class).putExtra("email", mail));
		assertEquals("回复：主题1", text(all, R.id.et_emailtitle));
		server.answer("sendMail", EmailListTest.OK);
		((EditText) all.findViewById(R.id.et_emailcontent)).setText("收到");
		all.findViewById(R.id.b_emaileditsend).performClick();
		CampusServer.Call send = call("sendMail", 1);
		// t01 is the signed-in account, so reply-all leaves it out: sjrdm becomes fsryhm u9 plus
		// the remaining u2, csrdm stays u3, and type is 2.
		assertEquals("u9,u2|u3|2", send.param("sjrdm") + "|" + send.param("csrdm") + "|" + send.param("type"));
		// The sent body is the typed text and a <br/>, then the quoted original, which ends with
		// its body 原文.
		assertTrue(send.param("content").startsWith("收到<br/>") && send.param("content").endsWith("原文"));

		mail.setEmailType(Email.EMAIL_TYPE_TRANSPOND);
		EmailEditPage fwd = edit(new Intent(app, EmailEditPage.class).putExtra("email", mail));
		assertEquals("转发：主题1", text(fwd, R.id.et_emailtitle));
		fwd.findViewById(R.id.b_emaileditsend).performClick();
		// A forward starts with no recipients, so sending straight away is refused with a toast.
		assertEquals("请添加收件人", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingOffersADraftAndTheDraftReopens() throws Exception {
		server.answer("getMailListByType", EmailListTest.mails(1, 1, 1, 1));
		EmailListPage list = EmailListTest.openInbox(this);
		EmailEditPage edit = compose(list);
		((EditText) edit.findViewById(R.id.et_emailtitle)).setText("草稿一");
		server.answer("saveToDraft", EmailListTest.OK);
		// Cancelling with a title typed brings up a confirm dialog. Its OK button comes from the
		// core module's layout and leads to saveToDraft.
		edit.findViewById(R.id.b_emaileditcancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(com.belsario.core.R.id.bt_exit_dialog_ok).performClick();
		assertEquals("草稿一", call("saveToDraft", 1).param("title"));

		server.answer("getMailListByType", EmailListTest.mails(2, 1, 1, 1));
		// Returning to the list reloads it with type 2. Row 0 is then opened through onItemClick,
		// which starts compose for a result.
		shadowOf(list).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertEquals("2", call("getMailListByType", 2).param("type"));
		list.onItemClick(null, null, 0, 0);
		Intent reopen = shadowOf(list).getNextStartedActivityForResult().intent;
		// Scripted before the page is built, because the reopened compose asks for
		// getDraftInfoById with yjid e1 on start.
		server.answer("getDraftInfoById", "<root><mail><sjrlb>李四</sjrlb><sjrdm>u2</sjrdm><zt>草稿一</zt><nr>未写完</nr><id>e1</id></mail></root>");
		EmailEditPage draft = edit(reopen);
		assertEquals("e1", call("getDraftInfoById", 1).param("yjid"));
		assertEquals("草稿一", text(draft, R.id.et_emailtitle));
		assertEquals("未写完", text(draft, R.id.et_emailcontent));
		assertTrue(Views.shows(draft.getWindow().getDecorView(), "李四  X"));
	}

	@Test
	public void searchesRecipients() throws Exception {
		server.answer("getFirstDepInfo", "<root><depinfo><dep id=\"1-305\" num=\"2\">教务处</dep></depinfo></root>");
		server.answer("getDepAndUserInfoForSearch", "<root><dep0 id=\"u2\">李四</dep0></root>");
		// Built without an intent; the picker still requests its root departments on start.
		EmailReceiverListPage picker = Robolectric.buildActivity(EmailReceiverListPage.class).setup().get();
		call("getFirstDepInfo", 1);
		((EditText) picker.findViewById(R.id.et_email_receiver_search)).setText("李");
		picker.findViewById(R.id.b_email_receiver_search).performClick();
		// The typed search text is sent as name.
		assertEquals("李", call("getDepAndUserInfoForSearch", 1).param("name"));
		ListView list = (ListView) picker.findViewById(R.id.lv_email_receiver);
		list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox1).performClick();
		picker.findViewById(R.id.b_email_receiver_ok).performClick();
		// Ticking the single search row and confirming returns its id first in EXTRA_IDS.
		assertEquals("u2", shadowOf(picker).getResultIntent().getStringArrayExtra(EmailReceiverListPage.EXTRA_IDS)[0]);
	}

	@Test
	public void attachesPhotosUpToFour() throws Exception {
		// An empty Email extra opens compose with nothing prefilled.
		EmailEditPage edit = edit(new Intent(app, EmailEditPage.class).putExtra("email", new Email()));
		for (int i = 0; i < 4; i++) {
			edit.findViewById(R.id.b_email_addfile).performClick();
			ShadowLooper.idleMainLooper();
			// Idling after the click lets the dialog fragment tagged myuploaddailog attach, so its
			// view exists before its camera entry is clicked.
			Fragment dialog = edit.getSupportFragmentManager().findFragmentByTag("myuploaddailog");
			dialog.getView().findViewById(R.id.tv_email_dialog_camera).performClick();
			ShadowLooper.idleMainLooper();
			ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
			assertEquals(12, camera.requestCode);
			// Writes a three-byte file at the path built from the dialog's curtime field, so the
			// capture result has a photo to attach.
			File photo = new File(Environment.getExternalStorageDirectory() + "/DCIM/P" + ((EmailDailogFragment) dialog).curtime + ".jpg");
			photo.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(photo);
			out.write(new byte[] { 1, 2, 3 });
			out.close();
			shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
			// Robolectric has no media scanner: a later capture intent into an existing DCIM folder would call it.
			photo.delete();
			// Deleting the folder succeeds only once the photo inside it is gone.
			photo.getParentFile().delete();
			Thread.sleep(2);
		}
		// All four captures are in the adapter, so a fifth tap on add is refused with the limit
		// toast.
		assertEquals(4, edit.adapter.getItemCount());
		edit.findViewById(R.id.b_email_addfile).performClick();
		assertEquals("您最多只能选择4个文件哦！", ShadowToast.getTextOfLatestToast());
	}
}
