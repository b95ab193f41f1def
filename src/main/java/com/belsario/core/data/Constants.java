/*
 * Gathers the constants the rest of the app reads: request and result codes passed between
 * screens, category and notice type numbers, cache folder and file names, storage keys, layout
 * sizes, page sizes and screen-scaling factors. Every field is static, and all but
 * ACTION_BOARDCAST_PUSHMESSAGE are final. Static final primitives and strings are compiled into
 * the classes that use them, so a changed value only takes effect in code recompiled against it.
 * Codes are plain ints compared by value, and several groups reuse the same numbers, so a code has
 * meaning only together with the screen or request that reads it.
 */
package com.belsario.core.data;

/**
 * @说明: Core软件使用到的常量定义在这个类里面
 * 
 */
public class Constants {
	/* 正方软件服务器路径 */
	public static final String PATH = "/zfmcmh";
	/* 登录页面登录成功后,登录请求指令编号 */
	public static final int APPCENTERPAGE_LOGIN_REQUEST_CODE = 0;
	/* 登录页面登录成功后返回的结果编号 */
	public static final int APPCENTERPAGE_LOGIN_REQUEST_SUCCESS_CODE = 1;
	// 登录页面登录失败后返回的结果编号
	public static final int APPCENTERPAGE_LOGIN_REQUEST_FAIL_CODE = 2;
	/* 应用中心分类 */
	public static final int APPCENTER_COMMON = 1;
	/**
	 * Categories go up one at a time from APPCENTER_COMMON at 1 to APPCENTER_ALL at 7, so every
	 * category code is distinct and the highest value is the all-categories one.
	 */
	public static final int APPCENTER_OA = 2;
	public static final int APPCENTER_JW = 3;
	public static final int APPCENTER_XG = 4;
	public static final int APPCENTER_MH = 5;
	public static final int APPCENTER_XX = 6;
	public static final int APPCENTER_ALL = 7;
	/* 更多页面登录成功后,登录请求指令编号 */
	public static final int MOREPAGE_LOGIN_REQUEST_CODE = 3;
	/* 更多页面登录成功后返回的结果编号 */
	public static final int MOREPAGE_LOGIN_REQUEST_SUCCESS_CODE = 4;
	/* 更多页面登录失败后返回的结果编号 */
	public static final int MOREPAGE_LOGIN_REQUEST_FAIL_CODE = 5;
	/* 多页面标签 */
	public static final int PAGE_HOME = 0;
	/**
	 * Page tags count up from PAGE_HOME at 0 to PAGE_SCHOOLSCENERY at 4, so they fit a zero-based
	 * index over five pages.
	 */
	public static final int PAGE_NEWSCENTER = 1;
	public static final int PAGE_SCHOOLINTRODUCE = 2;
	public static final int PAGE_DEPARTMENTINTRODUCE = 3;
	public static final int PAGE_SCHOOLSCENERY = 4;
	/** 推送消息数量的存储键 */
	public static final String PUSH_SHAREPREFERENCE_MESSAGE = "push_message_count";
	/** 推送消息保存路径 */
	public static final String PUSH_MESSAGE_PATH = "pushMessage/";
	/** 推送消息记录 */
	public static final String PUSH_MESSAGE_RECORD = "push_message_record";
	/** 电子邮件系统名字 */
	public static final String TAG_EMAIL = "email";
	/** 电子邮件草稿箱 */
	public static final String emailDraftsListFile = "drafts";
	/** 电子邮件发件箱 */
	public static final String emailSendListFile = "send";
	/** 电子邮件收件箱 */
	public static final String emailInboxListFileName = "inbox";
	/** 电子邮件获取收件人请求标签 */
	public static final int GET_EMAIL_RECIPIENTS_REQUEST_CODE = 0;
	/** 电子邮件获取收件人请求结果收件人标签 */
	public static final int GET_EMAIL_RECEIVER_RESULT_CODE = 2;
	/** 电子邮件获取抄送人请求标签 */
	public static final int GET_EMAIL_COPYTO_REQUEST_CODE = 1;
	/** 电子邮件获取收件人信息缓存文件夹 */
	public static final String mailInfoFile = "MailInfo/";
	/** 电子邮件结果列表Array键值名称 */
	public static final String TAG_EMAIL_RECIPIENTS_ID_LIST = "idList";
	/**
	 * Key paired with TAG_EMAIL_RECIPIENTS_ID_LIST in the recipient result; both keys name list
	 * values rather than single strings.
	 */
	public static final String TAG_EMAIL_RECIPIENTS_NAME_LIST = "nameList";
	/** 每页回显的邮件的数量 */
	public static final int MAIL_PAGECOUNT = 10;
	/**
	 * Upper-case string keys in the same style as TAG_VERSION below; the exact text is the key, so
	 * changing it stops earlier data from being found.
	 */
	public static final String TAG_DESCRIPTION = "DESCRIPTION";
	public static final String TAG_URL = "URL";
	/** 版本 */
	public static final String TAG_VERSION = "VERSION";
	/** 通知类型 */
	public static final int TYPE_NOTICE_ID_PLATFORM = 1;
	/**
	 * Notice types continue from TYPE_NOTICE_ID_PLATFORM at 1 up to 5; they form a separate set
	 * from the NOTICE_TYPE_* codes further down, so a value from one set should not be passed
	 * where the other is expected.
	 */
	public static final int TYPE_NOTICE_ID_EDUC = 2;
	public static final int TYPE_NOTICE_ID_LEARN = 3;
	public static final int TYPE_NOTICE_ID_YX = 4;
	public static final int TYPE_NOTICE_ID_LX = 5;
	// 更多子功能模块类型
	public static final int TAG_COMMENT = 2;
	/**当前的消息记录中相应的应用概览字段**/
	public static final String TAG_APPTYPE="appType";
	// 消息中心采用的图片保存路径
	public static final String HOME_IMAGE_CACHE_PATH = "icon";
	// 推送管理器接收者action
	public static final String TAG_PUSHRECEIVER = "PushReceiver";
	// 应用推送的action
	public static String ACTION_BOARDCAST_PUSHMESSAGE = "com.dlykdx.jw.push.receiver.boardcast_pushmessage_count";
	// 安卓管理器,为activity提供服务的服务类型
	public static final String TAG_LOADINGACTIVITY = "LoadingActivity";
	// 推送类型----邮件推送
	public static final String EMAIL_PUSH = "EmailPush";
	// 推送类型----新闻推送
	public static final String NEWS_PUSH = "NewsPush";
	// 推送类型----退出推送
	public static final String EXIT_PUSH = "ExitPush";

