// Stand-in for the B4J jCore class anywheresoftware.b4a.keywords.DateTime: B4X date/time keywords
// (ticks = epoch milliseconds, local time zone; global mutable DateFormat/TimeFormat).
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTime {
	private static String dateFormat = "MM/dd/yyyy";
	private static String timeFormat = "HH:mm:ss";

	public static long getNow() { return System.currentTimeMillis(); }
	public static void setDateFormat(String f) { dateFormat = f; }
	public static void setTimeFormat(String f) { timeFormat = f; }
	public static String Date(long ticks) { return new SimpleDateFormat(dateFormat).format(new Date(ticks)); }
	public static String Time(long ticks) { return new SimpleDateFormat(timeFormat).format(new Date(ticks)); }

	public static long DateParse(String s) {
		try {
			SimpleDateFormat f = new SimpleDateFormat(dateFormat);
			f.setLenient(false);
			return f.parse(s).getTime();
		} catch (ParseException e) {
			throw new RuntimeException("Unparseable date: " + s, e);
		}
	}

	private static int field(long ticks, int f) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ticks);
		return c.get(f);
	}

	public static int GetYear(long ticks) { return field(ticks, Calendar.YEAR); }
	public static int GetMonth(long ticks) { return field(ticks, Calendar.MONTH) + 1; }
	public static int GetDayOfMonth(long ticks) { return field(ticks, Calendar.DAY_OF_MONTH); }
	public static int GetHour(long ticks) { return field(ticks, Calendar.HOUR_OF_DAY); }
	public static int GetMinute(long ticks) { return field(ticks, Calendar.MINUTE); }
}
