/*
 * Opens the attachment download screen with a fixed id and name, lets it ask the scripted server
 * for the file model, and checks what follows. A good model leads to the file being downloaded,
 * saved and handed to a viewer before the screen closes. A reply without a download entry, a
 * failed or cut-off download, or a token error each end in a message to the user. The cut-off case
 * uses a one-shot socket server so the body can break off mid-response.
 */
package com.belsario.filedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.core.R;
import com.belsario.core.utils.FileManager;
import com.belsario.filedownload.business.filedownload.view.FileDownLoadPage;
import com.belsario.tokenerr.AppTokenErrActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

/** Job 1: an attachment is fetched by id, downloaded, cached and opened; a model without DOWNLOAD or an expired token is reported. */
public class FileDownLoadPageTest extends AppTestBase {

	/**
	 * Every test opens the same attachment, id 12 named a.txt; only the type extra varies.
	 */
	private FileDownLoadPage open(String type) {
		Intent intent = new Intent(app, FileDownLoadPage.class).putExtra("id", "12").putExtra("name", "a.txt")
				.putExtra("type", type).putExtra("downloadmode", 1);
		return Robolectric.buildActivity(FileDownLoadPage.class, intent).setup().get();
	}

	@Test
	public void downloadsSavesAndOpensTheFile() throws Exception {
		server.file("/files/a.txt", "hello attachment".getBytes("UTF-8"));
		server.answer("getFileModel", "<root><DOWNLOAD><FILENAME>a.txt</FILENAME><ADJUNCTID>12</ADJUNCTID><DOWNLOADURL>"
				+ server.url() + "/files/a.txt</DOWNLOADURL></DOWNLOAD></root>");
		final FileDownLoadPage page = open("2");
		assertEquals("12", waitForCall("getFileModel").param("id"));
		// Waits for the screen to finish itself; the saved file and the view intent are checked
		// only after that.
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return page.isFinishing();
			}
		}, 10000));
		// The folder depends on whether external storage is present, and the saved name joins the
		// id and the file name with _-.
		String dir = FileManager.sdcardIsExist() ? FileManager.getCacheFileRootPath(page) + "Attachment/"
				: page.getCacheDir() + "/Attachment/";
		File saved = new File(dir + "12_-a.txt");
		// The 16-byte content fits in one read into 64 bytes, so n covers the whole file.
		byte[] buf = new byte[64];
		FileInputStream in = new FileInputStream(saved);
		int n = in.read(buf);
		in.close();
		assertEquals("hello attachment", new String(buf, 0, n, "UTF-8"));
		Intent opened = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertTrue(((TextView) page.findViewById(com.belsario.filedownload.R.id.tv_file_download_size_text))
				.getText().toString().endsWith("M"));
	}

	/**
	 * Polls for the zero-size toast, which every failure case here ends in.
	 */
	private boolean errorShown() throws Exception {
		return idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "文件大小为0，不能打开!".equals(ShadowToast.getTextOfLatestToast());
			}
		}, 5000);
	}

	/** An answer without DOWNLOAD, a download that fails, and one without a length that breaks off, all show the error text. */
	@Test
	public void missingModelOrFailedDownloadShowsTheError() throws Exception {
		server.answer("getFileModel", "<root><ResultInfo><code>1</code></ResultInfo></root>");
		open("1");
		waitForCall("getFileModel");
		assertTrue(errorShown());
		// Resetting toasts keeps the previous case's message from satisfying the next wait.
		ShadowToast.reset();
		server.answer("getFileModel", "<root><DOWNLOAD><FILENAME>a.txt</FILENAME><ADJUNCTID>12</ADJUNCTID><DOWNLOADURL>"
				+ server.url() + "/files/none.txt</DOWNLOADURL></DOWNLOAD></root>");
		open("1");
		assertTrue(errorShown());
		ShadowToast.reset();
		// Port 0 picks a free port, and a backlog of 1 is enough for the single connection.
		final ServerSocket cut = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread() {
			public void run() {
				try {
					Socket s = cut.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "US-ASCII"));
					// Reads and drops request lines until the blank line that ends the headers.
					while (!in.readLine().isEmpty()) {
					}
					// Sends one five-byte chunk, then shuts the output without the final zero-size
					// chunk, so the body ends early with no length to check it against.
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nhello\r\n".getBytes("US-ASCII"));
					s.shutdownOutput();
					s.close();
					cut.close();
				} catch (IOException e) {
				}
			}
		}.start();
		server.answer("getFileModel", "<root><DOWNLOAD><FILENAME>a.txt</FILENAME><ADJUNCTID>12</ADJUNCTID><DOWNLOADURL>"
				+ "http://127.0.0.1:" + cut.getLocalPort() + "/a.txt</DOWNLOADURL></DOWNLOAD></root>");
		open("1");
		assertTrue(errorShown());
	}

	@Test
	public void expiredTokenAsksToSignInAgain() throws Exception {
		server.answer("getFileModel", "app_token_error");
		FileDownLoadPage page = open("1");
		waitForCall("getFileModel");
		// The wait's result is not asserted; assertNotNull below fails the test if no dialog
		// appeared.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		}, 5000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertEquals("安全信息", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
		// The positive button leads to the screen for signing in again.
		dialog.findViewById(R.id.btn_pos).performClick();
		assertEquals(AppTokenErrActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
