package lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.impl.cookie.DateParseException;

/**
 * Dates as the server writes them: "yyyy-MM-dd'T'HH:mm:ssZ" (e.g. 2014-05-01T12:30:00+0800), or
 * "yyyy-MM-dd" for a day.
 */
public class DateUtils {
	private static final String DATE_TIME = "yyyy-MM-dd'T'HH:mm:ssZ";
	private static final String DATE = "yyyy-MM-dd";

	public static Date parseDate(String text) throws DateParseException {
		try {
			return new SimpleDateFormat(DATE_TIME, Locale.US).parse(text);
		} catch (ParseException e) {
			try {
				return new SimpleDateFormat(DATE, Locale.US).parse(text);
			} catch (ParseException e2) {
				throw new DateParseException(text);
			}
		}
	}

	/** With withTime false only the day is written. */
	public static String formatDate(Date date, boolean withTime) {
		return new SimpleDateFormat(withTime ? DATE_TIME : DATE, Locale.US).format(date);
	}
}