	// 通知
	public static final int NOTICE_ID = 5;
	// 提醒类型
	public static final String REMIND_TYPE = "RemindType";
	// 心情说说
	public static final int MOOD_NOTIFICATIONS = 1;
	// 提醒类型
	// 声音提醒
	public static final int REMIND_TYPE_SOUND = 0;
	// 震动提醒
	public static final int REMIND_TYPE_SHAK = 1;
	// 新闻推送
	public static final int NEWS_ID = 4;
	// 新闻附件路径
	public static final String NEWS_CACHE_PATH = "news/";
	// 邮件附件路径
	public static final String EMAIL_CACHE_PATH = "email/";
	// 消息中心通知文件夹放置通知文件
	public static final String NOTICE_CACHE_PATH = "notice/";
	// 校园掠影附件的路径
	public static final String SCHOOLSCENERY_CACHE_PATH = "schoolscenery/";
	// 会议管理
	public static final String MEETING_CACHE_PATH = "meeting/";
	// 所有的会议
	public static final String MEETING_ALL_MEETING_LIST_FILE = "allMeeting/";
	// 我的会议
	public static final String MEETING_MY_MEETING_LIST_FILE = "myMeeting/";
	/**
	 * 左右边距
	 */
	public static final int LOGIN_USER_MARGIN_LEFT = 20;
	/**
	 * Horizontal margins for the login and receiver views; the zero entries keep that side flush.
	 */
	public static final int LOGIN_TV_USERNAME_MARGIN_LEFT = 40;
	public static final int RECEIVER_MARGIN_LEFT = 0;
	public static final int LOGIN_USER_MARGIN_RIGHT = 0;
	public static final int RECEIVER_MARGIN_RIGHT = 0;
	/**
	 * Three heights for the mail list's extra layout, ordered from H at 180 down to L at 90.
	 */
	public static final int MAILLIST_MORE_LAYOUT_HEIGHT_H = 180;
	public static final int MAILLIST_MORE_LAYOUT_HEIGHT_M = 130;
	public static final int MAILLIST_MORE_LAYOUT_HEIGHT_L = 90;
	/**
	 * 上下边距
	 */
	public static final int LOGIN_USER_MARGIN_TOP = 30;
	/**
	 * Vertical margins pair with the horizontal ones above by name, e.g. LOGIN_USER_MARGIN_TOP 30
	 * with LOGIN_USER_MARGIN_LEFT 20.
	 */
	public static final int LOGIN_TV_USERNAME_MARGIN_TOP = 5;
	public static final int RECEIVER_MARGIN_TOP = 10;
	public static final int LOGIN_USER_MARGIN_BOTTOM = 0;
	public static final int RECEIVER_MARGIN_BOTTOM = 5;
	public static final int LOGIN_USER_EDIT_WIDTH = 190;
	/** 到期前提示的天数 */
	public static final int THE_DAYS_BEFORE_EXPIRATION = 7;
	/** 会议列表分页 */
	public static final int THE_MEETING_LIST_PAGE_SIZE = 16;
	/** 课程表页面跳转静态编号 */
	public static final int LESSON_QUERY_PAGE_START_CODE_FOR_EXAMQUERY_LESSON = 0;
	/**
	 * Start codes run 0 to 2, one per exam query case, and must stay distinct so a receiver can
	 * tell them apart.
	 */
	public static final int LESSON_QUERY_PAGE_START_CODE_FOR_EXAMQUERY_CLASS = 1;
	public static final int LESSON_QUERY_PAGE_START_CODE_FOR_EXAMQUERY_CLASSROOM = 2;
	/**
	 * String key kept beside the start codes; the short text is the key itself, so renaming it
	 * breaks reading any value already stored under it.
	 */
	public static final String LESSON_QUERY_PAGE_START_FROM = "lqpsf";
	/** 课程表页面返回键值 */
	public static final String LESSON_QUERY_PAGE_BACK_RESULT_ID = "lqpbrid";
	/**
	 * Result name key, paired with LESSON_QUERY_PAGE_BACK_RESULT_ID above, so a returned id and
	 * its name travel under two separate keys.
	 */
	public static final String LESSON_QUERY_PAGE_BACK_RESULT_NAME = "lqpbrn";
	/** 课程表默认文件，每个系统都有 */
	public static final String syllabusListFile = "syllabus/";
	/**
	 * Unlike the other *FileName values below, this one ends in a slash, so joining it to a file
	 * name adds one more folder level under syllabus/.
	 */
	public static final String syllabusListFileName = "syllabusList/";
	/** 成绩查询默认文件，每个系统都有 */
	public static final String scoreInquiryListFile = "scoreInquiry/";
	/**
	 * Folder and file pairs: the folder ends in a slash and the file name does not, so folder +
	 * name forms a relative path such as scoreInquiry/scoreInquiryList.
	 */
	public static final String scoreInquiryListFileName = "scoreInquiryList";
	/** 院系情况默认文件，每个系统都有 */
	public static final String instituteConditionFile = "instituteCondition/";
	public static final String instituteConditionFileName = "instituteConditionList";
	/** 考试安排默认文件，每个系统都有 */
	public static final String examarrangementListFile = "examArrangement/";
	public static final String examarrangementListFileName = "examArrangementList";
	/** 消息中心默认文件，每个系统都有 */
	public static final String NOTICE_EDUC_LIST_FILE = "educNoticeList";
	/**
	 * One list file for each notice set: educ, platform, xg, yx and lx.
	 */
	public static final String NOTICE_PLATFORM_LIST_FILE = "platformNoticeList";
	public static final String NOTICE_XG_LIST_FILE = "xgNoticeList";
	public static final String NOTICE_YX_LIST_FILE = "yxNoticeList";
	public static final String NOTICE_LX_LIST_FILE = "lxNoticeList";

