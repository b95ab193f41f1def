/*
 * A ContentProvider registered under the contacts authority through Robolectric's
 * ShadowContentResolver. query builds cursor rows from the phone list that tests fill with
 * phone(), and insert keeps every ContentValues for later checks. The static texts helper flattens
 * the visible TextViews under a view into one bar-separated string that the tests match against.
 */
package com.belsario.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/** The phone's contacts for the tests: phone rows the test gives, inserted rows recorded. */
public class FakeContactsProvider extends ContentProvider {
	final List<String[]> phones = new ArrayList<String[]>();
	final List<ContentValues> inserts = new ArrayList<ContentValues>();

	static FakeContactsProvider install() {
		FakeContactsProvider p = new FakeContactsProvider();
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, p);
		return p;
	}

	FakeContactsProvider phone(String name, String number, String sortKey) {
		// The fourth field is a one-based id taken from the list size, so the first phone gets "1"
		// and the second "2".
		phones.add(new String[] { name, number, sortKey, String.valueOf(phones.size() + 1) });
		return this;
	}

	/** Every text shown under root, in layout order. */
	static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		// Only TextViews that are shown count, and each is followed by a bar. Any other view that
		// is not a ViewGroup, including null, adds nothing.
		if (root instanceof TextView && root.isShown()) {
			sb.append(((TextView) root).getText()).append('|');
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// The requested column names become the cursor's columns.
		MatrixCursor c = new MatrixCursor(projection);
		// phone_lookup URIs keep only rows whose number equals the last path segment. For other
		// URIs, the first selection argument with its % signs removed must occur in the name, so
		// "%李%" matches a name containing "李".
		boolean lookup = uri.getPath().startsWith("/phone_lookup");
		for (String[] p : phones) {
			if ((lookup && !p[1].equals(uri.getLastPathSegment()))
					|| (args != null && !p[0].contains(args[0].replace("%", "")))) {
				continue;
			}
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				String col = projection[i];
				// display_name maps to the name, data1 and number to the number, sort_key to the
				// sort key, and photo_id to "0". Any other column gets the row id.
				row[i] = col.equals("display_name") ? p[0] : col.equals("data1") || col.equals("number") ? p[1]
						: col.equals("sort_key") ? p[2] : col.equals("photo_id") ? "0" : p[3];
			}
			c.addRow(row);
		}
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		inserts.add(values);
		// The returned URI ends with the running insert count.
		return ContentUris.withAppendedId(uri, inserts.size());
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
