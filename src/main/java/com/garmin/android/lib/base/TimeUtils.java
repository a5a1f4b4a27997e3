package com.garmin.android.lib.base;

import android.text.format.DateFormat;

import com.garmin.android.lib.base.system.Logger;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Utilities for acquiring time information.
 * 
 */
public class TimeUtils {
    /**
     * The format to display the time in.
     */
    public enum TimeFormatFlag { TIME_NONE, TIME_SHORT, TIME_LONG }
    
	/**
	 * The format to display the date in.
	 */
	public enum DateFormatFlag { DATE_NONE, DATE_SHORT, DATE_LONG }
    
    /**
     * Returns a formated string that represents a GPS time and timezone offset
     * @param aTimeInSeconds A Time interval expressed in seconds relative to January 1, 1970 00:00:00.000 
     * @param aTimeZoneOffset The timezone offset expressed in seconds
     * @param aDateFormat How the date should be shown in the formatted string.
     * @param aTimeFormat How the time should be shown in the formatted string.
     * @return A formatted string that shows date and time when given the number of seconds past 1970 and a timezone offset
     */
    public static String stringFromTime(double aTimeInSeconds, double aTimeZoneOffset, DateFormatFlag aDateFormat, TimeFormatFlag aTimeFormat) {
	    String formattedStr = null;
	    // Seconds become milliseconds and any fraction of a millisecond is dropped; 1.5 becomes
	    // 1500.
	    final long time = (long) (aTimeInSeconds * 1000.0);
	    final int timeZoneOffsetMillis = (int) (aTimeZoneOffset * 1000.0);
	    
		try {
		    // Throws for an out-of-range offset
		    DateTimeZone zone = DateTimeZone.forOffsetMillis(timeZoneOffsetMillis);
		    DateTime dateTime = new DateTime(time, zone);
			DateTimeFormatter formatter = DateTimeFormat.forStyle("-S");
			
			switch(aDateFormat) {
			case DATE_NONE:
			    switch(aTimeFormat) {
	                case TIME_NONE:
	                // With no date, TIME_NONE still shows a short time, so the result is never
	                // empty.
	                case TIME_SHORT:
	                    // Follows the device's 12 or 24 hour setting, giving 14:05 or 02:05 PM.
	                    formatter = DateFormat.is24HourFormat(BaseContext.getContext()) ? DateTimeFormat.forPattern("HH:mm") : DateTimeFormat.forPattern("hh:mm aaa");
	                    break;
	                case TIME_LONG:
			            formatter = DateTimeFormat.forStyle("-L");
			            break;
			    }
			    break;
			case DATE_SHORT:
			    switch(aTimeFormat) {
                    case TIME_NONE:
                        formatter = DateTimeFormat.forStyle("S-");
                        break;
                    case TIME_SHORT:
                        formatter = DateTimeFormat.forStyle("SS");
                        break;
                    case TIME_LONG:
                        formatter = DateTimeFormat.forStyle("SL");
                        break;
			    }
			    break;
			case DATE_LONG:
			    switch(aTimeFormat) {
                    case TIME_NONE:
                        formatter = DateTimeFormat.forStyle("L-");
                        break;
                    case TIME_SHORT:
                        formatter = DateTimeFormat.forStyle("LS");
                        break;
                    case TIME_LONG:
                        formatter = DateTimeFormat.forStyle("LL");
                        break;
                }
			    break;
           }
			
			formattedStr = dateTime.toString(formatter.withLocale(Locale.getDefault()));
	        
	        // Text is upper-cased only when a date part is shown; time-only output keeps its case.
	        if (aDateFormat != DateFormatFlag.DATE_NONE) {
	        	formattedStr = formattedStr.toUpperCase();
	        }
	    }
		catch (Exception e) {
		    Logger.d( "TimeUtils", e.getMessage(), e );
        }
		return formattedStr;
	}
	
    public static double timeAtStartOfDay(double timeInfoInSeconds) {
        double newTime = -1;
        // -1 means no time and is returned unchanged.
        if (timeInfoInSeconds != -1) {
            // Start of day in the default time zone; the long division drops any leftover
            // milliseconds.
            newTime = new DateTime( (long) (timeInfoInSeconds * 1000) ).withTimeAtStartOfDay().getMillis() / 1000;
        }
        return newTime;
    }
    
    public static double gpsEpochOffset() {
        // 1970-01-01 to 1989-12-31 is 7304 days, so this returns 631065600 seconds.
        DateTime epochTime = new DateTime(1970, 1, 1, 0, 0, DateTimeZone.UTC);
        DateTime garminEpochTime = new DateTime(1989, 12, 31, 0, 0, DateTimeZone.UTC);
        return (garminEpochTime.getMillis() - epochTime.getMillis() ) / 1000;
    }
}
