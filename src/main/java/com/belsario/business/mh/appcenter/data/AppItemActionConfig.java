/*
 * Maps numeric app item IDs to three things: a launcher icon resource, the Activity class that
 * opens the item, and, for some items, a module name string that goes with that class. Three
 * static sparse arrays hold these mappings. The static block fills them by calling the init
 * methods in a fixed order, and a later put for the same key replaces an earlier one. Callers read
 * entries through the getters, which return 0 for a missing icon and null for a missing class or
 * string. The public setters can add or replace entries at run time.
 */
package com.belsario.business.mh.appcenter.data;

import android.app.Activity;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.belsario.R;
import com.belsario.af.af_syllabus.SyllabusManager;
import com.belsario.affairs.business.affairs.view.New_AffairsListPage;
import com.belsario.alreadyaffairs.business.alreadyaffairs.view.AlreadyAffairsListPage;
import com.belsario.archives.business.archives.view.PersonnelListPage;
import com.belsario.book.view.N_Library;
import com.belsario.business.calender.view.CalenderOoActivity;
import com.belsario.business.individual.zjjt.view.BuildPage;
import com.belsario.business.journal.view.ReportPageAty;
import com.belsario.business.lostandfound.view.ChoiceTypeActivity;
import com.belsario.business.lostandfound.view.LostFoundBrowseActivity;
import com.belsario.business.meetingreceipt.MeetingReceiptActivity;
import com.belsario.business.mh.directories.view.DirectoriesActivity;
import com.belsario.business.mh.microblog.view.BolgListActivity;
import com.belsario.business.mh.newschoolscenery.view.newHomePageSchoolSceneryListpage;
import com.belsario.business.performance.view.PerformanceActivity;
import com.belsario.business.weixin.view.ListWeixin;
import com.belsario.core.data.WebModuleNameDef;
import com.belsario.email.business.email.view.EmailListPage;
import com.belsario.meeting.business.meeting.view.MeetingListPage;
import com.belsario.notice.business.notice.view.NoticeListPage;
import com.belsario.onecard.view.N_OneCardAcvivity;
import com.belsario.questionnaire.view.QuestionNaireActivity;
import com.belsario.scancode.MipcaActivityCapture;
import com.belsario.vote.business.vote.view.VoteListPage;
import com.belsario.webmodule.view.WebModuleOaActivity;

/**
 * All state and methods are static, so every caller in the process shares the same three tables.
 */
public class AppItemActionConfig {
	public static final int TYPE_APP_OFFICE = 3;

    /** 应用导入变量start */
	// 信息门户应用ID
    public static final int KEY_APP_INTRODUCE = 201;// 学校简介
    /**
     * No init method puts anything for 202, so all three getters return 0 or null for this ID.
     */
    public static final int KEY_APP_NEWS = 202;// 学校新闻
    public static final int KEY_APP_SCENERY = 203;// 学校景色
    public static final int KEY_APP_YELLOW_PAGES = 204;// 学校电话
    public static final int KEY_APP_ENROLLMENT = 205;// 招生就业
    public static final int KEY_APP_NOTICE = 206;// 通知公告
    public static final int MINUTS_OF_MEETING =460;
    public static final String COMPANY_ADDRESS = "http://portal.vendor.example:9090";
    public static final int KET_PORTAL_MICROBOLG = 809;// 微博
    
