/*
 * Converts between date strings, epoch milliseconds and Unix seconds with SimpleDateFormat, using
 * the default time zone and locale. It also maps day offsets, weekdays and months to string
 * resources or text. Parsing goes through getDateFromTimeStr, and formatting goes through the
 * three-argument format, which the shorter overloads call. The day-offset and weekday methods
 * share one lazily created Calendar, and each call repositions it with setTimeInMillis before
 * reading it.
 */
package com.mirovio.app.nearyou.util;

import com.mirovio.app.nearyou.GApplication;
import com.mirovio.app.nearyou.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	/**
	 * These are millisecond units: MIN = 60,000, HOUR = 3,600,000 and DAY = 86,400,000, all within
	 * int range.
	 */
	public final static int SEC=1000;
    public final static int MIN=SEC*60;
    public final static int HOUR=MIN*60;
	public final static  int DAY=HOUR*24;
    /**
     * Created on first use by whichever Calendar-based method runs first, then reused by the
     * others.
     */
    private static Calendar c=null;



 /** 
     *将时间转换为字符串--根据给定的格式 
     * 没有转换成功"error params";否则数据格式为目标数据格式,例如"yyyyMMdd"
     * 例如 20180717
     * @param t 给定的时间字符串
     * @param fromPattern 给定的时间字符串格式　例如="yyyy-MM-dd"
     * @param toPattern  目标数据格式例如="yyyyMMdd"
     * @return
     */  
 public static String formatConvert(String t,String fromPattern,String toPattern) {
	 // Only an empty or unparsable string is reported as "error params"; times before 1970 convert.
	 Date d=getDateFromTimeStr(t,fromPattern);
	 if(d==null){
		 return "error params";
	 }
	// An empty or null toPattern also yields "error params", returned from format.
	return  format(d.getTime(), toPattern);
	 
}
/**
 * 根据时间字符串换成成long型日期
 * @param t  时间字符串
 * @param pattern 时间格式例如="yyyyMMdd"
 * @return
 */
 public static long getTimeFromTimeStr(String t,String pattern) {

	 Date d=getDateFromTimeStr(t,pattern);
	 // -1 stands for null, empty or unparsable input.
	 return  d == null ? -1:d.getTime();
}

/**
 * Returns null for null or empty text, and for text the pattern cannot parse; the ParseException
 * is printed, not thrown. SimpleDateFormat is lenient by default, so out-of-range fields roll
 * over: "20180232" with "yyyyMMdd" parses as 4 March 2018.
 */
public static Date getDateFromTimeStr(String t,String pattern) {
	if(t==null||t.equals("")){
    	return null;
    }
    // A new formatter is built for each call because SimpleDateFormat instances hold mutable
    // state.
    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    Date date=null;
	try {
		date = sdf.parse(t);
	} catch (ParseException e) {
		e.printStackTrace();
	}

	return date;
}
 /**
  * Takes seconds since 1970, not milliseconds, and prints with a two-digit year.
  */
 public static String formatUnxiTime(long unixt){
 	String yyMMddHHmmss="yy-MM-dd HH:mm:ss";
 	return format(unixt, yyMMddHHmmss,true);
 }
public static String formatUnxiTime(long unixt,String pattern){
 	return format(unixt, pattern,true);
 }
	 /** 
     *将时间转换为字符串--根据给定的格式 
     * @param t 给定的时间
     * @return 返回时间转换成格式 yyyy-MM-dd HH:mm:ss的数据
     */  
	public static String format(long t) {
	  String yyyyMMddHHmmss="yyyy-MM-dd HH:mm:ss";
      return format(t, yyyyMMddHHmmss);
	}
	
	 /** 
     *将时间转换为字符串--根据给定的格式 
     * @param t 给定的时间
     * @return 返回按给定格式转换后的数据
     */  
	public static String format(long t, String pattern) {
		return format(t, pattern, false);
	}

	/**
	 *
	 * @param t
	 * @param pattern
	 * @param isUnixTime 是否是unix时间戳
	 * @return
	 */
	public static String format(long t, String pattern,boolean isUnixTime) {
		// A negative time is a valid time before 1970 and is formatted like any other.
		if(isUnixTime){
			// Converts seconds to milliseconds in long arithmetic, so 1,600,000,000 s becomes
			// 1,600,000,000,000 ms with no int overflow.
			t=t*SEC;
		}

		// Checked before the formatter is built, since the SimpleDateFormat constructor throws on
		// a null pattern.
		if (pattern == null || pattern.trim().equals("")) {
			return "error params";
		}

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		return simpleDateFormat.format(new Date(t));

	}
  /**
   * 根据年月获取当前月天数
   * @param year 当前年号
   * @param mounth 当前月号
   * @return 返回当前月份天数
   */
