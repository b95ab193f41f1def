/*
 * An Activity with no screen of its own that routes to one syllabus page and then closes: it
 * resolves up to six page classes by name through reflection, reads the stored syllabus type, and
 * starts the page for that type. When no valid type is stored, it takes the default from the role
 * configuration and saves it for the next launch. The static t_conf is shared by every instance
 * and by startSyllsbusMoreActivity, which passes it to SyllabusMorePage. onCreate must call init
 * before jump, because jump reads the class fields that init fills.
 */
package com.belsario.af.af_syllabus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

/**
 * 课程表管理类
 */
public class SyllabusManager extends Activity {

	/**
	 * Static, so it outlives one instance. jump builds it lazily, and only when the stored type is
	 * invalid; it is kept across instance state and cleared in onDestroy. While it is null,
	 * startSyllsbusMoreActivity sends no config and the selection page builds its own.
	 */
	private static SyllabusMorePage.SyllabusMorePageTypesConf t_conf = null;

	private static String center_page_classname = "";

	/**
	 * Each field holds a page class resolved in init, or null if that class could not be found;
	 * jump skips any type whose class is null.
	 */
	private Class my_syllabus_class = null;
	private Class teacher_syllabus_class = null;
	private Class lesson_syllabus_class = null;
	private Class date_syllabus_class = null;
	private Class classroom_syllabus_class = null;
	private Class class_syllabus_class = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		init();
		jump();
		// The activity finishes right after starting the target page, so it stays off the back
		// stack as a blank screen.
		this.finish();
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only t_conf needs saving, because init rebuilds the class fields on every onCreate.
		outState.putSerializable("save_more_conf_", t_conf);
	}

	protected void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		t_conf = (SyllabusMorePage.SyllabusMorePageTypesConf) inState.getSerializable("save_more_conf_");
	}
	/**
	 * 跳转到课程表选择界面
	 * @param from
	 */
	public static void startSyllsbusMoreActivity(Activity from) {
		// The extra key "spck" equals SyllabusMorePage.SYLLABUS_PAGE_CONFIG_KEY, which initParams
		// reads back.
		Intent intent = new Intent(from, SyllabusMorePage.class);
		if (t_conf != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("spck", t_conf);
			intent.putExtras(bundle);
		}
		from.startActivity(intent);
		from.finish();
	}

	private void init() {
		// Each class is loaded on its own: a class that fails to load leaves only its own field
		// null, and only its type then starts nothing.
		try {
			String SYLLABUS_LIST_PAGE = "com.belsario.syllabus.business.syllabus.view.SyllabusListPage";
			// my syllabus
			my_syllabus_class = Class.forName(SYLLABUS_LIST_PAGE);
		} catch (ClassNotFoundException e) {
			Log.e("== SyllabusManager.java ==", "class not found.");
		}
		try {
			// teacher syllabus
			teacher_syllabus_class = Class
					.forName("com.belsario.teachersyllabus.business.syllabus.view.TeacherSyllabusQueryPage");
		} catch (ClassNotFoundException e) {
			Log.e("== SyllabusManager.java ==", "class not found.");
		}
		try {
			// lesson syllabus
			lesson_syllabus_class = Class
					.forName("com.belsario.teachersyllabus.business.syllabus.view.LessonSyllabusQueryPage");
		} catch (ClassNotFoundException e) {
			Log.e("== SyllabusManager.java ==", "class not found.");
		}
		try {
			// date syllabus
			date_syllabus_class = Class
					.forName("com.belsario.teachersyllabus.business.datesyllabus.view.DateSyllabusQueryPage");
		} catch (ClassNotFoundException e) {
			Log.e("== SyllabusManager.java ==", "class not found.");
		}
		try {
			// classroom syllabus
			classroom_syllabus_class = Class
					.forName("com.belsario.teachersyllabus.business.syllabus.view.ClassroomSyllabusQueryPage");
		} catch (ClassNotFoundException e) {
			Log.e("== SyllabusManager.java ==", "class not found.");
		}
		try {
			// class syllabus
			class_syllabus_class = Class
					.forName("com.belsario.classsyllabus.business.classsyllabus.view.ClassSyllabusSearchPage");
		} catch (ClassNotFoundException e) {
			Log.e("== SyllabusManager.java ==", "class not found.");
		}
	}

	private void jump() {
		// Returns -1 when nothing has been stored for the current user.
		int syllabusType = SyllabusMorePage.getCurrentSyllabusType(this);
		// 获取配置的默认课程表类型
		boolean valid = SyllabusMorePage.SyllabusTypes.isValidSyllabusType(syllabusType);
		// Example: a new user has no stored value, so the type is -1 and invalid. If the first
		// module key in syllabus.xml is 2, type 2 is used and saved, so the next launch skips this
		// branch.
		if (!valid) {
			if (t_conf == null)
				t_conf = SyllabusMorePage.SyllabusMorePageTypesConf
						.CreateInstanceFromConfig(this);
			syllabusType = t_conf.Default_Start_Syllabus_Type;
			SyllabusMorePage.setCurrentSyllabusType(this, syllabusType);
		}

		Intent intent = null;
		// If the type's class is null, no branch matches and intent stays null, so nothing is
		// started; onCreate still finishes this activity.
		if (syllabusType == SyllabusMorePage.SyllabusTypes.SYLLABUS_TYPE_MY_SYLLABUS
				&& my_syllabus_class != null) {
			intent = new Intent(this, my_syllabus_class);
		} else if (syllabusType == SyllabusMorePage.SyllabusTypes.SYLLABUS_TYPE_TEACHER_SYLLABUS
				&& teacher_syllabus_class != null) {
			intent = new Intent(this, teacher_syllabus_class);
		} else if (syllabusType == SyllabusMorePage.SyllabusTypes.SYLLABUS_TYPE_CLASS_SYLLABUS
				&& class_syllabus_class != null) {
			intent = new Intent(this, class_syllabus_class);
		} else if (syllabusType == SyllabusMorePage.SyllabusTypes.SYLLABUS_TYPE_CLASSROOM_SYLLABUS
				&& classroom_syllabus_class != null) {
			intent = new Intent(this, classroom_syllabus_class);
		} else if (syllabusType == SyllabusMorePage.SyllabusTypes.SYLLABUS_TYPE_DATE_SYLLABUS
				&& date_syllabus_class != null) {
			intent = new Intent(this, date_syllabus_class);
		} else if (syllabusType == SyllabusMorePage.SyllabusTypes.SYLLABUS_TYPE_LESSON_SYLLABUS
				&& lesson_syllabus_class != null) {
			intent = new Intent(this, lesson_syllabus_class);
		}

		if (intent != null)
			startActivity(intent);
	}

	protected void onDestroy() {
		super.onDestroy();
		// onCreate finishes every instance, so this runs soon after each routing pass. The next
		// jump that needs the default reads the config again.
		t_conf = null;
	}
}