    // 公务助手应用ID
    public static final int KEY_APP_NOTICEBRIEFING = 301;// 通知简报
    public static final int KEY_APP_EMAIL = 302;// 邮件系统
    public static final int KEY_APP_EMAIL_TENCENT= 311;//腾讯邮箱
    public static final int KEY_APP_CONTACT = 303;// 通讯录
    public static final int KEY_APP_MEETING_MANAGE = 304;// 会议管理
    public static final int KEY_APP_SCHEDULE = 305;
    public static final int KEY_APP_AFFAIRS = 306;// 事项审批
    public static final int KEY_APP_FILE_LOOK = 307;// 文件传阅查看
    public static final int KEY_APP_MEETING_APPLEY = 308;// 会议申请
    public static final int KEY_APP_ONE_WEEK_MEETING = 309;// 一周日程
    public static final int KEY_APP_NEWDOC = 310;// 主席公文
    public static final int KEY_APP_WEB_BGRC = 312;// 办公日程
    public static final int KEY_APP_WEB_CLSY = 319;// 车辆管理
    public static final int KEY_APP_TZGG = 313;//通知公告
    public static final int KEY_APP_BSZN = 314;
    public static final int KEY_APP_XYDT = 315;//校园动态
    public static final int KEY_APP_GZZD = 316;//工作制度
    public static final int KEY_APP_YWGK = 317;
    public static final int KEY_APP_XWGK = 318;//校务公开
    public static final int KEY_APP_ALREADYAFFAIRS = 321;//教师已审批事项
    public static final int KEY_APP_WEB_HYSGL = 323;//会议室管理
    public static final int KEY_APP_COMPLETEDAFFAIRS = 324;//学生办结事项
    public static final int KEY_APP_MEETINGSINGIN = 325;//会议签到
    public static final int KEY_APP_NEW_EMAIL = 326;// 邮件
    public static final int KEY_APP_MEETING_RECEIPT = 666;// 会议回执
    
    // 教务系统应用ID
    public static final int KEY_APP_EXAMARRANGE= 402;//考试安排
    public static final int KEY_APP_SYLLABUS= 403;//课程表
    public static final int KEY_APP_STUDENTINFO = 405;//学生信息
    public static final int KEY_APP_COURSE_SELECTION = 406;//选课
    public static final int KEY_APP_EXAMSIGNUP = 407;//考试报名
    public static final int KEY_APP_TEACHERSYLLABUS = 409;//教师课表
    public static final int KEY_APP_CLASSSYLLABUS = 408;
	public static final int KEY_APP_CLASSROOMSYLLABUS = 410;
    public static final int KEY_APP_EXAMQUERY = 411;
    public static final int KEY_APP_JOURNAL = 421;
    
    public static final int KEY_APP_SHEDULE = 483;//课程表
    public static final int KEY_APP_PERFORMANCE = 487;//成绩
    public static final int KEY_APP_SCOREINQUIRYE = 401;//成绩查询
    public static final int KEY_APP_COURSETASK= 404;//课程任务
    
    //信息查询
    public static final int KEY_APP_BOOK_QUERY = 507;// 图书查询
    public static final int KEY_APP_ARCHIVES_QUERY = 508;// 人事档案
    
    // 移动学工
    public static final int JOB_APPLY_XS = 601;// 我要勤工
    public static final int POOR_STUDENT_APPLY_XS = 602;// 我要申请困难补助
    public static final int BONUS_APPLY_XS =603;// 我要申请奖励
    public static final int VACATION_APPLY_XS = 604;// 假条申请
    public static final int FUND_HELP_APPLY_XS =605;// 我要申请助困
    
    public static final int JOB_AUDIT_JZ = 606;// 勤工审核
    public static final int POOR_STUDENT_AUDIT_JZ = 607;// 困难补助审核 
    public static final int BONUS_AUDIT_JZ = 608;// 奖励审核
    public static final int VACATION_AUDIT_JZ = 609;// 假条审核
    public static final int FUND_HELP_AUDIT_JZ = 610;// 助困审核
    
    // 移动学习
    public static final int MOBILE_STUDY = 701;//移动学习平台 入口
    
    // 手机图书馆应用ID
    public static final int KEY_APP_LENDINGRECORD = 601;//借阅历史记录
   
    public static final int KEY_APP_LENDINGRE = 801;//图书馆
    
    //E门户
    //信息查询
    public static final int KEY_APP_TEACHING_INFO = 501;// 教学信息
    public static final int KEY_APP_WAGE_QUERY = 502;// 工资查询
    public static final int KEY_APP_INTERNET_FEE = 503;// 互联网费用查询
    public static final int KEY_APP_FREE_CLASSROOM = 504;// 空闲教室查询
    public static final int KEY_APP_LOST_FOUND = 505;// 失物招领
    public static final int KEY_APP_ONE_CARD = 506;// 一卡通信息查询
    /**
     * KEY_APP_LOSTFOUND is separate from KEY_APP_LOST_FOUND (505). 499 opens a native activity,
     * while 505 opens WebModuleOaActivity with the LOST_FIND string.
     */
    public static final int KEY_APP_LOSTFOUND = 499;//失物招领
    