public static int getYearMounthSDate(int year, int mounth) {
	// Gregorian rule: a year divisible by 4 but not by 100, or divisible by 400, so 2000 is leap
	// and 1900 is not.
	boolean leap=(year%4==0&&year%100!=0) || (year%400==0);
	 if(leap&&mounth == 2&&mounth == 2){
			return 29;
		}
	 // A month outside 1–12, such as 0 or 13, falls through to 30.
	 if (mounth==1||mounth==3||mounth==5||mounth==7||mounth==8||mounth==10||mounth==12) {
			return 31;
		}else if(mounth==2){
			return 28;
		}else{
			return 30;
		}
}
  	/**
	 * 计算给定日期与今天相差的天数
	 * @param date
	 * @return 返回相差的天数
	 */
	public static int getDayAndTodayNum(long date,long today) {
		// Each instant is cut to its local calendar date by printing year, month and day and
		// parsing them back as midnight, so the hour does not matter. For example, 23:00 today
		// against 01:00 tomorrow gives 1, and a date after today gives a positive count.
		if(c==null)  c = Calendar.getInstance();
		c.setTimeInMillis(date);
		// Calendar.MONTH counts from zero, hence the +1 for the yyyyMMdd text.
		String date_s=String.format("%04d%02d%02d", c.get(Calendar.YEAR),
				c.get(Calendar.MONTH)+1,c.get(Calendar.DAY_OF_MONTH));
		long datelong =getTimeFromTimeStr(date_s, "yyyyMMdd");
		long date2=today;
		c.setTimeInMillis(date2);
		date_s=String.format("%04d%02d%02d", c.get(Calendar.YEAR),
				c.get(Calendar.MONTH)+1,c.get(Calendar.DAY_OF_MONTH));
		date2 =getTimeFromTimeStr(date_s, "yyyyMMdd");
		// Rounded, because a day that starts or ends daylight saving time is 23 or 25 hours long.
		return (int) Math.round((datelong-date2)/(double)DAY);
	}

	/**
	 *  获取给定日期跟现在日期比较
	 * @param date 给定的时间
	 * @param today 现在的日期
	 * @return 返回对应名称的字符串资源id
	 */
	public static int getDayAboutTodayName(long date,long today) {
	   // Offsets from -3 to 2 get relative names, with 0 left at today; 3 or more days ahead, or
	   // more than 3 days back, fall back to the weekday name.
	   int d=getDayAndTodayNum(date,today);
	   if(d>=3||d<-3){
	   	   return getDayOfWeekName(date);
	   }
		int dayid=R.string.today;
		switch (d) {
			case -1:
				dayid=R.string.yesterday;
				break;
			case -2:
				dayid=R.string.thedaybeforeyesterday;
				break;
			case -3:
				dayid=R.string.threedaysago;
				break;
			case 1:
				dayid=R.string.tomorrow;
				break;
			case 2:
				dayid=R.string.thedayaftertommorw;
				break;
		}
		return dayid;

	}

	/**
	 * 根据时间获取星期
	 * @param date  毫秒时间
	 * @return 返回星期名称的字符串资源id
	 */
	public static int getDayOfWeekName(long date) {
		// Saturday is the default, so only the other six days need cases.
		if(c==null)  c = Calendar.getInstance();
		c.setTimeInMillis(date);
		int dayid=R.string.saturday;
		switch (c.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			dayid=R.string.sunday;
			break;
		case Calendar.MONDAY:
			dayid=R.string.monday;
			break;
		case Calendar.TUESDAY:
			dayid=R.string.tuesday;
			break;
		case Calendar.WEDNESDAY:
			dayid=R.string.wednesday;
			break;
		case Calendar.THURSDAY:
			dayid=R.string.thursday;
			break;
		case Calendar.FRIDAY:
			dayid=R.string.friday;
			break;
			}
		return dayid;
	}

	/**
	 * 根据时间获取星期
	 * @param date  毫秒时间
	 * @return  返回星期名称
	 */
	public static String getDayOfWeekNameInEnglish(long date) {
		// The text comes from string resources through getWeekName, so its language follows those
		// resources.
		if(c==null)  c = Calendar.getInstance();
		c.setTimeInMillis(date);
		return getWeekName(c.get(Calendar.DAY_OF_WEEK));
	}
	/**
	 * week takes Calendar.DAY_OF_WEEK values, SUNDAY = 1 to SATURDAY = 7, and any other value
	 * yields Sunday's name; the strings are read through the static GApplication.context.
	 */
	public static String getWeekName(int week){
		String strName;
		switch (week) {
			case Calendar.SUNDAY:
				strName = GApplication.context.getString(R.string.sunday);
				break;
			case Calendar.MONDAY:
				strName = GApplication.context.getString(R.string.monday);
				break;
			case Calendar.TUESDAY:
				strName = GApplication.context.getString(R.string.tuesday);
				break;
			case Calendar.WEDNESDAY:
				strName = GApplication.context.getString(R.string.wednesday);
				break;
			case Calendar.THURSDAY:
				strName = GApplication.context.getString(R.string.thursday);
				break;
			case Calendar.FRIDAY:
				strName = GApplication.context.getString(R.string.friday);
				break;
            case Calendar.SATURDAY:
                strName = GApplication.context.getString(R.string.saturday);
                break;
			default:
				strName = GApplication.context.getString(R.string.sunday);
		}
		return strName;
	}

