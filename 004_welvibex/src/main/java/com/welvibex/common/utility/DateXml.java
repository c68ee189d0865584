/*
 * Converts a WSDate to and from six XML attributes: day, hour, min, month, sec and year. writeDate
 * adds them to an element on an XMLWriter, and parseDate reads them back from a ParseEvent into a
 * new WSDate. The month is one-based on both sides, so a date that is written and then read back
 * keeps the same month. getAttributeValue is a general lookup that uses a fallback value.
 */
package com.welvibex.common.utility;

import com.welvibex.utcs.webservice.WSDate;

import org.kxml.Attribute;
import org.kxml.io.XMLWriter;
import org.kxml.parser.ParseEvent;

/**
 * Small static helper class to facilitate serializing dates to xml.
 */
public final class DateXml {

	private static final String ATTR_DAY = "day";
	private static final String ATTR_HOUR = "hour";
	private static final String ATTR_MINUTE = "min";
	private static final String ATTR_MONTH = "month";
	private static final String ATTR_SECOND = "sec";
	private static final String ATTR_YEAR = "year";

	private DateXml() {
	}

	/**
	 * Returns defaultValue when the event has no attribute with that name, and the attribute's
	 * value otherwise.
	 */
	public static String getAttributeValue(final ParseEvent event,
			final String attribute, final String defaultValue) {
		final Attribute attr = event.getAttribute(attribute);
		if (attr == null) {
			return defaultValue;
		}
		return attr.getValue();
	}

	/**
	 * All six values are parsed before the result is returned. If any value is not numeric, such
	 * as year="abc", the method returns null instead of a partly set date.
	 */
	public static WSDate parseDate(final ParseEvent pe) {
		final String sDay = pe.getAttribute(ATTR_DAY).getValue();
		final String sHour = pe.getAttribute(ATTR_HOUR).getValue();
		final String sMin = pe.getAttribute(ATTR_MINUTE).getValue();
		final String sMonth = pe.getAttribute(ATTR_MONTH).getValue();
		final String sSecond = pe.getAttribute(ATTR_SECOND).getValue();
		final String sYear = pe.getAttribute(ATTR_YEAR).getValue();

		final WSDate date = new WSDate();
		try {
			final int day = Integer.parseInt(sDay);
			final int hour = Integer.parseInt(sHour);
			final int minute = Integer.parseInt(sMin);
			final int month = Integer.parseInt(sMonth);
			final int second = Integer.parseInt(sSecond);
			final int year = Integer.parseInt(sYear);

			date.setDay(day);
			date.setHours(hour);
			date.setMinutes(minute);

			// January is 1 here, which matches what writeDate emits through
			// getMonthWithJanuaryAsOne.
			date.setMonthWithJanuaryAsOne(month);
			date.setSeconds(second);
			date.setYear(year);
		} catch (final NumberFormatException nfe) {
			return null;
		}

		return date;
	}

	/**
	 * Adds the attributes to the element that is currently open on the writer. Their order differs
	 * from the order in parseDate, which is harmless because parseDate looks them up by name.
	 */
	public static void writeDate(final XMLWriter writer, final WSDate date) {
		writer.attribute(ATTR_DAY, Integer.toString(date.getDay()));
		writer.attribute(ATTR_HOUR, Integer.toString(date.getHours()));
		writer.attribute(ATTR_MINUTE, Integer.toString(date.getMinutes()));
		writer.attribute(ATTR_SECOND, Integer.toString(date.getSeconds()));
		writer.attribute(ATTR_MONTH, Integer.toString(date
				.getMonthWithJanuaryAsOne()));
		writer.attribute(ATTR_YEAR, Integer.toString(date.getYear()));
	}

}
