package com.aldenex.common;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	public static final long HALF_HOUR_IN_MILLISECOND = 30 * 60 * 1000;
	public static final long HOUR_IN_MILLISECOND = 60 * 60 * 1000;
	public static final long ONE_DAY_IN_MILLISECOND = 24 * HOUR_IN_MILLISECOND;

	/**
	 * Replaced on every convertLongFormat call, so it only reflects the last format used.
	 */
	public static SimpleDateFormat mSimpleFormat = null;

	public static String convertLongFormat(String format, long time) {
		mSimpleFormat = new SimpleDateFormat(format, Locale.getDefault());
		Date currentTime = new Date(time);
		return mSimpleFormat.format(currentTime);
	}

	/**
	 * convert format: if less than one day has passed since the message
	 * create time, only display hours:minutes,if not ,display year:month:day
	 * 
	 * @param time
	 *            the message create time
	 * @return format string
	 */
	public static String convertDisplayMessageTime(long time) {
		// Switches after a full 24 hours, not at midnight. For example, 23:00 yesterday seen at
		// 08:00 is 9 h old and still shows HH:mm. Future times also show HH:mm.
		long now = System.currentTimeMillis();
		long distance = now - time;
		int dayDistance = (int) (distance / ONE_DAY_IN_MILLISECOND);

		String messageTime = "";
		if (dayDistance > 0) {
			messageTime = convertLongFormat("yyyy.MM.dd", time);

		} else {
			messageTime = convertLongFormat("HH:mm", time);
		}

		return messageTime;
	}

	/**
	 * convert format: if the message create time is the same day as the now
	 * day, only display hours:minutes,if not ,display year:month:day
	 * 
	 * @param time
	 *            the message create time
	 * @return format string
	 */
	public static String convertDisplayMessageTime(long time, String dateFromat,
			String timeFormat) {
		String messageTime = "";
		// Anything before local midnight gets the date format. Anything from today, including
		// future times, gets the time format.
		if (getTodayZeroOClock() > time) {
			messageTime = convertLongFormat(dateFromat, time);
		} else {
			messageTime = convertLongFormat(timeFormat, time);
		}

		return messageTime;
	}

	public static String convertDisplayTimeByPhoneSet(long time) {
		return convertDisplayMessageTime(time, "yyyy.MM.dd", "HH:mm");
	}

	private static long getTodayZeroOClock() {
		Calendar cal = Calendar.getInstance();

		// All four fields are zeroed to reach the start of today in the default time zone, and the
		// order of the calls does not matter.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// 返回的是毫秒
		return cal.getTimeInMillis();
	}

	/**
	 * convert format: if the message create time is the same day as the now
	 * day, only display hours:minutes,if not ,display year:month:day
	 * 
	 * @param timeNoMillisec
	 *            the message create time in seconds
	 * @return format string
	 */
	public static String convertTimeByPhoneSetSec(long timeNoMillisec) {
		// Converts seconds to milliseconds, e.g. 90 becomes 90,000.
		return convertDisplayTimeByPhoneSet(timeNoMillisec * 1000);
	}

	// 获取系统当前时间
	public static Date getDateCurrent() {
		return new Date(System.currentTimeMillis());
	}

	// 获取day之前的date
	public static Date getDateBefore(Date d, int day) {
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		// Calendar is lenient, so the day rolls into the previous month. In a non-leap year, March
		// 3 minus 5 days gives February 26.
		now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
		return now.getTime();
	}

	// 获取day之后的date
	public static Date getDateAfter(Date d, int day) {
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		// Overflow rolls forward the same way. For example, January 30 plus 5 days gives February
		// 4.
		now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
		return now.getTime();
	}

	// 日期转化为毫秒标准时间
	public static Long string2Timestamp(String dateString) {
		// This pattern matches Timestamp2stringWithTimeZone, so that method's output parses back
		// here.
		return string2Timestamp(dateString, "yyyy-MM-dd HH:mm:ss SSS zzzz");
	}

	// 日期转化为毫秒标准时间
	@SuppressLint("SimpleDateFormat")
	public static Long string2Timestamp(String dateString, String format) {
		Long l = null;

		// Null, empty and unparseable input all return null.
		if (dateString == null || dateString.equals("")) {
			return l;
		}

		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Calendar calendar = Calendar.getInstance();
		try {
			Date date = sdf.parse(dateString);
			calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return l;
		}
		return calendar.getTimeInMillis();
	}

	// Timestamp转化为字符串
	public static String Timestamp2stringWithTimeZone(long time) {

		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss SSS zzzz", Locale.getDefault());
		Date currentTime = new Date(time);
		return sdf.format(currentTime);
	}

	// 显示服务器时间
	public static String ServerTime2Display(String serverTime) {
		// When parsing fails, the raw server string is returned unchanged.
		Long stamp = string2Timestamp(serverTime);
		if (stamp != null) {
			return convertDisplayMessageTime(stamp, "yyyy-MM-dd","HH:mm");			
		} else {
			return serverTime;
		}
	}

	/**
	 * always returns an empty string
	 * 
	 * @param milisecond
	 *            the message create time
	 * @return empty string
	 */
	@SuppressWarnings("unused")
	public static String convertDisplayTime(Context context, long milisecond) {
		return "";
	}
}
