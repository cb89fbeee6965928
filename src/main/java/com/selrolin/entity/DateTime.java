/*
 * Holds a date in public fields. toString joins them with dashes and no zero padding, so year 12,
 * month 3 and day 7 give "12-3-7".
 */
package com.selrolin.entity;

/**
 * 日期：月份从 1 算起
 */
public class DateTime {
	public int Year;
	public int Month;
	public int Day;

	public void setYear(int year) { Year = year; }
	public void setMonth(int month) { Month = month; }
	public void setDay(int day) { Day = day; }

	@Override
	public String toString() {
		return Year + "-" + Month + "-" + Day;
	}
}
