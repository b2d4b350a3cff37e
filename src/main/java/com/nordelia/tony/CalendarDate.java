/*
 * Holds a calendar date packed into one int as year*10000 + month*100 + day. Parsing, both
 * formatters and compareTo all work on that packed number, and each formatter splits it back into
 * its three fields.
 */
package com.nordelia.tony;

import java.text.DateFormat;
import java.util.GregorianCalendar;

public final class CalendarDate {

	/**
	 * Takes exactly three slash-separated fields: a year from 1970 to 2100, a month from 1 to 12
	 * and a day from 1 to 31. Days are not checked against the month. Any other input, including a
	 * field that is not a number, throws NumberFormatException.
	 */
	public CalendarDate(String input) {
		String parts[] = input.split("/");
		if (parts.length == 3) {
			int year = Integer.parseInt(parts[0]);
			if (year >= 1970 && year <= 2100) {
				int month = Integer.parseInt(parts[1]);
				if (month > 0 && month <= 12) {
					int day = Integer.parseInt(parts[2]);
					if (day > 0 && day <= 31) {
						value = (year * 10000) + (month * 100) + day;
						return;
					}
				}
			}
		}
		throw new NumberFormatException("Date format is 'YYYY/MM/DD'");
	}

	public CalendarDate(int i) {
		value = i;
	}

	public final String formatDate() {
		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
		// Decoding reverses the packing: value % 100 is the day, (value / 100) % 100 is the month
		// and the rest is the year.
		int day = value % 100;
		int month = (value / 100) % 100;
		int year = (value / 100) / 100;
		// GregorianCalendar counts months from zero, so the month is reduced by one.
		GregorianCalendar cal = new GregorianCalendar(year, month - 1, day);
		return df.format(cal.getTime());
	}

	@Override
	public final String toString() {
		int day = value % 100;
		int month = (value / 100) % 100;
		int year = (value / 100) / 100;
		return String.format("%d/%02d/%02d", year, month, day);
	}

	public final int compareTo(Object obj) {
		return value - ((CalendarDate) obj).value;
	}

	private final int value;
}