    //学校移动服务
    public static final int KEY_APP_QUESTIONNAIRE = 453; //问卷调查
    public static final int KEY_PORTAL_VOTE = 509; //投票
    //个人中心
    public static final int KEY_PORTAL_WEIXIN=484;
    
    // 我的校园
    public static final int KEY_PORTAL_ZZJF = 901;
    public static final int KEY_PORTAL_KB = 902;// 课表
    public static final int KEY_PORTAL_TSG = 903;// 图书馆
    public static final int KEY_PORTAL_YKT = 904;// 一卡通
    public static final int KEY_PORTAL_KY = 905;// 科研
    public static final int KEY_PORTAL_GZ = 906;// 工资
    public static final int KEY_PORTAL_TXL = 907;// 通讯录
    
    
	/**
	 * Holds the icon drawable resource ID for each app item ID. The initial capacity of 3 only
	 * sizes the backing arrays, which grow as entries are added.
	 */
	static SparseIntArray mAppItemIconArray = new SparseIntArray(3);
	/**
	 * Holds the Activity class for each app item ID. Many IDs share WebModuleOaActivity and differ
	 * only by their entry in mAppItemActionStringArray, where one exists.
	 */
	static SparseArray<Class<?>> mAppItemActionClassArray = new SparseArray<Class<?>>(3);
	/**
	 * Holds the module name for each app item ID. Each static entry is put next to a
	 * WebModuleOaActivity class entry for the same ID, although 601 later has its class replaced
	 * (see JOB_APPLY_XS).
	 */
	static SparseArray<String> mAppItemActionStringArray = new SparseArray<String>(3);
    
	static {
		// The order matters where IDs collide, because each init call overwrites earlier puts for
		// the same key; for example, initOtherAppInfo coming after initMobileXGAppInfo decides key
		// 601. The block runs once, when the class is first initialized, before any getter or
		// setter can run.
		initInfoPortAppInfo();
		initOfficeAppInfo();
		initEducationalAppInfo();
		initInfoQueryAppInfo();
		initMobileXGAppInfo();
		initMobileXXAPPInfo();
		initOtherAppInfo();
		initlendingre();
		initPortalItemInfo();
	}
	
	/**
	 * 根据AppItemID获取AppItemIcon的资源ID
	 * @param key AppItemID
	 * @return AppItemIcon的资源ID
	 */
	public static int getAppItemIconId(int key) {
		// SparseIntArray.get returns 0 for an unknown key, so 0 means no icon is registered. This
		// happens for KEY_PORTAL_TSG and KEY_APP_MEETING_RECEIPT.
		return mAppItemIconArray.get(key);
	}
	/**
	 * 根据AppItemID获取用于启动AppItem的Activity的Class
	 * @param key AppItemID
	 * @return 对应的Activity的Class
	 */
	public static Class<?> getAppItemActionClass(int key) {
		// Returns null for IDs that have no class, such as KEY_PORTAL_KB, KEY_PORTAL_GZ and
		// KEY_APP_BOOK_QUERY, which only have an icon. Callers must handle null.
		return mAppItemActionClassArray.get(key);
	}
	
	/**
	 * 根据AppItemID获取用于启动AppItem的Activity的Type
	 * @param key AppItemID
	 * @return 对应的Activity的Type
	 */
	public static String getAppItemString(int key) {
		// Returns null for native-activity items. It also returns null for WebModuleOaActivity
		// items registered without a string, such as KEY_APP_INTRODUCE, KEY_APP_WEB_HYSGL and
		// KEY_APP_WEB_CLSY.
		return mAppItemActionStringArray.get(key);
	}
	
	/**
	 * 存储AppItemID对应的AppItemIcon的资源ID
	 * @param mAppItemid AppItemID
	 * @param mAppItemIcon AppItemIcon资源ID
	 */
	public static void setmAppItemIconArray(int mAppItemid, int mAppItemIcon) {
		// Replaces any static entry for the same ID, so a run-time call wins over the table built
		// at class load.
		mAppItemIconArray.put(mAppItemid, mAppItemIcon);
	}

