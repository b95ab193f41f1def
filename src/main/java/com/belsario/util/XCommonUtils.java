/*
 * Static helpers that keep no state between calls: date arithmetic and formatting, number and
 * Chinese numeral conversion, SharedPreferences reads and writes, screen size, notifications,
 * queries about services and installed apps, app launching, UUIDs, and simple file creation,
 * copying and truncation. Most methods stand alone. createFile builds on createPath, and the path
 * form of fileCopy delegates to the File form. The showNotification that builds a Notification
 * posts it through the other overload. main prints getChineseNum results for a few sample values.
 */
package com.belsario.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 此类提供一些常用的微小工具的静态方法实现
 * 为方便迁移和提高效率，本类中不包含任何实例成员变量
 *
 */
public class XCommonUtils {
    /**
     * 得到指定时间d之前第days日的时间日期
     * @param d: 作为参考的时间
     * @param days: 倒数的天数
     * @return: days天之前的时间
     */
    public static Date getDateBefore(Date d, int days) {
        // Calendar is lenient here, so a DATE below 1 rolls back into earlier months. For example,
        // 3 March minus 5 days sets DATE to -2, which gives 26 February in a non-leap year. The
        // time of day of d is kept.
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        now.set(Calendar.DATE, now.get(Calendar.DATE) - days);
        return now.getTime();
    }

    /**
     * 得到指定时间d之后第days日的时间日期
     * @param d: 作为参考的时间
     * @param days: 之后的天数
     * @return: days天之后的时间
     */
    public static Date getDateAfter(Date d, int days) {
        // The same rollover works forward. For example, 30 January plus 3 days sets DATE to 33,
        // which gives 2 February. The hour, minute and second of d are kept.
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        now.set(Calendar.DATE, now.get(Calendar.DATE) + days);
        return now.getTime();
    }

