/*
 * Suggests full e-mail addresses while the user types. After every text change it rebuilds the
 * dropdown from the text before the first "@" joined with each fixed suffix, and
 * AutoCompleteTextView's own filtering then narrows the entries to those matching the typed text.
 */
package com.belsario.business.mh.accountsafety.view.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

/** 邮箱输入框：输入 "@" 前的部分后提示常用邮箱后缀 */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {
	private static final String[] SUFFIXES = { "@qq.com", "@163.com", "@126.com",
			"@sina.com", "@gmail.com", "@outlook.com" };

	public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// One typed character is enough to open the dropdown.
		setThreshold(1);
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				String text = s.toString();
				int at = text.indexOf('@');
				String name = at < 0 ? text : text.substring(0, at);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
						android.R.layout.simple_dropdown_item_1line);
				if (name.length() > 0) {
					for (String suffix : SUFFIXES) {
						adapter.add(name + suffix);
					}
				}
				setAdapter(adapter);
			}
		});
	}
}
