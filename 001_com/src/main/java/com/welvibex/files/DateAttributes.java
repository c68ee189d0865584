/*
 * Maps a WSDate to and from six numeric XML attributes on one element, using the same attribute
 * names in both directions. As a result, readDate can read back from that element's parse event a
 * date written by writeDate. The month is written and read as 1 to 12 on both sides.
 */
package com.welvibex.files;

import com.welvibex.utcs.webservice.WSDate;

import org.kxml.Attribute;
import org.kxml.io.XMLWriter;
import org.kxml.parser.ParseEvent;

public final class DateAttributes
{
	private final static String DAY_ATTR = "day";
	private final static String HOUR_ATTR = "hour";
	private final static String MINUTE_ATTR = "min";
	private final static String SECOND_ATTR = "sec";
	private final static String MONTH_ATTR = "month";
	private final static String YEAR_ATTR = "year";

	private DateAttributes()
	{
	}

	/**
	 * Returns the attribute's value, or defaultValue when the event has no attribute of that name,
	 * so callers need no null check for optional attributes.
	 */
	public static String getAttributeOrDefault(ParseEvent event, String tag, String defaultValue)
	{
		Attribute attr = event.getAttribute(tag);
		return attr == null ? defaultValue : attr.getValue();
	}

	/**
	 * All six attributes must be present, because each lookup calls getValue directly. If any
	 * value is not an integer, for example day="x", it returns null rather than a partly filled
	 * date.
	 */
	public static WSDate readDate(ParseEvent event)
	{
		String day = event.getAttribute(DAY_ATTR).getValue();
		String hour = event.getAttribute(HOUR_ATTR).getValue( );
		String min = event.getAttribute(MINUTE_ATTR).getValue( );
		String month = event.getAttribute(MONTH_ATTR).getValue( );
		String sec = event.getAttribute(SECOND_ATTR).getValue( );
		String year = event.getAttribute(YEAR_ATTR).getValue( );

		WSDate date = new WSDate( );
		try
		{
			final int iday = Integer.parseInt(day);
			final int ihour = Integer.parseInt(hour);
			final int imin = Integer.parseInt(min);
			final int imonth = Integer.parseInt(month);
			final int isec = Integer.parseInt(sec);
			final int iyear = Integer.parseInt(year);
			date.setDay(iday);
			date.setHours(ihour);
			date.setMinutes(imin);
			date.setMonthWithJanuaryAsOne(imonth);
			date.setSeconds(isec);
			date.setYear(iyear);
		}
		catch( NumberFormatException e )
		{
			return null;
		}
		return date;
	}

	public static void writeDate(XMLWriter writer, WSDate date)
	{
		writer.attribute(DAY_ATTR, Integer.toString(date.getDay( )));
		writer.attribute(HOUR_ATTR, Integer.toString(date.getHours( )));
		writer.attribute(MINUTE_ATTR, Integer.toString(date.getMinutes( )));
		writer.attribute(SECOND_ATTR, Integer.toString(date.getSeconds( )));
		writer.attribute(MONTH_ATTR, Integer.toString(date.getMonthWithJanuaryAsOne( )));
		writer.attribute(YEAR_ATTR, Integer.toString(date.getYear( )));
	}

}
