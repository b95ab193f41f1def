/*
 * Shows the syllabus type selection screen: six rows, some hidden by a per-role configuration read
 * from the syllabus.xml asset, with a marker image on the currently stored type. Picking a row
 * stores that type for the current user and hands control back to SyllabusManager, which opens the
 * matching page. The back button and back key return to SyllabusManager without changing the
 * choice. SyllabusMorePageTypesConf is Serializable so SyllabusManager can pass it in the intent,
 * and it is rebuilt from the asset when absent; SyllabusTypes holds the six integer codes both
 * classes share. onCreate must run initParams before hideSelectionView, which reads t_conf, and
 * initViews before setChoiceEffect and setEventHandle.
 */
package com.belsario.af.af_syllabus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belsario.AppBaseActivity;
import com.belsario.core.R;
import com.belsario.core.data.UserInfoData;
import com.belsario.util.XCommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 课程表界面选择页
 */
public class SyllabusMorePage extends AppBaseActivity implements
		View.OnClickListener {

	/**
	 * Also written as the literal "spck" in SyllabusManager.startSyllsbusMoreActivity, so the two
	 * must match.
	 */
	public static final String SYLLABUS_PAGE_CONFIG_KEY = "spck";

	private static final String SYLLABUS_SETTING_CONFIG = "syllabus_setting_conf";
	/**
	 * Fallback storage key, used when no username is available.
	 */
	private static final String SYLLABUS_SETTING_CONFIG_KEY_TYPE = "skt";
	private ImageButton btn_back = null;

	private RelativeLayout rl_type_mysyllabus = null;
	private RelativeLayout rl_type_classsyllabus = null;
	private RelativeLayout rl_type_teachersyllabus = null;
	private RelativeLayout rl_type_datesyllabus = null;
	private RelativeLayout rl_type_classroomsyllabus = null;
	private RelativeLayout rl_type_lessonsyllabus = null;

	private ImageView iv_syllabus_mysyllabus = null;
	private ImageView iv_syllabus_classsyllabus = null;
	private ImageView iv_syllabus_teachersyllabus = null;
	private ImageView iv_syllabus_datesyllabus = null;
	private ImageView iv_syllabus_classroomsyllabus = null;
	private ImageView iv_syllabus_lessonsyllabus = null;

	/**
	 * Filled in initViews with the six marker images; setChoiceEffect walks this list so that only
	 * one marker shows.
	 */
	List<ImageView> ivs = new ArrayList<ImageView>();

	/**
	 * Non-null after initParams, since CreateInstanceFromConfig returns a new instance on every
	 * path that returns.
	 */
	private SyllabusMorePageTypesConf t_conf = null;

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.af_syllabus_page_more);
		initParams();
		initViews();
		hideSelectionView();
		int type = getCurrentSyllabusType(this);
		// When the stored value is unset (-1) or out of range, the "my syllabus" row is
		// highlighted, but nothing is stored.
		if (!SyllabusTypes.isValidSyllabusType(type))
			type = SyllabusTypes.SYLLABUS_TYPE_MY_SYLLABUS;
		setChoiceEffect(type);
		setEventHandle();

	}

	private void initParams() {
		Intent intent = getIntent();
		if (intent != null) {
			t_conf = (SyllabusMorePageTypesConf) intent
					.getSerializableExtra(SYLLABUS_PAGE_CONFIG_KEY);
		}

		// Covers a missing extra, for example when SyllabusManager had no config yet; the config
		// is built from the asset for the current user's role.
		if (t_conf == null) {
			t_conf = SyllabusMorePageTypesConf.CreateInstanceFromConfig(this);
		}
	}

	private void initViews() {
		btn_back = (ImageButton) findViewById(R.id.bt_syllabus_more_back);
		rl_type_mysyllabus = (RelativeLayout) findViewById(R.id.rl_type_mysyllabus);
		rl_type_classsyllabus = (RelativeLayout) findViewById(R.id.rl_type_classsyllabus);
		rl_type_teachersyllabus = (RelativeLayout) findViewById(R.id.rl_type_teachersyllabus);
		rl_type_datesyllabus = (RelativeLayout) findViewById(R.id.rl_type_datesyllabus);
		rl_type_classroomsyllabus = (RelativeLayout) findViewById(R.id.rl_type_classroomsyllabus);
		rl_type_lessonsyllabus = (RelativeLayout) findViewById(R.id.rl_type_lessonsyllabus);

		iv_syllabus_mysyllabus = (ImageView) findViewById(R.id.iv_syllabus_mysyllabus);
		iv_syllabus_classsyllabus = (ImageView) findViewById(R.id.iv_syllabus_classsyllabus);
		iv_syllabus_teachersyllabus = (ImageView) findViewById(R.id.iv_syllabus_teachersyllabus);
		iv_syllabus_datesyllabus = (ImageView) findViewById(R.id.iv_syllabus_datesyllabus);
		iv_syllabus_classroomsyllabus = (ImageView) findViewById(R.id.iv_syllabus_classroomsyllabus);
		iv_syllabus_lessonsyllabus = (ImageView) findViewById(R.id.iv_syllabus_lessonsyllabus);

		ivs.add(iv_syllabus_mysyllabus);
		ivs.add(iv_syllabus_classsyllabus);
		ivs.add(iv_syllabus_teachersyllabus);
		ivs.add(iv_syllabus_datesyllabus);
		ivs.add(iv_syllabus_classroomsyllabus);
		ivs.add(iv_syllabus_lessonsyllabus);
	}

	/**
	 * Each hidden row takes its divider with it: rows one to five pair with iv_d_1 to iv_d_5 in
	 * the order below, and the lesson row hides no divider.
	 */
	private void hideSelectionView() {
		if (!t_conf.Type_MySyllabus_Show) {
			rl_type_mysyllabus.setVisibility(View.GONE);
			findViewById(R.id.iv_d_1).setVisibility(View.GONE);
		}

		if (!t_conf.Type_ClassSyllabus_Show) {
			rl_type_classsyllabus.setVisibility(View.GONE);
			findViewById(R.id.iv_d_2).setVisibility(View.GONE);
		}
		if (!t_conf.Type_TeacherSyllabus_Show) {
			rl_type_teachersyllabus.setVisibility(View.GONE);
			findViewById(R.id.iv_d_3).setVisibility(View.GONE);
		}
		if (!t_conf.Type_DateSyllabus_Show) {
			rl_type_datesyllabus.setVisibility(View.GONE);
			findViewById(R.id.iv_d_4).setVisibility(View.GONE);
		}
		if (!t_conf.Type_ClassroomSyllabus_Show) {
			rl_type_classroomsyllabus.setVisibility(View.GONE);
			findViewById(R.id.iv_d_5).setVisibility(View.GONE);
		}
		if (!t_conf.Type_LessonSyllabus_Show) {
			rl_type_lessonsyllabus.setVisibility(View.GONE);
		}

		// The walk runs from the last child upward, skips hidden children, and hides visible
		// dividers until it meets the first visible row. The list therefore never ends with a
		// divider below its last shown row; visible children with other ids are left alone and the
		// walk continues.
		LinearLayout vSelections = (LinearLayout) findViewById(R.id.ll_selections);
		int c = vSelections.getChildCount();
		if (c > 0) {
			for (int i = c - 1; i >= 0; i--) {
				int lastVisibleChild = vSelections.getChildAt(i)
						.getVisibility();
				if (lastVisibleChild == View.VISIBLE) {
					int lastChildId = vSelections.getChildAt(i).getId();
					if (lastChildId == R.id.rl_type_mysyllabus
							|| lastChildId == R.id.rl_type_classsyllabus
							|| lastChildId == R.id.rl_type_teachersyllabus
							|| lastChildId == R.id.rl_type_datesyllabus
							|| lastChildId == R.id.rl_type_classroomsyllabus
							|| lastChildId == R.id.rl_type_lessonsyllabus)
						break;
					else if (lastChildId == R.id.iv_d_5
							|| lastChildId == R.id.iv_d_4
							|| lastChildId == R.id.iv_d_3
							|| lastChildId == R.id.iv_d_2
							|| lastChildId == R.id.iv_d_1) {
						vSelections.getChildAt(i).setVisibility(View.GONE);
					}
				}
			}
		}
	}

	private void setEventHandle() {
		btn_back.setOnClickListener(this);
		rl_type_mysyllabus.setOnClickListener(this);
		rl_type_classsyllabus.setOnClickListener(this);
		rl_type_teachersyllabus.setOnClickListener(this);
		rl_type_datesyllabus.setOnClickListener(this);
		rl_type_classroomsyllabus.setOnClickListener(this);
		rl_type_lessonsyllabus.setOnClickListener(this);
	}

	
	/**
	 * Each row stores its type through setChoice, which relaunches SyllabusManager.
	 */
	public void onClick(View v) {


		if (v.getId() == R.id.bt_syllabus_more_back) {
			startActivity(new Intent(this, SyllabusManager.class));
			finish();
		} else if (v.getId() == R.id.rl_type_mysyllabus) {
			//我的课表
			setChoice(SyllabusTypes.SYLLABUS_TYPE_MY_SYLLABUS);
		} else if (v.getId() == R.id.rl_type_classsyllabus) {
			//班级课表
			setChoice(SyllabusTypes.SYLLABUS_TYPE_CLASS_SYLLABUS);
		} else if (v.getId() == R.id.rl_type_teachersyllabus) {
			//教师课表
			setChoice(SyllabusTypes.SYLLABUS_TYPE_TEACHER_SYLLABUS);
		} else if (v.getId() == R.id.rl_type_datesyllabus) {
			//日期课表
			setChoice(SyllabusTypes.SYLLABUS_TYPE_DATE_SYLLABUS);
		} else if (v.getId() == R.id.rl_type_classroomsyllabus) {
			//教室课表
			setChoice(SyllabusTypes.SYLLABUS_TYPE_CLASSROOM_SYLLABUS);
		} else if (v.getId() == R.id.rl_type_lessonsyllabus) {
			//课程课表
			setChoice(SyllabusTypes.SYLLABUS_TYPE_LESSON_SYLLABUS);
		}

	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns to SyllabusManager without storing anything, so it routes to the type that
			// was already stored.
			startActivity(new Intent(this, SyllabusManager.class));
			finish();
		}
		// The event is still passed to the superclass after the relaunch.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The type must be stored before SyllabusManager starts, because its jump reads the stored
	 * value to choose the page.
	 */
	private void setChoice(int choice) {
		setCurrentSyllabusType(this, choice);
		startActivity(new Intent(this, SyllabusManager.class));
		finish();
	}

	private void setChoiceEffect(int syllabusType) {
		ImageView selectedIV = null;
		if (syllabusType == SyllabusTypes.SYLLABUS_TYPE_MY_SYLLABUS) {
			selectedIV = iv_syllabus_mysyllabus;
		} else if (syllabusType == SyllabusTypes.SYLLABUS_TYPE_TEACHER_SYLLABUS) {
			selectedIV = iv_syllabus_teachersyllabus;
		} else if (syllabusType == SyllabusTypes.SYLLABUS_TYPE_CLASS_SYLLABUS) {
			selectedIV = iv_syllabus_classsyllabus;
		} else if (syllabusType == SyllabusTypes.SYLLABUS_TYPE_CLASSROOM_SYLLABUS) {
			selectedIV = iv_syllabus_classroomsyllabus;
		} else if (syllabusType == SyllabusTypes.SYLLABUS_TYPE_DATE_SYLLABUS) {
			selectedIV = iv_syllabus_datesyllabus;
		} else if (syllabusType == SyllabusTypes.SYLLABUS_TYPE_LESSON_SYLLABUS) {
			selectedIV = iv_syllabus_lessonsyllabus;
		}

		// A type that matches no branch leaves every marker as the layout set it. The others are
		// made INVISIBLE rather than GONE, so they keep their space and the rows do not shift.
		if (selectedIV != null) {
			for (int i = 0; i < ivs.size(); i++) {
				if (selectedIV.getId() == ivs.get(i).getId()) {
					selectedIV.setVisibility(View.VISIBLE);
				} else {
					ivs.get(i).setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * 设置课程表默认打开界面
	 * @param ctx
	 * @param syllabusType  
	 * 0 我的课表
	 * 1 班级课表
	 * 2 教师课表
	 * 3 日期课表
	 * 4 教室课表
	 * 5 课程课表
	 */
	public static void setCurrentSyllabusType(Context ctx, int syllabusType) {
		// The value is stored per user under the username, so each user who logs in keeps their
		// own choice.
		String key = UserInfoData.getInstance().getUsername();
		if (key == null || "".equals(key))
			key = SYLLABUS_SETTING_CONFIG_KEY_TYPE;
		// Stored as a decimal string, for example "3" for the date syllabus.
		XCommonUtils.writeConf(ctx, SYLLABUS_SETTING_CONFIG, 0, key, syllabusType + "");
	}
	/**
	 * 获取课程表类型
	 * @param ctx
	 * @return  
	 * 0 我的课表
	 * 1 班级课表
	 * 2 教师课表
	 * 3 日期课表
	 * 4 教室课表
	 * 5 课程课表
	 * 未设置时返回 -1
	 */
	public static int getCurrentSyllabusType(Context ctx) {
		String key = UserInfoData.getInstance().getUsername();
		if (key == null || "".equals(key))
			key = SYLLABUS_SETTING_CONFIG_KEY_TYPE;
		String type = XCommonUtils.readConf(ctx, SYLLABUS_SETTING_CONFIG, 0, key);
		// Null or empty gives -1; a non-numeric stored string makes parseInt throw
		// NumberFormatException, which is not caught here.
		return (type == null || "".equals(type) ) ? -1 : Integer.parseInt(type);
	}

	/**
	 * One module entry from syllabus.xml: the key attribute as an int and the element's text.
	 */
	private static class MyPair implements Serializable {
		public int key = 0;
		public String value = "";

		public MyPair(int key, String value) {
			this.key = key;
			this.value = value;
		}

	}

	/**
	 * 课程表配置信息存储类
	 */
	public static class SyllabusMorePageTypesConf implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * All flags start false, and SetDefault sets only those whose key appears in the config,
		 * so an unlisted type's row is hidden.
		 */
		public boolean Type_ClassSyllabus_Show = false;
		public boolean Type_ClassroomSyllabus_Show = false;
		public boolean Type_DateSyllabus_Show = false;
		public boolean Type_LessonSyllabus_Show = false;
		public boolean Type_MySyllabus_Show = false;
		public boolean Type_TeacherSyllabus_Show = false;
		/**
		 * Stays 0 ("my syllabus") when the config has no module entries.
		 */
		public int Default_Start_Syllabus_Type = 0;

		/**
		 * Filled by ReadConfig in document order; that order decides the default.
		 */
		private List<MyPair> people_conf = new ArrayList<MyPair>();

		private SyllabusMorePageTypesConf() {

		}

		public static SyllabusMorePageTypesConf CreateInstanceFromConfig(
				Context context) {

			SyllabusMorePageTypesConf c = new SyllabusMorePageTypesConf();
			// Without a readable asset, or without a section for the role, the list stays empty:
			// every flag stays false and the default stays 0.
			String role = UserInfoData.getInstance().getRole();
			ReadConfig(c, context, role);
			SetDefault(c);
			return c;

		}

		private static void SetDefault(SyllabusMorePageTypesConf conf) {
			// Example: modules with keys 2, 4, 0 give default 2 and set the teacher, classroom and
			// my flags. A duplicate key sets the same flag again, and a key outside 0 to 5 sets no
			// flag but still becomes the default if it comes first.
			for (int i = 0; conf.people_conf != null
					&& i < conf.people_conf.size(); i++) {
				MyPair pair = conf.people_conf.get(i);
				int key = pair.key;
				if (i == 0)
					conf.Default_Start_Syllabus_Type = key;
				if (key == SyllabusTypes.SYLLABUS_TYPE_CLASS_SYLLABUS)
					conf.Type_ClassSyllabus_Show = true;
				if (key == SyllabusTypes.SYLLABUS_TYPE_CLASSROOM_SYLLABUS)
					conf.Type_ClassroomSyllabus_Show = true;
				if (key == SyllabusTypes.SYLLABUS_TYPE_DATE_SYLLABUS)
					conf.Type_DateSyllabus_Show = true;
				if (key == SyllabusTypes.SYLLABUS_TYPE_LESSON_SYLLABUS)
					conf.Type_LessonSyllabus_Show = true;
				if (key == SyllabusTypes.SYLLABUS_TYPE_MY_SYLLABUS)
					conf.Type_MySyllabus_Show = true;
				if (key == SyllabusTypes.SYLLABUS_TYPE_TEACHER_SYLLABUS)
					conf.Type_TeacherSyllabus_Show = true;
			}
		}

		private static void ReadConfig(SyllabusMorePageTypesConf conf,
				Context context, String role) {
			InputStream stream = null;
			try {
				stream = context.getResources().getAssets()
						.open("syllabus.xml");
			} catch (IOException e) {
				Log.e("== SyllabusMorePage.java ==",
						"未找到syllabus.xml文件！请配置。");
				return;
			}

			try {
				SAXReader reader = new SAXReader();
				Document doc = reader.read(stream);
				Element root = doc.getRootElement();
				if (root != null) {

					Element e_person = null;
					// isStudent picks the <student> section under the root; every other role uses
					// <teacher>.
					if (UserInfoData.getInstance().isStudent(role)) {
						e_person = root.element("student");
					} else {
						e_person = root.element("teacher");
					}

					if (e_person != null) {
						List<Element> e_modules = e_person.elements("module");
						for (int i = 0; e_modules != null
								&& i < e_modules.size(); i++) {
							Element esm = e_modules.get(i);
							String key = esm.attributeValue("key");
							String val = esm.getStringValue();
							// A missing or non-numeric key attribute makes parseInt throw
							// NumberFormatException, which the DocumentException catch does not
							// handle.
							MyPair pair = new MyPair(Integer.parseInt(key),
									val);
							conf.people_conf.add(pair);
						}
					}
				}

			} catch (DocumentException e) {

			} finally {
				// Runs on every path once the asset has opened, including a parse failure.
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {

					}
				}
			}
		}

		/**
		 * Uses the same section lookup as ReadConfig but only counts the module elements. It
		 * returns 0 when the asset is missing or unparseable, or when there is no section for the
		 * role.
		 */
		public static int getConfigFileItemCount(Context context, String role) {
			int i = 0;
			InputStream stream = null;
			try {
				stream = context.getResources().getAssets()
						.open("syllabus.xml");
			} catch (IOException e) {
				Log.e("== SyllabusMorePage.java ==",
						"未找到syllabus.xml文件！请配置。");
				return i;
			}

			try {
				SAXReader reader = new SAXReader();
				Document doc = reader.read(stream);
				Element root = doc.getRootElement();
				if (root != null) {

					Element e_person = null;
					if (UserInfoData.getInstance().isStudent(role)) {
						e_person = root.element("student");
					} else {
						e_person = root.element("teacher");
					}

					if (e_person != null) {
						List<Element> e_modules = e_person.elements("module");
						if (e_modules != null)
							i = e_modules.size();
					}
				}

			} catch (DocumentException e) {

			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {

					}
				}
			}

			return i;

		}
	}

	/**
	 * 课程表类型（见syllabus.xml）
	 */
	public static class SyllabusTypes implements Serializable {

		/**
		 * the serialVersionUID
		 */
		private static final long serialVersionUID = 1L;
		// 班级课表 key=1
		public static final int SYLLABUS_TYPE_CLASS_SYLLABUS = 1;
		// 教室课表 key=4
		public static final int SYLLABUS_TYPE_CLASSROOM_SYLLABUS = 4;
		// 日期课表 key=3
		public static final int SYLLABUS_TYPE_DATE_SYLLABUS = 3;
		// 课程课表 key=5
		public static final int SYLLABUS_TYPE_LESSON_SYLLABUS = 5;
		// 我的课表 key=0
		public static final int SYLLABUS_TYPE_MY_SYLLABUS = 0;
		// 教师课表 key=2
		public static final int SYLLABUS_TYPE_TEACHER_SYLLABUS = 2;

		/**
		 * True only for the six codes 0 to 5; the -1 that getCurrentSyllabusType returns for an
		 * unset value is false.
		 */
		public static boolean isValidSyllabusType(int types) {
			return (types == SYLLABUS_TYPE_CLASS_SYLLABUS
					|| types == SYLLABUS_TYPE_CLASSROOM_SYLLABUS
					|| types == SYLLABUS_TYPE_DATE_SYLLABUS
					|| types == SYLLABUS_TYPE_LESSON_SYLLABUS
					|| types == SYLLABUS_TYPE_MY_SYLLABUS || types == SYLLABUS_TYPE_TEACHER_SYLLABUS);
		}

	}
}