	/** 请求指令 */
	public static final int TYPE_DELETESINGLE=0;
	/**
	 * Java rejects two equal case labels, so one switch cannot list both TYPE_DELETELIST and
	 * TYPE_SEND (3), nor both TYPE_SELECTSINGEL and TYPE_REMARKSINGLE (2).
	 */
	public static final int TYPE_DELETEALL=1;
	public static final int TYPE_DELETELIST=3;
	public static final int TYPE_SELECTSINGEL=2;
	public static final int TYPE_SEND=3;
	public static final int TYPE_REMARKLIST=4;
	public static final int TYPE_REMARKSINGLE=2;
	/** 请求常量 */
	public static final int TYPE_INBOX=1;
	public static final int TYPE_DRAFTS=2;
	/** 批阅请求指令 */
	public static final int TYPE_EDIT=0;
	/**
	 * TYPE_SHOW and TYPE_DELETE are both 1, so a check against one also matches the other.
	 */
	public static final int TYPE_SHOW=1;
	public static final int TYPE_DELETE=1;
	/** 是否含有附件 */
	public static final int TYPE_ATTA=1;
	/**
	 * Attachment flag: 1 with an attachment, 0 without, the same 1/0 pattern as TYPE_READ and
	 * TYPE_NOREAD below.
	 */
	public static final int TYPE_NOATTA=0;
	/** 是否已读未读 */
	public static final int TYPE_READ=1;
	public static final int TYPE_NOREAD=0;
	/**
	 * TYPE_TOREAD equals TYPE_NOREAD (0) and TYPE_CANCEL equals TYPE_READ (1), so these four
	 * collapse into two values when compared.
	 */
	public static final int TYPE_TOREAD=0;
	public static final int TYPE_CANCEL=1;
	
