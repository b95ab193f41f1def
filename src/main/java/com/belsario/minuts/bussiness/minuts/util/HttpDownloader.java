/*
 * Fetches resources over HTTP with HttpURLConnection in three ways: as text joined from its lines,
 * as a raw InputStream, or saved to a file through FileUtils. Text reads drop line breaks, and
 * when an error occurs they return whatever was read, possibly nothing. The instance methods share
 * the url field, while the static methods need no instance.
 */
package com.belsario.minuts.bussiness.minuts.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {
	/**
	 * download and getInputStreamFromUrl overwrite this on each call, so one instance should not
	 * run two requests at once on different threads.
	 */
	private URL url = null;

	public String download(String urlStr) {
		StringBuffer sb = new StringBuffer();
		BufferedReader buffer = null;
		try {
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			// InputStreamReader without a charset decodes with the platform default, whatever
			// encoding the server used.
			buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			String line = null;
			while ((line = buffer.readLine()) != null) {
				// readLine strips line ends and nothing is added back, so a body with the lines a
				// and b comes back as ab.
				sb.append(line);
			}
		} catch (Exception e) {
			System.out.println("download:" + e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				buffer.close();
			} catch (Exception e2) {
				System.out.println("download buffer.close():"
						+ e2.getMessage());
				e2.printStackTrace();
			}
		}
		// On any error the text read so far, or an empty string, is returned, so callers can't
		// tell a failure from an empty body.
		return sb.toString();
	}

	/**
	 * InputStream
	 * 
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public static InputStream InputStreamGet_inputStream(String httpPath)
			throws MalformedURLException, IOException {
		URL myFileUrl = null;
		myFileUrl = new URL(httpPath);
		HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
		// The stream is returned still open along with its connection, and the caller must close
		// it.
		InputStream is = conn.getInputStream();

		return is;
	}

	/**
	 * Works like download but is static and doesn't touch the url field; errors only print a stack
	 * trace.
	 */
	public static String DownTxt(String httpPath) {
		StringBuffer sBuffer = new StringBuffer();
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(
					InputStreamGet_inputStream(httpPath)));
			String line = null;
			while ((line = in.readLine()) != null) {
				sBuffer.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		return sBuffer.toString();
	}

	/**
	 * Returns 1 if the target already exists (no download), 0 after a successful write, and -1
	 * when FileUtils returns no file or any exception occurs.
	 */
	public int downFile(String urlStr, String path, String fileName) {
		InputStream inputStream = null;
		try {
			FileUtils fileUtils = new FileUtils();
			// path and fileName are joined directly, so path must end with a separator: /sdcard/x/
			// and a.txt give /sdcard/x/a.txt.
			if (fileUtils.isFileExist(path + fileName)) {
				return 1;
			} else {
				inputStream = getInputStreamFromUrl(urlStr);
				File resultFile = fileUtils.write2SDFromInput(path, fileName,
						inputStream);
				if (resultFile == null) {
					return -1;
				}

			}
			return 0;
		} catch (Exception e) {
			System.out.println("downFile:" + e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (Exception e2) {
				System.out.println("downFile close:" + e2.getMessage());
				e2.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * InputStream
	 * 
	 * @param urlStr
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public InputStream getInputStreamFromUrl(String urlStr)
			throws MalformedURLException, IOException {
		// Also overwrites the shared url field, and the caller owns the returned open stream.
		url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		InputStream inputStream = urlConn.getInputStream();
		return inputStream;
	}

}
