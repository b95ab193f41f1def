package com.belsario.minuts.bussiness.minuts.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * File helpers for the note files kept on external storage.
 */
public class FileUtils {

	public boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/** Writes the stream to dir + fileName; returns the file, or null when writing fails. */
	public File write2SDFromInput(String dir, String fileName, InputStream input) {
		File file = new File(dir, fileName);
		OutputStream output = null;
		try {
			// The result of mkdirs is ignored; if the folder can't be made, the stream fails to
			// open and null is returned.
			new File(dir).mkdirs();
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = input.read(buffer)) != -1) {
				output.write(buffer, 0, n);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed write can leave a partial file on disk; the caller only sees null.
			file = null;
		} finally {
			// Only the output is closed here; the input stream stays the caller's to close.
			try {
				if (output != null) output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/** The text of the file, lines joined with "\n"; "" when it can't be read. */
	public static String ReadTxtFile(String path) {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// The newline goes only between lines, so "a\nb\n" reads back as "a\nb".
				if (sb.length() > 0) sb.append("\n");
				sb.append(line);
			}
		} catch (Exception e) {
			// A read error keeps whatever was read before it, possibly "".
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