	public static final int TYPE_INBOXNOTICELIST= 2;

	/** 草稿箱，收件箱全选标识 */
	public static final int TYPE_SELECTALL = 1;
	/**
	 * Select-all flag for drafts and inbox: 1 for all selected, 0 for not.
	 */
	public static final int TYPE_NOTSELECTALL = 0;
	/**评教全局变量**/
	public static final int TAG_EDIT=5;
	public static final int TAG_CANCEL=6;
	public static final int TAG_FLASH=7;
	/**是否群发用**/
	public static final int TAG_SENDMAIL=8;
	/**
	 * Mailbox tags run from 0 to 3 (inbox, drafts, send, set). TAG_APP and TAG_HOMEPAGE reuse 1
	 * and 0, so these codes only differ within one screen's handling.
	 */
	public static final int TAG_INBOX=0;
	public static final int TAG_DRAFTS=1;
	public static final int TAG_SEND=2;
	public static final int TAG_SET=3;
	public static final int TAG_APP=1;
	public static final int TAG_HOMEPAGE=0;
	public static final int TAG_BACK=4;
	/**
	 * These tags share values with earlier ones: TAG_IMAGEVIEWMARGIN with TAG_SENDMAIL (8), and
	 * TAG_SHOWPOP with TAG_SET (3).
	 */
	public static final int TAG_IMAGEVIEWMARGIN=8;
	public static final int TAG_SELECTALL=9;
	public static final int TAG_NOTSELECTALL=10;
	public static final int TAG_DELETE=11;
	public static final int TAG_TOREAD=12;
	public static final int TAG_SHOWPOP=3;
	/** 单选按钮按钮组的左内边距 */
	public static final int TAG_RADIOGROUPLEFTPADDING = 10;
	/** 单选按钮的左内边距 */
	public static final int TAG_RADIOBUTTONLEFTPADDING = 20;
	/** 单选按钮在索尼手机上的左内边距 */
	public static final int TAG_RADIOBUTTONLEFTPADDINGSONY = 50;
	/** 单选按钮按钮组的上内边距 */
	public static final int TAG_RADIOGROUPTOPPADDING = 0;
	/** 单选按钮的上内边距 */
	public static final int TAG_RADIOBUTTONTOPPADDING = 2;
	/** 新闻列表页面请求指令 */
	public static final int TYPE_NEWSLIST = 2;
	/** 新闻阅读页面字体放大缩放标识 */
	public static final int TAG_NEWSCONTENTTEXTSIZE = 16;
	/**
	 * Same value, 16, as TAG_NEWSCONTENTTEXTSIZE above.
	 */
	public static final int TAG_DIRECT = 16;

	/** 新闻标题长度 */
	public static final int SUBSTRING_NEWSTITLE_LENGTH = 12;
	/** 新闻摘要长度 */
	public static final int SUBSTRING_NEWSCONTENT_LENGTH = 13;
	/** 介绍页面标题最大长度 */
	public static final int INTRODUCE_TITLE_MAX_LENGTH = 13;
	/**
	 * Introduce cache folder, plus the two keys that carry a title and an id for that page.
	 */
	public static final String INTRODUCE_CACHE_PATH = "introduce/";
	public static final String TAG_INTRODUCE_TITLE="introduceTitle";
	public static final String TAG_INTRODUCE_ID="introduceId";
	
	/** 应用概览返回结果页面模块数量 */
	public static final int HOMEPAGELISTCOUNT = 10;
	/** 新闻中心分页常量 */
	public static final int PAGECOUNT=5;
	/** 课程分页 */
	public static final int THE_SCHEDULE_LIST_PAGE_SIZE = 15;
	// 本地缓存课程表文件名
	public static final String SCHEDULE_CACHE_PATH = "shcedule/";
	/**
	 * The folder ends in a slash and the list file name does not, so they join into
	 * shcedule/shceduleList.
	 */
	public static final String SCHEDULE_CACHE_LIST_FILE = "shceduleList";
	// 网络未连接提示
	public static final String NET_DISCONNECTED = "网络无连接!";
	/** 设置文件名 */
	public static final String SETTING_FILE_NAME = "belsario_settings";
	/** 分页常量 */
	public static final int SCENERYCOUNT=8;
	/** 通知分页 */
	public static final int THE_NOTICE_LIST_PAGE_SIZE = 16;