    /**
	 * 拿到一个从[1970年1月1日00:00:00:000]到给定日期时间的时间差(毫秒数)
	 * @param year 年
	 * @param month 月(从0开始)
	 * @param date 日
	 * @param hour 时(24小时制)
	 * @param minute 分
	 * @param second 秒
	 * @return 对应日期时间的毫秒数
	 */
    public static long getMillisFromDate(int year,int month,int date,int hour,int minute,int second) {
        long ret = 0;
        // The calendar starts from the current time in the default time zone, so the fields set
        // below replace it. MILLISECOND is cleared so the result is a whole second. Month counts
        // from 0, so (2020, 0, 1, 0, 0, 0) means midnight on 1 January in local time.
        Calendar calendar = Calendar.getInstance();
        if (null != calendar) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, date);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, second);
            calendar.set(Calendar.MILLISECOND, 0);
            ret = calendar.getTimeInMillis();
        }
        return ret;
    }
    /**
	 * 从毫秒数获得指定日期时间格式的日期
	 * @param secondTime: 毫秒数
	 * @param format: 日期时间格式
	 */
    public static String getDateFromMillis(long secondTime, String format) {
        String currT;
        // A new formatter is built on each call and formats in the default time zone. An invalid
        // pattern makes the constructor throw IllegalArgumentException.
        SimpleDateFormat inFormator = new SimpleDateFormat(format);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(secondTime);
        currT = inFormator.format(calendar.getTime());
        return currT;
    }

    /*
	 * Type convert: Int and Long to String
	 * 目的用于int或long向String的转换
	 */
    public static String Int2String(int x) {
        return String.valueOf(x);
    }

    public static String Long2String(long x) {
        return String.valueOf(x);
    }

    public static int String2Int(String x) {
        // Throws NumberFormatException for null, empty or non-numeric text such as "12a"; no
        // default value is returned.
        return Integer.parseInt(x);
    }

    public static long String2Long(String x) {
        // Same rule as String2Int, with a long range.
        return Long.parseLong(x);
    }

    public static String Int2Weekday(int weekday){
    	String ret = "";
    	// Index 0 is never reached. Inputs 1 to 7 map to 周一 through 周日, so 7 means Sunday. Any
    	// value outside 1..7 returns an empty string.
    	String[] ch = {"零","一","二","三","四","五","六","日"};
    	if(weekday>=1&&weekday<=7){
    		ret = "周"+ch[weekday];
    	}
    	return ret;
    }
    /**
	 * 获取手机系统的SDK版本
	 * 
	 * @return 如API 17则返回 17
	 */
    public static int getAndroidSDKVersion() {
        int version = 0;
        try {
            // Build.VERSION.SDK is text; if it cannot be parsed, the method returns 0.
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        return version;
    }

    /**
	 * 检测字符串是否为空,为NULL也判断为空
	 * @param str 待检测的字符串
	 * @return 如果是字符串对象为NULL,或字符串不包含任何字符均返回TRUE
	 */
    public static boolean isStrEmpty(String str) {
        return ((str == null || str.length() == 0) ? true : false);
    }

    /**
	 * 将整数转换成中文字符串
	 * @param x：待转换的整数
	 * @return：对应的中文字符串
	 */
    public static String getChineseNum(int x) {
        // Digits of |x| are stored in a, least significant first. An int has at most 10 digits, so
        // the 32-slot bound is never reached.
        final int NUM = 32;
        String[] ch = {"零","一","二","三","四","五","六","七","八","九"};
        String[] unit = new String[] { "", "十", "百", "千" };
        String[] unit1 = new String[] { "", "万", "亿", "兆", "京", "垓", "秭", "穰", "沟", "涧", "正", "载", "极" };
        int[] a = new int[NUM];
        int size = 0, temp = Math.abs(x);
        // The loop stops once the remaining value is a single digit, and the next step stores that
        // last digit. For 120, a becomes 0, 2, and then 1 is added, so size is 3.
        do {
            a[size] = temp % 10;
            temp /= 10;
        } while (++size < NUM && temp >= 10);
        if (temp != 0 && size < NUM) a[size++] = temp;
        if (0 == size) return "";
        // Counts the four-digit sections, rounding up. For example, 9 digits give 3 sections,
        // whose units are "", 万 and 亿 from unit1.
        int us = size / 4;
        us = 0 == size % 4 ? us : us + 1;
        int[][] b = new int[us][];
        for (int i = 0; i < us; ++i) {
            int t = 4;
            // Only the most significant section can be shorter than four digits; its length is
            // size % 4 when that is non-zero.
            if (size % 4 != 0 && i == us - 1) t = size % 4;
            b[i] = new int[t];
            int start = 4 * i;
            // For i ≥ 1, j lies between start and 2*start, so j % start equals j - start. Each
            // section therefore gets local indexes 0..t-1, with index 0 as its ones digit.
            for (int j = start; j < start + t; ++j) b[i][start == 0 ? j : j % start] = a[j];
        }
        String ret = "", rettemp = null, ch_num = null, ch_unit = null;
        // Sections are written from the most significant down. Each non-zero digit is followed by
        // 十, 百 or 千 according to its position, and zero digits get no unit. For 16, the section
        // [6, 1] reads 一十六, and 10 reads 一十.
        for (int k = us - 1; k >= 0; --k) {
            int t = 4;
            if (size % 4 != 0 && k == us - 1) t = size % 4;
            rettemp = "";
            int _pre = -1, _num = -1;
            for (int m = t - 1; m >= 0; --m) {
                _num = b[k][m];
                // 连续的零只保留一个
                if (0 == _pre && 0 == _num) continue;
                _pre = _num;
                ch_num = ch[_num];
                ch_unit = unit[m];
                if (0 == _num) ch_unit = "";
                rettemp += ch_num + ch_unit;
            }
            // A section that is all zeros produces only 零, which is added without a section unit.
            // The low section of 10000 is one such case.
            if (1 == rettemp.length() && rettemp.equals(ch[0])) ret += rettemp;
            else {
                // A trailing 零 inside a section is dropped before the section unit is added. For
                // 120, the section reads 一百二十零 and becomes 一百二十. For 100, 一百零 becomes 一百.
                int lastzero = rettemp.lastIndexOf(ch[0]);
                if (lastzero == rettemp.length() - 1) rettemp = rettemp.substring(0, lastzero);
                ch_unit = unit1[k];
                ret += (rettemp + ch_unit);
            }
        }
        // Removes any 零 left at the end by all-zero low sections. For example, 10000 builds 一万零
        // and returns 一万. A result that is exactly 零, as for 0, is kept.
        if (!ret.equals(ch[0])) {
            int i = 0;
            for (i = ret.length() - 1; i >= 0; --i) {
                rettemp = ret.substring(i, i + 1);
                if (!rettemp.equals(ch[0])) break;
            }
            ret = ret.substring(0, i + 1);
        }
        // The digits come from Math.abs(x), so the sign is added here from x itself.
        if (x < 0) ret = "负" + ret;

        return ret;
    }

    /**
	 * 读取SharePreferences配置
	 * @param context: Context
	 * @param file: 配置文件
	 * @param fileAccessMode: 文件访问模式，如MODE_PRIVATE等
	 * @param key: 配置参数key
	 * @return val: key的value值，为空串时key不存在或其它错误
	 */
    public static String readConf(Context context, String file, int fileAccessMode, String key) {
        // Returns "" both when the key is missing and when it is stored as an empty string. A
        // value of another type under the key makes getString throw ClassCastException.
        SharedPreferences setting = context.getSharedPreferences(file, fileAccessMode);
        String val = setting.getString(key, "");
        return val;
    }

    /**
	 * 写入SharePreferences配置
	 * @param context: Context
	 * @param file: 配置文件
	 * @param fileAccessMode: 文件访问模式，如MODE_PRIVATE等
	 * @param key: 配置参数key
	 * @param val: key的value值
	 * @return bol: 是否成功存入系统配置
	 */
    public static boolean writeConf(Context context, String file, int fileAccessMode, String key, String val) {
        SharedPreferences setting = context.getSharedPreferences(file, fileAccessMode);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(key, val);
        // commit writes synchronously and returns whether the change reached storage.
        boolean bol = editor.commit();
        return bol;
    }

    public static boolean writeConf(Context context, String file, int fileAccessMode, List<Pair<String, String>> key_val_s) {
        // A null or empty list returns false without opening the preferences. Null pairs are
        // skipped, and a later pair with the same key overrides an earlier one. All pairs go into
        // one commit, so they are stored together.
        if (null == key_val_s || key_val_s.size() <= 0) return false;
        SharedPreferences setting = context.getSharedPreferences(file, fileAccessMode);
        SharedPreferences.Editor editor = setting.edit();
        for (int i = 0; i < key_val_s.size(); ++i) {
            Pair<String, String> pt = key_val_s.get(i);
            if (null != pt) editor.putString(pt.first, pt.second);
        }
        boolean bol = editor.commit();
        return bol;
    }

    /**
	 * 获取物理屏幕的高度
	 * @param ctx：Activity对象
	 * @return 屏幕高度值，像素为单位
	 */
    public static int getScreenHeight(Context ctx) {
        // Returns 0 for a null context; otherwise returns the default display's height in pixels.
        if (null == ctx) return 0;
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
    }

    /**
	 * 获取屏幕宽度
	 * @param ctx：Activity对象
	 * @return 屏幕宽度值，像素为单位
	 */
    public static int getScreenWidth(Context ctx) {
        // Returns 0 for a null context; otherwise returns the default display's width in pixels.
        if (null == ctx) return 0;
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    /**
	 * 显示系统通知栏消息
	 * @ctx: Context
	 * @note: 必须保证note.icon属性不为0
	 */
    public static void showNotification(Context ctx, Notification note) {
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the current time in milliseconds cast to int, so calls made in different
        // milliseconds post separate notifications instead of replacing one another.
        manager.notify((int) System.currentTimeMillis(), note);
    }

    /**
	 * 当在通知栏显示一个消息(Notification)时，并点击该消息时，跳转到指定的Activity<p>
	 * 此函数将构造一个Notification对象，此Notification在手机通知栏中只显示默认声音和iconResId和title和content<p>
	 * @param ctx 上下文环境标记
	 * @param activityCalling 将要调用的Activity的类型
	 * @param iconResId 资源Id
	 * @param title 消息标题
	 * @param content 消息内容
	 */
    public static void showNotification(Context ctx, Class<?> activityCalling, int iconResId, String title, String content) {
        // A null context or a null target class makes the call do nothing.
        if (ctx == null || activityCalling == null)
            return;

        // create a notification instance
        Intent it = new Intent(ctx, activityCalling);
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, it, 0);

        Notification note = new Notification();
        note.icon = iconResId;
        note.when = System.currentTimeMillis();
        // Only the default sound is enabled; the default vibration and lights are not requested.
        note.defaults = Notification.DEFAULT_SOUND;
        note.setLatestEventInfo(ctx, title, content, contentIntent);
        showNotification(ctx, note);
    }

    /**
	 * 判断某个Service是否正在运行<p>
	 * 原理用一个类名进行比较(包名+类名)
	 * @param ctx：上下文环境标记
	 * @param className：Service的类名，如"com.baidu.push.message.MyService"
	 * @return true代表该服务正在运行,否则不是
	 */
    public static boolean isServiceRunning(Context ctx, String className) {
        ActivityManager actMngr = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 51 running services the system returns are checked. A match requires the
        // class name to be exactly equal, including the package.
        List<ActivityManager.RunningServiceInfo> lst = actMngr.getRunningServices(51);
        boolean bln = false;
        for (int i = 0; i < lst.size(); ++i) {
            String temp = lst.get(i).service.getClassName();
            if (temp.equals(className)) {
                bln = true;
                break;
            }
        }
        return bln;
    }

    /**
	 * 跳转应用的某个Activity<p>
	 * @param ctx：上下文环境标记
	 * @param packName：应用的包名
	 * @param className：应用包名下的Activity类名
	 * @param params: Intent参数，可以为null
	 */
    public static void startAnotherApp(Context ctx, String packName, String className, List<Pair<String, String>> params) {
        // Uses ACTION_MAIN with an explicit component. A null params list adds no extras, and null
        // pairs inside it are skipped. startActivity throws ActivityNotFoundException when no such
        // component exists.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setComponent(new ComponentName(packName, className));
        for(int iter = 0; null != params && iter<params.size(); ++iter){
            Pair<String, String> p = params.get(iter);
            if(p != null)i.putExtra(p.first, p.second);
        }
        ctx.startActivity(i);
    }

    /**
	 * 安装Apk文件
	 */
    public static void installApk(Context ctx, String filepath) {
        // Hands the file as a file: URI to whatever activity views the APK package-archive MIME
        // type.
        Uri uri = Uri.fromFile(new File(filepath));
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setDataAndType(uri, "application/vnd.android.package-archive");
        ctx.startActivity(it);
    }

    /**
	 *	卸载应用程序
	 */
    public static void uninstallApk(Context ctx, String packagename) {
        // 通过URI和包名删除程序
        String packageURI = "package:" + packagename;
        // ACTION_DELETE with a package: URI opens the system uninstall prompt for that package.
        Uri uri = Uri.parse(packageURI);
        Intent it = new Intent(Intent.ACTION_DELETE);
        it.setData(uri);
        ctx.startActivity(it);
    }

    /**
	 *	获取手机安装的应用信息
	 *@param ctx：上下文
	 *@param includeSystemApp：true表示要获取系统包信息
	 */
    public static List<PackageInfo> getInstalledPackages(Context ctx, boolean includeSystemApp) {
        List<PackageInfo> result = null;
        // With flags 0, each PackageInfo carries only the basic package fields.
        List<PackageInfo> apps = ctx.getPackageManager().getInstalledPackages(0);
        // Without system apps, only entries whose applicationInfo lacks FLAG_SYSTEM are copied
        // into a new list. With system apps included, the list from PackageManager is returned as
        // it is.
        if (!includeSystemApp) {
            result = new ArrayList<PackageInfo>();
            result.clear();
            for (int i = 0; null != apps && i < apps.size(); ++i) {
                PackageInfo pi = apps.get(i);
                if (null != pi) {
                    if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        result.add(pi);
                    }
                }
            }
        } else {
            result = apps;
        }
        return result;
    }

    /**
	 * 判断某个应用程序是否安装
	 */
    public static boolean isAppInstalled(Context ctx, String packageName) {
        boolean installed = false;
        // A null or empty name returns false without any query. NameNotFoundException means the
        // package is not installed.
        if (!XCommonUtils.isStrEmpty(packageName)) {
            try {
                @SuppressWarnings("unused")
                ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(packageName, 8192);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return installed;
    }

    public static boolean isAppTop(final Context context,final String packagename){
        boolean bOk = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is read. The result is true when that task's top activity
        // belongs to packagename.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if(tasks.size() > 0){
            ActivityManager.RunningTaskInfo rti = tasks.get(0);
            String topname = rti.topActivity.getPackageName();
            if(packagename.equals(topname))bOk=true;
        }
        return bOk;
    }
    /**
	 * 产生一个唯一的UUID
	 * @return 去掉连字符的UUID字符串
	 */
    public static String generateUUID(){
    	UUID uuid = UUID.randomUUID();
    	String str = uuid.toString();
    	// UUID.toString gives 36 characters with hyphens at indexes 8, 13, 18 and 23. The five
    	// substrings skip those positions and leave 32 hexadecimal digits.
    	String temp = str.substring(0,8)+str.substring(9,13)+str.substring(14,18)+str.substring(19,23)+str.substring(24);
		return temp;
    }

    /**
     * 创建文件路径，用于确保目录存在
     * @param path
     * @return true - 路径已存在或者创建成功
     */
    public static boolean createPath(String path){
    	boolean b = true;
        File destDir = new File(path);
        // Returns true as soon as anything exists at path, whether a file or a directory.
        // Otherwise mkdirs also creates any missing parent directories.
        if (!destDir.exists()) {
            b = destDir.mkdirs();
        }
        return b;
    }

    /**
     * 创建文件
     * @param path - 文件所在路径
     * @param name - 文件名
     * @return 创建失败则返回null
     */
    public static File createFile(final String path,final String name){
    	File file = null;
		// Returns null when the directory cannot be made or createNewFile throws. An existing file
		// is returned as it is, without being emptied.
		if(createPath(path)){
			File file1 = new File(path,name);
			if(file1.exists()){
				file = file1;
			}else{
				try {
					file1.createNewFile();
					file = file1;
				} catch (IOException e) {
				}
			}
		}
		return file;
    }

    /**
     * 将inputPath处的文件拷贝至outputPath
     * @param inputPath - 被拷贝的文件路径
     * @param outputPath - 拷贝输出路径
     * @param buffersize - 复制使用的缓冲区域长度
     */
    public static void fileCopy(final String inputPath,final String outputPath,final int buffersize) {
    	File inputFile  = new File(inputPath );
        File outputFile = new File(outputPath);
    	// This form returns nothing, so the File overload's success flag is dropped here.
    	fileCopy(inputFile,outputFile,buffersize);
    }
    /**
     * 将文件in拷贝至文件out
     * @param in - 被拷贝的文件
     * @param out - 拷贝输出文件
     * @param buffersize - 复制使用的缓冲区域长度
     * @return true-复制成功
     */
    public static boolean fileCopy(File in, File out,final int buffersize) {
    	boolean flag = false;
          FileInputStream  fis  = null;
          FileOutputStream fos = null;
			// If either stream fails to open, the method returns false at once. When the output
			// cannot be opened, the input is closed first.
			try {
	            fis = new FileInputStream(in);
			} catch (FileNotFoundException e) {
				return flag;
			}
			try {
	            fos = new FileOutputStream(out);
			} catch (FileNotFoundException e) {
				try {
					fis.close();
				} catch (IOException e1) {}
				return flag;
			}

            try {
	            // Copies in chunks of up to buffersize bytes until read returns -1 at the end of
	            // input.
	            byte[] buf = new byte[buffersize];
	            int len;
	            while ((len = fis.read(buf)) != -1) {
	                fos.write(buf, 0, len);
	            }
			} catch (IOException e) {
				return flag;
			}finally{
				try {
					fis.close();
				} catch (IOException e) {
					return flag;
				}
				finally{
					try {
						fos.flush();
					} catch (IOException e) {
						return flag;
					}
					finally{
						try {
							fos.close();
							flag = true;
						} catch (IOException e) {
							return flag;
						}
					}
				}
			}
		return flag;
    }

    /**
     * 清空一个文件
     * 以覆盖模式打开文件后立即关闭，达到目的
     * @param file 待清空的文件
     */
    public static void emptyFile(File file){
    	FileWriter fw = null;
    	// Opening with append set to false truncates the file to zero length and creates it if
    	// absent. An IOException is swallowed, so a failure gives no signal to the caller.
    	try{
	    	fw = new FileWriter(file,false); // 第二个参数为false表示覆盖写入
	    	fw.close();
    	}catch (IOException e){
    	}catch(Throwable e){
    		throw e;
    	}
    }

    /**
     * 设置文件访问权限为只读
     * 当前未实现，始终返回false
     * @param filepath
     * @return
     */
    public static boolean setFileReadOnly(Context ctx,String filepath){
    	boolean flag = false;
		return flag;
    }

    public static String getSDCardPath() {
		// Returns "" when external storage is not mounted; otherwise returns the path of its root
		// directory.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		File sdDir = null;
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory(); // 获取根目录
		}
		return (null!=sdDir)?sdDir.toString():"";
	}
    /**
     * 主要用于本类的测试
     * @param args
     */
    public static void main(String[] args) {
    	// Traced through getChineseNum, these print 七, 一十, 一十六, 一百, 一百二十, 四亿三千万一千, 四亿零三百万一千 and
    	// 四亿零一千.
    	String str7 = getChineseNum(7),
    		   str8 = getChineseNum(10),
    		   str9 = getChineseNum(16),
    		   str10 = getChineseNum(100),
    		   str11 = getChineseNum(120),
    		   str12 = getChineseNum(430001000),
    		   str13 = getChineseNum(403001000),
    		   str14 = getChineseNum(400001000);

    	System.out.println("        7 is " + str7);
    	System.out.println("       10 is " + str8);
    	System.out.println("       16 is " + str9);
    	System.out.println("      100 is " + str10);
    	System.out.println("      120 is " + str11);
    	System.out.println("430001000 is " + str12);
    	System.out.println("403001000 is " + str13);
    	System.out.println("400001000 is " + str14);
	}

}
