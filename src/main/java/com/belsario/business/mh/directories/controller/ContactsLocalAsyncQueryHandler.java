/*
 * Receives a finished contacts query through AsyncQueryHandler and turns each cursor row into a
 * Person with name, number, contact id, photo id and an index letter. The caller starts the query
 * with startQuery on this handler. onQueryComplete then runs on the thread that created the
 * handler and always reports a list, which is empty when the cursor is null.
 */
package com.belsario.business.mh.directories.controller;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.belsario.business.mh.directories.data.Person;
import com.belsario.business.mh.directories.portocol.QueryListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Runs a phone-contacts query off the main thread and hands the rows to the listener as Person
 * objects, each with the upper-case first letter of its sort key ("#" when it is no letter).
 */
public class ContactsLocalAsyncQueryHandler extends AsyncQueryHandler {
	private QueryListener listener;

	public ContactsLocalAsyncQueryHandler(ContentResolver cr, QueryListener listener) {
		super(cr);
		this.listener = listener;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		ArrayList<Person> list = new ArrayList<Person>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Person person = new Person(
						cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)),
						cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
				person.contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
				person.photoID = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
				String sortKey = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY));
				// Locale.ENGLISH keeps the upper-casing independent of the device language.
				// Example: the sort key "li lei" gives "L", while a key starting with "张" fails
				// the A-Z check and becomes "#", as an empty key does.
				String letter = TextUtils.isEmpty(sortKey) ? "#" : sortKey.substring(0, 1).toUpperCase(Locale.ENGLISH);
				person.fLetter = letter.matches("[A-Z]") ? letter : "#";
				list.add(person);
			}
			// The cursor is closed here after all rows are read, so the listener only receives the
			// copied Person list.
			cursor.close();
		}
		listener.onQueryFinished(list);
	}
}