	/**
	 * Standard charset name accepted by Java calls such as String.getBytes(String) and new
	 * String(byte[], String).
	 */
	public static final String SYS_CHARACTERSET = "UTF-8";
	// 会议搜索类型
	public static final int TYPE_MEETING_ALLLIST = 2;
	public static final int TYPE_MEETING_MYLIST = 1;
	/** 会议管理页面参数值 */
	public static final int TAG_MEETING_BACK=0;
	/**
	 * Meeting page values 0 and 1 are numbered apart from the other back and pop-up tags; for
	 * example, TAG_MEETING_SHOWPOP is 1 while TAG_SHOWPOP is 3.
	 */
	public static final int TAG_MEETING_SHOWPOP=1;
	// 消息中心
	// 教务信息
	public static final int NOTICE_TYPE_JW = 2;
	// 党文信息
	public static final int NOTICE_TYPE_PA = 1;
	// 信息公告
	public static final int NOTICE_TYPE_XG = 3;
	// 院系动态
	public static final int NOTICE_TYPE_YX = 4;
	// 联系方式
	public static final int NOTICE_TYPE_LX = 5;
	/** 标识流的编码 */
	public static final String TAG_CREATEFROMSTREAM = "src";
	/** 当前界面是为群发界面用 */
	public static final int TYPE_AFFAIR_SUBMIT = 0x01;
	/** 当前界面是否为单条流程或多条流程用 */
	public static final int TYPE_AFFAIR_SUBMIT_SINGLEFLOW = 0x02;
	/** 当前界面是为多条单选界面用 */
	public static final int TYPE_AFFAIR_SUBMIT_SINGLCHOICE = 0x03;
	/** 当前界面是为本科生多选界面用 */
	public static final int TYPE_AFFAIR_SUBMIT_MORECHOICE = 0x04;
	/** 获取所有的事务，并拼装成事务Id用**/
	public static final int GET_AFFAIR_OPERATOR_REQUEST_CODE= 0x00;
	/** 获取所有的事务，并拼装成事务Id用**/
	public static final int GET_AFFAIRS_ALL_OPERATOR_REQUEST_CODE= 0x07;
	// 来源的界面
	public static final String TAG_FROMPAGE = "fromPage";
	// 界面高度小于720时的adapter图片拉伸的比例
	public final static double SCALE_S_METRICSSMALL=0.8;
	// 界面高度为720(含即时)界面时适配图片拉伸的比例
	public final static double SCALE_Y_METRICSSMALL=1.0;
	// 界面高度大于720(含)界面时适配图片拉伸的比例
	public final static double SCALE_Y_METRICSMEDIUM=2.25;
	// 界面高度大于720(不含)小于800界面时适配图片拉伸的比例
	public final static double SCALE_S_METRICSMEDIUM=2.3;
	// 界面高度大于720(不含)小于800界面时适配图片拉伸的比例
	public final static double SCALE_S_METRICSLARGE=4.0;
	// 界面高度大于800界面时适配图片拉伸的比例
	public final static double SCALE_Y_METRICSLARGE=5.5;
	/**
	 * Two-state int flag, 1 and 0; the Y and S suffixes match the SCALE_Y_* and SCALE_S_* factor
	 * names above.
	 */
	public final static int DOWNLOAD_Y=1;
	public final static int DOWNLOAD_S=0;
	/** 不需要适配的屏幕高度 */
	public static final int NEED_ADAPTER_SCREEN_HEIGHT = 800;
	/** 不需要适配的屏幕宽度 */
	public static final int NEED_ADAPTER_SCREEN_WIDTH = 480;
	/** 屏幕宽度 */
	public static final int DISPLAY_WIDTH_720 = 720;
	/** 屏幕宽度 */
	public static final int DISPLAY_WIDTH_480 = 480;
	/** 屏幕宽度 */
	public static final int DISPLAY_WIDTH_800 = 800;
	/** 索尼手机型号 */
	public static final String PHONE_TYPE_SONY_LT26I= "LT26i";
	/** 查询图书借阅记录网络请求传递参数 */
	public static final String GET_BOOK_RECORDS="getTSJYs";
	/** 心事隐藏状态 */
	public static final int TYPE_HIDE=2;
	/** 显示推荐心事，我的心事点击详情常量 */
	public static final int TYPE_RECOMMEND=1;
	/** 图书借阅记录分页 */
	public static final int THE_BOOK_REQUEST_PAGE_SIZE = 67;
}