/**
 * This is the same mapping as getWeekName with the abbreviated resources, and out-of-range values
 * also give Sunday.
 */
public static String getWeekAbName(int week){
	String strName;
	switch (week) {
		case Calendar.SUNDAY:
			strName = GApplication.context.getString(R.string.sunday_ab);
			break;
		case Calendar.MONDAY:
			strName = GApplication.context.getString(R.string.monday_ab);
			break;
		case Calendar.TUESDAY:
			strName = GApplication.context.getString(R.string.tuesday_ab);
			break;
		case Calendar.WEDNESDAY:
			strName = GApplication.context.getString(R.string.wednesday_ab);
			break;
		case Calendar.THURSDAY:
			strName = GApplication.context.getString(R.string.thursday_ab);
			break;
		case Calendar.FRIDAY:
			strName = GApplication.context.getString(R.string.friday_ab);
			break;
		case Calendar.SATURDAY:
			strName = GApplication.context.getString(R.string.saturday_ab);
			break;
		default:
			strName = GApplication.context.getString(R.string.sunday_ab);
	}
	return strName;
}

	/**
	 * 根据月份数字获取月份缩写的字符串资源id，从January= 1 到December =12
	 * @param mounth  ：月份数字
	 * @return  返回月份缩写的字符串资源id
	 */
public static int getMonthABNameByNumber(int mounth){
	// Every value outside 1–11 reaches the December return, so 0 and 13 do as well as 12.
	switch (mounth) {
		case 1:
			return R.string.january_ab;
		case 2:
			return R.string.february_ab;
		case 3:
			return R.string.march_ab;
		case 4:
			return R.string.apri_ab;
		case 5:
			return R.string.may_ab;
		case 6:
			return R.string.june_ab;
		case 7:
			return R.string.july_ab;
		case 8:
			return R.string.august_ab;
		case 9:
			return R.string.september_ab;
		case 10:
			return R.string.october_ab;
		case 11:
			return R.string.november_ab;
	}
	return R.string.december_ab;
}
}
