package com.belsario.core.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.belsario.core.R;
import com.belsario.core.data.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * 配置（随应用发布的assets/settings.properties，可改的值存于Constants.SETTING_FILE_NAME）与文件缓存
 */
public class FileManager {
	private static Properties settings;

	private static synchronized String setting(Context ctx, String key) {
		if (settings == null) {
			Properties p = new Properties();
			try {
				InputStream is = ctx.getAssets().open("settings.properties");
				p.load(new java.io.InputStreamReader(is, "UTF-8"));
				is.close();
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, null);
			}
			settings = p;
		}
		return settings.getProperty(key, "");
	}

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(Constants.SETTING_FILE_NAME, Context.MODE_PRIVATE);
	}

	/** 服务器地址，如http://host:port，不带结尾的"/" */
	public static String getIp(Context ctx) {
		return prefs(ctx).getString("ip", setting(ctx, "ip"));
	}

	public static void setIp(String ip, Context ctx) {
		prefs(ctx).edit().putString("ip", ip).commit();
	}

	public static String getVersionIp(Context ctx) {
		return prefs(ctx).getString("version_ip", setting(ctx, "version_ip"));
	}

	/** 学校代码-类型-版本 */
	public static String getVersionCode(Context ctx) {
		return setting(ctx, "version_code");
	}

	public static String getAppType(Context ctx) {
		return setting(ctx, "app_type");
	}

	/** 推送注册的configurationType */
	public static String getAppType1(Context ctx) {
		return setting(ctx, "app_type1");
	}

	public static String getLoginType(Context ctx) {
		return setting(ctx, "login_type");
	}

	public static String getSchoolName(Context ctx) {
		return setting(ctx, "school_name");
	}

	public static String getWebTitle(Context ctx) {
		return setting(ctx, "web_title");
	}

	public static String getSuggestTarget(Context ctx) {
		return setting(ctx, "suggest_target");
	}

	public static String getTempM(Context ctx) {
		return setting(ctx, "temp_m");
	}

	public static boolean getCATGCenable(Context ctx) {
		return "true".equals(setting(ctx, "catgc_enable"));
	}

	/** 是否允许未登录浏览 */
	public static boolean getVisitMode(Context ctx) {
		return "true".equals(setting(ctx, "visit_mode"));
	}

	public static String getDataBaseName(Context ctx) {
		return setting(ctx, "database_name");
	}

	/** 0 铃声，1 振动 */
	public static int getRemindTypeFromFile(Context ctx) {
		return prefs(ctx).getInt("remind_type", 0);
	}

	public static void saveRemindTypeToFile(Context ctx, int type) {
		prefs(ctx).edit().putInt("remind_type", type).commit();
	}

	public static boolean getWhetherEmailPushFromFile(Context ctx) {
		return prefs(ctx).getBoolean("email_push", true);
	}

	public static void saveWhetherEmailPushToFile(Context ctx, boolean b) {
		prefs(ctx).edit().putBoolean("email_push", b).commit();
	}

	public static boolean getWhetherExitAfterPushFromFile(Context ctx) {
		return prefs(ctx).getBoolean("exit_after_push", false);
	}

	public static void saveWhetherExitAfterPushToFile(Context ctx, boolean b) {
		prefs(ctx).edit().putBoolean("exit_after_push", b).commit();
	}

	public static boolean getWhetherNewsPushFromFile(Context ctx) {
		return prefs(ctx).getBoolean("news_push", true);
	}

	public static void saveWhetherNewsPushToFile(Context ctx, boolean b) {
		prefs(ctx).edit().putBoolean("news_push", b).commit();
	}

	public static void cleanEmailUnreadCount(Context ctx) {
		ctx.getSharedPreferences("UnreadCount", Context.MODE_PRIVATE).edit().putInt("emailUnreadCount", 0).commit();
		ctx.getSharedPreferences("emailUnreadCount", Context.MODE_PRIVATE).edit().putInt("emailUnreadCount", 0).commit();
	}

	/** 缓存根目录，以"/"结尾 */
	public static String getCacheFileRootPath(Context ctx) {
		File dir = sdcardIsExist() ? ctx.getExternalFilesDir(null) : null;
		if (dir == null) {
			dir = ctx.getFilesDir();
		}
		return dir.getAbsolutePath() + "/cache/";
	}

	public static boolean sdcardIsExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void createPath(String path) {
		new File(path).mkdirs();
	}

	public static void createFileAndWriteToFile(String dir, String name, String content) {
		try {
			createPath(dir);
			FileOutputStream os = new FileOutputStream(new File(dir, name));
			os.write(VariableUtil.stringFormat(content).getBytes("UTF-8"));
			os.close();
		} catch (Exception e) {
			ErrDeal.getActivityErr(e, null);
		}
	}

	/** 文件内容；不存在时为null */
	public static String readFromFile(String dir, String name) {
		File f = new File(dir, name);
		if (!f.isFile()) {
			return null;
		}
		try {
			FileInputStream is = new FileInputStream(f);
			byte[] b = new byte[(int) f.length()];
			int n = 0;
			while (n < b.length) {
				int r = is.read(b, n, b.length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
			is.close();
			return new String(b, 0, n, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean fileIsExist(String dir, String name) {
		return new File(dir, name).isFile();
	}

	public static boolean findFielIsExists(String dir, String name) {
		return fileIsExist(dir, name);
	}

	public static void deleteFile(String dir, String name) {
		new File(dir, name).delete();
	}

	public static void deleteCacheData(Context ctx) {
		delete(new File(getCacheFileRootPath(ctx)));
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		f.delete();
	}

	public static void showCacheDataDialog(final Context ctx) {
		new AlertDialog.Builder(ctx).setTitle("清除缓存").setMessage("确定要清除缓存数据吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteCacheData(ctx);
						Toast.makeText(ctx, "缓存已清除", Toast.LENGTH_SHORT).show();
					}
				}).setNegativeButton("取消", null).show();
	}

	public static void openFile(Context ctx, String dir, String name) {
		try {
			ctx.startActivity(getOpenFileIntent(ctx, new File(dir, name)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(ctx, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
		}
	}

	/** 按扩展名选MIME类型的查看Intent */
	public static Intent getOpenFileIntent(Context ctx, File file) {
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(postfix(file.getName()));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime);
		return intent;
	}

	private static String postfix(String name) {
		int i = name == null ? -1 : name.lastIndexOf('.');
		return i < 0 ? "" : name.substring(i + 1).toLowerCase(Locale.US);
	}

	public static int getPostfixIcon(Context ctx, String name) {
		return getFileIco(name);
	}

	public static int getFileIco(String name) {
		String p = postfix(name);
		if (p.equals("doc") || p.equals("docx") || p.equals("wps") || p.equals("txt")) {
			return R.drawable.ico_file_doc;
		} else if (p.equals("xls") || p.equals("xlsx")) {
			return R.drawable.ico_file_xls;
		} else if (p.equals("ppt") || p.equals("pptx")) {
			return R.drawable.ico_file_ppt;
		} else if (p.equals("pdf")) {
			return R.drawable.ico_file_pdf;
		} else if (p.equals("jpg") || p.equals("jpeg") || p.equals("png") || p.equals("gif") || p.equals("bmp")) {
			return R.drawable.ico_file_img;
		}
		return R.drawable.ico_file_other;
	}
}
