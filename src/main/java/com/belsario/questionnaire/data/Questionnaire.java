/*
 * Holds a questionnaire's name, intro, marking and topic list for sending. The owner is set apart
 * from the constructor, and the marking can be replaced later.
 */
package com.belsario.questionnaire.data;

import java.util.ArrayList;

/**
 * A local draft as it is published (sent as JSON).
 */
public class Questionnaire {
	private String qn_name;
	private String qn_intro;
	private String qn_marking;
	private String qn_owner;
	private ArrayList<TopicForSubmit> qt_list;

	public Questionnaire(String qn_name, String qn_intro, String qn_marking, ArrayList<TopicForSubmit> qt_list) {
		this.qn_name = qn_name;
		this.qn_intro = qn_intro;
		this.qn_marking = qn_marking;
		this.qt_list = qt_list;
	}

	public void setQn_owner(String qn_owner) {
		this.qn_owner = qn_owner;
	}

	public void setQn_marking(String qn_marking) {
		this.qn_marking = qn_marking;
	}
}
