package com.belsario.questionnaire.data;

/**
 * One answer: key is the question id, value the answer text.
 */
public class KVPair {
	/**
	 * Public fields with no checks; either one may be null.
	 */
	public String key;
	public String value;

	public KVPair(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
