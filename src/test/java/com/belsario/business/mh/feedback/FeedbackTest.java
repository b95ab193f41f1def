/*
 * Tests the suggestion box and the feedback form with a picture, then the path from feedback to
 * its replies. Each test signs in first and, for feedback, checks the multipart post the stub
 * server recorded. Navigation is read through next, which idles the main looper before taking the
 * next started activity. The StrictMode policy is reset after every test.
 */
package com.belsario.business.mh.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.StrictMode;
import android.widget.EditText;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.business.mh.feedback.custom.ZzImageBox;
import com.belsario.business.mh.feedback.view.FeedbackAndReplyPage;
import com.belsario.business.mh.feedback.view.SuggestionsActivity;
import com.belsario.business.mh.more.view.SuggestPage;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.webmodule.view.WebModuleOaActivity;

import campusserver.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The suggestion box and feedback with pictures, and "my replies". */
public class FeedbackTest extends AppTestBase {

	@Before
	public void logIn() {
		UserInfoData.getInstance(app).setAccount("zhangsan");
		UserInfoData.getInstance(app).setLogin(true);
		// The token is written before each test, alongside the account and the signed-in flag.
		PreferenceHelper.token_write(app, "tok");
	}

	/** SuggestionsActivity sets a StrictMode policy that ends the process on a leaked closable. */
	@After
	public void laxStrictMode() {
		// Runs after every test, so a policy set during one test does not reach the tests that
		// follow.
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
	}

	/** An empty suggestion is refused; a written one reaches the server with the account. */
	@Test
	public void suggestionBox() throws Exception {
		// Any reply text works here; the test checks the success toast and that the page finishes.
		server.answer("submitSuggestion", "ok");
		SuggestPage s = Robolectric.buildActivity(SuggestPage.class).setup().get();
		s.findViewById(R.id.btn_more_login).performClick();
		assertEquals("请填写意见!", ShadowToast.getTextOfLatestToast());
		((EditText) s.findViewById(R.id.rl_suggest)).setText("希望增加课表");
		s.findViewById(R.id.btn_more_login).performClick();
		CampusServer.Call call = waitForCall("submitSuggestion");
		// The account goes as in0; in1 only has to contain the text, as more content may surround
		// it.
		assertEquals("zhangsan", call.param("in0"));
		assertTrue(call.param("in1").contains("希望增加课表"));
		assertEquals("已提交建议，我们将尽快解决", ShadowToast.getTextOfLatestToast());
		assertTrue(s.isFinishing());
	}

	/** Feedback needs a comment; with one it is uploaded with its picture, then "my replies" opens the reply page. */
	@Test
	public void feedbackWithPictures() throws Exception {
		// The servlet path is answered with a JSON success flag; this post is what produces the
		// success toast.
		server.answer("/zftal-mobile/servlet/SuggestServlet", "{\"success\":\"true\"}");
		SuggestionsActivity a = Robolectric.buildActivity(SuggestionsActivity.class).setup().get();
		a.findViewById(R.id.suggestions_sumbit_tv).performClick();
		assertEquals("问题与意见必填哦！", ShadowToast.getTextOfLatestToast());

		// A real 4x4 JPEG in the cache directory, so the upload has an existing file to read.
		File pic = new File(app.getCacheDir(), "p1.jpg");
		FileOutputStream out = new FileOutputStream(pic);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		((ZzImageBox) a.findViewById(R.id.zz_image_box)).addImage(pic.getPath());
		((EditText) a.findViewById(R.id.comments_et)).setText("登录太慢");
		a.findViewById(R.id.suggestions_sumbit_tv).performClick();
		assertTrue(idleUntil(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// Only this post is made in the test, so index 0 is the feedback upload.
		CampusServer.Post post = server.posts().get(0);
		assertTrue(post.path.endsWith("/zftal-mobile/servlet/SuggestServlet"));
		assertTrue(post.text().contains("登录太慢"));
		// The first picture is sent as the multipart field file0.
		assertTrue(post.text().contains("name=\"file0\""));
		Intent replies = next();
		assertEquals(FeedbackAndReplyPage.class.getName(), replies.getComponent().getClassName());

		FeedbackAndReplyPage r = Robolectric.buildActivity(FeedbackAndReplyPage.class, replies).setup().get();
		r.findViewById(R.id.reply_tv).performClick();
		Intent web = next();
		assertEquals(WebModuleOaActivity.class.getName(), web.getComponent().getClassName());
		// The replies page opens the web module under the stub server's own base URL.
		assertTrue(web.getStringExtra("url").startsWith(server.url() + "/zftal-mobile/suggest/"));
	}

	/**
	 * Idles the main looper so posted starts have run, then takes and asserts the next started
	 * activity.
	 */
	Intent next() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent i = shadowOf(app).getNextStartedActivity();
		assertNotNull(i);
		return i;
	}
}
