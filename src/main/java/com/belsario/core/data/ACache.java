/*
 * Stores each value as a Java-serialized object in its own file inside the ACache folder of the
 * app cache directory, with the file named by the key's hashCode. get makes a new instance and
 * ensures the folder exists on every call, so instances share data only through the files. Write
 * errors are printed and dropped, and read errors return null.
 */
package com.belsario.core.data;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 磁盘缓存：每个key一个文件，放在应用缓存目录的ACache下
 */
public class ACache {
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static ACache get(Context ctx) {
		return new ACache(new File(ctx.getCacheDir(), "ACache"));
	}

	private File file(String key) {
		// The file name is the decimal hashCode of the key, so "a" maps to the file 97; a null key
		// throws NullPointerException here.
		return new File(dir, String.valueOf(key.hashCode()));
	}

	public void put(String key, String value) {
		// The cast picks the Serializable overload, so this call does not recurse into itself.
		put(key, (Serializable) value);
	}

	public void put(String key, Serializable value) {
		try {
			ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(file(key)));
			os.writeObject(value);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object getAsObject(String key) {
		File f = file(key);
		// A missing file means the key was never stored or was removed, and it returns null just
		// as a read failure does.
		if (!f.exists()) {
			return null;
		}
		try {
			ObjectInputStream is = new ObjectInputStream(new FileInputStream(f));
			try {
				return is.readObject();
			} finally {
				is.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public String getAsString(String key) {
		Object o = getAsObject(key);
		// A stored object that is not a String reads back as null here.
		return o instanceof String ? (String) o : null;
	}

	public boolean remove(String key) {
		return file(key).delete();
	}

	/**
	 * Deletes only the files and leaves the folder in place.
	 */
	public void clear() {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
