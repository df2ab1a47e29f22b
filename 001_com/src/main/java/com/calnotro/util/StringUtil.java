/*
 * Splits a server time string at its space into a date part and an hour-and-minute part. The time
 * part has its seconds removed.
 */
package com.calnotro.util;

/**
 * 拆分服务器的出发时间"yyyy-MM-dd HH:mm:ss"：日期部分和时分部分
 */
public class StringUtil {

	// 出发日期，如"2014-08-05"
	public String date(String startDate) {
		// A string with no space comes back whole as the date.
		return startDate.split(" ")[0];
	}

	// 出发时间，如"09:05"（去掉秒）
	public String time(String startDate) {
		// For example, "2014-08-05 09:05:30" gives "09:05". "2014-08-05 09:05" has one colon and
		// comes back unchanged. A string without a space gives "".
		String[] parts = startDate.split(" ");
		if (parts.length < 2) {
			return "";
		}
		String time = parts[1];
		int first = time.indexOf(':');
		int last = time.lastIndexOf(':');
		return last > first ? time.substring(0, last) : time;
	}
}