	/**
	 *存储AppItemID对应的用于启动AppItem的Activity的包名字符串
	 * @param mAppItemid AppItemID
	 * @param mAppItemclass Activity的包名字符串
	 */
	public static void setmAppItemActionClassArray(int mAppItemid,
			String mAppItemclass) {
		Class<? extends Activity> mAppItem;
		try {
			// Class.forName needs a fully qualified class name. The generic cast is not checked at
			// run time, so any class that loads is stored.
			mAppItem = (Class<? extends Activity>) Class.forName(mAppItemclass);
			mAppItemActionClassArray.put(mAppItemid, mAppItem);
		} catch (ClassNotFoundException e) {
			// When the class is missing, only the stack trace is printed. Any entry already stored
			// for the ID is kept, and the caller gets no signal.
			e.printStackTrace();
		}
	}
	/**
	 *存储AppItemID对应的用于启动AppItem的Activity的Type
	 * @param mAppItemid AppItemID
	 * @param mAppItemtype Activity的Type
	 */
	public static void setmAppItemActionStringArray(int mAppItemid,
			String mAppItemtype) {
		// Storing null reads back the same as an absent key, because get returns null in both
		// cases.
		mAppItemActionStringArray.put(mAppItemid, mAppItemtype);
	}


	// 信息门户
	private static void initInfoPortAppInfo() {
		// 学校简介
		mAppItemIconArray.put(KEY_APP_INTRODUCE, R.drawable.ico_school);
		// This entry has no module string, so getAppItemString(KEY_APP_INTRODUCE) returns null.
		mAppItemActionClassArray.put(KEY_APP_INTRODUCE, WebModuleOaActivity.class);
		// 学校景色
		mAppItemIconArray.put(KEY_APP_SCENERY, R.drawable.ico_viwe);
		mAppItemActionClassArray.put(KEY_APP_SCENERY, newHomePageSchoolSceneryListpage.class);
		
		// 通知公告
		mAppItemIconArray.put(KEY_APP_NOTICE, R.drawable.ico_tzgg);
		// BuildPage is also the target for KEY_APP_FILE_LOOK, KEY_APP_MEETING_APPLEY,
		// KEY_APP_EXAMSIGNUP and KEY_APP_TEACHING_INFO.
		mAppItemActionClassArray.put(KEY_APP_NOTICE, BuildPage.class);
		
		// 问卷调查
		mAppItemIconArray.put(KEY_APP_QUESTIONNAIRE, R.drawable.ico_tzgg);
		// KEY_APP_QUESTIONNAIRE is registered in the information portal table and reuses the
		// notice icon ico_tzgg.
		mAppItemActionClassArray.put(KEY_APP_QUESTIONNAIRE, QuestionNaireActivity.class);
		// 黄页
		mAppItemIconArray.put(KEY_APP_YELLOW_PAGES, R.drawable.ico_yellow_pages);
		mAppItemActionClassArray.put(KEY_APP_YELLOW_PAGES, WebModuleOaActivity.class);
		// The string is the only thing that separates this entry from the other items that map to
		// the same WebModuleOaActivity class.
		mAppItemActionStringArray.put(KEY_APP_YELLOW_PAGES, WebModuleNameDef.YELLOW_PAGES);

		// 招生就业
		mAppItemIconArray.put(KEY_APP_ENROLLMENT, R.drawable.ico_enrollment);
		mAppItemActionClassArray.put(KEY_APP_ENROLLMENT, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(KEY_APP_ENROLLMENT, WebModuleNameDef.ENROLLMENT);
		
		//课表
		mAppItemIconArray.put(KEY_APP_SHEDULE, R.drawable.ico_enrollment);
		mAppItemActionClassArray.put(KEY_APP_SHEDULE, CalenderOoActivity.class);
	
		
		//成绩
		mAppItemIconArray.put(KEY_APP_PERFORMANCE, R.drawable.ico_enrollment);
		mAppItemActionClassArray.put(KEY_APP_PERFORMANCE, PerformanceActivity.class);

		// 失物招领
		mAppItemIconArray.put(KEY_APP_LOSTFOUND, R.drawable.myportal_txl);
		mAppItemActionClassArray.put(KEY_APP_LOSTFOUND, LostFoundBrowseActivity.class);
		// This second put for KEY_APP_LOSTFOUND replaces the first one. The lookup yields
		// ChoiceTypeActivity, and LostFoundBrowseActivity cannot be reached through this table.
		mAppItemActionClassArray.put(KEY_APP_LOSTFOUND, ChoiceTypeActivity.class);
		
		// 日志
		mAppItemActionClassArray.put(KEY_APP_JOURNAL, ReportPageAty.class);

	}
	
	//我的校园
	private static void initPortalItemInfo() {
		
		// 科研
		mAppItemIconArray.put(KEY_PORTAL_KY, R.drawable.ky);
		// In this method, KY, YKT, VOTE, MICROBOLG and WEIXIN get both an icon and a class. KB and
		// GZ get only an icon, and TSG and TXL get only a class, so their other getter returns 0
		// or null.
		mAppItemActionClassArray.put(KEY_PORTAL_KY,WebModuleOaActivity.class);
		mAppItemActionStringArray.put(KEY_PORTAL_KY, WebModuleNameDef.KY);
		// 课表
		mAppItemIconArray.put(KEY_PORTAL_KB, R.drawable.kb);
		//图书馆
		mAppItemActionClassArray.put(KEY_PORTAL_TSG, N_Library.class);
		
		//一卡通
		mAppItemIconArray.put(KEY_PORTAL_YKT, R.drawable.ykt);
		// Opens the same activity as KEY_APP_ONE_CARD (506), but with a different icon.
		mAppItemActionClassArray.put(KEY_PORTAL_YKT, N_OneCardAcvivity.class);
		
		// 工资
		mAppItemIconArray.put(KEY_PORTAL_GZ, R.drawable.gz);
		// 通讯录
		mAppItemActionClassArray.put(KEY_PORTAL_TXL, DirectoriesActivity.class);
	    //投票
		mAppItemIconArray.put(KEY_PORTAL_VOTE, R.drawable.myportal_txl);
		mAppItemActionClassArray.put(KEY_PORTAL_VOTE, VoteListPage.class);
		//微博
		mAppItemIconArray.put(KET_PORTAL_MICROBOLG, R.drawable.myportal_txl);
		mAppItemActionClassArray.put(KET_PORTAL_MICROBOLG, BolgListActivity.class);
		
		//微信
		mAppItemIconArray.put(KEY_PORTAL_WEIXIN, R.drawable.tab_res_02);
		mAppItemActionClassArray.put(KEY_PORTAL_WEIXIN, ListWeixin.class);
		
	}

	// 公务助手
	private static void initOfficeAppInfo() {
		mAppItemIconArray.put(KEY_APP_NOTICEBRIEFING,R.drawable.ico_tzjb);
		mAppItemActionClassArray.put(KEY_APP_NOTICEBRIEFING, NoticeListPage.class);

		// This line puts the ico_tzjb icon for KEY_APP_NOTICEBRIEFING a second time, and no icon
		// is set for KEY_APP_MEETING_RECEIPT. So 666 has a class, but getAppItemIconId(666)
		// returns 0.
		mAppItemIconArray.put(KEY_APP_NOTICEBRIEFING, R.drawable.ico_tzjb);
		mAppItemActionClassArray.put(KEY_APP_MEETING_RECEIPT, MeetingReceiptActivity.class);

		//邮件
		mAppItemIconArray.put(KEY_APP_EMAIL, R.drawable.ico_yjxt);
		mAppItemActionClassArray.put(KEY_APP_EMAIL, EmailListPage.class);

		// 通讯录
		mAppItemIconArray.put(KEY_APP_CONTACT, R.drawable.icon_tongxunlu);
		mAppItemActionClassArray.put(KEY_APP_CONTACT, DirectoriesActivity.class);
		

		//会议管理
		mAppItemIconArray.put(KEY_APP_MEETING_MANAGE, R.drawable.ico_hygl);
		mAppItemActionClassArray.put(KEY_APP_MEETING_MANAGE, MeetingListPage.class);

		// 校务事宜
		mAppItemIconArray.put(KEY_APP_AFFAIRS, R.drawable.ico_jxkh);
		mAppItemActionClassArray.put(KEY_APP_AFFAIRS,New_AffairsListPage.class);

		//会议签到
		mAppItemIconArray.put(KEY_APP_MEETINGSINGIN, R.drawable.ico_jxkh);
		// Meeting sign-in opens MipcaActivityCapture and reuses the ico_jxkh icon of
		// KEY_APP_AFFAIRS.
		mAppItemActionClassArray.put(KEY_APP_MEETINGSINGIN, MipcaActivityCapture.class);
		
		//文件传阅
		mAppItemIconArray.put(KEY_APP_FILE_LOOK, R.drawable.ico_file_circulated_look);
		mAppItemActionClassArray.put(KEY_APP_FILE_LOOK, BuildPage.class);
		
		//会议申请
		mAppItemIconArray.put(KEY_APP_MEETING_APPLEY, R.drawable.ico_meeting_to_apply_for);
		mAppItemActionClassArray.put(KEY_APP_MEETING_APPLEY, BuildPage.class);

		//一周日程
		mAppItemIconArray.put(KEY_APP_ONE_WEEK_MEETING, R.drawable.ico_one_week_meeting);
		mAppItemActionClassArray.put(KEY_APP_ONE_WEEK_MEETING, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(KEY_APP_ONE_WEEK_MEETING, WebModuleNameDef.ONEWEEK_MEETING);
		
		//主席公文
		mAppItemIconArray.put(KEY_APP_NEWDOC, R.drawable.ico_zxgw);
		mAppItemActionClassArray.put(KEY_APP_NEWDOC, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(KEY_APP_NEWDOC, WebModuleNameDef.ZXGW);
		
		//办公日程
		mAppItemIconArray.put(KEY_APP_WEB_BGRC, R.drawable.ico_bgrc);
		mAppItemActionClassArray.put(KEY_APP_WEB_BGRC, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(KEY_APP_WEB_BGRC, WebModuleNameDef.RCGL);
		
		//会议室管理
		mAppItemIconArray.put(KEY_APP_WEB_HYSGL, R.drawable.ico_hysgl);
		// KEY_APP_WEB_HYSGL and KEY_APP_WEB_CLSY get no module string, unlike the other
		// WebModuleOaActivity entries in this method.
		mAppItemActionClassArray.put(KEY_APP_WEB_HYSGL, WebModuleOaActivity.class);
		
		// 车辆管理
		mAppItemIconArray.put(KEY_APP_WEB_CLSY, R.drawable.ico_clgl);
		mAppItemActionClassArray.put(KEY_APP_WEB_CLSY, WebModuleOaActivity.class);
		
		//腾讯邮箱
		mAppItemIconArray.put(KEY_APP_EMAIL_TENCENT, R.drawable.ico_yjxt);
		mAppItemActionClassArray.put(KEY_APP_EMAIL_TENCENT, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(KEY_APP_EMAIL_TENCENT, WebModuleNameDef.TXYX);

		mAppItemIconArray.put(KEY_APP_XWGK, R.drawable.xwgk);
		mAppItemActionClassArray.put(KEY_APP_XWGK, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(KEY_APP_XWGK, WebModuleNameDef.XWGK);
		
		//工作制度
		mAppItemIconArray.put(KEY_APP_GZZD, R.drawable.ico_xyjb);
		mAppItemActionClassArray.put(KEY_APP_GZZD, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(KEY_APP_GZZD, WebModuleNameDef.GZZD);
		//通知公告
		mAppItemIconArray.put(KEY_APP_TZGG, R.drawable.ico_zyts);
		mAppItemActionClassArray.put(KEY_APP_TZGG, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(KEY_APP_TZGG, WebModuleNameDef.TZGG);
		//办公指导
		mAppItemIconArray.put(KEY_APP_BSZN, R.drawable.ico_gwhd);
		mAppItemActionClassArray.put(KEY_APP_BSZN, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(KEY_APP_BSZN, WebModuleNameDef.BSZN);
		//校园动态
		mAppItemIconArray.put(KEY_APP_XYDT, R.drawable.ico_gzjb);
		mAppItemActionClassArray.put(KEY_APP_XYDT, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(KEY_APP_XYDT, WebModuleNameDef.XYDT);
		
		
		//学院详细
		mAppItemIconArray.put(KEY_APP_YWGK, R.drawable.ico_xyxz);
		mAppItemActionClassArray.put(KEY_APP_YWGK, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(KEY_APP_YWGK, WebModuleNameDef.YWGK);
		//教师已审批事项
		mAppItemIconArray.put(KEY_APP_ALREADYAFFAIRS, R.drawable.ico_ybsy);
		mAppItemActionClassArray.put(KEY_APP_ALREADYAFFAIRS, AlreadyAffairsListPage.class);
	
		// KEY_APP_COMPLETEDAFFAIRS opens the same AlreadyAffairsListPage as
		// KEY_APP_ALREADYAFFAIRS; only the icon differs.
		mAppItemIconArray.put(KEY_APP_COMPLETEDAFFAIRS, R.drawable.ioc_bjsy);
		mAppItemActionClassArray.put(KEY_APP_COMPLETEDAFFAIRS, AlreadyAffairsListPage.class);
	}

	// 教务系统
	private static void initEducationalAppInfo() {
		//课程表查询
		mAppItemIconArray.put(KEY_APP_SYLLABUS, R.drawable.ico_newjw_kbcx);
		// All four syllabus IDs (403, 408, 409, 410) map to SyllabusManager, each with its own
		// icon. Only the ID itself tells them apart.
		mAppItemActionClassArray.put(KEY_APP_SYLLABUS, SyllabusManager.class);

		mAppItemIconArray.put(KEY_APP_CLASSSYLLABUS, R.drawable.banjikebiao);
		mAppItemActionClassArray.put(KEY_APP_CLASSSYLLABUS, SyllabusManager.class);

		mAppItemIconArray.put(KEY_APP_TEACHERSYLLABUS, R.drawable.jioashikebiao);
		mAppItemActionClassArray.put(KEY_APP_TEACHERSYLLABUS, SyllabusManager.class);
		
		mAppItemIconArray.put(KEY_APP_CLASSROOMSYLLABUS, R.drawable.didiankebiao);
		mAppItemActionClassArray.put(KEY_APP_CLASSROOMSYLLABUS, SyllabusManager.class);
		
		
		//移动选课
		mAppItemIconArray.put(KEY_APP_COURSE_SELECTION, R.drawable.ico_newjw_ydxk);
		mAppItemActionClassArray.put(KEY_APP_COURSE_SELECTION, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(KEY_APP_COURSE_SELECTION, WebModuleNameDef.MOBILE_LESSON_SELECT);


        //考试报名
		mAppItemIconArray.put(KEY_APP_EXAMSIGNUP, R.drawable.ico_newjw_djksbm);
		mAppItemActionClassArray.put(KEY_APP_EXAMSIGNUP, BuildPage.class);


	}


	// 信息查询
	private static void initInfoQueryAppInfo() {
		//教学信息
		mAppItemIconArray.put(KEY_APP_TEACHING_INFO, R.drawable.ico_teaching_information);
		mAppItemActionClassArray.put(KEY_APP_TEACHING_INFO, BuildPage.class);
		
		//失物招领
		mAppItemIconArray.put(KEY_APP_LOST_FOUND, R.drawable.ico_lost_and_found);
		mAppItemActionClassArray.put(KEY_APP_LOST_FOUND, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(KEY_APP_LOST_FOUND, WebModuleNameDef.LOST_FIND);
		
		//一卡通
		mAppItemIconArray.put(KEY_APP_ONE_CARD, R.drawable.ico_one_card_query);
		mAppItemActionClassArray.put(KEY_APP_ONE_CARD, N_OneCardAcvivity.class);
		
		//图书查询
		mAppItemIconArray.put(KEY_APP_BOOK_QUERY, R.drawable.ico_book_query);
		//人事档案
		mAppItemIconArray.put(KEY_APP_ARCHIVES_QUERY, R.drawable.ico_book_query);
		// KEY_APP_BOOK_QUERY above has only an icon, so getAppItemActionClass(507) returns null.
		// KEY_APP_ARCHIVES_QUERY shares its ico_book_query icon.
		mAppItemActionClassArray.put(KEY_APP_ARCHIVES_QUERY, PersonnelListPage.class);

	}

	// 移动学工
	private static void initMobileXGAppInfo() {


		// 我要申请勤工
		mAppItemIconArray.put(JOB_APPLY_XS, R.drawable.icon_gw);
		// Every entry in this method pairs WebModuleOaActivity with a WebModuleNameDef string. The
		// apply items (601–605) and audit items (606–610) share icons in pairs; for example,
		// JOB_APPLY_XS and JOB_AUDIT_JZ both use icon_gw.
		mAppItemActionClassArray.put(JOB_APPLY_XS, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(JOB_APPLY_XS, WebModuleNameDef.JOB_APPLY);

		//我要申请困难补助
		mAppItemIconArray.put(POOR_STUDENT_APPLY_XS, R.drawable.icon_kns);
		mAppItemActionClassArray.put(POOR_STUDENT_APPLY_XS, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(POOR_STUDENT_APPLY_XS, WebModuleNameDef.POOR_STUDENT_APPLY);
       
		//我要申请奖励
		mAppItemIconArray.put(BONUS_APPLY_XS, R.drawable.icon_pj);
		mAppItemActionClassArray.put(BONUS_APPLY_XS, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(BONUS_APPLY_XS, WebModuleNameDef.BONUS_APPLY);
       
		//我要申请假条
		mAppItemIconArray.put(VACATION_APPLY_XS, R.drawable.icon_qj);
		mAppItemActionClassArray.put(VACATION_APPLY_XS, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(VACATION_APPLY_XS, WebModuleNameDef.VACATION_APPLY);
       
		// 我要申请助困
		mAppItemIconArray.put(FUND_HELP_APPLY_XS, R.drawable.icon_zz);
		mAppItemActionClassArray.put(FUND_HELP_APPLY_XS, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(FUND_HELP_APPLY_XS, WebModuleNameDef.FUND_HELP_APPLY);


		//勤工审核
		mAppItemIconArray.put(JOB_AUDIT_JZ, R.drawable.icon_gw);
		mAppItemActionClassArray.put(JOB_AUDIT_JZ, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(JOB_AUDIT_JZ, WebModuleNameDef.JOB_AUDIT);
       
		// 困难补助审核
		mAppItemIconArray.put(POOR_STUDENT_AUDIT_JZ, R.drawable.icon_kns);
		mAppItemActionClassArray.put(POOR_STUDENT_AUDIT_JZ, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(POOR_STUDENT_AUDIT_JZ, WebModuleNameDef.POOR_STUDENT_AUDIT);
		
		//奖励审核
		mAppItemIconArray.put(BONUS_AUDIT_JZ, R.drawable.icon_pj);
		mAppItemActionClassArray.put(BONUS_AUDIT_JZ, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(BONUS_AUDIT_JZ, WebModuleNameDef.BONUS_AUDIT);

		//假条审核
		mAppItemIconArray.put(VACATION_AUDIT_JZ, R.drawable.icon_qj);
		mAppItemActionClassArray.put(VACATION_AUDIT_JZ, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(VACATION_AUDIT_JZ, WebModuleNameDef.VACATION_AUDIT);
		
        // 助困审核
		mAppItemIconArray.put(FUND_HELP_AUDIT_JZ, R.drawable.icon_zz);
		mAppItemActionClassArray.put(FUND_HELP_AUDIT_JZ, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(FUND_HELP_AUDIT_JZ, WebModuleNameDef.FUND_HELP_AUDIT);
		


	}
	
	/**
	 * Runs after initMobileXGAppInfo, so these two puts replace the icon and class that
	 * JOB_APPLY_XS stored for 601. The JOB_APPLY string entry stays in place, so
	 * getAppItemString(601) still returns it.
	 */
	private static void initOtherAppInfo() {
		
		//借书历史
		mAppItemIconArray.put(KEY_APP_LENDINGRECORD, R.drawable.ico_jsjl);
		mAppItemActionClassArray.put(KEY_APP_LENDINGRECORD, N_Library.class);
	}
	
	
	/**
	 * KEY_APP_LENDINGRE (801) opens WebModuleOaActivity with the TSG string, while KEY_PORTAL_TSG
	 * opens N_Library directly.
	 */
	private static void initlendingre() {
		
		//图书馆
		mAppItemIconArray.put(KEY_APP_LENDINGRE, R.drawable.ico_tsg);
		mAppItemActionClassArray.put(KEY_APP_LENDINGRE, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(KEY_APP_LENDINGRE, WebModuleNameDef.TSG);
	}
	
	// 移动学习
	private static void initMobileXXAPPInfo() {
	
		// 移动学习平台
		mAppItemIconArray.put(MOBILE_STUDY, R.drawable.ico_zxxx);
		mAppItemActionClassArray.put(MOBILE_STUDY, WebModuleOaActivity.class);
		mAppItemActionStringArray.put(MOBILE_STUDY, WebModuleNameDef.MOBILE_STUDY);
	}
	
}
